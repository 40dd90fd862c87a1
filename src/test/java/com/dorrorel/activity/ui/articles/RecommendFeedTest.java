/*
 * Robolectric tests that start the app through a StartHarness, fill its fake backend store with
 * JSON answers under keys such as recommend, then drive the home tab's views and wait on shown
 * texts or store records. The store is filled before NewsViews.start so that the first load finds
 * it. Waits use runUntil with a condition and a limit in milliseconds, so the assertions come only
 * after the asynchronous loads answer.
 */
package com.dorrorel.activity.ui.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.animation.AnimatorSet;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.adapter.ArticlesAdapter;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.view.TopRecommendToast;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The home tab opens on the recommended feed; closing its headline ad tells the backend the device isn't interested. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RecommendFeedTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own harness and
     * nothing carries over between tests.
     */
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void listsTheFeedAndDropsAClosedAd() {
        // Two type-1 news items plus a banner ad with _id 900; the ad's label is the text later
        // used to find its row, and its id is what the dislike must carry.
        harness.store().put("recommend", "{\"newsList\":[{\"type\":1,\"_id\":201,\"title\":\"推荐文章一\"},"
                + "{\"type\":1,\"_id\":202,\"title\":\"推荐文章二\"}],"
                + "\"bannerAd\":{\"type\":1,\"_id\":900,\"label\":\"头条广告\",\"imageUrl\":[\"${host}static/ad.png\"]}}");
        NavigationActivity main = NewsViews.start(harness);
        // Delegate 0 of the navigation screen is the home tab's ArticlesFragment, whose view holds
        // the channel pager.
        View home = ((ArticlesFragment) main.getItemDelegate(0)).getView();
        // Seeing both a feed title and the ad label shows that the recommend answer has been
        // bound, waiting up to 5000 ms.
        assertTrue(harness.runUntil(() -> harness.texts().contains("推荐文章一") && harness.texts().contains("头条广告"), 5000));

        ViewPager pager = home.findViewById(com.dorrorel.activity.R.id.vp);
        // Page 0 of the pager adapter is the recommended feed, and its RecyclerView rv holds the
        // rows searched below.
        RecyclerView list = ((ArticlesAdapter) pager.getAdapter()).getPage(0).getView().findViewById(com.dorrorel.activity.R.id.rv);
        View ad = NewsViews.row(list, "头条广告");
        // The ad row's delete icon sends the dislike, which the store records under dislikes with
        // the ad's id.
        ad.findViewById(com.dorrorel.activity.R.id.iv_delete).performClick();
        assertTrue(harness.runUntil(() -> harness.store().find("dislikes", "id", "900") != null, 3000));
        JsonObject dislike = harness.store().find("dislikes", "id", "900");
        // The dislike must carry type 1, the same type the ad was given in the seeded data.
        assertEquals("1", dislike.get("type").getAsString());
        // Gives the removal time to reach the list before the texts are read again.
        harness.run(500);
        assertFalse(NewsViews.texts(home).contains("头条广告"));
        // The news row is still there, so only the ad was dropped.
        assertNotNull(NewsViews.row(list, "推荐文章一"));
    }

    @Test
    public void listsAPostWithoutPictures() {
        // A type-2 post with no picture field sits beside a type-1 article; both titles must
        // render for the test to pass.
        harness.store().put("recommend", "{\"newsList\":[{\"type\":1,\"_id\":211,\"title\":\"推荐文章\"},"
                + "{\"type\":2,\"_id\":212,\"title\":\"纯文字帖子\"}]}");
        NavigationActivity main = NewsViews.start(harness);
        View home = ((ArticlesFragment) main.getItemDelegate(0)).getView();
        assertTrue(harness.runUntil(() -> NewsViews.texts(home).contains("推荐文章") && NewsViews.texts(home).contains("纯文字帖子"), 5000));
    }

    /** Each refresh shows the count of new items in the tip, which slides in and out with that show's slides only. */
    @Test
    public void aSecondRefreshSlidesTheTipOnce() {
        harness.store().put("recommend", "{\"newsList\":[{\"type\":1,\"_id\":221,\"title\":\"推荐文章\"}]}");
        NavigationActivity main = NewsViews.start(harness);
        View home = ((ArticlesFragment) main.getItemDelegate(0)).getView();
        TopRecommendToast tip = home.findViewById(com.dorrorel.activity.R.id.toast);
        // The tip's private animatorSet field is read by reflection, and waiting for it to be
        // non-null waits for the first showing.
        assertTrue(harness.runUntil(() -> ReflectionHelpers.getField(tip, "animatorSet") != null, 5000));
        // The child count after one showing is the baseline: if a later showing added its slides
        // to the same set, this number would grow.
        int slides = ((AnimatorSet) ReflectionHelpers.getField(tip, "animatorSet")).getChildAnimations().size();

        // A new answer with a different _id, so the refresh brings in a new item for the tip to
        // count.
        harness.store().put("recommend", "{\"newsList\":[{\"type\":1,\"_id\":222,\"title\":\"新的推荐\"}]}");
        ((SmartRefreshLayout) home.findViewById(com.dorrorel.activity.R.id.prl)).autoRefresh();
        assertTrue(harness.runUntil(() -> NewsViews.texts(home).contains("新的推荐"), 5000));
        // The extra 500 ms lets the tip's second showing set up its slides before they are
        // counted.
        harness.run(500);
        // The same count as after the first showing means the second show holds only its own
        // slides.
        assertEquals(slides, ((AnimatorSet) ReflectionHelpers.getField(tip, "animatorSet")).getChildAnimations().size());
    }
}
