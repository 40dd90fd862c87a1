/*
 * Starts the main screen with a chosen city and checks its bottom bar of tabs. Each of the five
 * tabs shows its fragment and its selected mark. A signed-in user's seeded messages and tab info
 * bring up the badges and the seven-day icon, and a second tap on the community tab brings up the
 * publish view. A zip of icons with label colours, fetched on one start, themes the tabs of the
 * next. Served data goes into the harness store before start is called, so the screen's first
 * fetch finds it.
 */
package com.dorrorel.activity.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The main screen has five tabs; touching one shows its page; its badges, seven-day icon and publish menu. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NavigationActivityTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /**
     * Chooses a city before starting, as every test here does, and returns the started activity
     * cast to NavigationActivity.
     */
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
        // Clicks the tabs from the last one down to index 0. After each click the static current
        // page, the tab's fragment and the tab's selected mark must all match index i.
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            harness.run(200);
            assertEquals(i, NavigationActivity.mCurrentPage);
            // getItemDelegate(i) is cast to a support Fragment so the test can check that the page
            // is not hidden.
            Fragment page = (Fragment) main.getItemDelegate(i);
            assertFalse(page.isHidden());
            assertEquals(View.VISIBLE, tabs.getChildAt(i).findViewById(R.id.selected).getVisibility());
        }
    }

    /** A signed-in user's unread messages badge the me tab, topic news the community tab; the seven-day action shows its icon. */
    @Test
    public void badgesSevenDayIconAndPublishMenu() {
        // Four messages for uid 7: a letter, a message, a reply marked read, and a topic. The
        // badge is expected to read 2, so the unread letter and message are counted, the read
        // reply is not, and the topic entry drives the community tab's dot instead.
        harness.store().put("messages", "[{\"uid\":\"7\",\"kind\":\"letter\"},{\"uid\":\"7\",\"kind\":\"message\"},"
                        + "{\"uid\":\"7\",\"kind\":\"reply\",\"read\":true},{\"uid\":\"7\",\"kind\":\"topic\"}]")
                .put("tabInfo", "{\"gz_md5\":\"\",\"gz_url\":\"\",\"activity\":0,"
                        + "\"actionList\":{\"link\":[],\"switch\":1,\"bubble\":\"\"},\"fissionInfo\":[]}");
        // Signs in as uid 7, so the seeded messages belong to the current user.
        harness.signedIn("7", "driver");
        start();
        ViewGroup tabs = (ViewGroup) harness.view("app_bottom_navigation_container");
        TextView badge = tabs.getChildAt(NavigationActivity.PAGE_PERSONAL).findViewById(R.id.badge);
        View communityDot = tabs.getChildAt(NavigationActivity.PAGE_COMMUNITY).findViewById(R.id.personal_badge);
        // Waits up to 4 s for the badge count, the community dot and the seven-day icon together,
        // since they come from the served data after start.
        assertTrue(harness.runUntil(() -> badge.isShown() && "2".contentEquals(badge.getText())
                && communityDot.isShown() && harness.view("iv_seven_action").isShown(), 4000));

        // The first tap only switches to the community tab, and the publish label stays hidden.
        tabs.getChildAt(NavigationActivity.PAGE_COMMUNITY).performClick();
        harness.run(200);
        assertFalse(harness.view("tv_publish").isShown());
        // A second tap on the community tab, which is now current, brings up the publish view. The
        // test then waits 500 ms before checking it.
        tabs.getChildAt(NavigationActivity.PAGE_COMMUNITY).performClick();
        harness.run(500);
        assertTrue(harness.view("publish_view").isShown());
    }

    /** The backend's tab theme (a zip of icons and the label colours) is fetched once and themes the tabs of the next start. */
    @Test
    public void serverTabIconsThemeTheNextStart() throws Exception {
        // Any PNG does here. The same bytes are written under all three icon names.
        byte[] png = Files.readAllBytes(Paths.get("../stubs/backend/seed/static/ads/launch.png"));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // Icons are served only for the articles tab (states 0 and 1) and for one personal
            // icon. The use-car tab gets no served icons.
            for (String name : new String[]{"ic_navigation_articles_0.png", "ic_navigation_articles_1.png", "ic_navigation_personal_0.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(png);
                out.closeEntry();
            }
        }
        // gz_md5 and gz_url point at the zip put just before. selected_color and uncheck_color are
        // the two label colours that the second start is checked against.
        harness.store().putFile("tabs.zip", zip.toByteArray())
                .put("tabInfo", "{\"gz_md5\":\"t1\",\"gz_url\":\"${host}static/tabs.zip\",\"selected_color\":\"#ff5500\","
                        + "\"uncheck_color\":\"#333333\",\"activity\":2,\"actionList\":{\"link\":[],\"switch\":0},\"fissionInfo\":[]}");
        NavigationActivity first = start();
        // Waits for the zip to be requested, then allows 1 s more for it to be handled before the
        // next start reads the result.
        assertTrue(harness.runUntil(() -> StartHarness.backend().served().contains("static/tabs.zip"), 3000));
        harness.run(1000);

        // A second main screen, started from the first one with NEW_TASK, has to show the theme
        // that the first start fetched.
        harness.start(new Intent(first, NavigationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        ViewGroup tabs = (ViewGroup) harness.view("app_bottom_navigation_container");
        View news = tabs.getChildAt(NavigationActivity.PAGE_ARTICLES);
        // The news tab is the selected one here, so its label takes selected_color, while the
        // use-car tab's label takes uncheck_color.
        assertEquals(Color.parseColor("#ff5500"), ((TextView) news.findViewById(com.dorrorel.bbs.R.id.tv)).getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), ((TextView) tabs.getChildAt(NavigationActivity.PAGE_USE_CAR)
                .findViewById(com.dorrorel.bbs.R.id.tv)).getCurrentTextColor());
        // The news tab plays the two served icons (after the last one's lead-in), the use-car tab its own frames.
        assertEquals(3, ((AnimationDrawable) news.findViewById(R.id.selected).getBackground()).getNumberOfFrames());
        // The use-car tab had no served icons, so it keeps an animation of its own that has more
        // than three frames.
        assertTrue(((AnimationDrawable) tabs.getChildAt(NavigationActivity.PAGE_USE_CAR).findViewById(R.id.selected)
                .getBackground()).getNumberOfFrames() > 3);
    }
}
