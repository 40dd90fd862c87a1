package com.dorrorel.activity.ui.images;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.discovery.PostDetailActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C15: a post's page asks for the author's images; they open at the image touched, with its notes. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AuthorImagesTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void postPageOpensTheAuthorsImagesAtTheOneTouched() {
        harness.store().put("imageSets", "[{\"kind\":\"post\",\"id\":501,\"title\":\"Alpine tour\",\"imageList\":["
                + "{\"imageUrl\":\"${host}static/a.png\",\"notes\":\"The start\"},"
                + "{\"imageUrl\":\"${host}static/b.png\",\"notes\":\"Top of the pass\"},"
                + "{\"imageUrl\":\"${host}static/c.png\",\"notes\":\"Back down\"}]}]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=post&id=501")));
        assertNotNull(harness.followTo(PostDetailActivity.class, 2000));

        // The page's script asks for the author's images by loading the bridge's address.
        WebView page = (WebView) harness.view("hfwv_observable_web_view");
        String image = harness.store().list("imageSets").get(0).getAsJsonObject().getAsJsonArray("imageList").get(1)
                .getAsJsonObject().get("imageUrl").getAsString().replace("${host}", StartHarness.backend().host());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "appxcar://m.dorrorel.com.cn?action=requestAuthorImages"
                + "&unique=u1&callback=cb&param=" + Uri.encode("{\"imageUrl\":\"" + image + "\"}"));
        assertNotNull(harness.followTo(AuthorImagesActivity.class, 2000));
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Top of the pass"), 5000));
        assertTrue(harness.texts().toString(), harness.texts().contains("2/3"));
        assertTrue(harness.texts().contains("Alpine tour"));
    }
}
