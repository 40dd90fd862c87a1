package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.data.entity.FeedBackEntity;
import com.dorrorel.lib.media.MediaBoxTest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** From the settings the user sends a feedback about a page of the app, of one of that page's kinds, with a screenshot or without. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void sendsTheFeedbackOfThePageAndKindChosen() {
        Store store = harness.store();
        openFeedbackAndChoose();
        harness.view("btn_submit").performClick();

        assertTrue(harness.runUntil(() -> store.list("feedbacks").size() == 1, 5000));
        JsonObject feedback = store.list("feedbacks").get(0).getAsJsonObject();
        assertEquals("The forum list loads slowly", feedback.get("question").getAsString());
        assertEquals("3", feedback.get("option_type").getAsString());
        assertEquals("31", feedback.get("type").getAsString());
        assertEquals("7", feedback.get("uid").getAsString());
    }

    /** A screenshot picked from the gallery is uploaded first; the feedback names its address. */
    @Test
    public void sendsAScreenshotFromTheGallery() throws Exception {
        Store store = harness.store();
        MediaBoxTest.galleryPicture("screen.jpg", Color.RED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openFeedbackAndChoose();
        harness.view("rl_image").performClick();
        MediaBoxTest.pickGalleryPicture(harness);
        harness.view("btn_submit").performClick();

        assertTrue(harness.runUntil(() -> store.list("feedbacks").size() == 1, 5000));
        assertNotNull(store.file("uploads/feedback/1.jpg"));
        assertTrue(store.list("feedbacks").get(0).getAsJsonObject().get("screenshot").getAsString().endsWith("uploads/feedback/1.jpg"));
    }

    /** The feedback pages the backend lists go through a parcel, as into an intent or saved state, and come back. */
    @Test
    public void feedbackPagesGoThroughAParcel() {
        FeedBackEntity pages = new Gson().fromJson("{\"list\":[{\"id\":\"3\",\"feedname\":\"Community\"}]}", FeedBackEntity.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(pages, 0);
        parcel.setDataPosition(0);
        FeedBackEntity back = parcel.readParcelable(FeedBackEntity.class.getClassLoader());
        assertEquals("Community", back.getList().get(0).getName());
    }

    /** From the me tab's settings, the feedback page: a page of the app and one of its kinds chosen, the text written. */
    private void openFeedbackAndChoose() {
        harness.store().put("feedbackPages", "[{\"id\":\"3\",\"feedname\":\"Community\",\"types\":[{\"id\":\"31\",\"feedname\":\"Slow loading\"}]}]");
        harness.store().put("feedbacks", "[]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        harness.view("iv_setting").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        harness.view("rl_setting_feedback").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));

        harness.view("et_page").performClick();
        assertTrue(harness.runUntil(() -> harness.shown("Community") != null, 5000));
        ((View) harness.shown("Community").getParent()).performClick();
        harness.run(1000);
        harness.view("et_type").performClick();
        assertTrue(harness.runUntil(() -> harness.shown("Slow loading") != null, 5000));
        ((View) harness.shown("Slow loading").getParent()).performClick();
        ((EditText) harness.view("et_content")).setText("The forum list loads slowly");
        harness.run(100); // a tapped button takes the next tap once the screen has drawn
    }
}
