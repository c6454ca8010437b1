/*
 * Taps the rows of the More list and checks the screen each one opens: the featured list, cache
 * clearing, about and the Weibo authorization. Each tap returns the intent it started, which the
 * test then uses to build the next activity.
 */
package com.brinedex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.weibo.net.Weibo;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	private MoreActivity more;

	@Before
	public void setUp() {
		// With no access token the authorization screen asks for permission.
		Weibo.getInstance().setAccessToken(null);
		more = Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	/** Taps a More entry and returns the screen it opens. */
	private Intent tap(int position) {
		((ListView) more.findViewById(R.id.listSettings)).performItemClick(null, position, position);
		// Returns null when the tap started no screen, as the cache row does.
		return shadowOf(more).getNextStartedActivity();
	}

	private void answerAuthorization(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the dialog's click handler.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void featuredRowOpensStoreAndBackLeaves() {
		ShowList show = Robolectric.buildActivity(ShowList.class, tap(0)).setup().get();
		ListView rows = (ListView) show.findViewById(R.id.show_ListView);
		// The last of the seven rows opens the store page.
		assertEquals(7, rows.getAdapter().getCount());
		rows.performItemClick(null, 6, 6);
		Intent store = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://store.wo.com.cn/", store.getDataString());
		// Back on the featured list finishes it.
		show.findViewById(R.id.back).performClick();
		assertTrue(show.isFinishing());
	}

	@Test
	public void clearCacheEmptiesCacheDirAndSaysSo() throws Exception {
		File cached = new File(more.getCacheDir(), "page.tmp");
		// A file put in the cache dir must be gone after the tap.
		assertTrue(cached.createNewFile());
		assertNull(tap(1));
		assertFalse(cached.exists());
		assertEquals("缓存已清理完毕!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aboutBackFinishes() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, tap(3)).setup().get();
		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void weiboAccountSavedOnlyWhenAllowed() {
		// The same intent builds both screens.
		Intent intent = tap(4);
		UpdateWeiboToken cancelled = Robolectric.buildActivity(UpdateWeiboToken.class, intent).setup().get();
		// Refusing keeps no token, shows the cancel toast and leaves the screen open.
		answerAuthorization(DialogInterface.BUTTON_NEGATIVE);
		assertNull(cancelled.weiboDb.getToken());
		assertEquals("Auth cancel", ShadowToast.getTextOfLatestToast());
		assertFalse(cancelled.isFinishing());

		UpdateWeiboToken allowed = Robolectric.buildActivity(UpdateWeiboToken.class, intent).setup().get();
		// Allowing saves a token and closes the screen.
		answerAuthorization(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(allowed.weiboDb.getToken());
		assertTrue(allowed.isFinishing());
	}
}
