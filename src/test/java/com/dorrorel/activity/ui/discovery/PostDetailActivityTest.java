package com.dorrorel.activity.ui.discovery;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/** C4: a post link opens the post's page; its script's praise and the favourite button reach the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PostDetailActivityTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void praiseAndFavouriteReachTheBackend() {
        Store store = harness.store();
        harness.signedIn("7", "driver");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=post&id=501")));
        assertNotNull(harness.followTo(PostDetailActivity.class, 2000));

        // The page's script asks the app to praise the post by loading the bridge's address.
        WebView page = (WebView) harness.view("hfwv_observable_web_view");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "appxcar://m.dorrorel.com.cn?action=requestPraise&unique=u1&callback=cb&param=%7B%7D");
        assertTrue(harness.runUntil(() -> store.find("postPraises", "tid", "501") != null, 5000));

        harness.view("rl_collect").performClick();
        assertTrue(harness.runUntil(() -> store.find("favorites", "id", "501") != null, 5000));
    }
}
