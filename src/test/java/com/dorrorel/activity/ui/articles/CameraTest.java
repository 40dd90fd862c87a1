package com.dorrorel.activity.ui.articles;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** B13: where the version check shows the camera, touching it (camera allowed) opens the car-recognition camera. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CameraTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void opensTheCamera() {
        harness.store().put("appVersion", "{\"versionCode\":238,\"isImgCar\":0}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        NavigationActivity main = NewsViews.start(harness);
        View home = ((ArticlesFragment) main.getItemDelegate(0)).getView();
        View camera = home.findViewById(R.id.iv_photograph);
        assertTrue(harness.runUntil(camera::isShown, 5000));

        camera.performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 3000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("请将车辆放入框内") && harness.texts().contains("识车"), 3000));
    }
}
