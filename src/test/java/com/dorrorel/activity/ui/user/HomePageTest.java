package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/**
 * A followed user's name in the me tab's updates opens their home page; it shows them followed, their originals
 * and dynamics, and unfollowing (a creator too) or blacklisting them there reaches the backend.
 */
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
        openPageOf("{\"uid\":\"8\",\"uname\":\"racer\"}");
        assertTrue(harness.texts().contains("racer"));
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

    /** The page's "more" panel puts the user on the reader's blacklist, after a confirmation. */
    @Test
    public void blacklistsTheUser() {
        Store store = harness.store();
        FragmentContainerActivity page = openPageOf("{\"uid\":\"8\",\"uname\":\"racer\",\"shareInfo\":{\"title\":\"racer\",\"webLink\":\"${host}u/8\"}}");

        shadowOf(page).clickMenuItem(R.id.menu_share);
        harness.run(100);
        harness.view("fai_blacklist").performClick();
        harness.run(100);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(harness.runUntil(() -> store.find("blacklists", "buid", "8") != null, 5000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("已加入黑名单"), 2000));
    }

    /** On a creator's page, following (here: unfollowing) goes through the creators' own follow. */
    @Test
    public void unfollowsACreator() {
        Store store = harness.store();
        openPageOf("{\"uid\":\"8\",\"uname\":\"racer\",\"mediaLevel\":1}");

        harness.view("rl_focus").performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(harness.runUntil(() -> store.list("follows").size() == 0, 5000));
        assertTrue(StartHarness.backend().served().contains("media/user/follow"));
    }

    /**
     * A creator's page keeps its own user after another user's page (opened from its fans) has come and gone:
     * its tabs still show, and its self-media tab, opened then, lists its own posts.
     */
    @Test
    public void aPageOpensItsTabsForItsOwnUserAfterAnotherPage() {
        Store store = harness.store();
        openPageOf("{\"uid\":\"8\",\"uname\":\"racer\",\"mediaLevel\":1}");
        harness.view("rl_original").performClick();
        harness.run(100);
        store.list("follows").add(new com.google.gson.JsonParser().parse("{\"uid\":\"9\",\"fuid\":\"8\"}"));
        store.list("users").add(new com.google.gson.JsonParser().parse("{\"uid\":\"9\",\"uname\":\"tuner\"}"));
        store.put("trends", "[{\"uid\":8,\"type\":2,\"_id\":51,\"title\":\"Racer daily\"},"
                + "{\"uid\":8,\"type\":2,\"_id\":52,\"classId\":2,\"title\":\"Racer media\"},"
                + "{\"uid\":9,\"type\":2,\"_id\":53,\"classId\":2,\"title\":\"Tuner media\"}]");

        harness.view("rl_fans").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.shown("tuner") != null, 5000));
        View row = harness.shown("tuner");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("Tuner media"), 5000));
        harness.current().finish(); // back to the fans, then to user 8's page
        harness.run(100);
        harness.current().finish();
        harness.run(100);

        assertTrue(harness.view("tv_self_media").isShown());
        harness.view("tv_self_media").performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("Racer media") && !harness.texts().contains("Racer daily"), 5000));
    }

    /** The me tab's updates of the followed user 8 (the stored entry given), then their home page through their name. */
    private FragmentContainerActivity openPageOf(String user) {
        Store store = harness.store();
        store.put("follows", "[{\"uid\":\"7\",\"fuid\":\"8\"}]");
        store.put("updates", "[{\"uid\":\"8\",\"name\":\"racer\",\"content\":\"New exhaust fitted\",\"time\":5,\"type\":1,\"id\":\"31\"}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        store.list("users").add(new com.google.gson.JsonParser().parse(user));
        assertTrue(harness.runUntil(() -> harness.shown("racer") != null, 5000));
        harness.shown("racer").performClick();
        FragmentContainerActivity page = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(page);
        assertTrue(harness.runUntil(() -> harness.texts().contains("已关注"), 5000));
        return page;
    }
}
