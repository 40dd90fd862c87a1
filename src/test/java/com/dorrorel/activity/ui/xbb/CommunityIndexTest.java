package com.dorrorel.activity.ui.xbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The community tab opens on the square, which lists the backend's posts of all categories; the filtered post list
 * opens a tapped post; the feed list shows a relay of a taken-down post.
 */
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

    /** A tap on the suggested users row (the sixth row) opens nothing, and a post tapped next still opens. */
    @Test
    public void filteredPostOpensAfterTheUsersRowWasTapped() {
        RecyclerView list = filteredPosts("{\"uid\":11},{\"uid\":12},{\"uid\":13},{\"uid\":14}");
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(66L, opened.getLongExtra("id", 0));
    }

    /** Without a suggested users row the sixth row is a post, and it opens. */
    @Test
    public void sixthFilteredPostOpens() {
        RecyclerView list = filteredPosts("");
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(66L, opened.getLongExtra("id", 0));
    }

    /** A relay of a taken-down post shows the relayer's own words, and the relayed text in the taken-down block. */
    @Test
    public void takenDownRelayShowsItsOwnWordsAndTheRelayedText() {
        StartHarness.backend().path("xbb/home/find", call -> new JsonParser().parse("{\"lists\":[{\"xid\":501,\"type\":8,\"uid\":8,"
                + "\"username\":\"racer\",\"content\":\"Worth a read\",\"quote\":1,\"quoteDesc\":\"Winter tyres compared\",\"info\":{\"showstatus\":2}}]}"));
        harness.start(new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra("class_name", XbbListFragment.class.getName()));
        assertTrue(harness.runUntil(() -> harness.view("tv_relay_origin_delete") != null, 5000));
        assertEquals("Worth a read", ((TextView) harness.view("tv_content")).getText().toString());
        assertEquals("Winter tyres compared", ((TextView) harness.view("tv_relay_origin_delete")).getText().toString());
    }

    /** The filtered post list alone, refreshed as the community page's pull does, on six posts and the users given. */
    private RecyclerView filteredPosts(String users) {
        StringBuilder posts = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            posts.append(i > 1 ? "," : "").append("{\"type\":2,\"_id\":").append(60 + i).append(",\"title\":\"Post ").append(i).append("\"}");
        }
        StartHarness.backend().path("feed/Popular/getList", call -> new JsonParser().parse("{\"list\":[" + posts + "],\"iruser\":[" + users + "]}"));
        FragmentContainerActivity page = (FragmentContainerActivity) harness.start(new Intent(RuntimeEnvironment.getApplication(),
                FragmentContainerActivity.class).putExtra("class_name", CommunityFilteredPostListFragment.class.getName()));
        ((CommunityFilteredPostListFragment) page.getFragment()).onPullRefresh();
        RecyclerView list = (RecyclerView) harness.view("rv");
        assertTrue(harness.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 6, 5000));
        list.scrollToPosition(6);
        harness.run(100);
        return list;
    }
}
