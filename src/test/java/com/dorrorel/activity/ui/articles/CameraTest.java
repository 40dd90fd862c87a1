package com.dorrorel.activity.ui.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.adapter.ArticleReadPictureResultAdatper;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.pub.ChargingPileTest;
import com.dorrorel.activity.ui.pub.ImagePickerActivity;
import com.dorrorel.activity.ui.pub.WebViewActivity;
import com.dorrorel.lib.media.MediaBoxTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * Where the version check shows the camera, touching it (camera allowed) opens the car-recognition camera; a
 * picture picked from the album there is identified by the backend, whose matching series are listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CameraTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /** Where the version check shows the camera, the home tab's camera touched (camera allowed). */
    private void openCamera() {
        harness.store().put("appVersion", "{\"versionCode\":238,\"isImgCar\":0}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        NavigationActivity main = NewsViews.start(harness);
        View camera = ((ArticlesFragment) main.getItemDelegate(0)).getView().findViewById(R.id.iv_photograph);
        assertTrue(harness.runUntil(camera::isShown, 5000));
        camera.performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 3000));
    }

    @Test
    public void opensTheCamera() {
        openCamera();
        assertTrue(harness.runUntil(() -> harness.texts().contains("请将车辆放入框内") && harness.texts().contains("识车"), 3000));
    }

    /** A picture of the device's gallery, known to the backend's car recognition as the entries given (JSON). */
    private void knownPicture(String entries) throws Exception {
        MediaBoxTest.galleryPicture("car.jpg", Color.RED);
        byte[] photo = Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(), "car.jpg").toPath());
        harness.store().putFile("photos/car.jpg", photo).putFile("photos/other.jpg", "a van".getBytes()).put("carPhotos", entries);
    }

    /** The camera page's album: the gallery's picture picked, then the page that reads it. */
    private void pickFromAlbum() {
        harness.view("iv_show_img").performClick();
        assertNotNull(harness.followTo(ImagePickerActivity.class, 3000));
        RecyclerView grid = (RecyclerView) harness.view("rv");
        assertTrue(harness.runUntil(() -> grid.getChildCount() > 0, 3000));
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 3000));
    }

    @Test
    public void albumPictureIsIdentified() throws Exception {
        knownPicture("[{\"photo\":\"photos/car.jpg\",\"seriesId\":11,\"seriesName\":\"Roadster\",\"score\":\"92\"},"
                + "{\"photo\":\"photos/other.jpg\",\"seriesId\":12,\"seriesName\":\"Van\",\"score\":\"90\"},"
                + "{\"photo\":\"photos/car.jpg\",\"seriesId\":13,\"seriesName\":\"Coupe\",\"score\":\"61\"}]");
        openCamera();
        pickFromAlbum();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 5000)); // its series
        assertTrue(harness.runUntil(() -> harness.texts().contains("Roadster"), 5000));
        // Under the picture, the series whose known picture it is (the other picture's is not among them).
        ArticleReadPictureResultAdatper found = (ArticleReadPictureResultAdatper) ((RecyclerView) harness.view("recycler_view")).getAdapter();
        assertEquals(3, found.getCount());
        assertEquals("Coupe", found.getItem(2).getSeriesName());
    }

    /** A result without a series opens nothing, and the page still takes the next touch (another picture). */
    @Test
    public void resultWithoutSeriesLeavesThePageAnswering() throws Exception {
        knownPicture("[{\"photo\":\"photos/car.jpg\",\"seriesName\":\"Unknown\",\"score\":\"70\"},"
                + "{\"photo\":\"photos/car.jpg\",\"seriesId\":11,\"seriesName\":\"Roadster\",\"score\":\"62\"}]");
        openCamera();
        pickFromAlbum();
        Activity results = harness.followTo(FragmentContainerActivity.class, 5000);
        assertTrue(harness.runUntil(() -> harness.texts().contains("Unknown"), 5000));
        assertTrue(NewsViews.row((RecyclerView) harness.view("recycler_view"), "Unknown").performClick());
        harness.run(100);
        harness.view("tv_rephotograph").performClick();
        assertTrue(results.isFinishing());
    }

    /** In the photograph mode, the picture read opens the backend's page of what it shows. */
    @Test
    public void photographModeOpensThePicturesPage() throws Exception {
        knownPicture("[{\"photo\":\"photos/other.jpg\",\"url\":\"${host}static/van.html\"},"
                + "{\"photo\":\"photos/car.jpg\",\"url\":\"${host}static/roadster.html\"}]");
        openCamera();
        harness.view("camera_photograph").performClick();
        pickFromAlbum();
        assertNotNull(harness.followTo(WebViewActivity.class, 5000));
        WebView web = ChargingPileTest.first(harness.current().getWindow().getDecorView());
        assertTrue(harness.runUntil(() -> (StartHarness.backend().host() + "static/roadster.html").equals(shadowOf(web).getLastLoadedUrl()), 3000));
    }
}
