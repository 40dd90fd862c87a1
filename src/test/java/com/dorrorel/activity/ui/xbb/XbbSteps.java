package com.dorrorel.activity.ui.xbb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.lib.media.MediaBoxActivity;
import com.dorrorel.lib.media.MediaBoxTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The publishing tests' steps: user 7 opens a publish menu from the community tab, and picks from the gallery. */
public final class XbbSteps {
    private XbbSteps() {
    }

    /**
     * User 7, signed in, opens the community tab's publish menu: the page's own (its publish button) or, with
     * mainScreens, the main screen's (the tab touched again).
     */
    public static void openPublishMenu(StartHarness harness, boolean mainScreens) {
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_COMMUNITY);
        harness.run(300);
        if (mainScreens) {
            ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_COMMUNITY).performClick();
        } else {
            ((ViewGroup) harness.view("xbb_view")).getChildAt(0).performClick(); // 发布
        }
        harness.run(500);
    }

    /** The device's gallery (readable) holds one picture of the colour. */
    public static void galleryPicture(String name, int color) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaBoxTest.DeviceGallery.rows.add(new Object[]{"1", picture.getPath(), picture.length(), "image/jpeg", 40, 30, "cam", "Camera"});
        Robolectric.setupContentProvider(MediaBoxTest.DeviceGallery.class, MediaStore.AUTHORITY);
    }

    /** The gallery the app opened, once it lists its items. */
    public static RecyclerView gallery(StartHarness harness, int items) {
        assertNotNull(harness.followTo(MediaBoxActivity.class, 2000));
        RecyclerView list = (RecyclerView) harness.view("recycler_view");
        assertTrue(harness.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == items, 3000));
        harness.run(300);
        return list;
    }

    /** In the gallery the app opened, the last of its items is checked and taken. */
    public static void pickPicture(StartHarness harness, int items) {
        gallery(harness, items).getChildAt(items - 1).findViewById(com.dorrorel.bbs.R.id.check_view).performClick();
        harness.run(300);
        ((Toolbar) harness.view("tool_bar")).getMenu().performIdentifierAction(com.dorrorel.bbs.R.id.next_step, 0);
        harness.run(300);
    }
}
