/*
 * Checks that sharing the sign-in card pays the share mission's reward once. The store is seeded
 * with a 5-credit sign-in, no sign-ins yet, one 10-credit share mission and no rewards. User 7
 * signs in and opens the personal page, which records the day's sign-in. The test then goes from
 * the sign card to its share page and shares twice, to chat and then to QQ. Only the first share
 * pays, so the credits end at 15 and one reward row is stored.
 */
package com.dorrorel.activity.ui.user.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** The sign-in card shared from the sign-in page completes, and the share mission's reward is added once. */
@RunWith(RobolectricTestRunner.class)
public class SignShareTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void sharingTheCardAddsTheMissionsRewardOnce() {
        Store store = harness.store();
        // The sign-in's 5 credits plus the mission's 10 give the 15 asserted after the first
        // share.
        store.put("signConfig", "{\"creditsAdd\":5}");
        store.put("signs", "[]");
        store.put("shareMissions", "[{\"type\":2,\"taskName\":\"分享签到卡\",\"creditsAdd\":10}]");
        store.put("shareRewards", "[]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        // Waiting for the single sign-in entry makes its 5 credits land before anything is shared.
        assertTrue(harness.runUntil(() -> store.list("signs").size() == 1, 5000));

        harness.view("tv_sign").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        // tv_day reading "1" shows the card page has loaded the one recorded sign-in.
        assertTrue(harness.runUntil(() -> "1".contentEquals(((TextView) harness.view("tv_day")).getText()), 5000));
        harness.view("iv_share").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        harness.run(300);

        harness.view("iv_share_chat").performClick();
        // The first share completes the mission, and its toast names the 10 credits added.
        assertTrue(harness.runUntil(() -> harness.texts().contains("分享任务完成，积分+10"), 5000));
        assertEquals(15, store.find("users", "uid", "7").get("credits").getAsInt());

        harness.run(1000);
        harness.view("iv_share_qq").performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("分享成功"), 5000));
        // A second share to another channel still reports success but leaves the credits at 15.
        assertEquals(15, store.find("users", "uid", "7").get("credits").getAsInt());
        // Exactly one reward row shows the mission paid once.
        assertEquals(1, store.list("shareRewards").size());
    }
}
