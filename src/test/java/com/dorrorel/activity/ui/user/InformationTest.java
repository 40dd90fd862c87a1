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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** G3: from the me tab the user reaches their profile through their home page and takes a new name (their free change). */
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
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        store.find("users", "uid", "7").addProperty("isSet", 1);
        assertTrue(harness.runUntil(() -> harness.texts().contains("driver"), 5000));

        harness.view("_rl").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("driver"), 5000));
        harness.view("sdv_image").performClick();
        Activity information = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(information);
        harness.view("rl_name").performClick();
        Activity changeName = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(changeName);
        harness.run(500);

        ((EditText) harness.view("mEtName")).setText("rallyman");
        shadowOf(changeName).clickMenuItem(R.id.menu_update);
        assertTrue(harness.runUntil(() -> harness.current() == information && harness.texts().contains("rallyman"), 5000));
        assertEquals("rallyman", store.find("users", "uid", "7").get("uname").getAsString());
    }
}
