/*
 * Serves the device media store through DeviceGallery, a read-only provider whose rows live in a
 * static list, and writes a real 40×30 JPEG into the cache for it. The main test grants
 * permissions, signs in, sets the city and goes from the main screen to the use-car tab, then the
 * add-car form, then the licence-front tile. It picks the gallery picture in the picker and waits
 * for the upload to appear in the store. galleryPicture and pickGalleryPicture are public static
 * so other tests reuse them; PostPicturePreviewTest calls galleryPicture.
 */
package com.dorrorel.lib.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.ReadOnlyProvider;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** I1: the driving licence's photo is picked in the media box from the device's gallery and uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MediaBoxTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /** The device's media store: the pictures the test puts in its camera folder. */
    public static class DeviceGallery extends ReadOnlyProvider {
        /**
         * Static, so rows added by galleryPicture are visible to every query through the
         * registered provider.
         */
        public static final List<Object[]> rows = new ArrayList<>();
        /**
         * The column order matches the order of values in the rows galleryPicture adds.
         */
        static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly the requested projection; any URI without "images"
            // in it gets an empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.toString().contains("images")) return cursor;
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each requested column is found in COLUMNS by name. A column not listed there
                    // gives index -1, which throws ArrayIndexOutOfBoundsException.
                    values[i] = row[java.util.Arrays.asList(COLUMNS).indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }
    }

    /** In the picker the app opened, the gallery's one picture (after the camera's tile) is chosen. */
    public static MediaBoxActivity pickGalleryPicture(StartHarness harness) {
        MediaBoxActivity box = harness.followTo(MediaBoxActivity.class, 2000);
        assertNotNull(box);
        RecyclerView grid = (RecyclerView) harness.view("recycler_view");
        // Two items are expected, the camera tile and the one gallery picture; the wait is up to
        // 3000.
        assertTrue(harness.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2, 3000));
        harness.run(300);
        // Child 1 is the picture, since child 0 is the camera tile.
        grid.getChildAt(1).performClick();
        harness.run(300);
        return box;
    }

    /** The device's gallery (readable) holds one picture of the colour. */
    public static void galleryPicture(String name, int color) throws java.io.IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before any picker reads the gallery.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(app.getCacheDir(), name);
        // The size 40×30 matches the width and height put in the row below.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // try-with-resources closes the stream before picture.length() is read, so the row's
            // size counts the written bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The values follow COLUMNS: id, path, size, MIME type, width, height, bucket id and
        // bucket name.
        DeviceGallery.rows.add(new Object[]{"1", picture.getPath(), picture.length(), "image/jpeg", 40, 30, "1028", "Camera"});
        // Registering under MediaStore.AUTHORITY routes the app's media-store queries to
        // DeviceGallery.
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
    }

    @Test
    public void licencePhotoFromTheGallery() throws Exception {
        galleryPicture("licence.jpg", Color.BLUE);
        // Camera permission is granted as well as storage before the picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        harness.signedIn("7", "driver");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_USE_CAR).performClick();
        harness.run(500);
        harness.view("rl_use_car_add_car").performClick();
        FragmentContainerActivity form = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(form);
        harness.view("fl_up_drive_pos").performClick();

        // The picker is expected to finish once the picture is chosen.
        assertTrue(pickGalleryPicture(harness).isFinishing());

        // The picture chosen comes back to the form, which uploads it as the licence's front.
        assertTrue(harness.runUntil(() -> harness.store().file("usecar/driveFront1.jpg") != null, 5000));
        // The picked photo's frame must be visible in the form.
        assertEquals(View.VISIBLE, harness.view("frame_up_drive_pos").getVisibility());
    }
}
