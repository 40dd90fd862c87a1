package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** G2: a followed user's name in the me tab's updates opens their home page; it shows them followed, their originals and dynamics, and unfollowing there reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void opensAFriendsPageAndUnfollows() {
        Store store = harness.store();
        store.put("follows", "[{\"uid\":\"7\",\"fuid\":\"8\"}]");
        store.put("updates", "[{\"uid\":\"8\",\"name\":\"racer\",\"content\":\"New exhaust fitted\",\"time\":5,\"type\":1,\"id\":\"31\"}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        store.list("users").add(new com.google.gson.JsonParser().parse("{\"uid\":\"8\",\"uname\":\"racer\"}"));
        assertTrue(harness.runUntil(() -> harness.shown("racer") != null, 5000));

        harness.shown("racer").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("racer") && harness.texts().contains("已关注"), 5000));
        store.put("trends", "[{\"uid\":8,\"type\":2,\"_id\":51,\"title\":\"Track day photos\",\"userName\":\"racer\"}]");
        harness.view("rl_original").performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("Track day photos"), 5000));
        store.list("trends").add(new com.google.gson.JsonParser().parse("{\"uid\":8,\"type\":2,\"_id\":52,\"title\":\"New tyres\"}"));
        harness.view("tv_dynamic").performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("New tyres"), 5000));
        harness.run(100);

        harness.view("rl_focus").performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(harness.runUntil(() -> store.list("follows").size() == 0, 5000));
    }
}
