/*
 * Drives the tab container: each radio button must switch both the TabHost tag and the activity in
 * the LocalActivityManager, and back must ask before leaving. The TabShadows classes named in
 * @Config take the place of the framework tab classes for these tests. Both server properties
 * point at one VissServer, since the tabs start loading as soon as MainActivity is set up.
 */
package com.brinedex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.brinedex.stubs.VissServer;
import com.brinedex.ui.weibo.ShareActivity;
import com.yxt.bean.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.SandboxPackageShadow.class, TabShadows.RealTabActivity.class,
        TabShadows.RealTabHost.class, TabShadows.RealTabHost.RealTabSpec.class})
public class MainActivityTest {
    private VissServer server;
    private MainActivity main;

    @Before
    public void start() {
        server = VissServer.start(0, false);
        System.setProperty("viss.server", server.url());
        System.setProperty("ggfb.server", server.url());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() throws InterruptedException {
        // lets the tabs' background loading end within this test
        for (int i = 0; i < 50 && AppState.currentCity == null; i++) {
            // Polls up to 50 × 100 ms until the home tab has set the current city.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Another 1.5 s for work started after the city is known, before the server stops.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    @Test
    public void radioButtonsSwitchTabs() {
        assertEquals(HomeActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
        int[] buttons = {R.id.radio_share, R.id.radio_msg, R.id.radio_more, R.id.radio_home};
        String[] tags = {"TabShare", "TabMsg", "TabMore", "TabHome"};
        // Entry i of each array belongs together; home comes last, so the loop ends on the first
        // tab.
        Class[] screens = {ShareActivity.class, MessageActivity.class, MoreActivity.class, HomeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            ((RadioButton) main.findViewById(buttons[i])).performClick();
            assertEquals(tags[i], main.getTabHost().getCurrentTabTag());
            assertEquals(screens[i], main.getLocalActivityManager().getCurrentActivity().getClass());
        }
    }

    private AlertDialog pressBack() {
        View window = main.getWindow().getDecorView();
        // Both the down and the up of the key are sent, as a real press would send them.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The logout dialog is recognized by its title.
        assertEquals("用户注销", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void backAsksBeforeLeaving() {
        AlertDialog dialog = pressBack();
        // The negative button closes the dialog and keeps the tabs open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
