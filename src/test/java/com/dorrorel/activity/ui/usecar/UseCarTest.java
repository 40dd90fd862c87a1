/*
 * Checks the use-car tab and the my-cars flow against a seeded store. openTab goes through the
 * launcher as a returning user: permissions granted, privacy consent stored, and a last version
 * name set. It then switches the bottom navigation to the use-car page. The head shows weather,
 * the signed-in user's car, tool labels and the first news tab. Editing a car is checked by
 * reading the record back from the store.
 */
package com.dorrorel.activity.ui.usecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The use-car tab: its head (weather, my cars, tools) and its news tabs; my cars. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UseCarTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /** A later start of this version (consent given, city chosen) from the launcher, then the use-car tab. */
    private void openTab() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants phone state, storage and fine location so the start flow has these permissions
        // before it runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // Stores the privacy consent as already given, before launch.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("user_privacy_protocol", true).commit();
        // Stores 9.6.1 as the last version started, making this a repeat start.
        app.getSharedPreferences("entry_last_ver_name", 0).edit().putString("last_version_name", "9.6.1").commit();
        harness.usedCity(1, "北京", 1, "北京");
        // launch() starts from the launcher, so the wait is 8000 ms to cover the entry screens
        // before the home page.
        harness.launch();
        assertNotNull(harness.followTo(NavigationActivity.class, 8000));
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_USE_CAR).performClick();
    }

    /** The city's weather, the signed-in user's car, the tool labels and the first tab's news. */
    @Test
    public void homeShowsWeatherCarsToolsAndNews() {
        // City 1's weather: high 5 and low -3 are shown as 5/-3, and text_day and car_washing are
        // joined as 晴 · 适宜洗车.
        harness.store().put("weather", "[{\"cityId\":1,\"text_day\":\"晴\",\"high\":\"5\",\"low\":\"-3\",\"car_washing\":\"适宜洗车\"}]")
                .put("useCarLabels", "[{\"labelType\":3,\"title\":\"充电桩\",\"icon\":\"\",\"url\":\"\"},{\"labelType\":1,\"title\":\"违章查询\",\"icon\":\"\",\"url\":\"${host}static/rules.html\"}]")
                .put("myCars", "[{\"uid\":\"7\",\"czid\":1,\"carid\":11,\"pserid\":21,\"psername\":\"家用轿车\",\"mname\":\"2026款 舒适型\",\"car_name\":\"京A12345\",\"buytime\":\"2025-06\"}]")
                .put("useCarFeeds", "[{\"labelType\":1,\"type\":1,\"id\":31,\"title\":\"冬季用车保养要点\"},{\"labelType\":2,\"type\":1,\"id\":32,\"title\":\"更换机油的周期\"}]");
        // uid 7 matches the seeded car's uid, so 家用轿车 is shown in the head.
        harness.signedIn("7", "driver");
        openTab();
        assertTrue(harness.runUntil(() -> harness.texts().contains("5/-3"), 5000));
        assertTrue(harness.texts().contains("晴 · 适宜洗车"));
        assertTrue(harness.texts().contains("充电桩"));
        // The news is awaited on its own, since the first tab's feed may load after the head.
        assertTrue(harness.runUntil(() -> harness.texts().contains("冬季用车保养要点"), 5000));
        assertTrue(harness.texts().contains("家用轿车"));
    }

    /** My cars' list from the tab, one car edited (a new plate) and kept by the backend with its other fields. */
    @Test
    public void editACarFromMyCars() {
        // A full car record, so the check below can show that fields other than the plate are
        // kept.
        harness.store().put("myCars", "[{\"uid\":\"7\",\"czid\":1,\"carid\":11,\"pbid\":3,\"pserid\":21,\"psername\":\"家用轿车\",\"mid\":31,"
                + "\"mname\":\"2026款 舒适型\",\"car_city\":1,\"city_name\":\"北京\",\"buytime\":\"1750000000\",\"isold\":1,\"card_number\":\"京A12345\",\"drivecard\":\"\",\"license\":\"\",\"invoice\":\"\"}]");
        harness.signedIn("7", "driver");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_USE_CAR).performClick();
        harness.run(500);
        // tv_use_car_love_manager opens the my-cars list.
        harness.view("tv_use_car_love_manager").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("家用轿车"), 5000));

        RecyclerView list = (RecyclerView) harness.view("rv");
        // ll_swipe in the first row opens that car's edit page.
        list.getChildAt(0).findViewById(com.dorrorel.activity.R.id.ll_swipe).performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        ((EditText) harness.view("edit_car_num")).setText("B54321");
        harness.view("tv_submit").performClick();
        // The store record with czid 1 must end up with 京B54321: 京 followed by the typed B54321.
        assertTrue(harness.runUntil(() -> "京B54321".equals(harness.store().find("myCars", "czid", "1").get("card_number").getAsString()), 5000));
        // mname is read back unchanged, so saving the new plate must not drop the car's model.
        assertEquals("2026款 舒适型", harness.store().find("myCars", "czid", "1").get("mname").getAsString());
    }
}
