/*
 * Opens article 501 as signed-in user 9, closes the repost box that the layout shows open, then
 * opens the share panel and picks the xbb entry. It feeds the page's requestShare answer with
 * shareType 7, types the reader's words into the reopened box and sends. Exactly one post must
 * reach the xbbs store, sharing id 501 with the typed words as its title.
 */
package com.dorrorel.comp.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.articles.detail.ArticleDetailNewActivity;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.views.reply.ParticipateView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An article is passed on to the xbb feed from its share panel, with the reader's words; the feed gets the post. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class XbbRepostTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void anArticleIsRepostedWithTheReadersWords() {
        Activity main = CompStart.main(harness);
        // Signing in after the main screen is up but before the article opens, so the repost is
        // sent by user 9.
        CompStart.signedIn(harness, "9", "reader");
        ArticlePathsKt.toArticleDetailOf(main, 501L);
        harness.followTo(ArticleDetailNewActivity.class, 2000);
        WebView web = (WebView) harness.view("article_wwv");
        ParticipateView box = (ParticipateView) harness.view("article_ptv_xbb");
        harness.current().onBackPressed(); // the repost box, which the plain layout shows open, is closed first
        harness.run(300);
        // The box must be closed here so that the later isOpened check proves the share opened it.
        assertFalse(box.isOpened());

        harness.view("article_iv_more").performClick();
        harness.run(300);
        harness.view("fai_share_xbb").performClick();
        CompStart.pageCalls(web, "requestShare", "{\"shareType\":7}"); // the page answers the app's share call
        harness.run(300);
        // The box reopens only after the page's answer has been handled.
        assertTrue(box.isOpened());
        ((EditText) box.findViewById(com.dorrorel.comp.views.R.id.et_content)).setText("值得一读");
        // et_content and tv_send come from the views module's R, not the share module's.
        box.findViewById(com.dorrorel.comp.views.R.id.tv_send).performClick();

        // Waits for exactly one stored post; a duplicate send would leave the count at 2 and time
        // out.
        assertTrue(harness.runUntil(() -> harness.store().list("xbbs").size() == 1, 3000));
        JsonObject post = harness.store().list("xbbs").get(0).getAsJsonObject();
        // The shared id is the article's 501, and the title holds the reader's words rather than
        // the article's title.
        assertEquals("501", post.getAsJsonObject("share").get("id").getAsString());
        assertEquals("值得一读", post.get("title").getAsString());
    }
}
