/*
 * A Robolectric test that reaches the XTV video list through a deep link rather than a tab. After
 * the main screen starts, an ACTION_VIEW intent with action=xtv and id=701 is sent, and the list
 * must show that video and the one after it from the seeded xtvVideos data. A signed-in user then
 * touches the praise button once. The store's praiseCount for 701 must rise from 3 to 4, the row
 * must show 4, and exactly one videoLikes record must exist.
 */
package com.dorrorel.activity.ui.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An XTV link opens the video list (the video, then the ones after it); a signed-in viewer likes one once. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class XtvVideoListTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void listsTheVideosAndLikesOne() {
        harness.store().put("xtvVideos", "[{\"_id\":701,\"title\":\"山路试驾\",\"tvLink\":\"${host}static/v.mp4\",\"praiseCount\":3},"
                + "{\"_id\":702,\"title\":\"夜间灯光\",\"tvLink\":\"${host}static/v.mp4\",\"praiseCount\":0}]");
        // Signs in as user 9 with an empty icon before the start, so the praise touch is made as a
        // signed-in viewer.
        harness.signedIn("9", "观众", user -> user.setIcon(""));
        // The main screen is started first, and the deep link is then handled on top of it.
        NewsViews.start(harness);
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=xtv&id=701")));
        assertNotNull(harness.followTo(XTVInfoVideoListActivity.class, 2000));
        // The failure message is the list of shown texts, which shows what was rendered if the
        // wait runs out.
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("山路试驾") && harness.texts().contains("夜间灯光"), 5000));

        View row = NewsViews.row((RecyclerView) harness.view("rv"), "山路试驾");
        row.findViewById(R.id.ll_praise).performClick();
        // praiseCount was seeded as 3, so 4 means exactly one like reached the store.
        assertTrue(harness.runUntil(() -> harness.store().find("xtvVideos", "_id", "701").get("praiseCount").getAsInt() == 4, 3000));
        assertEquals("4", ((TextView) row.findViewById(R.id.tv_praise)).getText().toString());
        // A single videoLikes record confirms that the touch sent the like only once.
        assertEquals(1, harness.store().list("videoLikes").size());
    }
}
