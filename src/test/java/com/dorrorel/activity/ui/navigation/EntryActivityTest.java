/*
 * Drives the launcher in Robolectric through a StartHarness. Each test seeds the state it needs:
 * the consent flag, the last version name, granted permissions, a chosen city, or the launch ad
 * that the backend serves. It then launches, clicks views found by their id names and follows the
 * activities started one after another. The preferences are written with commit, so they are on
 * disk before the launch reads them. The tests cover consent given and then the splash, the splash
 * ad tapped, consent asked across a recreate, and consent refused.
 */
package com.dorrorel.activity.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.articles.detail.ArticleDetailNewActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The launcher asks for the privacy consent where it is due, then shows the splash ad of the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EntryActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets a harness of its
     * own.
     */
    private final StartHarness harness = new StartHarness();

    /**
     * Runs after every test, also after a failed assertion, so the harness is closed however the
     * test ends.
     */
    @After
    public void close() {
        harness.close();
    }

    @Test
    public void consentThenSplashAdThenMain() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // With these three permissions already granted, no runtime prompt holds up the flow. The
        // launch still passes through a permission-check activity, which the test follows later.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // A later start of this version, with the consent withdrawn and a city chosen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("user_privacy_protocol", false).commit();
        // Without a stored version name the launch counts as a first start, which
        // GuidanceMapActivityTest shows leads to the guide rather than to the splash.
        app.getSharedPreferences("entry_last_ver_name", 0).edit().putString("last_version_name", "9.6.1").commit();
        harness.usedCity(1, "北京", 1, "北京");
        // No file is stored for a.png in this test, unlike the tap test, so the ad's image cannot
        // load and the splash has to move on by itself.
        harness.store().put("launchAds", "{\"_id\":7,\"type\":20,\"imageUrl\":[\"${host}static/ads/a.png\"]}");

        harness.launch();
        // Seeing the agree label among the shown texts proves that the consent dialog is up. The
        // assertion message lists every shown text if the check fails.
        assertTrue(harness.texts().toString(), harness.texts().contains(app.getString(com.dorrorel.activity.R.string.text_privacy_protocol_agree)));
        harness.view("tv_agree").performClick();
        // Lets the work posted by the click run before the stored flag is read back.
        harness.run(100);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("user_privacy_protocol", false));

        // The returned activity is ignored. This call only steps past the intermediate activity,
        // waiting at most 500 ms.
        harness.followTo(android.app.Activity.class, 500); // the permission check
        // Waits up to 3 s for the backend to log a request for the launch ad, which shows that the
        // splash asked for it once consent was given.
        assertTrue(harness.runUntil(() -> harness.store() != null
                && StartHarness.backend().served().contains("app/start/launchAds"), 3000));
        // Without the ad image shown the splash goes on after 3 s.
        assertNotNull(harness.followTo(NavigationActivity.class, 6000));
    }

    /** Tapping the shown splash ad opens the ad's page alone: the main screen is not started over it as well. */
    @Test
    public void tappingTheAdOpensItsPageAlone() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        app.getSharedPreferences("entry_last_ver_name", 0).edit().putString("last_version_name", "9.6.1").commit();
        harness.usedCity(1, "北京", 1, "北京");
        // The image file is stored here, read from the seed directory relative to the working
        // directory, so the ad can really load and show its skip button.
        harness.store().putFile("ads/a.png", Files.readAllBytes(Paths.get("../stubs/backend/seed/static/ads/launch.png")))
                .put("launchAds", "{\"_id\":101,\"type\":1,\"imageUrl\":[\"${host}static/ads/a.png\"]}");
        // The system shows the window, so that the ad's image loads.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        // The system property applies to the whole JVM. The finally block clears it even when an
        // assertion fails, so later tests do not run with windows marked visible.
        try {
            harness.launch();
            harness.followTo(android.app.Activity.class, 500); // the permission check
            // A shown skip button is taken as the sign that the ad's image loaded and the splash
            // is now waiting on the ad.
            assertTrue(harness.runUntil(() -> harness.view("btn_skip") != null && harness.view("btn_skip").isShown(), 5000));
            // sdv is the ad's image view, and the tap goes to it.
            harness.view("sdv").performClick();
            harness.run(100);
            List<String> started = new ArrayList<>();
            // Drains, in order, every activity start the application shadow recorded.
            // getNextStartedActivity returns null once the queue is empty, which ends the loop.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(String.valueOf(next.getComponent()));
            }
            assertTrue(started.toString(), started.stream().anyMatch(name -> name.contains(ArticleDetailNewActivity.class.getName())));
            // No component name may mention NavigationActivity. Otherwise the main screen would
            // also have been started under the ad page.
            assertFalse(started.toString(), started.stream().anyMatch(name -> name.contains(NavigationActivity.class.getName())));
        } finally {
            System.clearProperty("robolectric.areWindowsMarkedVisible");
        }
    }

    /** Turned while the consent is asked, the launcher asks in one dialog still, and agreeing in it is taken. */
    @Test
    public void consentAskedOnceAndTakenAfterATurn() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("user_privacy_protocol", false).commit();
        app.getSharedPreferences("entry_last_ver_name", 0).edit().putString("last_version_name", "9.6.1").commit();
        // The activity is built here rather than through the harness, so the test holds the
        // controller and can recreate the activity as a rotation would.
        ActivityController<EntryActivity> entry = Robolectric.buildActivity(EntryActivity.class).setup();
        try {
            harness.run(100);
            entry.recreate();
            harness.run(100);
            // ShadowDialog keeps every dialog shown so far, including the one from the destroyed
            // instance. Keeping only the distinct dialogs still showing leaves the live ones, and
            // a count of 1 proves that the recreate did not stack a second dialog.
            List<Dialog> asking = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).distinct().collect(Collectors.toList());
            assertEquals(1, asking.size());
            // The click goes to the dialog that is still showing, so the stored flag afterwards
            // shows that a click on it is acted on.
            asking.get(0).findViewById(com.dorrorel.activity.R.id.tv_agree).performClick();
            harness.run(100);
            assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("user_privacy_protocol", false));
        } finally {
            // Takes the controller all the way to destroyed, so the activity does not outlive the
            // test.
            entry.pause().stop().destroy();
        }
    }

    /** Refusing the consent ends the launch: nothing goes on and the choice stays withdrawn. */
    @Test
    public void refusingTheConsentEndsTheLaunch() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("user_privacy_protocol", false).commit();
        android.app.Activity entry = harness.launch();
        // mIvClose is the control on the consent dialog that refuses.
        harness.view("mIvClose").performClick();
        harness.run(100);
        assertTrue(entry.isFinishing());
        // follow returns null, so no further activity was started after the refusal.
        assertNull(harness.follow());
        // The default here is true. Reading false therefore means the flag was really stored as
        // false, not just missing.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("user_privacy_protocol", true));
    }
}
