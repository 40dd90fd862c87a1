package com.dorrorel.activity.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A forum link opens the forum's post list with the backend's posts of that forum, its moderator's avatar their
 * home page; an unknown forum shows why; the forum added to the desktop opens from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PostListActivityTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void forumLinkListsTheForumsPosts() {
        harness.store().put("forums", "[{\"forumId\":12,\"forumName\":\"Touring\",\"moderators\":[{\"moderatorUid\":8,\"moderatorName\":\"racer\"}]}]")
                .put("posts", "[{\"type\":2,\"_id\":501,\"forumId\":12,\"title\":\"Route through the Alps\",\"uid\":8,\"userName\":\"racer\"},"
                        + "{\"type\":2,\"_id\":502,\"forumId\":13,\"title\":\"Elsewhere\",\"uid\":8,\"userName\":\"racer\"}]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=forumlist&id=12&name=Touring")));
        assertNotNull(harness.followTo(PostListActivity.class, 2000));
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Route through the Alps"), 5000));
        assertTrue(harness.texts().contains("Touring"));
        assertFalse(harness.texts().contains("Elsewhere"));
        harness.view("image").performClick(); // the moderator's avatar opens their home page
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
    }

    @Test
    public void unknownForumShowsTheBackendsMessage() {
        harness.store().put("forums", "[]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=forumlist&id=99&name=Gone")));
        assertNotNull(harness.followTo(PostListActivity.class, 2000));
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("该论坛不存在"), 5000));
    }

    /** The forum's "add to desktop" pins a shortcut, which opens the forum's post list from the launcher. */
    @Test
    public void forumAddedToTheDesktopOpensFromThere() {
        harness.store().put("forums", "[{\"forumId\":12,\"forumName\":\"Touring\"}]")
                .put("posts", "[{\"type\":2,\"_id\":501,\"forumId\":12,\"title\":\"Route through the Alps\",\"uid\":8,\"userName\":\"racer\"}]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=forumlist&id=12&name=Touring")));
        PostListActivity list = harness.followTo(PostListActivity.class, 2000);
        assertTrue(harness.runUntil(() -> harness.texts().contains("Route through the Alps"), 5000));
        shadowOf(list).clickMenuItem(com.dorrorel.activity.R.id.menu_add_desktop);

        List<ShortcutInfo> pinned = list.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Touring", pinned.get(0).getShortLabel().toString());
        harness.close();
        harness.start(pinned.get(0).getIntent());
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Route through the Alps"), 5000));
        assertTrue(harness.texts().contains("Touring"));
    }
}
