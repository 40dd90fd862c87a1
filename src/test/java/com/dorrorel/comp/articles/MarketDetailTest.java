/*
 * Opens market article 802 and acts as the page's side of the web bridge. The page calls
 * requestInitialize, and the test reads the native answer from the last URL loaded into the web
 * view: a javascript callback that must carry id 802. The MultiStateLayout reports state 1 until
 * the page calls onLoadSuccess, and 0 after.
 */
package com.dorrorel.comp.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.articles.detail.MarketDetailActivity;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A market article opens on its page template, hands the page the article's id and shows the page once it loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MarketDetailTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void pageGetsTheArticle() {
        Activity main = CompStart.main(harness);
        ArticlePathsKt.toMarketDetail(main, 802L);
        harness.followTo(MarketDetailActivity.class, 2000);
        WebView web = (WebView) harness.view("article_wwv");
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("static/html/"));

        CompStart.pageCalls(web, "requestInitialize", "{}");
        // The answer arrives URL-encoded inside a javascript: URL, so it is decoded before the
        // prefix and id are checked.
        String answer = Uri.decode(shadowOf(web).getLastLoadedUrl());
        assertTrue(answer, answer.startsWith("javascript:window[\"cb\"]") && answer.contains("\"id\":802"));
        MultiStateLayout state = (MultiStateLayout) harness.view("article_msl");
        // The state is read before the page's load call and again after it, and it must change
        // from 1 to 0.
        assertEquals(1, state.getState());
        CompStart.pageCalls(web, "onLoadSuccess", "{}");
        // Lets the main looper deliver the bridge call before the state is read again.
        harness.run(100);
        assertEquals(0, state.getState());
    }
}
