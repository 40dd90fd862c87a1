/*
 * Robolectric tests of the find-car tab's brand lists. Each test seeds the harness store with
 * brand data and starts the main navigation screen on the find-car page. It then finds and taps
 * rows through Screens and follows the activities those taps start. One test walks from brand to
 * sub-brand page to series page and checks the series id handed on; the other taps an empty
 * hot-brand slot and checks that nothing opens.
 */
package com.dorrorel.activity.ui.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On the find-car tab, a brand opens its sub-brands and a series of one opens the series page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FindCarByBrandTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own harness, which the
     * after-method closes.
     */
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void brandThenSeriesOpensTheSeriesPage() {
        // Seeds one letter group, A, holding one brand, id 33; the brand list shows its name,
        // which the test taps.
        harness.store().put("carBrands", "{\"letters\":[{\"letter\":\"A\",\"brands\":[{\"brandId\":33,\"brandName\":\"示例品牌\"}]}]}");
        // The sub-brands answer for brand 33 has one on-sale sub-brand with one series, id 301,
        // and an empty off-sale list.
        harness.store().put("subBrands", "[{\"brandId\":33,\"brandInfo\":{\"bId\":33,\"brandName\":\"示例品牌\"},"
                + "\"saleSubBrandList\":[{\"subBrandName\":\"示例汽车\",\"seriesNum\":1,\"seriesList\":[{\"seriesId\":301,\"seriesName\":\"示例车系\",\"guidePrice\":\"10-15万\"}]}],"
                + "\"unSaleSubBrandList\":[]}]");
        harness.usedCity(1, "北京", 1, "北京");
        // Starts the main screen by explicit class name, then taps the bottom bar's child at
        // PAGE_FIND_CAR, which assumes the bar's children are ordered by the page constants.
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_FIND_CAR).performClick();
        // runUntil returns false if the brand row has not shown within 5000 ms, so the assert
        // fails instead of the tap below throwing.
        assertTrue(harness.runUntil(() -> Screens.find(harness, main.getWindow().getDecorView(), "示例品牌") != null, 5000));
        Screens.click(harness, main.getWindow().getDecorView(), "示例品牌");

        SlideActivity subBrands = harness.followTo(SlideActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, subBrands.getWindow().getDecorView(), "示例车系") != null, 5000));
        // The on-sale heading carries the count 1, matching the single on-sale entry seeded above.
        assertTrue(harness.texts().contains("在售（1）"));
        Screens.click(harness, subBrands.getWindow().getDecorView(), "示例车系");
        CarSeriesActivity series = harness.followTo(CarSeriesActivity.class, 2000);
        assertNotNull(series);
        // The id extra defaults to 0, so a page opened without it fails here; 301 is the seriesId
        // from the sub-brands answer.
        assertEquals(301L, series.getIntent().getLongExtra("id", 0));
    }

    @Test
    public void tappingAnEmptyHotBrandSlotKeepsThePage() {
        // Only one recommended brand and no letter groups, so most hot-brand slots have no brand
        // behind them.
        harness.store().put("carBrands", "{\"recommendList\":[{\"brandId\":33,\"brandName\":\"推荐品牌\"}],\"letters\":[]}");
        NavigationActivity main = harness.main(NavigationActivity.PAGE_FIND_CAR);
        View page = main.getWindow().getDecorView();
        assertTrue(harness.runUntil(() -> Screens.find(harness, page, "推荐品牌") != null, 5000));
        harness.run(600);
        // Screens.last picks the last shown view with that id, so the slot tapped is the one on
        // the screen, not a list row with the same id.
        Screens.last(page, "rl_brand_8").performClick();
        harness.run(100);
        // The tap on the empty slot must not start another activity: the main screen stays current
        // and the recommended brand is still shown.
        assertSame(main, harness.current());
        assertNotNull(Screens.find(harness, page, "推荐品牌"));
    }
}
