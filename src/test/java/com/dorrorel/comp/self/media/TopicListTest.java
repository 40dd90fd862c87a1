/*
 * Seeds a "话题" label and two topics, opens the label through the channel helper and waits for both
 * topic rows in "rv". Each row's title must be the topic string resource filled with the topic's
 * title, in store order. It then seeds topic items for both topics and clicks the first row. A
 * second container page is expected that shows only the items of topic 41.
 */
package com.dorrorel.comp.self.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.CompStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The self-media channel's "topics" label lists the backend's topics. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TopicListTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void listsTheTopicsAndOpensOne() {
        // Topic 41 carries a message and topic 42 does not, so row rendering is exercised with and
        // without one.
        harness.store().put("mediaChannel", "{\"labelList\":[{\"id\":5,\"name\":\"话题\",\"type\":1}]}").put("mediaArticles", "[]")
                .put("mediaTopics", "[{\"thid\":41,\"title\":\"新能源\",\"message\":\"充电与续航\",\"views\":\"100\"},{\"thid\":42,\"title\":\"越野\",\"views\":\"50\"}]");

        SelfMediaChannelTest.touchLabel(harness, "话题");
        SelfMediaContainerActivity page = harness.followTo(SelfMediaContainerActivity.class, 2000);
        RecyclerView list = (RecyclerView) harness.view("rv");
        assertTrue(harness.runUntil(() -> list.getChildCount() >= 2, 5000));

        // The expected title is built with page.getString from the same format resource, so the
        // assert does not depend on the format's wording.
        assertEquals(page.getString(R.string.self_media_text_topic, "新能源"),
                ((TextView) list.getChildAt(0).findViewById(R.id.self_media_tv_title)).getText().toString());
        assertEquals(page.getString(R.string.self_media_text_topic, "越野"),
                ((TextView) list.getChildAt(1).findViewById(R.id.self_media_tv_title)).getText().toString());

        // A topic's row opens its page with its articles.
        harness.store().put("mediaTopicItems", "[{\"thid\":41,\"_id\":7,\"type\":1,\"title\":\"Charging on the road\"},"
                + "{\"thid\":42,\"_id\":8,\"type\":1,\"title\":\"Mud tyres\"}]");
        // The items were stored before the click, so the topic page finds them when it loads. Row
        // 0 is topic 41.
        list.getChildAt(0).performClick();
        // followTo returns the new container activity, or null if none opens within 2000 ms.
        assertNotNull(harness.followTo(SelfMediaContainerActivity.class, 2000));
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Charging on the road"), 5000));
        // "Mud tyres" belongs to topic 42, so its absence shows that the page lists only the
        // clicked topic's items.
        assertFalse(harness.texts().contains("Mud tyres"));
    }
}
