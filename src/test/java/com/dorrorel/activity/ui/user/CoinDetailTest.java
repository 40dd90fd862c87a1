/*
 * Seeds a sign config and an empty signs list in the harness's backend store, signs user 7 in and
 * opens the main screen on the personal page. Once the start has written exactly one sign record,
 * a tap on the coins row must open a fragment container whose texts include the sign-in label.
 */
package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** The credits of the start's automatic sign-in show in the me tab's coin detail. */
@RunWith(RobolectricTestRunner.class)
public class CoinDetailTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void listsTheSignInCredits() {
        Store store = harness.store();
        store.put("signConfig", "{\"creditsAdd\":5,\"fillCost\":10}");
        // The empty signs list lets the wait below count only the one record this start adds.
        store.put("signs", "[]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        assertTrue(harness.runUntil(() -> store.list("signs").size() == 1, 5000));

        harness.view("_ll_coins").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("签到"), 5000));
    }
}
