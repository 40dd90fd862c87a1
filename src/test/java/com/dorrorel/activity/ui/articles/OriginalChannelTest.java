/*
 * Tests the 原创 channel against the store's "original" entry, an object with a labelList and a list
 * of items. The first test also seeds a news item with channelId 71, the id of the label 深度评测. It
 * expects touching that label to open a page showing the other label and that news item. The
 * second test gives one item an empty imageUrl and the other no imageUrl at all, and expects both
 * titles listed.
 */
package com.dorrorel.activity.ui.articles;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The original channel lists its items and labels; a label opens the labels' page on that label's list. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OriginalChannelTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void listsOriginalsAndOpensALabel() {
        harness.store().put("original", "{\"labelList\":[{\"id\":71,\"name\":\"深度评测\",\"type\":1},{\"id\":72,\"name\":\"用车百科\",\"type\":1}],"
                + "\"list\":[{\"type\":1,\"_id\":701,\"title\":\"原创长文\",\"imageUrl\":[]}]}");
        // channelId 71 is the id of the label 深度评测, so this item belongs on that label's list.
        harness.store().put("news", "[{\"channelId\":71,\"type\":1,\"_id\":702,\"title\":\"评测一号\",\"imageUrl\":[]}]");
        NavigationActivity main = NewsViews.start(harness);

        View page = NewsViews.channel(harness, main, "原创");
        assertTrue(harness.runUntil(() -> NewsViews.texts(page).contains("原创长文") && NewsViews.texts(page).contains("深度评测"), 5000));
        RecyclerView list = page.findViewById(R.id.nsl_rv);
        // click touches the shown view with this text, or its nearest parent with a click
        // listener, and returns false when no shown view has it.
        assertTrue(NewsViews.click(list, "深度评测"));
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        // The labels page must show the other label, 用车百科, as well as label 71's news item.
        assertTrue(harness.runUntil(() -> harness.texts().contains("用车百科") && harness.texts().contains("评测一号"), 5000));
    }

    @Test
    public void listsAnOriginalWithoutPictures() {
        // The second item has no imageUrl key at all, unlike the first one's empty array.
        harness.store().put("original", "{\"list\":[{\"type\":1,\"_id\":711,\"title\":\"有图原创\",\"imageUrl\":[]},"
                + "{\"type\":1,\"_id\":712,\"title\":\"无图原创\"}]}");
        NavigationActivity main = NewsViews.start(harness);

        View page = NewsViews.channel(harness, main, "原创");
        assertTrue(harness.runUntil(() -> NewsViews.texts(page).contains("有图原创") && NewsViews.texts(page).contains("无图原创"), 5000));
    }
}
