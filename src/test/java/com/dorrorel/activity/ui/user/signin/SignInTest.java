/*
 * Seeds a sign-in config and an empty sign-in history for user 7. The test checks that opening the
 * me tab alone records today's sign-in. It then opens the sign-in page to check the streak and
 * month texts and claims the one-day reward. The final credit check depends on both the start's
 * sign-in and the claim having reached the backend.
 */
package com.dorrorel.activity.ui.user.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import backend.Store;

/** The start signs the user in for today; the me tab's sign-in page shows the month: today signed, a streak of one day, whose reward the user claims. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void showsTodaySignedByTheStart() {
        Store store = harness.store();
        // Each sign-in adds 5 credits. The single streak level is 1 day and gives 8 credits.
        store.put("signConfig", "{\"creditsAdd\":5,\"fillCost\":10,\"continuity\":[{\"type\":1,\"day\":1,\"title\":\"1天\",\"reward\":\"+8\",\"credits\":8}]}");
        store.put("signs", "[]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        // No sign-in is tapped here, so the one row must come from opening the me tab.
        assertTrue(harness.runUntil(() -> store.list("signs").size() == 1, 5000));
        // The day is stored as an ISO date, the same form LocalDate.toString gives.
        assertEquals(LocalDate.now().toString(), store.list("signs").get(0).getAsJsonObject().get("day").getAsString());

        harness.view("tv_sign").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        // A streak of one day after the first sign-in.
        assertTrue(harness.runUntil(() -> "1".contentEquals(((TextView) harness.view("tv_day")).getText()), 5000));
        // The month label starts with today's month number.
        assertEquals(LocalDate.now().getMonthValue() + "月已连续签到天数", ((TextView) harness.view("tv_month")).getText().toString());

        assertTrue(harness.runUntil(() -> harness.shown("领取") != null, 5000));
        ((android.view.View) harness.shown("领取").getParent()).performClick(); // the one-day streak's reward
        // 13 is 5 from today's sign-in plus 8 from the one-day reward.
        assertTrue(harness.runUntil(() -> store.find("users", "uid", "7").get("credits").getAsInt() == 13, 5000));
    }
}
