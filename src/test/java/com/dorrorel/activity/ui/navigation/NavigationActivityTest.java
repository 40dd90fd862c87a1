package com.dorrorel.activity.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.data.entity.LoginEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A4: the main screen has five tabs; touching one shows its page; its badges, seven-day icon and publish menu. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NavigationActivityTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        LoginUtil.getInstance().loginOut();
    }

    private NavigationActivity start() {
        harness.usedCity(1, "北京", 1, "北京");
        return (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
    }

    @Test
    public void eachTabShowsItsPage() {
        NavigationActivity main = start();
        ViewGroup tabs = (ViewGroup) harness.view("app_bottom_navigation_container");
        assertEquals(5, tabs.getChildCount());
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            harness.run(200);
            assertEquals(i, NavigationActivity.mCurrentPage);
            Fragment page = (Fragment) main.getItemDelegate(i);
            assertFalse(page.isHidden());
            assertEquals(View.VISIBLE, tabs.getChildAt(i).findViewById(R.id.selected).getVisibility());
        }
    }

    /** A signed-in user's unread messages badge the me tab, topic news the community tab; the seven-day action shows its icon. */
    @Test
    public void badgesSevenDayIconAndPublishMenu() {
        harness.store().put("users", "[{\"uid\":\"7\",\"uname\":\"driver\",\"cookie\":\"iphonecookie=c7;\"}]")
                .put("messages", "[{\"uid\":\"7\",\"kind\":\"letter\"},{\"uid\":\"7\",\"kind\":\"message\"},"
                        + "{\"uid\":\"7\",\"kind\":\"reply\",\"read\":true},{\"uid\":\"7\",\"kind\":\"topic\"}]")
                .put("tabInfo", "{\"gz_md5\":\"\",\"gz_url\":\"\",\"activity\":0,"
                        + "\"actionList\":{\"link\":[],\"switch\":1,\"bubble\":\"\"},\"fissionInfo\":[]}");
        LoginEntity entity = new LoginEntity();
        entity.setUid("7");
        entity.setUname("driver");
        entity.setCookie("iphonecookie=c7;");
        LoginUtil.getInstance().loginIn(entity);
        start();
        ViewGroup tabs = (ViewGroup) harness.view("app_bottom_navigation_container");
        TextView badge = tabs.getChildAt(NavigationActivity.PAGE_PERSONAL).findViewById(R.id.badge);
        View communityDot = tabs.getChildAt(NavigationActivity.PAGE_COMMUNITY).findViewById(R.id.personal_badge);
        assertTrue(harness.runUntil(() -> badge.isShown() && "2".contentEquals(badge.getText())
                && communityDot.isShown() && harness.view("iv_seven_action").isShown(), 4000));

        tabs.getChildAt(NavigationActivity.PAGE_COMMUNITY).performClick();
        harness.run(200);
        assertFalse(harness.view("tv_publish").isShown());
        tabs.getChildAt(NavigationActivity.PAGE_COMMUNITY).performClick();
        harness.run(500);
        assertTrue(harness.view("publish_view").isShown());
    }
}
