/*
 * Exercises the debate pages. openDebate seeds debate 501's row and detail (10 on the positive
 * side, 4 on the negative), signs in user 8, opens the 态度 channel and touches the row.
 * votesOnADebate takes the positive side and expects a stored vote of type 1 and a positive count
 * of 11. commentsOnADebate sends a comment before choosing a side, then picks the opposite side.
 * It expects the vote and the comment both stored with type 2, then likes the comment once from
 * the comment list.
 */
package com.dorrorel.activity.ui.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The attitude channel lists the debates; a signed-in user takes a side on a debate's page and the count grows. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AttitudeVoteTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /** The debate 501's page, from the attitude channel's row, with the user signed in and on no side yet. */
    private void openDebate() {
        // An empty vote list leaves user 8 on no side, which commentsOnADebate needs for the side
        // prompt to appear.
        harness.store().put("attitudeVotes", "[]");
        harness.store().put("attitudes", "[{\"xid\":501,\"title\":\"电车该不该买\",\"positiveSide\":\"该\",\"negativeSide\":\"不该\"}]");
        harness.store().put("attitudeDetails", "[{\"xid\":501,\"info\":{\"title\":\"电车该不该买\",\"content\":\"说说你的理由\","
                + "\"positiveTitle\":\"该买\",\"negativeTitle\":\"再等等\",\"positiveSide\":10,\"negativeSide\":4},\"topComment\":[]}]");
        harness.signedIn("8", "辩手");
        NavigationActivity main = NewsViews.start(harness);

        View page = NewsViews.channel(harness, main, "态度");
        assertTrue(harness.runUntil(() -> NewsViews.texts(page).contains("电车该不该买"), 5000));
        // The cast is needed because row takes a ViewGroup.
        NewsViews.row((RecyclerView) page.findViewById(R.id.rv), "电车该不该买").performClick();
        assertNotNull(harness.followTo(ArticleXAttitudeDetailActivity.class, 2000));
        // 该买 is the detail's positiveTitle and 说说你的理由 its content, so both showing means the
        // detail has loaded.
        assertTrue(harness.runUntil(() -> harness.texts().contains("该买") && harness.texts().contains("说说你的理由"), 5000));
    }

    @Test
    public void votesOnADebate() {
        openDebate();
        harness.view("rl_positive_progress").performClick();
        // Waits until the vote reaches the store before its type is read on the next line, which
        // would otherwise hit null.
        assertTrue(harness.runUntil(() -> harness.store().find("attitudeVotes", "uid", "8") != null, 3000));
        assertEquals(1, harness.store().find("attitudeVotes", "uid", "8").get("type").getAsInt());
        // The seeded positiveSide of 10 plus this one vote gives "11".
        assertTrue(harness.runUntil(() -> "11".equals(((TextView) harness.view("tv_positive_count")).getText().toString()), 3000));
    }

    /**
     * A comment from a user with no side yet asks for one first; it is sent with the side chosen, and shows in the
     * debate's comment list, where a touch likes it once.
     */
    @Test
    public void commentsOnADebate() {
        openDebate();
        harness.view("text_reply").performClick();
        // Lets the reply box appear before the harness looks it up.
        harness.run(300);
        View box = harness.view("ptv");
        ((EditText) box.findViewById(R.id.et_content)).setText("续航还不够");
        box.findViewById(R.id.tv_send).performClick();
        harness.run(300);
        // This touch answers the side prompt; the comment is stored only after it, which is why
        // the wait below comes here.
        harness.view("progress_support_opposite").performClick();
        assertTrue(harness.runUntil(() -> harness.store().list("attitudeComments").size() == 1, 5000));
        // Type 2 matches the opposite side, while the positive side in votesOnADebate stored type
        // 1.
        assertEquals(2, harness.store().find("attitudeVotes", "uid", "8").get("type").getAsInt());
        assertEquals(2, harness.store().find("attitudeComments", "content", "续航还不够").get("type").getAsInt());

        harness.view("view_comment").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        RecyclerView list = (RecyclerView) harness.view("rv");
        // The list fills after the page opens, so the row is waited for before it is touched.
        assertTrue(harness.runUntil(() -> NewsViews.row(list, "续航还不够") != null, 5000));
        NewsViews.row(list, "续航还不够").findViewById(R.id.view_praise).performClick();
        // The seeded comment starts with no praise, so exactly 1 shows that one touch was counted
        // once.
        assertTrue(harness.runUntil(() -> harness.store().find("attitudeComments", "content", "续航还不够").get("praiseCount").getAsInt() == 1, 3000));
    }
}
