package com.dorrorel.activity.ui.cars;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** D11: the series page's running costs show the car's fuel, maintenance and insurance costs; fuel opens its details. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RunningCostsTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void seriesShowsItsRunningCosts() {
        harness.store().put("seriesHeaders", "[" + CarSeriesPageTest.SERIES + "]");
        harness.store().put("upkeeps", "[{\"seriesId\":301,\"carId\":9001,\"carName\":\"2024款 1.5T 豪华型\",\"sum\":\"12000元/年\","
                + "\"fuelSum\":\"6000元/年\",\"milecostSum\":\"2000元/年\",\"insuranceSum\":\"4000元/年\",\"fuelName\":\"92号汽油\","
                + "\"fuelInfo\":[{\"oilWear\":\"6.5L\",\"mile\":\"15000公里\",\"oilPrice\":\"7.50元/升\"}],"
                + "\"carLevel\":\"紧凑型车\",\"minCost\":\"11000\",\"maxCost\":\"13000\",\"span\":[{\"price\":\"10000\"},{\"price\":\"15000\"}],\"competitorList\":[{\"seriesId\":302,\"seriesName\":\"对手车系\",\"guidePrice\":\"9-13万\",\"upkeep\":\"10000元/年\"}]}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ImagePathsKt.toCarSeriesInfo(main, 301L, "示例车系");
        CarSeriesActivity series = harness.followTo(CarSeriesActivity.class, 2000);
        assertTrue(harness.runUntil(() -> harness.texts().contains("示例车系"), 5000));
        // as the series page's running-costs button opens it
        CarMaintainceHomeFragment.open(series, 301L, "示例车系");

        FragmentContainerActivity costs = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(costs);
        assertTrue(harness.runUntil(() -> Screens.find(harness, costs.getWindow().getDecorView(), "6000元/年") != null, 5000));
        assertTrue(harness.texts().containsAll(Arrays.asList("2024款 1.5T 豪华型", "12000元/年", "2000元/年", "4000元/年")));
        assertNotNull(Screens.find(harness, costs.getWindow().getDecorView(), "对手车系"));
        Screens.click(harness, costs.getWindow().getDecorView(), "6000元/年");
        FragmentContainerActivity fuel = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(fuel);
        assertTrue(harness.runUntil(() -> harness.texts().containsAll(Arrays.asList("6.5L", "15000公里", "7.50元/升")), 2000));
    }
}
