/*
 * Seeds the "一周热文" label and two week's-hot items, opens the label through the channel helper, and
 * checks that the container's "rv" list shows both titles in store order.
 */
package com.dorrorel.comp.self.media;

import static org.junit.Assert.assertEquals;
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

/** The self-media channel's "week's hot" label opens the ranking with the backend's items. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WeekHotTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void listsTheWeeksHotItems() {
        // The channel's own article list is set empty, so the only titles on the ranking page come
        // from mediaWeekHot.
        harness.store().put("mediaChannel", "{\"labelList\":[{\"id\":1,\"name\":\"一周热文\",\"type\":1}]}").put("mediaArticles", "[]")
                .put("mediaWeekHot", "[{\"id\":11,\"type\":17,\"title\":\"本周热文一\",\"userName\":\"作者甲\"},"
                        + "{\"id\":12,\"type\":17,\"title\":\"本周热文二\",\"userName\":\"作者乙\"}]");

        SelfMediaChannelTest.touchLabel(harness, "一周热文");
        harness.followTo(SelfMediaContainerActivity.class, 2000);
        RecyclerView list = (RecyclerView) harness.view("rv");
        // Requiring two rows before reading them keeps getChildAt from returning null.
        assertTrue(harness.runUntil(() -> list.getChildCount() >= 2, 5000));

        // Rows keep the store's order: item 11 first, then item 12.
        assertEquals("本周热文一", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("本周热文二", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
    }
}
