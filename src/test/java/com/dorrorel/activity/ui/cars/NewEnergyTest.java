/*
 * Robolectric tests of the find-car tab's new-energy page. Each test seeds the "energyBrands"
 * answer and switches the tab to new energy by tapping its label. The first test taps a series
 * through to its series page, and the third taps a recommended brand through to that brand's page.
 * The second feeds an empty cached answer straight into the page's fragment, which it finds by
 * searching the fragment tree, and checks that the shown series are cleared.
 */
package com.dorrorel.activity.ui.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.cars.findcars.FindCarsTopActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The find-car tab's new-energy page lists the brands' new-energy series; a series opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewEnergyTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void newEnergySeriesOpensItsPage() {
        // One letter group with a count of 1 and one brand whose one series, id 305, carries a
        // range (endurance) of 520km, checked as shown below.
        harness.store().put("energyBrands", "{\"letters\":[{\"letter\":\"A\",\"num\":1}],\"brands\":[{\"brandId\":33,\"brandName\":\"示例品牌\","
                + "\"letter\":\"A\",\"seriesList\":[{\"seriesId\":305,\"seriesName\":\"示例电动车\",\"guidePrice\":\"20-25万\",\"endurance\":\"520km\",\"saleType\":1}]}]}");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_FIND_CAR).performClick();
        // Lets the tab switch settle for 200 ms before the new-energy label is looked up and
        // tapped.
        harness.run(200);
        Screens.click(harness, main.getWindow().getDecorView(), "新能源");
        assertTrue(harness.runUntil(() -> Screens.find(harness, main.getWindow().getDecorView(), "示例电动车") != null, 5000));
        assertTrue(harness.texts().contains("520km"));
        Screens.click(harness, main.getWindow().getDecorView(), "示例电动车");
        CarSeriesActivity series = harness.followTo(CarSeriesActivity.class, 2000);
        assertNotNull(series);
        // 305 is the seriesId seeded above; the default 0 makes a missing extra fail.
        assertEquals(305L, series.getIntent().getLongExtra("id", 0));
    }

    /** An answer with nothing in it, after the series were shown, leaves them off the page. */
    @Test
    public void emptyAnswerClearsTheShownSeries() {
        // The same seed without the range, so only the series name has to disappear later.
        harness.store().put("energyBrands", "{\"letters\":[{\"letter\":\"A\",\"num\":1}],\"brands\":[{\"brandId\":33,\"brandName\":\"示例品牌\","
                + "\"letter\":\"A\",\"seriesList\":[{\"seriesId\":305,\"seriesName\":\"示例电动车\",\"guidePrice\":\"20-25万\",\"saleType\":1}]}]}");
        NavigationActivity main = harness.main(NavigationActivity.PAGE_FIND_CAR);
        Screens.click(harness, main.getWindow().getDecorView(), "新能源");
        assertTrue(harness.runUntil(() -> Screens.find(harness, main.getWindow().getDecorView(), "示例电动车") != null, 5000));

        // Delivers a null answer straight to the page's cache callback, as if the cache held
        // nothing. This assumes the fragment search finds the page; a null result would throw
        // here.
        newEnergy(main.getSupportFragmentManager().getFragments()).onCacheSuccess(null, null);
        // harness.shown returns null once the series name is no longer shown; the page gets 2000
        // ms to clear it.
        assertTrue(harness.runUntil(() -> harness.shown("示例电动车") == null, 2000));
    }

    /** The new-energy page among the fragments and theirs. */
    private static FindCarNewEnergyFragment newEnergy(java.util.List<Fragment> fragments) {
        // Depth-first: each fragment is either the page itself or, if it is added, is searched
        // through its child fragments, and the first match wins. Null entries and fragments that
        // are not added are skipped, and an empty list gives null.
        for (Fragment f : fragments) {
            FindCarNewEnergyFragment found = f instanceof FindCarNewEnergyFragment ? (FindCarNewEnergyFragment) f
                    : f != null && f.isAdded() ? newEnergy(f.getChildFragmentManager().getFragments()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void recommendedBrandShowsItsSeries() {
        StringBuilder recommends = new StringBuilder();
        // Builds five recommended brands, ids 33 to 37, named after their ids; a comma precedes
        // each entry after the first, e.g. 33 gives no comma and 34 gives ",".
        for (int id = 33; id < 38; id++) {
            recommends.append(id > 33 ? "," : "").append("{\"brandId\":").append(id).append(",\"brandName\":\"品牌").append(id).append("\"}");
        }
        // Only brand 33 has a series in the brands list, so the page the recommended slot opens
        // must show that brand's series.
        harness.store().put("energyBrands", "{\"recommendList\":[" + recommends + "],\"letters\":[],\"brands\":[{\"brandId\":33,"
                + "\"brandName\":\"品牌33\",\"seriesList\":[{\"seriesId\":305,\"seriesName\":\"示例电动车\",\"guidePrice\":\"20-25万\"}]}]}");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_FIND_CAR).performClick();
        harness.run(200);
        Screens.click(harness, main.getWindow().getDecorView(), "新能源");
        assertTrue(harness.runUntil(() -> Screens.find(harness, main.getWindow().getDecorView(), "品牌33") != null, 5000));
        // Taps the last shown view with id ll_container_brand_1, which is the first
        // recommended-brand slot, expected to be brand 33.
        Screens.last(main.getWindow().getDecorView(), "ll_container_brand_1").performClick();

        FindCarsTopActivity brand = harness.followTo(FindCarsTopActivity.class, 2000);
        // The brand page opens as a FindCarsTopActivity and lists brand 33's new-energy series.
        assertTrue(harness.runUntil(() -> Screens.find(harness, brand.getWindow().getDecorView(), "示例电动车") != null, 5000));
    }
}
