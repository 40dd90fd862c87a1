package com.dorrorel.activity.ui.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home tab's channels in their order; the news channel lists the backend's news; a channel subscribed on the subscribe page joins the tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChannelsTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void newsChannelListsAndSubscribedChannelJoinsTheTabs() {
        harness.store().put("news", "[{\"channelId\":2,\"type\":1,\"_id\":101,\"title\":\"新车上市\",\"imageUrl\":[]},"
                + "{\"channelId\":2,\"type\":1,\"_id\":102,\"title\":\"试驾报告\",\"imageUrl\":[]}]");
        NavigationActivity main = NewsViews.start(harness);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ArticlesFragment) main.getItemDelegate(0)).getView().findViewById(R.id.stl)).getChildAt(0);
        // The recommended and original channels lead, self-media comes third, live stays out while its switch is off.
        assertTrue(harness.runUntil(() -> tabs.getChildCount() > 0, 5000));
        assertEquals(Arrays.asList("推荐", "原创", "自媒体", "新闻", "视频", "新能源"), NewsViews.texts(tabs));

        View news = NewsViews.channel(harness, main, "新闻");
        assertTrue(harness.runUntil(() -> NewsViews.texts(news).contains("试驾报告"), 5000));
        assertTrue(NewsViews.texts(news).contains("新车上市"));

        View culture = NewsViews.channel(harness, main, "文化");
        assertTrue(culture.isShown());
    }
}
