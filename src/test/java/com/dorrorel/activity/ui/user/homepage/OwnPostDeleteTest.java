/*
 * Seeds user 7 with two posts, ids 61 and 62, on top of the seed folder, then opens the personal
 * homepage from the me tab. One post is deleted from the 原创 tab and the other from the 动态 tab. The
 * delete helper finds the row by title, opens its panel, confirms, then waits for the backend to
 * lose exactly one trend and the row to leave its list.
 */
package com.dorrorel.activity.ui.user.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.CompStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.Store;

/**
 * The me tab's 个人主页 lists the user's own posts under 原创 and 动态; a post deleted from its row's
 * "more" panel, once confirmed, leaves the list and the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnPostDeleteTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void deletesOwnPostsFromTheOriginalsAndTheDynamics() throws Exception {
        Store store = harness.store();
        // The path is resolved from the working directory the tests run in.
        store.loadFolder(new File("../stubs/backend/seed"));
        // Both posts belong to uid 7, so they count as the user's own. Only post 61 has an xbbs
        // row.
        store.put("trends", "[{\"uid\":7,\"type\":2,\"_id\":61,\"xid\":61,\"title\":\"冬季胎换好了\",\"userName\":\"driver\"},"
                + "{\"uid\":7,\"type\":2,\"_id\":62,\"xid\":62,\"title\":\"洗车日记\",\"userName\":\"driver\"}]")
                .put("xbbs", "[{\"xid\":61,\"uid\":\"7\",\"username\":\"driver\",\"list\":[]}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        // The entry may render late, so it is awaited before being touched.
        assertTrue(harness.runUntil(() -> harness.shown("个人主页") != null, 5000));
        CompStart.touchText(harness, "个人主页");
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));

        harness.view("rl_original").performClick();
        delete("冬季胎换好了");
        // Deleting 61 removes both its trend and its xbbs row.
        assertNull(store.find("trends", "xid", "61"));
        assertEquals(0, store.list("xbbs").size());

        harness.view("tv_dynamic").performClick();
        harness.run(100); // the originals' list goes, the dynamics' comes
        delete("洗车日记");
        // After both deletes no trends remain.
        assertEquals(0, store.list("trends").size());
    }

    /** The row showing the title: its "more" panel's delete, confirmed; the row goes and the backend deletes the post. */
    private void delete(String title) {
        // Awaited before the count is taken, so the list has loaded.
        assertTrue(harness.runUntil(() -> harness.shown(title) != null, 5000));
        // The count before deleting, so the wait below expects exactly one fewer.
        int posts = harness.store().list("trends").size();
        View row = harness.shown(title);
        // Walks up to the direct child of the RecyclerView, which is the row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        // The row's header_iv_share button opens its panel.
        row.findViewById(com.dorrorel.activity.R.id.header_iv_share).performClick();
        // Lets the panel show before its delete is looked up.
        harness.run(300);
        harness.view("fai_delete").performClick();
        harness.run(100);
        // android.R.id.button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(harness.runUntil(() -> harness.store().list("trends").size() == posts - 1, 5000));
        // Gives the list time to redraw after the backend change.
        harness.run(300);
        // Searches only this list, so the same title elsewhere on screen does not count.
        assertNull(StartHarness.shown(list, title));
    }
}
