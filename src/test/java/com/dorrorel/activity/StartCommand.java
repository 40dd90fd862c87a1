/*
 * Drives one scripted walk through the app's starts with StartHarness, which owns every activity
 * it creates and is closed after each test. Steps that depend on what the app shows, such as
 * consent, guide pages and city choice, are taken only when their view appears.
 */
package com.dorrorel.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorrorel.activity.ui.navigation.EntryActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): starts the app from the manifest's launcher activity against the
 * backend stand-in, filled from the seed folder (system property "backend.seed"), and goes the
 * way of a new user: the first start to the main screen and each of its tabs, then a second start.
 * Each screen reached is printed with its texts and, where Robolectric's native graphics run
 * (system property "robolectric.graphicsMode" NATIVE: Linux x86-64 and macOS), saved as a PNG under
 * target/start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartCommand {
    private final StartHarness harness = new StartHarness();
    private final File out = new File("target/start");
    private int shots;

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void start() throws Exception {
        // The system shows the app's windows, so that their image views load (native graphics always do this).
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        harness.store().loadFolder(new File(System.getProperty("backend.seed", "../stubs/backend/seed")));
        show(harness.launch());
        if (harness.view("tv_agree") != null) {
            harness.view("tv_agree").performClick();
        }
        // Null when no new activity starts within 2000 ms of the app's clock; the guide and city
        // steps are then skipped.
        Activity screen = harness.followTo(Activity.class, 2000);
        if (screen != null) {
            show(screen);
            ViewPager guide = (ViewPager) harness.view("vp_guidance");
            if (guide != null) {
                // Jumps straight to the last page without animation, e.g. index 2 of 3 pages,
                // before tapping btn.
                guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
                harness.run(100);
                show(screen);
                harness.view("btn").performClick();
                screen = harness.followTo(Activity.class, 3000);
                if (screen != null) {
                    show(screen);
                    View city = StartHarness.shown(screen.getWindow().getDecorView(), "北京");
                    if (city != null) {
                        System.out.println("(chooses " + "北京" + ")");
                        (city.hasOnClickListeners() ? city : (View) city.getParent()).performClick();
                    }
                }
            }
        }
        // When the main screen doesn't come within 6000 ms, the app is waiting on a choice the
        // script didn't make, and the test ends there without failing.
        NavigationActivity main = harness.followTo(NavigationActivity.class, 6000);
        if (main == null) {
            System.out.println("(waits for a choice on " + harness.current().getClass().getSimpleName() + ")");
            return;
        }
        showTabs(main);
        System.out.println("== second start");
        // The second start goes through a launcher intent to EntryActivity, as a tap on the app
        // icon would; the harness pauses and stops main beneath it.
        show(harness.start(new android.content.Intent(main, EntryActivity.class)
                .setAction(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_LAUNCHER)));
        harness.followTo(Activity.class, 2000);
        // True only when the current screen has a pending permission request; all its permissions
        // are then granted.
        if (harness.answerPermissions(true)) {
            System.out.println("(allows the permissions asked)");
        }
        // Waits up to 2500 ms for the skip button to be shown, so the screen is logged while it is
        // on screen.
        harness.runUntil(() -> harness.view("btn_skip") != null && harness.view("btn_skip").isShown(), 2500);
        show(harness.current());
        main = harness.followTo(NavigationActivity.class, 8000);
        if (main != null) {
            show(main);
        }
    }

    private void showTabs(NavigationActivity main) throws Exception {
        // Taps each child of the bottom navigation container in turn, giving each tab 1500 ms to
        // load before it is logged.
        show(main);
        android.view.ViewGroup tabs = (android.view.ViewGroup) harness.view("app_bottom_navigation_container");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            harness.run(1500);
            show(main);
        }
    }

    private void show(Activity screen) throws Exception {
        // Lets 300 ms of posted work and layout run first, so the texts and the bitmap reflect a
        // settled screen.
        harness.run(300);
        System.out.println("== " + screen.getClass().getName());
        for (String text : harness.texts()) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        View root = screen.getWindow().getDecorView();
        // Draws only under native graphics and once the decor view is laid out, since a zero width
        // or height would make createBitmap fail.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE
                && root.getWidth() > 0 && root.getHeight() > 0) {
            out.mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Names files like 03-NavigationActivity.png: the incremented counter padded to two
            // digits, then the activity's simple name.
            File png = new File(out, String.format("%02d-%s.png", ++shots, screen.getClass().getSimpleName()));
            try (OutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("   png: " + png.getPath());
        }
    }
}
