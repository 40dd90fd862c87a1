/*
 * Seeds the sign configuration, a signed-in user with 10 credits and a city in use, then starts
 * the main screen as a launch would. The first start stores one sign and raises the credits by the
 * configured 5, from 10 to 15. The screen is then started again, and the count of automaticSign
 * requests the backend served must not grow.
 */
package com.dorrorel.comp.personal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/** A signed-in user's first screen of the day signs them in automatically, once a day, for the configured credits. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AutoSignServiceTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void signsOnceADayForTheCredits() {
        Store store = harness.store().put("signConfig", "{\"creditsAdd\":5,\"reward\":\"\"}");
        harness.signedIn("7", "driver").addProperty("credits", 10);
        harness.usedCity(1, "北京", 1, "北京");
        // Started with ACTION_MAIN and an explicit class name in the app's package, like a launch
        // from the home screen.
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // Waits until the backend has stored exactly one sign before the credits are read.
        assertTrue(harness.runUntil(() -> store.list("signs").size() == 1, 3000));
        assertEquals(15, store.find("users", "uid", "7").get("credits").getAsInt());

        // The same day again: the app asks no more.
        long asked = signs();
        // A second start of the same screen on the same day; the count read just before is
        // compared after the wait.
        harness.start(new Intent(main, NavigationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        harness.run(1000);
        assertEquals(asked, signs());
    }

    private static long signs() {
        // Counts every served request to the sign path since the backend started, not only those
        // from this screen.
        return StartHarness.backend().served().stream().filter("ver842/Sign/automaticSign"::equals).count();
    }
}
