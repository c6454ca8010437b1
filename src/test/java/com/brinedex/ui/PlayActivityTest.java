/*
 * Drives PlayActivity under Robolectric against two local stubs started for each test: a VISS
 * server that handles login, and a camera server that records the RTSP methods it receives. setUp
 * logs in over HTTP and stores the session id in AppState, so that is done before any test calls
 * open(). open() then builds the activity with the extras the camera list passes. Tests poll with
 * await, which sleeps and idles the main looper so posted work runs, and check frames, snapshots,
 * recordings, stream teardown, the start timeout and the menu. tearDown destroys the activity if a
 * test left it alive, then stops both stubs.
 */
package com.brinedex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.brinedex.stubs.CameraServer;
import com.brinedex.stubs.VissServer;
import com.brinedex.tools.Md5Util;
import com.yxt.bean.AppState;

import java.io.File;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayActivityTest {

    /**
     * Login stub whose url() is what the viss.server property is set to.
     */
    private VissServer viss;
    private CameraServer camera;
    /**
     * Null until open() runs; tearDown relies on this to skip tests that never built an activity.
     */
    private ActivityController controller;
    private PlayActivity play;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets each stub take a free port, so tests do not clash over fixed ports.
        viss = VissServer.start(0, false);
        camera = CameraServer.start(0);
        viss.cameraAddress = "127.0.0.1:" + camera.port();
        // Must be set before open(); slowStartEndsInTimeoutToast later points the same property at
        // a socket that never answers.
        System.setProperty("viss.server", viss.url());
        // The login goes straight to the stub over HTTP, outside the activity, so every test
        // starts with a session.
        InputStream in = new URL(viss.url() + "/viss/UserLogin?username=demo_user&password="
                + Md5Util.md5("PASSWORD_PLACEHOLDER")).openStream();
        String login = new String(in.readAllBytes(), "UTF-8");
        in.close();
        // The offset 11 is the length of "<sessionId>", so this takes the text between the tags; a
        // reply without the tags gives indexOf -1, so substring(10, -1) throws and setUp fails.
        AppState.sessionId = login.substring(login.indexOf("<sessionId>") + 11, login.indexOf("</sessionId>"));
    }

    @After
    public void tearDown() {
        // leavingTearsTheStreamDown destroys the activity itself, and the isDestroyed check keeps
        // it from being destroyed a second time here.
        if (controller != null && !play.isDestroyed())
            controller.pause().stop().destroy();
        // The activity is torn down before the stubs stop, so its closing requests still have a
        // server.
        camera.stop();
        viss.stop();
    }

    /** Opens the live screen of an online camera, as the camera list does. */
    private void open() {
        // puName is the text the title view must show, as framesReachVideoViewAndChange checks.
        Intent intent = new Intent().putExtra("puId", "31000001-1").putExtra("puName", "南关十字");
        // setup() takes the activity through create, start and resume before returning.
        controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        play = (PlayActivity) controller.get();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        // The condition is tried before each wait, so a true result ends the loop at once; 100
        // rounds of 100 ms make the 10 s limit, and the final assertTrue turns a timeout into a
        // failure.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
            // Idling runs the messages other threads posted to the main looper, which would
            // otherwise stay queued.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Test
    public void framesReachVideoViewAndChange() throws Exception {
        open();
        assertEquals("南关十字", ((TextView) play.findViewById(R.id.playerTitleTV)).getText().toString());
        // Distinct pixel values seen at (10, 10); three of them mean the image was replaced by
        // differing frames at least twice.
        final Set colours = new HashSet();
        await(() -> {
            // The drawable stays null until the first frame is shown.
            if (play.videoView.getDrawable() != null)
                colours.add(((BitmapDrawable) play.videoView.getDrawable()).getBitmap().getPixel(10, 10));
            return colours.size() >= 3;
        });
        assertTrue(play.loaded);
    }

    @Test
    public void slowStartEndsInTimeoutToast() throws Exception {
        // Backlog 1 and no accept(): a connection can be made but no reply ever comes.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        System.setProperty("viss.server", "http://127.0.0.1:" + silent.getLocalPort());
        try {
            open();
            // With the timer cancelled, only the manual runs below advance the progress count.
            play.refreshTimer.cancel();
            // Eleven runs (tick 0 to 10) stay inside the limit, with no toast and the activity
            // still open; the twelfth run below crosses it.
            for (int tick = 0; tick <= 10; tick++)
                new PlayProgressTask(play).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowToast.getLatestToast());
            assertFalse(play.isFinishing());
            new PlayProgressTask(play).run();
            shadowOf(Looper.getMainLooper()).idle();
            // The timeout toast and the activity finishing come from the same run.
            assertEquals("请求连接超时！可能是由于网络状况不佳,请重新连接!", ShadowToast.getTextOfLatestToast());
            assertTrue(play.isFinishing());
        } finally {
            silent.close();
        }
    }

    @Test
    public void snapshotSavesFrameAndShowsThumbnail() throws Exception {
        open();
        // Waits for a decoded frame so the snapshot has an image to save.
        await(() -> play.currentFrame != null);
        assertNull(play.thumbView.getDrawable());
        play.findViewById(R.id.snapButton).performClick();
        final File dir = new File(play.picDir);
        // Exactly one file is expected, so picDir must start empty; the length check waits until
        // the JPEG has content, not just until it exists.
        await(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        assertTrue(dir.listFiles()[0].getName().endsWith(".jpg"));
        assertNotNull(play.thumbView.getDrawable());
    }

    @Test
    public void recordingGrowsAndCloses() throws Exception {
        open();
        await(() -> play.currentFrame != null);
        Button record = (Button) play.findViewById(R.id.recordVideo);
        // The first click starts a recording into recordDir().
        record.performClick();
        final File dir = new File(PlayActivity.recordDir());
        await(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        final File file = dir.listFiles()[0];
        final long first = file.length();
        // A size beyond the first one seen shows frames keep being appended while recording.
        await(() -> file.length() > first);
        record.performClick();
        // The second click stops the recording and puts the label back to 录像.
        assertEquals("录像", record.getText().toString());
        long closed = file.length();
        // Half a second with no growth shows nothing writes to the file after stopping.
        Thread.sleep(500);
        assertEquals(closed, file.length());
    }

    @Test
    public void leavingTearsTheStreamDown() throws Exception {
        open();
        await(() -> play.currentFrame != null);
        // While the activity is open, no TEARDOWN has reached the camera.
        assertFalse(camera.methods.contains("TEARDOWN"));
        controller.pause().stop().destroy();
        await(() -> camera.methods.contains("TEARDOWN"));
        // One open and close produce exactly these four requests, in this order.
        assertEquals(Arrays.asList("DESCRIBE", "SETUP", "PLAY", "TEARDOWN"), camera.methods);
    }

    @Test
    public void busyRtpPortFailsTheOpen() throws Exception {
        // The activity's open is expected to fail while this test holds UDP port 7928.
        DatagramSocket busy = new DatagramSocket(7928);
        try {
            open();
            await(() -> play.isFinishing());
        } finally {
            // Released in finally so later tests can bind the port even if the wait fails.
            busy.close();
        }
    }

    @Test
    public void menuOpensSettingsWhoseBackLeaves() throws Exception {
        open();
        RoboMenu menu = new RoboMenu(play);
        play.onCreateOptionsMenu(menu);
        // Two items; the one with id 2 carries an intent to SettingActivity.
        assertEquals(2, menu.size());
        MenuItem settings = menu.findItem(2);
        assertEquals(SettingActivity.class.getName(), settings.getIntent().getComponent().getClassName());
        // The settings screen is built from that same intent, as starting it would do.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings.getIntent()).setup().get();
        setting.findViewById(R.id.back).performClick();
        assertTrue(setting.isFinishing());
    }
}
