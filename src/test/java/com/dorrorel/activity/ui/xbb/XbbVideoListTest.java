/*
 * Drives the app in Robolectric through a StartHarness, which starts screens and keeps a backend
 * Store that the tests seed with JSON and then inspect for records. Each test seeds
 * "recommendVideos" with videos built by video(), opens the vertical video list by a link or by
 * the self-media route, and waits until a video's content is shown. It then clicks views and polls
 * the store with runUntil until the expected record appears or disappears. A test fails when its
 * wait runs out before the condition holds.
 */
package com.dorrorel.activity.ui.xbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.discovery.PostDetailActivityTest;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.navigator.groups.SelfMediaPathsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/**
 * A feed video's link opens the vertical video list from that video on; a praise reaches the backend, its
 * "more" panel keeps and drops it among the favourites and reports it. A
 * self-media video opens the same list by its route, and its praise goes to the self-media likes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class XbbVideoListTest {
    /**
     * Each test gets a harness of its own, and close() releases it after that test.
     */
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /** Signed in as user 7, the link of video 77 opens the list of the videos at it. */
    private Store openVideo77(String videos) {
        // The store comes from the harness, so the records seeded here are the ones the opened
        // list loads and the ones the tests check afterwards.
        Store store = harness.store();
        // The videos must be in the store before the link opens, since the list loads them as it
        // starts.
        store.put("recommendVideos", videos);
        PostDetailActivityTest.openLink(harness, "action=xbbvideoinfo&id=77");
        assertNotNull(harness.followTo(XbbVideoListActivity.class, 2000));
        // The assertion's message is the list of shown texts, so a timeout reports what was on
        // screen instead of the wanted title.
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Night drive"), 5000));
        return store;
    }

    @Test
    public void videoLinkListsTheVideosFromItOn() {
        // With videos 76, 77 and 78, a list that starts at 77 shows 77's author "racer" but not
        // 76's content "Earlier clip".
        Store store = openVideo77("[" + video(76, "Earlier clip", "rider") + "," + video(77, "Night drive", "racer") + "," + video(78, "Mountain pass", "rider") + "]");
        assertTrue(harness.texts().contains("racer"));
        assertFalse(harness.texts().contains("Earlier clip"));

        harness.view("ll_praise").performClick();
        // The praise is asynchronous, so the test polls for up to 5000 ms until a "videoPraises"
        // record with id 77 exists.
        assertTrue(harness.runUntil(() -> store.find("videoPraises", "id", "77") != null, 5000));
    }

    @Test
    public void moreMenuFavoursUnfavoursAndReportsTheVideo() {
        Store store = openVideo77("[" + video(77, "Night drive", "racer") + "]");
        harness.view("iv_more").performClick();
        harness.view("fai_favorite").performClick();
        // The first toggle must both store the favourite and have StartHarness.answered() hold
        // before the panel is opened again.
        assertTrue(harness.runUntil(() -> store.find("favorites", "id", "77") != null && StartHarness.answered(), 5000));
        // The panel is reopened for every action, and the second favourite click removes the
        // record that the first one added.
        harness.view("iv_more").performClick();
        harness.view("fai_favorite").performClick();
        assertTrue(harness.runUntil(() -> store.find("favorites", "id", "77") == null, 5000));

        harness.view("iv_more").performClick();
        harness.view("fai_report").performClick();
        RecyclerView reasons = (RecyclerView) harness.view("rv_report");
        // The reasons list fills after the report panel opens, so the test waits until it is shown
        // and has at least one row before clicking.
        assertTrue(harness.runUntil(() -> reasons.isShown() && reasons.getChildCount() > 0, 2000));
        reasons.getChildAt(0).performClick();
        // The report is stored under "vid" rather than "id".
        assertTrue(harness.runUntil(() -> store.find("reports", "vid", "77") != null, 5000));
    }

    @Test
    public void aGuestsFavouriteAsksForTheSignIn() {
        Store store = openVideo77("[" + video(77, "Night drive", "racer") + "]");
        // The sign-out happens after the list is already open, so only the favourite action meets
        // the guest state.
        LoginUtil.getInstance().loginOut(); // signed out meanwhile, the list stays
        harness.view("iv_more").performClick();
        harness.view("fai_favorite").performClick();
        assertNotNull(harness.followTo(com.dorrorel.comp.account.LoginRegisterSelectActivity.class, 1000));
        // The extra 500 ms gives any stray request time to land before the test checks that no
        // favourite was stored.
        harness.run(500);
        assertNull(store.find("favorites", "id", "77"));
    }

    @Test
    public void ownVideoIsNotReported() {
        // substring(1) drops the opening brace of the built JSON, so the prefix makes
        // {"uid":7,"_id":77,...}, a video owned by the signed-in user 7.
        Store store = openVideo77("[{\"uid\":7," + video(77, "Night drive", "driver").substring(1) + "]");
        harness.view("iv_more").performClick();
        harness.view("fai_report").performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("不能举报自己"), 2000));
        // After the message appears, the test waits another 500 ms so that a late report would
        // still show up in the count.
        harness.run(500);
        assertEquals(0, store.list("reports").size());
    }

    @Test
    public void selfMediaVideoRoutePraisesAndFavoursTheArticle() {
        Store store = harness.store();
        store.put("recommendVideos", "[" + video(91, "Test lap", "reviewer") + "]");
        harness.signedIn("7", "driver");
        harness.usedCity(1, "北京", 1, "北京");
        // The main screen is started directly here, with a user and city set beforehand, instead
        // of going through a link.
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        SelfMediaPathsKt.toSelfMediaVideoOf(harness.current(), 91L);
        assertNotNull(harness.followTo(XbbVideoListActivity.class, 2000));
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Test lap"), 5000));

        harness.view("ll_praise").performClick();
        assertTrue(harness.runUntil(() -> store.find("mediaLikes", "id", "91") != null, 5000));
        // The self-media praise goes only to "mediaLikes", and the regular video praises stay
        // empty.
        assertNull(store.find("videoPraises", "id", "91"));
        harness.view("iv_more").performClick();
        harness.view("fai_favorite").performClick();
        assertTrue(harness.runUntil(() -> store.find("favorites", "id", "91") != null, 5000));
    }

    /**
     * Builds one video as a JSON object of type 2 whose link and screenshot keep the literal
     * ${host} prefix; for example, id 77 gives the tvLink "${host}static/v77.mp4".
     */
    private static String video(long id, String content, String author) {
        return "{\"_id\":" + id + ",\"type\":2,\"content\":\"" + content + "\",\"username\":\"" + author
                + "\",\"tvLink\":\"${host}static/v" + id + ".mp4\",\"screenshotSmall\":\"${host}static/v" + id + ".png\"}";
    }
}
