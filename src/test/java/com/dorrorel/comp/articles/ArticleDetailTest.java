/*
 * Opens article 501 from the main screen as signed-in user 9 and walks its detail screen. The web
 * view loads a page template, the second pager page lists related items, and the data the page
 * passes to onLoadSuccess fills the like counter. The store is seeded with two likes by other
 * users and one recommendation. The count therefore starts at 2, and one like by user 9 raises
 * both the shown count and the stored likes to 3. Touching the favourite button adds a favorites
 * row whose id is 501.
 */
package com.dorrorel.comp.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.articles.detail.ArticleDetailNewActivity;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/** An article opens on its page template; the page's data shows the likes, and like and favourite reach the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ArticleDetailTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void readLikeAndFavorite() {
        Store store = harness.store();
        Activity main = CompStart.main(harness);
        CompStart.signedIn(harness, "9", "reader");
        store.put("articleLikes", "[{\"newsId\":\"501\",\"uid\":\"1\"},{\"newsId\":\"501\",\"uid\":\"2\"}]");
        store.put("newsSeries", "[{\"newsId\":\"501\",\"recommendList\":[{\"_id\":502,\"title\":\"同级车怎么选\"}]}]");

        ArticlePathsKt.toArticleDetailOf(main, 501L);
        harness.followTo(ArticleDetailNewActivity.class, 2000);
        WebView web = (WebView) harness.view("article_wwv");
        // The loaded URL is the failure message, so a failure shows what the view loaded instead.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("static/html/"));
        ((ViewPager) harness.view("article_vp")).setCurrentItem(1); // a swipe to the related page: a section and the news
        RecyclerView related = (RecyclerView) harness.view("article_series_rv");
        // One seeded recommendation gives two items: the section and the news entry, as the
        // comment above says.
        assertTrue(harness.runUntil(() -> related.getAdapter() != null && related.getAdapter().getItemCount() == 2, 3000));
        ((ViewPager) harness.view("article_vp")).setCurrentItem(0);
        // Acts as the page script calling the native onLoadSuccess. Its praiseCount of 2, not the
        // store, is what fills the like count.
        CompStart.pageCalls(web, "onLoadSuccess", "{\"isOperateEnable\":true,\"praiseCount\":2,\"commentCount\":0,\"webLink\":\"http://m.example/501\"}");
        harness.run(200);
        TextView likes = (TextView) harness.view("article_detail_actv_like_count");
        assertEquals("2", likes.getText().toString());

        harness.view("article_detail_aciv_like").performClick();
        // The result of this wait is not asserted. If the count never changes, the assertEquals
        // lines below report the actual text.
        harness.runUntil(() -> "3".equals(likes.getText().toString()), 3000);
        assertEquals("3", likes.getText().toString());
        assertEquals(3, store.list("articleLikes").size());

        harness.view("article_detail_aciv_fav").performClick();
        harness.runUntil(() -> harness.view("article_detail_aciv_fav").isSelected(), 3000);
        // The favorites list is read at index 0, so the store must hold no favorites before the
        // touch.
        assertEquals("501", store.list("favorites").get(0).getAsJsonObject().get("id").getAsString());
    }
}
