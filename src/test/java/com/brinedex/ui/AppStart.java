/*
 * Starts the VISS, GGFB and camera servers of the stubs package on free ports and points the app
 * at them through system properties. It then runs the launcher's splash and the main tabs under
 * Robolectric. Each screen is laid out at 480×800, its visible texts are printed and a PNG is
 * written. The servers are stopped in the finally block even if a step throws.
 */
package com.brinedex.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinedex.stubs.CameraServer;
import com.brinedex.stubs.GgfbServer;
import com.brinedex.stubs.VissServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the stand-in servers of stubs/ on 127.0.0.1, then the app from its launcher
 * activity under Robolectric, from the splash to the main tabs and the Home list. Prints the texts
 * on each screen and writes a PNG of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {TabShadows.SandboxPackageShadow.class, TabShadows.RealTabActivity.class,
        TabShadows.RealTabHost.class, TabShadows.RealTabHost.RealTabSpec.class})
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets each server take any free port.
        VissServer viss = VissServer.start(0, false);
        GgfbServer ggfb = GgfbServer.start(0);
        CameraServer camera = CameraServer.start(0);
        // The VISS server hands out this address, so camera requests go to the camera server.
        viss.cameraAddress = "127.0.0.1:" + camera.port();
        System.setProperty("viss.server", viss.url());
        System.setProperty("ggfb.server", ggfb.url());
        try {
            Activity splash = Robolectric.buildActivity(LogActivity.class).setup().get();
            show("splash", splash);
            // Runs four seconds of main-looper time so the splash's delayed start of the next
            // screen fires.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Starts the main screen with the very intent the splash sent.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            HomeActivity home = (HomeActivity) main.getLocalActivityManager().getCurrentActivity();
            // Polls for up to 300 × 100 ms, about 30 s, idling the looper so results posted by the
            // background loading reach the list.
            for (int i = 0; i < 300 && (home.listView.getAdapter() == null
                    || home.listView.getAdapter().getCount() == 0); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // One more second and an idle for work still being posted after the list first fills.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            show("main", main);
        } finally {
            camera.stop();
            ggfb.stop();
            viss.stop();
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Fixed exact specs give every screenshot the same size whatever the window is.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("== screen " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    private static void printTexts(View view) {
        // Invisible or gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Buttons are TextViews as well, so their labels print too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("   " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
