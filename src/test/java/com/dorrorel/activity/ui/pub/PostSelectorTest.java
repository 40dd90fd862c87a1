/*
 * Reaches the post selector in two ways. The first goes from a forum's post list through the
 * publish editor to the series picker, checking the hot series and the typed-word suggestions
 * served from the store. The second opens the forum picker straight from the main screen, detaches
 * and reattaches the picker's fragment, and then posts a forum-picked event on the default
 * EventBus. Screens.find and PostDetailActivityTest.openLink are helpers shared with other tests.
 */
package com.dorrorel.activity.ui.pub;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.cars.Screens;
import com.dorrorel.activity.ui.discovery.PostDetailActivityTest;
import com.dorrorel.activity.ui.discovery.PostListActivity;
import com.dorrorel.activity.ui.discovery.PublishActivity;
import com.dorrorel.activity.ui.forum.FindForumFragment;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A new post's series picker shows the hot series and suggests series for a typed word. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PostSelectorTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void seriesPickedFromTheHotSeries() {
        // Serves forum 12, one hot sub-brand with series 302 named 热门SUV, and one suggestion,
        // series 301, whose name begins with 示例.
        harness.store().put("forums", "[{\"forumId\":12,\"forumName\":\"Touring\"}]")
                .put("hotBrands", "{\"subBrandList\":[{\"subBrandId\":1,\"subBrandName\":\"SUV\",\"seriesList\":[{\"seriesId\":302,\"seriesName\":\"热门SUV\"}]}]}")
                .put("associatives", "[{\"type\":1,\"name\":\"示例车系\",\"id\":301}]");
        // Opens the forum-list link for forum 12, which leads to that forum's post list.
        PostDetailActivityTest.openLink(harness, "action=forumlist&id=12&name=Touring");
        assertNotNull(harness.followTo(PostListActivity.class, 2000));
        // fac inside the snack layout opens the menu, and tv_post in that menu starts the editor.
        harness.view("cl_snack_layout").findViewById(com.dorrorel.activity.R.id.fac).performClick();
        harness.run(500);
        harness.view("tv_post").performClick();
        assertNotNull(harness.followTo(PublishActivity.class, 2000));
        harness.run(500);
        RecyclerView editor = (RecyclerView) harness.view("rv");
        // Scrolls to the editor's last row, where the series paragraph control sits, so that
        // control is laid out before the click.
        editor.scrollToPosition(editor.getAdapter().getItemCount() - 1);
        harness.run(100);
        harness.view("tv_paragraph_extend_series").performClick();

        // The selector's decor view is the root that Screens.find searches for the series names.
        View selector = harness.followTo(PostSelectorContainerActivity.class, 2000).getWindow().getDecorView();
        assertTrue(harness.runUntil(() -> Screens.find(harness, selector, "热门SUV") != null, 5000));
        ((EditText) harness.view("et_sv_search")).setText("示例");
        // Typing 示例 must bring up the suggested series 示例车系.
        assertTrue(harness.runUntil(() -> Screens.find(harness, selector, "示例车系") != null, 5000));
    }

    /** A forum picked after the picker's view was made again (its fragment detached and attached back) closes the picker. */
    @Test
    public void forumPickedAfterTheViewIsMadeAgainCloses() {
        harness.store().put("forums", "[{\"forumId\":12,\"forumName\":\"Touring\"}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // Opens the selector straight in forum mode, without going through the editor.
        PostSelectorContainerFragmentKt.openPostSelectorContainer(main, PostAutoCompleteFragmentKt.POST_SELECTOR_FORUM);
        PostSelectorContainerActivity selector = harness.followTo(PostSelectorContainerActivity.class, 2000);
        harness.run(500);

        Fragment picker = selector.getFragment();
        // Detaching the fragment with commitNow destroys its view while the fragment itself stays.
        // Attaching it again rebuilds the view, as a view being made again would.
        selector.getSupportFragmentManager().beginTransaction().detach(picker).commitNow();
        selector.getSupportFragmentManager().beginTransaction().attach(picker).commitNow();
        harness.run(500);
        // The event that a forum pick posts, filled with the served forum's id and name and posted
        // on the default bus. The picker must finish in response even though its view was rebuilt.
        FindForumFragment.FindForumEvent picked = new FindForumFragment.FindForumEvent();
        picked.id = 12;
        picked.name = "Touring";
        EventBus.getDefault().post(picked);
        assertTrue(selector.isFinishing());
    }
}
