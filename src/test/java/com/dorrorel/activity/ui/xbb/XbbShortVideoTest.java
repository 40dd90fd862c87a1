package com.dorrorel.activity.ui.xbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.pub.media.MediaBoxPreviewVideoActivity;
import com.dorrorel.activity.ui.pub.media.MediaBoxPreviewWithChangeVideoActivity;
import com.dorrorel.lib.media.MediaBox;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.data.MediaVideo;
import com.dorrorel.lib.media.MediaBoxTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/**
 * From the community page's publish menu, after the short video agreement, a video of the gallery is picked
 * and confirmed in its preview for a short video post; publishing it asks its upload token. (Recording needs a
 * camera; the upload goes to the cloud storage service, which this host can't reach.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class XbbShortVideoTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /** The device's media store with one video (its duration in milliseconds) in the camera's folder. */
    public static class VideoGallery extends MediaBoxTest.DeviceGallery {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().contains("video")) {
                List<String> columns = Arrays.asList(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                        MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
                        MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION,
                        MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
                Object[] video = {"9", path, 2048L, "video/mp4", 640, 360, 95400L, "1028", "Camera"};
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = video[columns.indexOf(projection[i])];
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    @Test
    public void videoOfTheGalleryAfterTheAgreement() throws Exception {
        Store store = harness.store();
        pickVideo();
        // The video is in the post, with its length; it may be published now, and the agreement is on record.
        assertEquals("01:35", ((TextView) harness.view("video_time")).getText().toString());
        assertTrue(((Toolbar) harness.view("tool_bar")).getMenu().findItem(com.dorrorel.activity.R.id.menu_send).isEnabled());
        assertNotNull(store.find("videoAgreed", "uid", "7"));
    }

    /**
     * Publishing the video, on the start's seed, asks the backend for the video's upload token; the upload to the cloud
     * storage service can't be made here (it takes no token of the backend stand-in) and fails, the post sent after it
     * is refused, and the community page shows the app's network error. Nothing is published.
     */
    @Test
    public void publishAsksTheVideosTokenThenShowsTheNetworkError() throws Exception {
        Store store = harness.store();
        store.loadFolder(new File("../stubs/backend/seed"));
        pickVideo();
        int posts = store.list("posts").size();
        assertTrue(harness.runUntil(() -> !harness.view("linear_compress").isShown(), 5000)); // the video's compression is done
        shadowOf(harness.current()).clickMenuItem(com.dorrorel.activity.R.id.menu_send);
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("发布失败，请检查网络"), 10000));
        JsonObject token = store.list("videoTokens").get(0).getAsJsonObject();
        assertEquals("7", token.get("uid").getAsString());
        assertTrue(token.get("name").getAsString(), token.get("name").getAsString().endsWith("_Android.mp4"));
        assertEquals(posts, store.list("posts").size());
    }

    /** In the preview that can swap the video, with several videos to choose, the video ticked goes back on leaving. */
    @Test
    public void tickedVideoGoesBackFromThePreview() throws Exception {
        MediaVideo video = new MediaVideo();
        video.setPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "ride.mp4").getPath());
        Intent intent = MediaBox.MediaBoxIntent.create(new Intent(RuntimeEnvironment.getApplication(),
                MediaBoxPreviewWithChangeVideoActivity.class)).media(video).mediaType(1).maximum(9).buildArgs();
        Activity preview = Robolectric.buildActivity(MediaBoxPreviewWithChangeVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        preview.findViewById(com.dorrorel.activity.R.id.check_view).performClick();
        shadowOf(preview).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        List<Media> chosen = MediaBox.getData(shadowOf(preview).getResultIntent().getExtras());
        assertEquals(1, chosen.size());
        assertEquals(video.getPath(), chosen.get(0).getPath());
    }

    /** A video already chosen shows ticked there and can be unticked, even when the choice is full. */
    @Test
    public void chosenVideoUntickedInThePreview() throws Exception {
        MediaVideo video = new MediaVideo();
        video.setPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "ride.mp4").getPath());
        Intent intent = MediaBox.MediaBoxIntent.create(new Intent(RuntimeEnvironment.getApplication(),
                MediaBoxPreviewWithChangeVideoActivity.class)).media(video).data(video).mediaType(1).maximum(1).buildArgs();
        Activity preview = Robolectric.buildActivity(MediaBoxPreviewWithChangeVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preview.findViewById(com.dorrorel.activity.R.id.check_view).isSelected());
        preview.findViewById(com.dorrorel.activity.R.id.check_view).performClick();
        shadowOf(preview).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediaBox.getData(shadowOf(preview).getResultIntent().getExtras()).isEmpty());
    }

    /**
     * User 7 agrees to the short video agreement (from the community page's publish menu) and picks the gallery's video
     * for a short video post, confirming it in its preview.
     */
    private void pickVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File video = new File(app.getCacheDir(), "ride.mp4");
        Files.write(video.toPath(), new byte[2048]);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888)); // its cover
        VideoGallery.path = video.getPath();
        Robolectric.setupContentProvider(VideoGallery.class, MediaStore.AUTHORITY);
        harness.store().put("videoAgreement", "\"● Only your own videos\"").put("videoAgreed", "[]");
        XbbSteps.openPublishMenu(harness, false);
        harness.view("short_media").performClick();
        // The agreement may be agreed to once its five seconds have run.
        assertTrue(harness.runUntil(() -> harness.texts().contains("• Only your own videos"), 2000));
        harness.view("tv_agree").performClick();
        assertTrue(harness.texts().contains("• Only your own videos"));
        harness.run(5000);
        harness.view("tv_agree").performClick();
        FragmentContainerActivity editor = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(editor);
        harness.run(100); // the editor draws (its menu is made) while the picker it asked for starts
        XbbSteps.gallery(harness, 1).getChildAt(0).performClick();
        Activity preview = harness.followTo(MediaBoxPreviewVideoActivity.class, 2000);
        assertNotNull(preview);
        harness.run(300);
        shadowOf(preview).clickMenuItem(com.dorrorel.bbs.R.id.next_step);
        harness.run(300);
    }
}
