/*
 * As a signed-in user with id 7, opens post 501, opens its further-action panel, taps report and
 * clicks the first row of the reason list. It then waits for the store to hold exactly one report
 * and checks its post id, user id and reason. The expected reason is the first string of the
 * post_report_items array, matching the row that was clicked.
 */
package com.dorrorel.comp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.discovery.PostDetailActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J3: a signed-in reader reports a post from its "more" panel with a reason from the list; the backend keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReportTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void aPostIsReportedWithTheChosenReason() {
        // The user id set here is what the stored report's uid is compared against.
        harness.signedIn("7", "driver");
        PostDetailActivity post = ViewsSupport.post(harness);
        assertNotNull(post);

        shadowOf(post).clickMenuItem(com.dorrorel.activity.R.id.action_further_action);
        harness.run(500);
        harness.view("fai_report").performClick();
        RecyclerView reasons = (RecyclerView) harness.view("rv_report");
        // Waits up to 2000 for the reason list to be shown and to hold at least one row before
        // clicking row 0.
        assertTrue(harness.runUntil(() -> reasons.isShown() && reasons.getChildCount() > 0, 2000));
        reasons.getChildAt(0).performClick();

        // Requires exactly one report, so a second submission for the same tap would fail the
        // wait.
        assertTrue(harness.runUntil(() -> harness.store().list("reports").size() == 1, 3000));
        JsonObject report = harness.store().list("reports").get(0).getAsJsonObject();
        // "501" is the id carried in the link ViewsSupport opens.
        assertEquals("501", report.get("tid").getAsString());
        assertEquals("7", report.get("uid").getAsString());
        assertEquals(harness.current().getResources().getStringArray(com.dorrorel.activity.R.array.post_report_items)[0],
                report.get("reason").getAsString());
    }
}
