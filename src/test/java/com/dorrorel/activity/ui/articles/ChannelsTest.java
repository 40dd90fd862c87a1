package com.dorrorel.activity.ui.articles;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B1: the home tab's news channel lists the backend's news; a channel subscribed on the subscribe page joins the tabs. */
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

        View news = NewsViews.channel(harness, main, "新闻");
        assertTrue(harness.runUntil(() -> NewsViews.texts(news).contains("试驾报告"), 5000));
        assertTrue(NewsViews.texts(news).contains("新车上市"));

        View culture = NewsViews.channel(harness, main, "文化");
        assertTrue(culture.isShown());
    }
}
