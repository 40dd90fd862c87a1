package com.dorrorel.activity.ui.articles.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.NewsViews;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.user.MessageSettingActivity;
import com.dorrorel.activity.util.ConfigUtil;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.common.GeoManager;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.live.detail.LiveBradcastDetailActivity;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** With live shown by the start's switches, the live channel lists the broadcasts under its focus pictures, opens one (or a focus one) and the coming ones; a reader asks to be told of one. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveChannelTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /** The live channel's page, with its broadcast shown. */
    private View liveChannel() {
        harness.store().put("appStartInfo", "{\"XShowLife\":1,\"signConfig\":{}}");
        harness.store().put("lives", "[{\"type\":14,\"_id\":1001,\"title\":\"新车发布会直播\",\"imageUrl\":[]}]");
        harness.store().put("liveFocus", "[{\"type\":14,\"_id\":1003,\"title\":\"焦点直播\",\"imageUrl\":[\"http://127.0.0.1:9/f.jpg\"]}]");
        harness.store().put("liveNotices", "[{\"rid\":1002,\"title\":\"车展预告\",\"playtime\":\"明天 10:00\",\"playtimeInt\":1700000000,\"group\":\"本周\"}]");
        NavigationActivity main = NewsViews.start(harness);
        View page = NewsViews.channel(harness, main, "直播");
        assertTrue(harness.runUntil(() -> NewsViews.texts(page).contains("新车发布会直播"), 5000));
        return page;
    }

    /** Touches the coming broadcasts' row (under the focus pictures) and waits for their list. */
    private void openComing(View page) {
        assertTrue(NewsViews.texts(page).contains("车展预告"));
        assertTrue(NewsViews.click(page, "车展预告"));
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("车展预告") && harness.texts().contains("本周"), 5000));
    }

    /**
     * A signed-in reader asks for a reminder: with the app's message switch off none is asked for, the message settings
     * are offered; once it is on there, the reminder is set.
     */
    @Test
    public void listsBroadcastsAndTheComingOnes() {
        View page = liveChannel();
        assertTrue(NewsViews.click(page, "新车发布会直播"));
        assertNotNull(harness.followTo(LiveBradcastDetailActivity.class, 2000));
        harness.current().finish();
        harness.run(100);
        page.findViewById(R.id.loop_vp).findViewById(R.id.iv_bg).performClick(); // the focus picture
        assertNotNull(harness.followTo(LiveBradcastDetailActivity.class, 2000));
        assertEquals(1003, harness.current().getIntent().getIntExtra("live_id", 0));
        harness.current().finish();
        harness.run(100);
        openComing(page);

        CompStart.signedIn(harness, "9", "reader");
        ConfigUtil.getInstance().setNewMsgAble(false);
        CompStart.touchText(harness, "提醒我");
        harness.run(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(NewsViews.texts(dialog.getWindow().getDecorView()).contains("无法收到直播提醒"));
        assertTrue(NewsViews.click(dialog.getWindow().getDecorView(), "去设置"));
        assertNotNull(harness.followTo(MessageSettingActivity.class, 2000));
        assertEquals(0, harness.store().list("liveReminders").size());
        String notices = "ver910/Playclient/previewRoomList";
        int loads = Collections.frequency(StartHarness.backend().served(), notices);
        harness.view("switch_message").performClick();
        harness.current().finish();
        // back on the list, it reloads: its answer, made before the reminder, must not come after the reminder's
        assertTrue(harness.runUntil(() -> Collections.frequency(StartHarness.backend().served(), notices) > loads, 5000));
        harness.run(300);

        CompStart.touchText(harness, "提醒我");
        assertTrue(harness.runUntil(() -> harness.texts().contains("已设提醒"), 5000));
        JsonObject reminder = harness.store().list("liveReminders").get(0).getAsJsonObject();
        assertEquals("1002", reminder.get("groupId").getAsString());
        assertEquals("9", reminder.get("uid").getAsString());
    }

    /**
     * Without focus pictures the coming broadcasts' row leads the list, above the first broadcast; pulled again,
     * it shows each coming broadcast once.
     */
    @Test
    public void comingOnesLeadTheListAndShowOnceAfterARefresh() {
        harness.store().put("appStartInfo", "{\"XShowLife\":1,\"signConfig\":{}}");
        harness.store().put("lives", "[{\"type\":14,\"_id\":1001,\"title\":\"新车发布会直播\",\"imageUrl\":[]},"
                + "{\"type\":14,\"_id\":1004,\"title\":\"赛道试驾直播\",\"imageUrl\":[]}]");
        harness.store().put("liveFocus", "[]");
        harness.store().put("liveNotices", "[{\"rid\":1002,\"title\":\"车展预告\",\"playtime\":\"明天 10:00\",\"playtimeInt\":1700000000,\"group\":\"本周\"}]");
        NavigationActivity main = NewsViews.start(harness);
        // The start asks the start info once a process (StartupService's GeoManager); asked as it does, it sets the switch.
        Application app = RuntimeEnvironment.getApplication();
        GeoManager.INSTANCE.getCityDataVersion(app, new DaoMaster(AppSQLiteOpenHelper.getHelper(app).getWritableDb()).newSession());
        assertTrue(harness.runUntil(() -> SharePreferenceUtil.getBooleanValue(app, "xlive_config_isshow", false), 5000));
        View page = NewsViews.channel(harness, main, "直播");
        assertTrue(harness.runUntil(() -> NewsViews.texts(page).contains("新车发布会直播"), 5000));
        ViewGroup list = page.findViewById(R.id.rv);
        assertTrue(NewsViews.texts(list.getChildAt(0)).toString(), NewsViews.texts(list.getChildAt(0)).contains("车展预告"));

        String lives = "feed/PlayList/getList";
        int loads = Collections.frequency(StartHarness.backend().served(), lives);
        ((PullRefreshLayout) page.findViewById(R.id.pull_refresh_layout)).autoRefresh();
        assertTrue(harness.runUntil(() -> Collections.frequency(StartHarness.backend().served(), lives) > loads, 5000));
        harness.run(300);
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.vf_live)).getChildCount());
    }
}
