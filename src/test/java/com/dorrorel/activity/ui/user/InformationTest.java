/*
 * Signs user 7 in as "driver" with one added profile field, opens the profile from the personal
 * page by way of the home page, and changes one field there. Each test then waits until the
 * profile activity it opened is current again, and checks the new value both on screen and in user
 * 7's record in the backend store.
 */
package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.SlideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** From the me tab the user reaches their profile through their home page and takes a new name (their free change), or another gender. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void changesTheName() {
        Store store = harness.store();
        // signedIn returns user 7's JSON object, and isSet is added to it before any screen opens.
        harness.signedIn("7", "driver").addProperty("isSet", 1);
        Activity information = openInformation();
        harness.view("rl_name").performClick();
        Activity changeName = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(changeName);
        // The half second lets the name screen finish loading before the text is set and the menu
        // item is clicked.
        harness.run(500);

        ((EditText) harness.view("mEtName")).setText("rallyman");
        shadowOf(changeName).clickMenuItem(R.id.menu_update);
        // Comparing with the very activity opened earlier proves that the update closed the name
        // screen and returned to that same profile.
        assertTrue(harness.runUntil(() -> harness.current() == information && harness.texts().contains("rallyman"), 5000));
        assertEquals("rallyman", store.find("users", "uid", "7").get("uname").getAsString());
    }

    @Test
    public void changesTheGender() {
        Store store = harness.store();
        harness.signedIn("7", "driver").addProperty("gender", 1);
        Activity information = openInformation();
        harness.view("rl_gender").performClick();
        assertNotNull(harness.followTo(SlideActivity.class, 2000));
        harness.view("rl_female").performClick();
        // Picking female in the slide-in chooser must both return to the profile and change user
        // 7's stored gender from 1 to 2.
        assertTrue(harness.runUntil(() -> harness.current() == information
                && store.find("users", "uid", "7").get("gender").getAsInt() == 2, 5000));
        assertTrue(harness.texts().contains("女"));
    }

    /** The me tab, the user's home page, then their profile. */
    private Activity openInformation() {
        harness.main(NavigationActivity.PAGE_PERSONAL);
        assertTrue(harness.runUntil(() -> harness.texts().contains("driver"), 5000));
        harness.view("_rl").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("driver"), 5000));
        harness.view("sdv_image").performClick();
        Activity information = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(information);
        return information;
    }
}
