/*
 * Exercises the culture and motorcycle channels of the articles tab through NewsViews, on a
 * started NavigationActivity with channel data seeded in the harness's store. Each test opens a
 * channel by name and waits for seeded titles in that channel's page view. It then clicks a column
 * to open a FragmentContainerActivity, saves the channel fragment's state and lays the list out
 * again, taps a broadcast's reminder, or refills the store and taps the articles tab to refresh.
 * The reminder test signs in after the start and before the channel opens, and reads the stored
 * reminder back.
 */
package com.dorrorel.activity.ui.culturesubpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.ArticlesFragment;
import com.dorrorel.activity.ui.articles.NewsViews;
import com.dorrorel.activity.ui.articles.adapter.ArticlesAdapter;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The culture channel lists its items and columns; a column opens its own page with its items. The motorcycle one sets a broadcast's reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CultureChannelTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void listsCultureAndOpensAColumn() {
        // The second item carries channel_id 91, the channel the label below names as a column;
        // the column's page is expected to list it.
        harness.store().put("cultures", "[{\"type\":1,\"_id\":901,\"title\":\"车标的故事\",\"imageUrl\":[]},"
                + "{\"type\":1,\"_id\":902,\"title\":\"老爷车巡游\",\"imageUrl\":[],\"channel_id\":91}]");
        harness.store().put("cultureLabels", "[{\"channel_id\":91,\"name\":\"老爷车\",\"type\":1,\"columnList\":[{\"category_id\":0,\"name\":\"全部\"}]}]");
        NavigationActivity main = NewsViews.start(harness);

        // The returned view is the channel's page, and texts are read from that view alone.
        View page = NewsViews.channel(harness, main, "文化");
        assertTrue(harness.runUntil(() -> NewsViews.texts(page).contains("车标的故事") && NewsViews.texts(page).contains("老爷车"), 5000));
        // click returns true only if a view with the column's name was hit; that click must start
        // the container activity.
        assertTrue(NewsViews.click(page, "老爷车"));
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("老爷车巡游"), 5000));
    }

    /** The channel's state, kept as its page leaves the pager, leaves the rows it shows (the columns' row) in the list. */
    @Test
    public void keepingTheStateLeavesTheColumnsRow() {
        harness.store().put("cultures", "[{\"type\":1,\"_id\":901,\"title\":\"车标的故事\",\"imageUrl\":[]}]");
        harness.store().put("cultureLabels", "[{\"channel_id\":91,\"name\":\"老爷车\",\"type\":1,\"columnList\":[{\"category_id\":0,\"name\":\"全部\"}]}]");
        NavigationActivity main = NewsViews.start(harness);

        View page = NewsViews.channel(harness, main, "文化");
        assertTrue(harness.runUntil(() -> NewsViews.texts(page).contains("老爷车"), 5000));
        // Item delegate 0 is the articles tab; its pager's adapter hands out the channel fragment
        // now shown.
        ViewPager pager = ((ArticlesFragment) main.getItemDelegate(0)).getView().findViewById(R.id.vp);
        Fragment culture = ((ArticlesAdapter) pager.getAdapter()).getPage(pager.getCurrentItem());
        // Saves the fragment's state as the pager does when a page leaves it; the columns row must
        // survive the relayout that follows.
        culture.getFragmentManager().saveFragmentInstanceState(culture);
        page.findViewById(R.id.rv).requestLayout();
        harness.run(100);
        assertTrue(NewsViews.texts(page).contains("老爷车"));
    }

    /** Items that come without a picture list (an article, a post) show as rows of their own. */
    @Test
    public void listsItemsWithoutPictures() {
        // Neither item has an imageUrl list, and the two types differ; both must still show as
        // rows.
        harness.store().put("cultures", "[{\"type\":1,\"_id\":901,\"title\":\"车标的故事\"},{\"type\":2,\"_id\":903,\"title\":\"我的老爷车\"}]");
        NavigationActivity main = NewsViews.start(harness);

        View page = NewsViews.channel(harness, main, "文化");
        assertTrue(harness.runUntil(() -> NewsViews.texts(page).contains("车标的故事") && NewsViews.texts(page).contains("我的老爷车"), 5000));
    }

    /** On the motorcycle culture channel a signed-in reader asks to be told of a coming broadcast. */
    @Test
    public void motorcycleChannelSetsABroadcastReminder() {
        // A type 14 item with playing 0 and a play time, on channel 2; its row is expected to
        // offer the reminder text.
        harness.store().put("motoCultures", "[{\"type\":14,\"_id\":1001,\"title\":\"摩托发布会\",\"imageUrl\":[],\"playing\":0,"
                + "\"playTime\":\"明天 10:00\",\"channel_id\":2,\"category_id\":1}]");
        NavigationActivity main = NewsViews.start(harness);
        // Signing in happens after the start but before the channel opens, so the reminder is sent
        // as user 9.
        harness.signedIn("9", "reader");

        View page = NewsViews.channel(harness, main, "摩托");
        assertTrue(harness.runUntil(() -> NewsViews.texts(page).contains("摩托发布会"), 5000));
        assertTrue(NewsViews.click(page, "提醒我"));
        assertTrue(harness.runUntil(() -> harness.store().list("liveReminders").size() == 1, 5000));
        // The stored reminder's groupId is the broadcast's _id, stored as a string.
        assertEquals("1001", harness.store().list("liveReminders").get(0).getAsJsonObject().get("groupId").getAsString());
    }

    /** The culture channel, empty at first, shows the items that a later refresh (a touch on the home tab shown) brings. */
    @Test
    public void showsTheItemsOfARefreshAfterAnEmptyList() {
        // The channel starts empty; the later refill of the same key is what the refresh picks up.
        harness.store().put("cultures", "[]");
        NavigationActivity main = NewsViews.start(harness);

        View page = NewsViews.channel(harness, main, "文化");
        // Lets the empty first load finish, so the refresh below comes after it.
        harness.run(2000);
        assertFalse(NewsViews.texts(page).contains("车标的故事"));
        // Refills the store, then taps the articles tab that is already shown, which is what makes
        // the channel refresh.
        harness.store().put("cultures", "[{\"type\":1,\"_id\":901,\"title\":\"车标的故事\",\"imageUrl\":[]}]");
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_ARTICLES).performClick();
        assertTrue(harness.runUntil(() -> NewsViews.texts(page).contains("车标的故事"), 5000));
    }
}
