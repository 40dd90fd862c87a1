package com.dorrorel.activity.ui.xbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.pub.PostSelectorContainerActivity;
import com.dorrorel.comp.geo.service.GeoLocateService;
import com.dorrorel.data.entity.XbbSelectLocation;
import com.dorrorel.lib.media.MediaBoxTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.Store;
import com.google.gson.JsonObject;

/**
 * From the community tab's publish menu, a short image post with a gallery picture and a topic is written,
 * its picture previewed, and published through the background upload. Its location search, opened again on a place
 * chosen before, lists that place when locating fails (this host has no position fix nor the map provider's search).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class XbbLightArticleTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /** The signed-in user opens the short image post's editor from the main screen's publish menu. */
    public static FragmentContainerActivity openEditor(StartHarness harness) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        XbbSteps.openPublishMenu(harness, true);
        harness.view("tv_image").performClick();
        FragmentContainerActivity editor = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(editor);
        harness.run(500);
        return editor;
    }

    @Test
    public void imagePostWithTopicIsPreviewedAndPublished() throws Exception {
        MediaBoxTest.galleryPicture("pass.jpg", Color.GREEN);
        Store store = harness.store();
        store.put("topics", "[{\"id\":31,\"title\":\"Mountain passes\",\"message\":\"\"}]").put("posts", "[]");
        FragmentContainerActivity editor = openEditor(harness);

        harness.view("tv_content").performClick();
        harness.run(300);
        ((EditText) harness.view("edit")).setText("Green pass at dawn");
        RecyclerView grid = (RecyclerView) harness.view("rv");
        grid.getChildAt(0).performClick(); // the add item
        XbbSteps.pickPicture(harness, 2); // the camera's tile, then the picture
        grid.getChildAt(0).performClick(); // the picture
        XBBLightArticlePreviewActivity preview = harness.followTo(XBBLightArticlePreviewActivity.class, 2000);
        assertNotNull(preview);
        assertTrue(harness.runUntil(() -> ((ViewPager) harness.view("hvp")).getAdapter().getCount() == 1, 2000));
        preview.onBackPressed();
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1); // the forum, topic and series rows below the pictures
        harness.run(300);
        harness.view("rl_select_topic").performClick();
        PostSelectorContainerActivity selector = harness.followTo(PostSelectorContainerActivity.class, 2000);
        assertNotNull(selector);
        assertTrue(harness.runUntil(() -> harness.texts().contains("#Mountain passes#"), 2000));
        ((EditText) harness.view("et_sv_search")).setText("Mount"); // the topic found by its search
        RecyclerView found = harness.view("post_search_fragment_result_info").findViewById(com.dorrorel.activity.R.id.rv);
        assertTrue(harness.runUntil(() -> found.isShown() && found.getChildCount() == 1, 3000));
        found.getChildAt(0).performClick();
        harness.run(300);
        assertTrue(harness.texts().contains("Mountain passes"));
        shadowOf(editor).clickMenuItem(com.dorrorel.activity.R.id.menu_send);
        // The check of the forum's captcha answers, the background upload sends the picture and publishes the post.
        assertTrue(harness.runUntil(() -> store.list("posts").size() == 1, 5000));
        JsonObject post = store.list("posts").get(0).getAsJsonObject();
        assertEquals(5, post.get("postType").getAsInt());
        assertEquals("Mountain passes", post.get("topicName").getAsString());
        assertTrue(post.get("content").getAsString().contains("Green pass at dawn"));
        String picked = post.get("content").getAsString().replaceAll("(?s).*static/(posts/\\d+\\.jpg).*", "$1");
        assertNotNull(store.file(picked)); // the picture uploaded, its address in the post
        assertTrue(editor.isFinishing());
    }

    /**
     * With location allowed, the place chosen before (a map place, type 2) is listed under 不显示位置 when the search,
     * opened again on it, can't locate: the map provider's client, started by the app's locate service, finds no
     * cell or Wi-Fi here (its error 13). Tapping the place hands it back to the editor.
     */
    @Test
    public void placeChosenBeforeIsListedWhenLocatingFails() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentContainerActivity editor = openEditor(harness);
        // The place was picked on an earlier search, as its row of the map's places hands it over.
        ((XbbSearchLocationFragment) openSearch().getFragment()).onItemClick(null, null, 2,
                new PoiItem("p1", new LatLonPoint(39.9, 116.4), "示例广场", "示例路1号"));
        assertTrue(harness.runUntil(() -> harness.current() == editor && harness.shown("示例广场") != null, 2000));
        FragmentContainerActivity search = openSearch();
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        ServiceController<GeoLocateService> locator = Robolectric.buildService(GeoLocateService.class,
                started.get(started.size() - 1)).create().startCommand(0, 1); // the system runs the service the search started
        assertTrue(harness.texts().toString(),
                harness.runUntil(() -> harness.texts().containsAll(List.of("不显示位置", "示例广场", "示例路1号")), 10000));
        locator.destroy(); // it stopped itself after its one answer
        View row = harness.shown("示例广场");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        XbbSelectLocation chosen = (XbbSelectLocation) XbbSearchLocationFragment.getMessage(shadowOf(search).getResultIntent());
        assertEquals("示例广场 示例路1号 2", chosen.getTitle() + " " + chosen.getAddress() + " " + chosen.getType());
        assertTrue(harness.runUntil(() -> harness.current() == editor, 2000));
        harness.run(600); // the editor shows the place it was handed
        assertEquals("示例广场", ((TextView) harness.view("tv_location")).getText().toString());
    }

    /** The editor's location row opens the location search, which checks the location permission (allowed). */
    private FragmentContainerActivity openSearch() {
        harness.view("tv_location").performClick();
        FragmentContainerActivity search = (FragmentContainerActivity) harness.follow();
        harness.run(600);
        while (harness.follow() != null) { // the permission checker's screens
            harness.run(100);
        }
        return search;
    }
}
