/*
 * Runs the notice list and the content screen a row opens; the rows are fetched from a GgfbServer
 * for AppState.currentCity. The fetch waits until a city is known and fills the list on the main
 * thread, so the tests poll the adapter. Each test begins with no city and ends by stopping the
 * server and clearing its property.
 */
package com.brinedex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brinedex.stubs.GgfbServer;
import com.yxt.bean.AppState;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
	private GgfbServer ggfb;

	@Before
	public void setUp() throws Exception {
		ggfb = GgfbServer.start(0);
		System.setProperty("ggfb.server", ggfb.url());
		AppState.currentCity = null;
	}

	@After
	public void tearDown() {
		ggfb.stop();
		System.clearProperty("ggfb.server");
	}

	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Waits up to 500 × 20 ms, about 10 s, idling the looper each round; it does not fail on
		// timeout, so the asserts after it do.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void noticesOfTheCityListedOpenedAndRefreshed() throws Exception {
		AppState.currentCity = "兰州市";
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listMain);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Rows are SimpleAdapter maps, and the title key holds the notice title.
		assertEquals("南滨河路施工绕行", ((Map) list.getAdapter().getItem(0)).get("title"));
		assertFalse(activity.loadingDialog.isShowing());

		// Opens the second notice.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		MsgContentActivity content = Robolectric.buildActivity(MsgContentActivity.class, intent).setup().get();
		WebView web = (WebView) content.findViewById(R.id.contentWeb);
		// The notice body is shown as HTML through loadDataWithBaseURL.
		assertEquals("<p>今明两天有雨, 请减速慢行.</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

		// 刷新: 换到一个没有消息的城市
		AppState.currentCity = "白银市";
		// A refresh installs a new adapter, so the wait compares against this instance.
		ListAdapter before = list.getAdapter();
		activity.findViewById(R.id.btUpdate).performClick();
		assertTrue(activity.loadingDialog.isShowing());
		waitUntil(() -> list.getAdapter() != before);
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(activity.loadingDialog.isShowing());
	}

	@Test
	public void noticesWaitUntilTheCityIsKnown() throws Exception {
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listMain);
		// With no city known, 1.5 s later there is still no list and the loading dialog stays up.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(list.getAdapter());
		assertTrue(activity.loadingDialog.isShowing());

		AppState.currentCity = "天水市";
		// Setting the city is enough: the waiting screen fetches without another tap.
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());

		// a screen that is left fetches nothing
		MessageActivity left = Robolectric.buildActivity(MessageActivity.class).setup().pause().stop().destroy().get();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(((ListView) left.findViewById(R.id.listMain)).getAdapter());
	}
}
