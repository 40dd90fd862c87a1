package com.dorrorel.activity.ui.xbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.pub.PostSelectorContainerActivity;
import com.dorrorel.lib.media.MediaBoxTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Store;
import com.google.gson.JsonObject;

/**
 * C9: from the community tab's publish menu, a short image post with a gallery picture and a topic is written,
 * its picture previewed, and published through the background upload. (Its location needs a device's position
 * fix and the map provider's search, which this host has none of.)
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
}
