package com.yxt.pageviewutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brinedex.stubs.GgfbServer;
import com.brinedex.ui.AreaListActivity;
import com.brinedex.ui2.R;
import com.yxt.bean.AppState;
import com.yxt.bean.Area;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
	private GgfbServer ggfb;
	private AreaListActivity activity;
	private ImageScrollView scroll;
	private PageControlView dots;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port; url() reports the port actually bound, so the
		// property and the expected link stay consistent.
		ggfb = GgfbServer.start(0);
		System.setProperty("ggfb.server", ggfb.url());
		Area area = new Area();
		area.setId("A1");
		AppState.areaMap = new HashMap();
		AppState.areaMap.put("A1", area);
		AppState.cameraMap = new HashMap();
		activity = Robolectric.buildActivity(AreaListActivity.class,
				new Intent().putExtra("AreaId", "A1")).setup().get();
		scroll = (ImageScrollView) activity.findViewById(R.id.ImageScrollView01);
		dots = (PageControlView) activity.findViewById(R.id.pagecontrol);
		waitUntil(() -> scroll.getChildCount() == 2);
	}

	@After
	public void tearDown() {
		ggfb.stop();
		System.clearProperty("ggfb.server");
	}

	/**
	 * Polls at most 500 times, 20 ms apart (about 10 s), and idles the main looper each round so
	 * that work posted back to the main thread gets run. When time runs out it returns without
	 * failing, leaving the caller's assertions to report the problem.
	 */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void touch(int action, long time, float x) {
		// Down time and metaState are 0; y is fixed at 50, inside the 100-pixel-high layout the
		// test gives the view.
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 50, 0));
	}

	@Test
	public void bannersPageWithDotsAndOpenTheirLinks() {
		assertEquals(2, dots.count);
		assertEquals(0, dots.current);
		// The swipe needs a laid-out view with a real width: dragging left from x 250 to 50 over
		// 40 ms is expected to settle on page 1 and move the dots with it.
		scroll.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 320, 100);
		touch(MotionEvent.ACTION_DOWN, 0, 250);
		touch(MotionEvent.ACTION_MOVE, 10, 200);
		touch(MotionEvent.ACTION_MOVE, 20, 100);
		touch(MotionEvent.ACTION_MOVE, 30, 50);
		touch(MotionEvent.ACTION_UP, 40, 50);
		assertEquals(1, scroll.currentPage);
		assertEquals(1, dots.current);

		scroll.getChildAt(1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(ggfb.url() + "/ggfb/page/apps.html", intent.getDataString());
	}

	@Test
	public void positionWithoutBannersLeavesTheViewEmpty() throws InterruptedException {
		AdLoader loader = new AdLoader(scroll, dots, activity, "99");
		loader.execute("");
		waitUntil(() -> loader.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(0, scroll.getChildCount());
		assertEquals(0, dots.count);
	}
}
