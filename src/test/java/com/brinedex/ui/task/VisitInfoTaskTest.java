/*
 * Runs VisitInfoTask against a local platform stub and checks that exactly one visit, carrying the
 * current city, reaches it. The property and the stub are cleaned up in finally, so a failure
 * leaves neither behind.
 */
package com.brinedex.ui.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.brinedex.stubs.GgfbServer;
import com.yxt.bean.AppState;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisitInfoTaskTest {

	@Test
	public void visitReachesThePlatformWithTheCity() throws Exception {
		// Port 0 gives the stub a free port; ggfb.server is set to its URL before the task URL is
		// built from AppState.ggfbServer().
		GgfbServer ggfb = GgfbServer.start(0);
		System.setProperty("ggfb.server", ggfb.url());
		AppState.currentCity = "兰州市";
		try {
			VisitInfoTask task = new VisitInfoTask();
			task.execute(new String[]{AppState.ggfbServer() + "/ggfb/newAdAction!visitInfo.action"});
			// Up to 500 waits of 20 ms, about 10 s; idling lets the task's main-thread completion
			// run so its status can reach FINISHED.
			for (int i = 0; i < 500 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// The stub recorded one visit, with the city set above.
			assertEquals(Arrays.asList("兰州市"), ggfb.visits);
		} finally {
			ggfb.stop();
			// Cleared so later tests do not see the stub's address.
			System.clearProperty("ggfb.server");
		}
	}
}
