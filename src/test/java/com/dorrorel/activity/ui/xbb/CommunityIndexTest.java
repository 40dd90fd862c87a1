package com.dorrorel.activity.ui.xbb;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The community tab opens on the square, which lists the backend's posts of all categories. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommunityIndexTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void squareShowsTheStoredPosts() {
        harness.store().put("squareCategories", "[{\"categoryId\":0,\"categoryName\":\"推荐\"},{\"categoryId\":3,\"categoryName\":\"改装\"}]")
                .put("feeds", "[{\"type\":2,\"_id\":41,\"title\":\"Winter tyres compared\",\"userName\":\"racer\",\"uid\":8,\"categoryId\":3}]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_COMMUNITY).performClick();
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Winter tyres compared"), 5000));
        assertTrue(harness.texts().contains("改装"));
    }
}
