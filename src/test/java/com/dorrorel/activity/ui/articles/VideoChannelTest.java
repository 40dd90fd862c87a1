/*
 * A Robolectric test that fills the fake store with one video list item and a detail record, both
 * with _id 401. It then opens the video channel by its tab title and touches the listed row.
 * Reaching VideoDetailActivity and seeing the title there shows that the detail page found record
 * 401.
 */
package com.dorrorel.activity.ui.articles;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.video.detail.VideoDetailActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The video channel lists the videos; touching one opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoChannelTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void listsVideosAndOpensOne() {
        // The list item's _id, 401, is the id that the detail record below must share.
        harness.store().put("videos", "[{\"type\":4,\"_id\":401,\"title\":\"赛道圈速\",\"tvLink\":\"${host}static/v.mp4\"}]");
        harness.store().put("videoDetails", "[{\"videoInfo\":{\"_id\":401,\"type\":4,\"title\":\"赛道圈速\",\"screenshotBig\":\"${host}static/v.jpg\",\"tvLink\":\"${host}static/v.mp4\"},\"seriesInfo\":[],\"recomendList\":[]}]");
        NavigationActivity main = NewsViews.start(harness);
        // NewsViews.channel selects the channel tab with this title and returns its page view.
        View page = NewsViews.channel(harness, main, "视频");
        assertTrue(harness.runUntil(() -> NewsViews.texts(page).contains("赛道圈速"), 5000));

        View row = NewsViews.row((RecyclerView) page.findViewById(com.dorrorel.activity.R.id.rv), "赛道圈速");
        row.performClick();
        // The assertion fails unless VideoDetailActivity is started within 2000 ms of the touch.
        assertNotNull(harness.followTo(VideoDetailActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("赛道圈速"), 5000));
    }
}
