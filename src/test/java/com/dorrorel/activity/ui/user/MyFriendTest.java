package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** G4: the me tab's fans count opens the list of the users following the user, its follows count those followed, and from there the users suggested to add. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void listsTheFans() {
        Store store = harness.store();
        store.put("follows", "[{\"uid\":\"9\",\"fuid\":\"7\"}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        store.list("users").add(new JsonParser().parse("{\"uid\":\"9\",\"uname\":\"tuner\"}"));

        harness.view("_ll_fans").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("tuner"), 5000));
    }

    @Test
    public void listsTheFollowed() {
        Store store = harness.store();
        store.put("follows", "[{\"uid\":\"7\",\"fuid\":\"9\"}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        store.list("users").add(new JsonParser().parse("{\"uid\":\"9\",\"uname\":\"tuner\"}"));

        harness.view("_ll_follows").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("tuner"), 5000));
    }

    @Test
    public void suggestsUsersToAdd() {
        Store store = harness.store();
        store.put("pushUsers", "[{\"uid\":\"9\"},{\"uid\":\"7\"}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        store.list("users").add(new JsonParser().parse("{\"uid\":\"9\",\"uname\":\"tuner\"}"));

        harness.view("_ll_fans").performClick();
        FragmentContainerActivity friends = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(friends);
        harness.run(500);
        shadowOf(friends).clickMenuItem(R.id.menu_recommend_user);
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("tuner"), 5000));
    }
}
