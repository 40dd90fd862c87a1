package com.dorrorel.activity.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.db.common.GeoManagerKt;
import com.dorrorel.core.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Store;

/**
 * A post link opens the post's page (the old one, while the forum switch is not set); its script's praise and best
 * answer and the favourite button reach the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PostDetailActivityTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /** User 7, signed in, follows the app's web link (its query) over the main screen. */
    public static void openLink(StartHarness harness, String query) {
        harness.signedIn("7", "driver");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?" + query)));
    }

    /**
     * This process's start info goes unanswered (the backend refuses it), so the forum switch that its answer sets stays
     * unset: posts open on the old page, PostDetailFragment (the new one: PostDetailNewTest).
     */
    public static void withoutForumSwitch() {
        StartHarness.backend().path("appinterface/Common/getAppstartInfo", call -> {
            throw new BackendServer.Failure("busy");
        });
        SharePreferenceUtil.setValue(RuntimeEnvironment.getApplication(), GeoManagerKt.AB_FORUM_SWITCH, false);
    }

    /** User 7 opens post 501's page by its link, on the old page. */
    public static void openPost(StartHarness harness) {
        withoutForumSwitch();
        openLink(harness, "action=post&id=501");
        assertNotNull(harness.followTo(PostDetailActivity.class, 2000));
    }

    @Test
    public void praiseAndFavouriteReachTheBackend() {
        Store store = harness.store();
        openPost(harness);
        harness.view("rl_collect").performClick();
        assertTrue(harness.runUntil(() -> store.find("favorites", "id", "501") != null, 5000));

        // The page's script asks the app to praise the post by loading the bridge's address.
        script(harness, "requestPraise", "{}");
        assertTrue(harness.runUntil(() -> store.find("postPraises", "tid", "501") != null, 5000));
    }

    /** The script's rating of floor 2 opens the marks the user may give; the mark picked is taken from them. */
    @Test
    public void ratingAFloorSpendsTheUsersMarks() {
        Store store = harness.store();
        store.put("posts", "[{\"type\":2,\"_id\":501,\"forumId\":12,\"title\":\"Route through the Alps\",\"uid\":8}]")
                .put("rateList", "[1,2,-1]");
        openPost(harness);
        store.find("users", "uid", "7").addProperty("personerRice", 5);
        script(harness, "requestGrade", "{\"floorId\":2}");
        RecyclerView marks = (RecyclerView) harness.view("rv_marks");
        assertTrue(harness.runUntil(() -> marks.getAdapter() != null && marks.getChildCount() == 3, 5000));
        assertTrue(harness.texts().toString(), harness.texts().contains("可用分数：个人5"));
        marks.getChildAt(1).performClick(); // 2 marks
        assertTrue(harness.runUntil(() -> store.find("postRates", "pid", "2") != null, 5000));
        assertEquals(3, store.find("users", "uid", "7").get("personerRice").getAsInt());
    }

    /** The script's share to the feed sends the text written for it; its event sign-up keeps the people chosen. */
    @Test
    public void shareToFeedAndSignUp() {
        Store store = harness.store();
        store.put("posts", "[{\"type\":2,\"_id\":501,\"forumId\":12,\"title\":\"Route through the Alps\",\"uid\":8}]");
        openPost(harness);
        script(harness, "requestShare", "{\"shareType\":7}");
        View box = harness.view("ptv");
        assertTrue(harness.runUntil(box::isShown, 3000));
        ((EditText) box.findViewById(com.dorrorel.activity.R.id.et_content)).setText("Worth the climb");
        box.findViewById(com.dorrorel.activity.R.id.tv_send).performClick();
        assertTrue(harness.runUntil(() -> store.find("xbbs", "shareId", "501") != null, 5000));
        assertEquals("Worth the climb", store.find("xbbs", "shareId", "501").getAsJsonArray("list").get(0)
                .getAsJsonObject().get("text").getAsString());

        script(harness, "requestApply", "{\"count\":3,\"needTelephone\":false,\"title\":\"Alps meetup\"}");
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.texts().contains("Alps meetup"));
        harness.view("view_number").performClick();
        RecyclerView numbers = (RecyclerView) harness.view("rv_apply_number");
        assertTrue(harness.runUntil(() -> numbers.getChildCount() == 3, 2000));
        numbers.getChildAt(1).performClick(); // 2 people
        harness.view("btn_submit").performClick();
        assertTrue(harness.runUntil(() -> store.find("postApplies", "tid", "501") != null, 5000));
        assertEquals(2, store.find("postApplies", "tid", "501").get("personCount").getAsInt());
    }

    /** The script asks to make floor 3 the best answer; once the author confirms, it is kept. */
    @Test
    public void bestAnswerIsKept() {
        Store store = harness.store();
        store.put("posts", "[{\"type\":2,\"_id\":501,\"forumId\":12,\"title\":\"Which tyres?\",\"uid\":7}]")
                .put("postReplies", "[{\"tid\":501,\"pid\":3,\"uid\":\"8\",\"userName\":\"rider\",\"content\":\"Winter ones\"}]");
        openPost(harness);
        script(harness, "requestBestAnswer", "{\"floorId\":3}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(harness.runUntil(() -> store.find("posts", "_id", "501").has("bestAnswer"), 5000));
        assertEquals(3, store.find("posts", "_id", "501").get("bestAnswer").getAsInt());
        assertTrue(harness.runUntil(() -> harness.texts().contains("设置最佳答案成功"), 3000));
    }

    /** The post page's script asks the app for the action with its parameters (JSON), by loading the bridge's address. */
    private static void script(StartHarness harness, String action, String param) {
        WebView page = (WebView) harness.view("hfwv_observable_web_view");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "appxcar://m.dorrorel.com.cn?action=" + action
                + "&unique=u1&callback=cb&param=" + Uri.encode(param));
        harness.run(300);
    }
}
