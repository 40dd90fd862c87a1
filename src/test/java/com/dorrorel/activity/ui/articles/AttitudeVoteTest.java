package com.dorrorel.activity.ui.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B7: the attitude channel lists the debates; a signed-in user takes a side on a debate's page and the count grows. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AttitudeVoteTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void votesOnADebate() {
        harness.store().put("attitudes", "[{\"xid\":501,\"title\":\"电车该不该买\",\"positiveSide\":\"该\",\"negativeSide\":\"不该\"}]");
        harness.store().put("attitudeDetails", "[{\"xid\":501,\"info\":{\"title\":\"电车该不该买\",\"content\":\"说说你的理由\","
                + "\"positiveTitle\":\"该买\",\"negativeTitle\":\"再等等\",\"positiveSide\":10,\"negativeSide\":4},\"topComment\":[]}]");
        harness.signedIn("8", "辩手");
        NavigationActivity main = NewsViews.start(harness);

        View page = NewsViews.channel(harness, main, "态度");
        assertTrue(harness.runUntil(() -> NewsViews.texts(page).contains("电车该不该买"), 5000));
        NewsViews.row((RecyclerView) page.findViewById(R.id.rv), "电车该不该买").performClick();
        assertNotNull(harness.followTo(ArticleXAttitudeDetailActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("该买") && harness.texts().contains("说说你的理由"), 5000));

        harness.view("rl_positive_progress").performClick();
        assertTrue(harness.runUntil(() -> harness.store().find("attitudeVotes", "uid", "8") != null, 3000));
        assertEquals(1, harness.store().find("attitudeVotes", "uid", "8").get("type").getAsInt());
        assertTrue(harness.runUntil(() -> "11".equals(((TextView) harness.view("tv_positive_count")).getText().toString()), 3000));
    }
}
