package com.dorrorel.activity.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.common.GeoManager;
import com.dorrorel.comp.db.common.GeoManagerKt;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.core.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.stream.Collectors;

import backend.Store;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The new post page ("postDetail_B"): after a start, whose start info sets the forum switch, a post link opens
 * PostDetailFragmentNew; its praise, marks, moderating, best answer, reply box and barrage reach the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PostDetailNewTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /**
     * User 7, moderator of forum 12, opens post 501 (by "author", its essence, with two replies) by its link after a
     * start; the page's script reports the post loaded.
     */
    private Store openPost(String author) {
        Store store = harness.store();
        store.put("posts", "[{\"type\":2,\"_id\":501,\"forumId\":12,\"title\":\"Route through the Alps\",\"uid\":" + author + ",\"digest\":1}]")
                .put("forums", "[{\"forumId\":12,\"forumName\":\"Sedans\",\"moderators\":[{\"moderatorUid\":7}]}]")
                .put("postReplies", "[{\"tid\":501,\"pid\":2,\"uid\":\"9\",\"userName\":\"hiker\",\"content\":\"[textcard]Which pass?[/textcard]\"},"
                        + "{\"tid\":501,\"pid\":3,\"uid\":\"8\",\"userName\":\"rider\",\"content\":\"[textcard]The Stelvio[/textcard]\"}]");
        harness.signedIn("7", "driver");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // The start asks the start info once a process (StartupService's GeoManager); asked as it does, it sets the switch.
        Application app = RuntimeEnvironment.getApplication();
        GeoManager.INSTANCE.getCityDataVersion(app, new DaoMaster(AppSQLiteOpenHelper.getHelper(app).getWritableDb()).newSession());
        assertTrue(harness.runUntil(() -> SharePreferenceUtil.getBooleanValue(app, GeoManagerKt.AB_FORUM_SWITCH, false), 5000));
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=post&id=501")));
        assertNotNull(harness.followTo(PostDetailActivity.class, 2000));
        script("onLoadSuccess", "{\"isModerator\":true,\"isEssence\":true,\"forumId\":12,\"floorId\":1,\"title\":\"Route through the Alps\","
                + "\"authorInfo\":{\"uid\":" + author + ",\"userName\":\"author\"},\"isShowBarrage\":1,\"commentCount\":2}");
        return store;
    }

    @Test
    public void praiseAndTakingItBack() {
        Store store = openPost("8");
        assertNull(harness.view("hfwv_observable_web_view"));
        harness.view("post_tv_praise").performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("点赞成功"), 5000));
        assertNotNull(store.find("postPraises", "tid", "501"));
        harness.view("post_tv_praise").performClick();
        assertTrue(harness.runUntil(() -> store.find("postPraises", "tid", "501") == null, 5000));
    }

    /** The script's rating of floor 2 asks for the marks the user may give; the mark picked is taken from them. */
    @Test
    public void ratingAFloorSpendsTheUsersMarks() {
        harness.store().put("rateList", "[1,2,-1]");
        Store store = openPost("8");
        store.find("users", "uid", "7").addProperty("personerRice", 5);
        script("requestGrade", "{\"floorId\":2}");
        RecyclerView marks = (RecyclerView) harness.view("rv_marks");
        assertTrue(harness.runUntil(() -> marks.getAdapter() != null && marks.getChildCount() == 3, 5000));
        assertTrue(harness.texts().contains("可用分数：个人5"));
        marks.getChildAt(1).performClick(); // 2 marks
        assertTrue(harness.runUntil(() -> harness.texts().contains("评分成功"), 5000));
        assertEquals("2", store.find("postRates", "tid", "501").get("pid").getAsString());
        assertEquals(3, store.find("users", "uid", "7").get("personerRice").getAsInt());
    }

    /** From the "more" panel the moderator takes the essence off, then deletes the post (once confirmed): the page closes. */
    @Test
    public void moderatorTakesTheEssenceOffAndDeletesThePost() {
        Store store = openPost("8");
        more();
        harness.view("fai_moderator").performClick();
        harness.run(300);
        harness.view("view_essence").performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("取消加精成功"), 5000));
        assertEquals(0, store.find("posts", "_id", "501").get("digest").getAsInt());

        more();
        harness.view("fai_delete").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(harness.runUntil(() -> store.find("posts", "_id", "501") == null, 5000));
        assertEquals("违规内容", store.find("postDeletes", "tid", "501").get("reason").getAsString());
        assertTrue(harness.runUntil(() -> !(harness.current() instanceof PostDetailActivity), 3000));
    }

    /** The author picks floor 3 as the best answer from the page's script, once confirmed. */
    @Test
    public void authorChoosesTheBestAnswer() {
        Store store = openPost("7");
        script("requestBestAnswer", "{\"floorId\":3}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("设置最佳答案成功"), 5000));
        assertEquals(3, store.find("posts", "_id", "501").get("bestAnswer").getAsInt());
    }

    /** The bottom bar's reply opens the reply box; what is written goes out as a reply to the post. */
    @Test
    public void replyBoxSendsTheReply() {
        Store store = openPost("8");
        harness.view("post_tv_reply").performClick();
        assertTrue(harness.runUntil(() -> harness.view("post_piv").isShown(), 3000));
        ((EditText) harness.view("et_content")).setText("Go early, it gets busy");
        harness.view("tv_send").performClick();
        assertTrue(harness.runUntil(() -> store.list("postReplies").size() == 3, 5000));
        assertTrue(store.list("postReplies").get(2).getAsJsonObject().get("content").getAsString().contains("Go early, it gets busy"));
    }

    /** The post's replies pass over the page as its barrage, one after the other. */
    @Test
    public void barrageShowsTheReplies() {
        openPost("8");
        DanmakuView barrage = (DanmakuView) harness.view("post_danmaku");
        assertTrue(harness.runUntil(() -> shown(barrage).contains("Which pass?"), 5000));
        harness.run(2100);
        assertEquals(java.util.Arrays.asList("Which pass?", "The Stelvio"), shown(barrage));
    }

    private static java.util.List<String> shown(DanmakuView barrage) {
        return barrage.getCurrentVisibleDanmakus().stream().map(d -> d.text.toString()).collect(Collectors.toList());
    }

    /** "More" in the toolbar opens the panel. */
    private void more() {
        shadowOf(harness.current()).clickMenuItem(harness.current().getResources().getIdentifier("action_further_action", "id", "com.dorrorel.bbs"));
        harness.run(300);
    }

    /** The page's script asks the app for the action with its parameters (JSON), by loading the bridge's address. */
    private void script(String action, String param) {
        WebView page = (WebView) harness.view("post_web_view");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "appxcar://m.dorrorel.com.cn?action=" + action
                + "&unique=u1&callback=cb&param=" + Uri.encode(param));
        harness.run(300);
    }
}
