/*
 * Opens the dynamics list from the me tab for user 7, who follows user 8. The first test checks
 * that only followed users' posts appear. The second seeds a bad trend so the first load fails. It
 * then replaces the seed and touches the failure view, checking that the retry loads.
 */
package com.dorrorel.activity.ui.user.dynamic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The me tab's dynamics list what the users the user follows posted; a failed load is loaded again. */
@RunWith(RobolectricTestRunner.class)
public class DynamicListTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void listsTheFollowedUsersPosts() {
        // put returns the Store, so seeds chain. The trend by uid 9 belongs to a user 7 does not
        // follow.
        harness.store().put("follows", "[{\"uid\":\"7\",\"fuid\":\"8\"}]")
                .put("trends", "[{\"uid\":8,\"type\":2,\"_id\":51,\"title\":\"Track day photos\",\"userName\":\"racer\"},"
                        + "{\"uid\":9,\"type\":2,\"_id\":52,\"title\":\"Unfollowed news\",\"userName\":\"other\"}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);

        harness.view("tv_my_focus").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("Track day photos"), 5000));
        // Checked only after the followed post appears, so the list has already loaded.
        assertFalse(harness.texts().contains("Unfollowed news"));
    }

    /** A failed load (the server errs) shows the failure state with its message; touching it loads again. */
    @Test
    public void aFailedLoadLoadsAgainOnTouch() {
        harness.store().put("follows", "[{\"uid\":\"7\",\"fuid\":\"8\"}]").put("trends", "[{}]"); // an entry without its author
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);

        harness.view("tv_my_focus").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        // Waits for the failure state's message.
        assertTrue(harness.runUntil(() -> harness.texts().contains("网络异常，请稍后重试"), 5000));
        // The seed is replaced before the retry, so the second load gets a valid entry.
        harness.store().put("trends", "[{\"uid\":8,\"type\":2,\"_id\":51,\"title\":\"Track day photos\",\"userName\":\"racer\"}]");
        ((MultiStateLayout) harness.view("multi_state_view")).getFailureView().performClick();
        // The post shows only if touching the failure view triggered a new request.
        assertTrue(harness.runUntil(() -> harness.texts().contains("Track day photos"), 5000));
    }
}
