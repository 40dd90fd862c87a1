/*
 * Drives the topic screens with a seeded store. A deep link with action=xbbtopic opens
 * TopicHomeActivity for a topic id. The community square's topic row opens a paged list of all
 * topics. AppPathsKt opens the topic picker, which returns its choice in the result extra topic.
 * Other tests call the topic list's presenter and two adapters directly: one checks that a
 * delete's progress dialog still goes away after a next-page load, and the others check adapter
 * row counts. rowOf climbs from a view to its list row for clicks.
 */
package com.dorrorel.activity.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.topic.adapter.TopicHomeListAdapter;
import com.dorrorel.activity.ui.topic.homelist.TopicHomeListNewAdapter;
import com.dorrorel.activity.ui.topic.presenter.TopicHomeListPresenter;
import com.dorrorel.comp.navigator.groups.AppPathsKt;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.data.model.PostEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A topic's link opens the topic home with the topic's header and its posts (an unknown topic, the failure); the
 * square's "all topics" lists the topics a page at a time and opens the one touched;
 * the topic picker lists the user's own topics and the others, narrows them as a keyword is typed, and hands the
 * one picked back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TopicHomeTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void topicLinkShowsTheTopicAndItsPosts() {
        // Post 602 belongs to topic 6, so the topic-5 page must not list it.
        harness.store().put("topics", "[{\"id\":5,\"title\":\"Winter tyres\",\"message\":\"Which ones grip best?\"}]")
                .put("topicPosts", "[{\"type\":2,\"_id\":601,\"topicId\":5,\"title\":\"Studded or not\",\"uid\":8,\"userName\":\"racer\"},"
                        + "{\"type\":2,\"_id\":602,\"topicId\":6,\"title\":\"Other topic\",\"uid\":8,\"userName\":\"racer\"}]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // The home page starts first, then the deep link asks for topic 5.
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=xbbtopic&id=5")));
        assertNotNull(harness.followTo(TopicHomeActivity.class, 2000));
        // The texts are the failure message, so a failing run shows what was on screen.
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Studded or not"), 5000));
        assertTrue(harness.texts().contains("Winter tyres"));
        assertFalse(harness.texts().contains("Other topic"));
    }

    @Test
    public void squaresAllTopicsListsThemAPageAtATime() {
        // Topic 5 plus twenty more, with ids 101 to 120, makes 21 topics: one more than a page.
        StringBuilder topics = new StringBuilder("[{\"id\":5,\"title\":\"Winter tyres\",\"message\":\"Which ones grip best?\"}");
        for (int i = 1; i <= 20; i++) {
            topics.append(",{\"id\":").append(100 + i).append(",\"title\":\"Topic ").append(i).append("\"}");
        }
        harness.store().put("topics", topics.append("]").toString())
                .put("squareTopics", "[{\"_id\":5,\"title\":\"Winter tyres\"}]")
                .put("topicPosts", "[{\"type\":2,\"_id\":601,\"topicId\":5,\"title\":\"Studded or not\",\"uid\":8,\"userName\":\"racer\"}]");
        // Five square posts, ids 41 to 45, joined with a comma before every one but the first.
        StringBuilder feeds = new StringBuilder("[");
        for (int i = 1; i <= 5; i++) { // the square shows its topic row after its first four items
            feeds.append(i == 1 ? "" : ",").append("{\"type\":2,\"_id\":").append(40 + i).append(",\"title\":\"Post ").append(i).append("\"}");
        }
        harness.store().put("feeds", feeds.append("]").toString()).put("squareCategories", "[{\"categoryId\":0,\"categoryName\":\"推荐\"}]");
        // Opens the home page on its community tab.
        harness.main(NavigationActivity.PAGE_COMMUNITY);
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.shown("Post 1") != null, 5000));
        ((RecyclerView) rowOf(harness.shown("Post 1")).getParent()).scrollToPosition(4); // down to the topic row
        harness.run(100);
        // ll_check_all is the topic row's link to the list of all topics.
        harness.view("ll_check_all").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("#Topic 1#"), 5000));

        // The first page holds 20 topics; scrolling to its end loads the 21st.
        RecyclerView list = (RecyclerView) rowOf(harness.shown("#Topic 1#")).getParent();
        // Scrolling smoothly to the last loaded item triggers the next page. #Topic 20# is the
        // 21st topic, since Winter tyres comes first.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("#Topic 20#"), 5000));
        // Goes back to the top so that the Winter tyres row is laid out and can be clicked.
        list.scrollToPosition(0);
        harness.run(100);
        rowOf(harness.shown("#Winter tyres#")).performClick();
        assertNotNull(harness.followTo(TopicHomeActivity.class, 2000));
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Studded or not"), 5000));
    }

    @Test
    public void unknownTopicShowsTheFailure() {
        // With no topics stored, id 99 matches nothing and the page must show the failure text.
        harness.store().put("topics", "[]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=xbbtopic&id=99")));
        assertNotNull(harness.followTo(TopicHomeActivity.class, 2000));
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("加载失败，点击重试"), 5000));
    }

    @Test
    public void pickerListsNarrowsAndHandsBackTheTopic() {
        // User 7 owns Winter tyres, and user 8 owns the other two.
        harness.store().put("topics", "[{\"id\":5,\"title\":\"Winter tyres\",\"uid\":7},{\"id\":6,\"title\":\"Night driving\",\"uid\":8},"
                        + "{\"id\":9,\"title\":\"Roof boxes\",\"uid\":8}]");
        harness.signedIn("7", "driver");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // Opens the picker from the current activity, with 1035 and null as given.
        AppPathsKt.toTopicSearchOf(harness.current(), 1035, null);
        TopicSearchActivity picker = harness.followTo(TopicSearchActivity.class, 2000);
        assertNotNull(picker);
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("#Roof boxes#"), 5000));
        // The user's own topic must be listed before the others.
        assertTrue(harness.texts().indexOf("#Winter tyres#") < harness.texts().indexOf("#Night driving#"));

        ((EditText) harness.view("et_sv_search")).setText("Night");
        // Typing a keyword shows the result container.
        assertTrue(harness.runUntil(() -> harness.view("fragment_container_result_info").isShown(), 3000));
        // The id of the first rv found is looked up inside the result container, so the list used
        // is the one holding the matches.
        RecyclerView matches = (RecyclerView)
                harness.view("fragment_container_result_info").findViewById(harness.view("rv").getId());
        // Only Night driving holds Night, so exactly one match is awaited.
        assertTrue(harness.runUntil(() -> matches.getAdapter() != null && matches.getAdapter().getItemCount() == 1, 3000));
        harness.run(100);
        matches.getChildAt(0).performClick();
        // Picking a match finishes the picker and puts the topic, wrapped in #, in the result
        // extra topic.
        assertTrue(picker.isFinishing());
        assertEquals("#Night driving#", shadowOf(picker).getResultIntent().getStringExtra("topic"));
    }

    /** A post's delete, asked just before the topic's list loads its next page, still answers: its progress goes away. */
    @Test
    public void deleteAskedBeforeTheNextPageStillAnswers() {
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        Bundle args = new Bundle();
        // Topic 5 and state "2" here match next("2", 5) below.
        args.putInt(TopicHomeListFragment.KEY_TOPIC_ID, 5);
        args.putString(TopicHomeListFragment.KEY_STATE, "2");
        FragmentContainerActivity.open(main, TopicHomeListFragment.class.getName(), args, 0);
        FragmentContainerActivity page = harness.followTo(FragmentContainerActivity.class, 2000);
        // The presenter is taken from the hosted fragment so the calls below skip the UI.
        TopicHomeListPresenter presenter = ((TopicHomeListFragment) page.getFragment()).getPresenter();
        // The delete is asked first and shows a progress dialog. next follows at once, before the
        // delete is answered.
        presenter.deleteXbbById(new XbbItemInfo());
        presenter.next("2", 5);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog must close within 5000 ms, so the next-page load must not swallow the
        // delete's answer.
        assertTrue(harness.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    @Test
    public void topicListAdapterListsTheRowsItIsGiven() {
        XbbItemInfo first = new XbbItemInfo();
        XbbItemInfo second = new XbbItemInfo();
        XbbItemInfo third = new XbbItemInfo();
        TopicHomeListAdapter adapter = new TopicHomeListAdapter();
        // setData with two rows, then addMoreData appends a third, giving 3 rows with the third at
        // index 2.
        adapter.setData(java.util.Arrays.asList(first, second));
        adapter.addMoreData(java.util.Collections.singletonList(third));
        assertEquals(3, adapter.getItemCount());
        assertSame(third, adapter.getItem(2));
        // Deleting the first row shifts the second to index 0 and leaves 2 rows.
        adapter.deleteItem(first);
        assertSame(second, adapter.getItem(0));
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void newPostsAdapterKeepsItsListWhenGivenItAgain() {
        java.util.ArrayList<PostEntity> posts = new java.util.ArrayList<>(java.util.Arrays.asList(new PostEntity(), new PostEntity()));
        TopicHomeListNewAdapter adapter = new TopicHomeListNewAdapter();
        // The same list object is passed twice, and the count must stay exactly 2.
        adapter.replaceAll(posts);
        adapter.replaceAll(posts);
        assertEquals(2, adapter.getCount());
    }

    /** The row of a list that the view is (or is inside). */
    private static View rowOf(View view) {
        // Climbs parent by parent until the parent is a RecyclerView. If no ancestor is one, the
        // cast to View throws.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
