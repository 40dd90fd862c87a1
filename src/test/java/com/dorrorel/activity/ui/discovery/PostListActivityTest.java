/*
 * Robolectric tests that drive the forum post list through a StartHarness backed by a JSON Store.
 * Most tests seed the store's forums and posts, start NavigationActivity, then start an appxcar
 * forumlist link and wait for PostListActivity to show the backend's data. One test builds its own
 * RecyclerView with a PostListAdapter to check row dividers, and the last test needs no harness at
 * all: it only sends a PostListEntity through a Parcel. The harness is closed after every test.
 */
package com.dorrorel.activity.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.forum.adapter.PostListAdapter;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.data.entity.Post;
import com.dorrorel.data.entity.PostListEntity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * A forum link opens the forum's post list with the backend's posts of that forum, its moderator's avatar their
 * home page; an unknown forum shows why; the forum added to the desktop opens from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PostListActivityTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own harness and
     * store.
     */
    private final StartHarness harness = new StartHarness();

    /**
     * Runs after every test, failing ones included.
     */
    @After
    public void close() {
        // Closed here rather than in each test; the desktop test also closes it midway, before
        // starting the shortcut.
        harness.close();
    }

    @Test
    public void forumLinkListsTheForumsPosts() {
        // Post 502 sits in forum 13, so the link for forum 12 must leave it out; the moderator
        // with uid 8 is the one whose avatar is clicked below.
        harness.store().put("forums", "[{\"forumId\":12,\"forumName\":\"Touring\",\"moderators\":[{\"moderatorUid\":8,\"moderatorName\":\"racer\"}]}]")
                .put("posts", "[{\"type\":2,\"_id\":501,\"forumId\":12,\"title\":\"Route through the Alps\",\"uid\":8,\"userName\":\"racer\"},"
                        + "{\"type\":2,\"_id\":502,\"forumId\":13,\"title\":\"Elsewhere\",\"uid\":8,\"userName\":\"racer\"}]");
        harness.usedCity(1, "北京", 1, "北京");
        // The main page starts first, so the forum link opens on top of it.
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // The link carries action=forumlist with the forum's id 12, matching the seeded forum, and
        // the name shown in the title.
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=forumlist&id=12&name=Touring")));
        assertNotNull(harness.followTo(PostListActivity.class, 2000));
        // The message lists every text on screen, so a failed wait shows what the page showed
        // instead.
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Route through the Alps"), 5000));
        assertTrue(harness.texts().contains("Touring"));
        // "Elsewhere" belongs to forum 13, so its absence shows the list is filtered by the link's
        // id.
        assertFalse(harness.texts().contains("Elsewhere"));
        // Expects exactly one view named "image" on screen, the moderator's avatar.
        harness.view("image").performClick(); // the moderator's avatar opens their home page
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
    }

    @Test
    public void unknownForumShowsTheBackendsMessage() {
        // No forums at all, so id 99 in the link below matches none.
        harness.store().put("forums", "[]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=forumlist&id=99&name=Gone")));
        assertNotNull(harness.followTo(PostListActivity.class, 2000));
        // The page must show the backend's message for the missing forum, waiting up to 5000 ms.
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("该论坛不存在"), 5000));
    }

    /** In a list of post rows the last row has the full-width divider and the others the indented one. */
    @Test
    public void lastPostRowHasTheFullWidthDivider() {
        // No posts are seeded; the rows under test come from the adapter built below, not from the
        // page.
        harness.store().put("forums", "[{\"forumId\":12,\"forumName\":\"Touring\"}]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=forumlist&id=12&name=Touring")));
        // The activity serves only as a context for the standalone list.
        PostListActivity list = harness.followTo(PostListActivity.class, 2000);
        Post first = new Post();
        first.setPostTitle("Route through the Alps");
        Post last = new Post();
        last.setPostTitle("Back over the Furka");
        // A separate adapter, not the page's own, filled with two posts built in code.
        PostListAdapter adapter = new PostListAdapter();
        adapter.refresh(Arrays.asList(first, last));
        RecyclerView rows = new RecyclerView(list);
        rows.setLayoutManager(new LinearLayoutManager(list));
        rows.setAdapter(adapter);
        // An exact 1080 by 1920 measure and layout make the layout manager create the row views;
        // without them getChildAt would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);

        // With two rows, child 1 is the last one.
        View lastRow = rows.getChildAt(1);
        assertEquals(View.VISIBLE, lastRow.findViewById(com.dorrorel.activity.R.id.v_line).getVisibility());
        assertEquals(View.GONE, lastRow.findViewById(com.dorrorel.activity.R.id.v_line_margin_left).getVisibility());
        // Child 0 is not last, so its indented divider shows.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(com.dorrorel.activity.R.id.v_line_margin_left).getVisibility());
    }

    /** The forum's "add to desktop" pins a shortcut, which opens the forum's post list from the launcher. */
    @Test
    public void forumAddedToTheDesktopOpensFromThere() {
        // One post, so the page has something to wait for before its menu is used.
        harness.store().put("forums", "[{\"forumId\":12,\"forumName\":\"Touring\"}]")
                .put("posts", "[{\"type\":2,\"_id\":501,\"forumId\":12,\"title\":\"Route through the Alps\",\"uid\":8,\"userName\":\"racer\"}]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=forumlist&id=12&name=Touring")));
        PostListActivity list = harness.followTo(PostListActivity.class, 2000);
        // The menu is clicked only after the list has loaded.
        assertTrue(harness.runUntil(() -> harness.texts().contains("Route through the Alps"), 5000));
        shadowOf(list).clickMenuItem(com.dorrorel.activity.R.id.menu_add_desktop);

        // The shortcut manager records what is pinned, so the test can read the shortcut back; the
        // class is configured for sdk 35.
        List<ShortcutInfo> pinned = list.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // Exactly one shortcut, labelled with the forum's name.
        assertEquals(1, pinned.size());
        assertEquals("Touring", pinned.get(0).getShortLabel().toString());
        // The harness is closed first, so the shortcut's intent starts the list as from the
        // launcher, not on top of the link's screens.
        harness.close();
        // The intent kept in the pinned shortcut is all that identifies the forum here.
        harness.start(pinned.get(0).getIntent());
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Route through the Alps"), 5000));
        assertTrue(harness.texts().contains("Touring"));
    }

    /** A forum page with its ad goes through a parcel, as into an intent or saved state, and keeps the ad. */
    @Test
    public void forumPageKeepsItsAdThroughAParcel() {
        // Gson fills the entity from the JSON; the ad comes back below through getTopAds and
        // getAdsId.
        PostListEntity page = new Gson().fromJson("{\"forumName\":\"Touring\",\"adInfo\":{\"id\":9,\"title\":\"Tyres\"}}", PostListEntity.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(page, 0);
        // Rewinds to the start; reading from the write position would find no data.
        parcel.setDataPosition(0);
        PostListEntity back = parcel.readParcelable(PostListEntity.class.getClassLoader());
        // Id 9 and title "Tyres" must both survive the write and read.
        assertEquals(9, back.getTopAds().getAdsId());
        assertEquals("Tyres", back.getTopAds().getTitle());
    }
}
