/*
 * Puts one red picture in the fake gallery and opens the post editor. It taps the editor's add
 * item and then a picture in the gallery, ticks and confirms it in the full-screen preview, and
 * waits for the editor's list to grow by exactly one item.
 */
package com.dorrorel.lib.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.xbb.XbbLightArticleTest;
import com.dorrorel.activity.ui.xbb.XbbSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** I2: a picture of a post's gallery is opened full screen, ticked there and taken into the post. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PostPicturePreviewTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void pictureTickedInThePreviewGoesIntoThePost() throws Exception {
        // The gallery must hold the picture before the editor's picker queries it.
        MediaBoxTest.galleryPicture("preview.jpg", Color.RED);
        XbbLightArticleTest.openEditor(harness);
        RecyclerView post = (RecyclerView) harness.view("rv");
        // The item count is taken before picking, so the final wait can require exactly one new
        // item.
        int items = post.getAdapter().getItemCount();
        post.getChildAt(0).performClick(); // the add item
        XbbSteps.gallery(harness, 2).getChildAt(1).performClick(); // the picture itself, not its tick

        assertNotNull(harness.followTo(MediaBoxPreviewActivity.class, 2000));
        harness.view("check_view").performClick();
        harness.view("done_view").performClick();
        // Waits up to 3000 for the new item.
        assertTrue(harness.runUntil(() -> post.getAdapter().getItemCount() == items + 1, 3000));
    }
}
