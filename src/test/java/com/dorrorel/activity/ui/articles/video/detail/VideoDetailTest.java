package com.dorrorel.activity.ui.articles.video.detail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.NewsViews;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.navigator.groups.VideoDetailPathsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B5: the video detail route opens the video's page with its introduction and its comments. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoDetailTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void showsTheVideoAndItsComments() {
        harness.store().put("videoDetails", "[{\"videoInfo\":{\"_id\":301,\"type\":4,\"title\":\"冬季试驾视频\",\"screenshotBig\":\"${host}static/v.jpg\",\"tvLink\":\"${host}static/v.mp4\","
                + "\"desc\":\"雪地里的四驱\",\"commentCount\":2,\"praiseCount\":5,\"userName\":\"视频作者\",\"uid\":9},"
                + "\"shareInfo\":{},\"seriesInfo\":[],\"recomendList\":[]}]");
        harness.store().put("articleComments", "[{\"newsId\":301,\"commentId\":1,\"content\":\"拍得真好\",\"userName\":\"甲\"},"
                + "{\"newsId\":301,\"commentId\":2,\"content\":\"想看续集\",\"userName\":\"乙\"},"
                + "{\"newsId\":301,\"commentId\":3,\"parentId\":1,\"content\":\"同感\",\"userName\":\"丙\"}]");
        NavigationActivity main = NewsViews.start(harness);

        VideoDetailPathsKt.toVideoDetailOf(main, 301L, 4, false);
        assertNotNull(harness.followTo(VideoDetailActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("冬季试驾视频") && harness.texts().contains("雪地里的四驱")
                && harness.texts().contains("拍得真好") && harness.texts().contains("同感"), 5000));
    }
}
