/*
 * Runs the splash screen, which checks the network, asks the VissServer whether an update exists
 * and logs in, then fades into MainActivity. Dialogs are answered through the latest AlertDialog,
 * and delayed steps are forced by idling the main looper for simulated time. A successful login
 * leaves first_request.xml in the app's files.
 */
package com.brinedex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.brinedex.stubs.VissServer;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {
    private VissServer server;

    private LogActivity start(boolean updateAvailable) {
        // The flag decides whether the server offers a new version.
        server = VissServer.start(0, updateAvailable);
        System.setProperty("viss.server", server.url());
        return Robolectric.buildActivity(LogActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void assertFadesIntoMain(LogActivity splash) {
        // Four seconds of looper time cover the splash's delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one screen was started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    private static void click(String message, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Runs what the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logsInAndFadesIntoMain() {
        LogActivity splash = start(false);
        // The file is written by the login before any delay passes.
        assertTrue(splash.getFileStreamPath("first_request.xml").exists());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFadesIntoMain(splash);
    }

    @Test
    public void noNetworkOffersSettingsOrClosing() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LogActivity splash = start(false);
        click("没有检测到网络连接", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        // After the settings screen opens, the splash neither goes on to main nor saves a login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.getFileStreamPath("first_request.xml").exists());

        // A second splash shows the same dialog, and closing it finishes the screen.
        LogActivity other = Robolectric.buildActivity(LogActivity.class).setup().get();
        click("没有检测到网络连接", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(other.isFinishing());
    }

    @Test
    public void updateOfferedOpensStoreOrGoesOn() {
        LogActivity splash = start(true);
        click("有新的版本，是否更新?", DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://store.wo.com.cn/", store.getDataString());
        // Taking the update ends the splash.
        assertTrue(splash.isFinishing());

        LogActivity other = Robolectric.buildActivity(LogActivity.class).setup().get();
        click("有新的版本，是否更新?", DialogInterface.BUTTON_NEGATIVE);
        // Declining the update lets the normal start continue.
        assertFadesIntoMain(other);
    }

    @Test
    public void refusedOrUnansweredLoginSavesNothing() throws Exception {
        LogActivity splash = start(false);
        // The file is removed first, so the check at the end sees only these two calls.
        splash.deleteFile("first_request.xml");
        // requestLogin is private, so it is called by reflection with a user name and a password.
        Method login = LogActivity.class.getDeclaredMethod("requestLogin", String.class, String.class);
        login.setAccessible(true);
        // A refused login returns 2; with the server stopped no answer comes and it returns 0.
        assertEquals(2, login.invoke(splash, "demo_account", "wrong"));
        server.stop();
        assertEquals(0, login.invoke(splash, "demo_account", "PASSWORD_PLACEHOLDER"));
        assertFalse(splash.getFileStreamPath("first_request.xml").exists());
    }
}
