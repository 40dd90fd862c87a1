/*
 * Robolectric tests of the running-costs pages that CarMaintainceHomeFragment.open starts for a
 * series. Each test seeds the "upkeeps" answer for one series id, opens the costs page in a
 * FragmentContainerActivity and waits for its figures. From there a test follows a tap: into fuel
 * or insurance details, into the car picker, to the collect button, or to retry after a failed
 * load. Most tests use their own series id, so that one test's loaded costs cannot answer
 * another's.
 */
package com.dorrorel.activity.ui.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.data.entity.LoginEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The series page's running costs show the car's fuel, maintenance and insurance costs; fuel opens its details. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RunningCostsTest {
    /**
     * A fresh harness for each test instance, closed after each test.
     */
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void seriesShowsItsRunningCosts() {
        // The series headers let the series page load, so the costs page is opened from a shown
        // series page.
        harness.store().put("seriesHeaders", "[" + CarSeriesPageTest.SERIES + "]");
        // Series 301 for car 9001: total, fuel, mileage and insurance sums, one fuel detail row, a
        // cost range of 11000 to 13000 on a span from 10000 to 15000, and one competitor.
        harness.store().put("upkeeps", "[{\"seriesId\":301,\"carId\":9001,\"carName\":\"2024款 1.5T 豪华型\",\"sum\":\"12000元/年\","
                + "\"fuelSum\":\"6000元/年\",\"milecostSum\":\"2000元/年\",\"insuranceSum\":\"4000元/年\",\"fuelName\":\"92号汽油\","
                + "\"fuelInfo\":[{\"oilWear\":\"6.5L\",\"mile\":\"15000公里\",\"oilPrice\":\"7.50元/升\"}],"
                + "\"carLevel\":\"紧凑型车\",\"minCost\":\"11000\",\"maxCost\":\"13000\",\"minCost\":\"11000\",\"maxCost\":\"13000\",\"span\":[{\"price\":\"10000\"},{\"price\":\"15000\"}],\"competitorList\":[{\"seriesId\":302,\"seriesName\":\"对手车系\",\"guidePrice\":\"9-13万\",\"upkeep\":\"10000元/年\"}]}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ImagePathsKt.toCarSeriesInfo(main, 301L, "示例车系");
        CarSeriesActivity series = harness.followTo(CarSeriesActivity.class, 2000);
        // Waits for the series page to show the series name before opening its costs.
        assertTrue(harness.runUntil(() -> harness.texts().contains("示例车系"), 5000));
        // as the series page's running-costs button opens it
        CarMaintainceHomeFragment.open(series, 301L, "示例车系");

        FragmentContainerActivity costs = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(costs);
        assertTrue(harness.runUntil(() -> Screens.find(harness, costs.getWindow().getDecorView(), "6000元/年") != null, 5000));
        // The car name and the other three sums must show as given; the fuel sum was already
        // awaited.
        assertTrue(harness.texts().containsAll(Arrays.asList("2024款 1.5T 豪华型", "12000元/年", "2000元/年", "4000元/年")));
        // The competitor row is found by scrolling the page's lists if needed.
        assertNotNull(Screens.find(harness, costs.getWindow().getDecorView(), "对手车系"));
        // Tapping the fuel sum starts a second container activity; followTo then returns the fuel
        // details, not the costs page.
        Screens.click(harness, costs.getWindow().getDecorView(), "6000元/年");
        FragmentContainerActivity fuel = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(fuel);
        // The fuel details show the fuel row's consumption, mileage and fuel price as given.
        assertTrue(harness.runUntil(() -> harness.texts().containsAll(Arrays.asList("6.5L", "15000公里", "7.50元/升")), 2000));
    }

    /** A series on sale without a guide price offers its collection instead of costs: the signed-in user's tap keeps it. */
    @Test
    public void seriesWithoutPricesIsCollected() {
        harness.store().put("seriesHeaders", "[" + CarSeriesPageTest.SERIES + "]");
        // No guide price, no sums and an empty span; only the competitor is given, so the page
        // offers collecting instead of costs.
        harness.store().put("upkeeps", "[{\"seriesId\":301,\"carId\":9001,\"span\":[],"
                + "\"competitorList\":[{\"seriesId\":302,\"seriesName\":\"对手车系\",\"guidePrice\":\"9-13万\",\"upkeep\":\"10000元/年\"}]}]");
        // The user is put both in the store and into LoginUtil with the same uid 7, so the
        // signed-in app and the store agree on who collects.
        harness.store().put("users", "[{\"uid\":\"7\",\"uname\":\"driver\",\"cookie\":\"iphonecookie=c7;\"}]");
        LoginEntity user = new LoginEntity();
        user.setUid("7");
        user.setUname("driver");
        user.setCookie("iphonecookie=c7;");
        LoginUtil.getInstance().loginIn(user);
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        CarMaintainceHomeFragment.open(main, 301L, "示例车系");
        FragmentContainerActivity costs = harness.followTo(FragmentContainerActivity.class, 2000);
        // The collect label shows in place of the cost figures; the next line checks that the fuel
        // cost label is absent.
        assertTrue(harness.runUntil(() -> Screens.find(harness, costs.getWindow().getDecorView(), "收藏") != null, 5000));
        assertNull(Screens.find(harness, costs.getWindow().getDecorView(), "油耗费用"));
        Screens.click(harness, costs.getWindow().getDecorView(), "收藏");

        // After the tap the label changes to the collected state within 3000 ms.
        assertTrue(harness.runUntil(() -> harness.texts().contains("已收藏"), 3000));
        // The store keeps a favorites record for uid 7 whose id is the series id 301, kept as a
        // string.
        assertEquals("301", harness.store().find("favorites", "uid", "7").get("id").getAsString());
    }

    /** Costs whose low and high ends fall on one mark of the span (the two cursors meet there) open and show. */
    @Test
    public void costsWhoseEndsMeetShow() {
        // Low and high costs of 11000 and 11200 lie close together on the 10000 to 15000 span,
        // which the doc comment says makes the two cursors meet at one mark.
        harness.store().put("upkeeps", "[{\"seriesId\":310,\"carId\":9001,\"carName\":\"2024款 1.5T 豪华型\",\"sum\":\"12000元/年\","
                + "\"fuelSum\":\"6000元/年\",\"milecostSum\":\"2000元/年\",\"insuranceSum\":\"4000元/年\",\"carLevel\":\"紧凑型车\","
                + "\"minCost\":\"11000\",\"maxCost\":\"11200\",\"span\":[{\"price\":\"10000\"},{\"price\":\"15000\"}],\"competitorList\":[]}]");
        NavigationActivity main = harness.main(NavigationActivity.PAGE_FIND_CAR);
        CarMaintainceHomeFragment.open(main, 310L, "示例车系"); // a series no other test loads (the app's HTTP cache outlives a test)
        FragmentContainerActivity costs = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(costs);
        assertTrue(harness.runUntil(() -> Screens.find(harness, costs.getWindow().getDecorView(), "6000元/年") != null, 5000));
        harness.run(300); // the span's posted selection runs
        // The costs page is still in front after the span's selection runs.
        assertTrue(harness.current() == costs);
        assertTrue(harness.texts().containsAll(Arrays.asList("2024款 1.5T 豪华型", "12000元/年", "2000元/年", "4000元/年")));
    }

    /** The car picked in the page's car list replaces the car whose costs show. */
    @Test
    public void pickedCarShowsItsCosts() {
        // One car list with cars 9001 and 9002, shared by both records below, so the picker offers
        // both whichever car is shown.
        String cars = "\"subSeriesList\":[{\"subSeriesId\":1,\"subSeriesName\":\"1.5T\",\"carList\":[{\"carId\":9001,\"carName\":\"1.5T 豪华型\"},"
                + "{\"carId\":9002,\"carName\":\"2.0T 旗舰型\"}]}]";
        // Two records for series 301, one per car: 9001 totals 12000 per year and 9002 totals
        // 15000, so the total shows which car is loaded.
        harness.store().put("upkeeps", "[{\"seriesId\":301,\"carId\":9001,\"carName\":\"2024款 1.5T 豪华型\",\"sum\":\"12000元/年\",\"minCost\":\"11000\",\"maxCost\":\"13000\",\"span\":[{\"price\":\"10000\"},{\"price\":\"15000\"}],\"competitorList\":[]," + cars + "},"
                + "{\"seriesId\":301,\"carId\":9002,\"carName\":\"2024款 2.0T 旗舰型\",\"sum\":\"15000元/年\",\"minCost\":\"11000\",\"maxCost\":\"13000\",\"span\":[{\"price\":\"10000\"},{\"price\":\"15000\"}],\"competitorList\":[]," + cars + "}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        CarMaintainceHomeFragment.open(main, 301L, "示例车系");
        FragmentContainerActivity costs = harness.followTo(FragmentContainerActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, costs.getWindow().getDecorView(), "2024款 1.5T 豪华型") != null, 5000));
        // Tapping the shown car name opens the car picker in a SlideActivity.
        Screens.click(harness, costs.getWindow().getDecorView(), "2024款 1.5T 豪华型");

        SlideActivity picker = harness.followTo(SlideActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, picker.getWindow().getDecorView(), "2.0T 旗舰型") != null, 5000));
        harness.frames(600); // the drawer slides in as it is drawn
        Screens.click(harness, picker.getWindow().getDecorView(), "2.0T 旗舰型");
        harness.frames(600); // and out
        // After picking, the costs page is current again and shows car 9002's total of 15000.
        assertTrue(harness.runUntil(() -> harness.current() == costs && harness.texts().contains("15000元/年"), 3000));
    }

    /** Costs that fail to load offer a retry, which loads them. */
    @Test
    public void failedCostsRetry() {
        // Nothing is seeded for series 309 yet, so the first load fails and shows the retry text.
        NavigationActivity main = harness.main(NavigationActivity.PAGE_FIND_CAR);
        CarMaintainceHomeFragment.open(main, 309L, "示例车系"); // a series no other test loads (the app's HTTP cache outlives a test)
        FragmentContainerActivity costs = harness.followTo(FragmentContainerActivity.class, 2000);
        assertTrue(harness.runUntil(() -> harness.texts().contains("加载失败，点击重试"), 5000));

        // The answer is seeded only after the failure and before the retry, so the same series now
        // loads.
        harness.store().put("upkeeps", "[{\"seriesId\":309,\"carId\":9001,\"carName\":\"2024款 1.5T 豪华型\",\"sum\":\"12000元/年\","
                + "\"minCost\":\"11000\",\"maxCost\":\"13000\",\"span\":[{\"price\":\"10000\"},{\"price\":\"15000\"}],\"competitorList\":[]}]");
        // The failure layout itself takes the tap that retries.
        harness.view("layout_failure").performClick();
        assertTrue(harness.runUntil(() -> Screens.find(harness, costs.getWindow().getDecorView(), "2024款 1.5T 豪华型") != null, 5000));
    }

    /** The insurance costs show each cover's price as its price, with its note under its name. */
    @Test
    public void insuranceCostsShowTheirPrices() {
        // One commercial cover with a name, a note and a price of 1500, shown on the insurance
        // page.
        harness.store().put("upkeeps", "[{\"seriesId\":311,\"carId\":9001,\"carName\":\"2024款 1.5T 豪华型\",\"sum\":\"12000元/年\","
                + "\"fuelSum\":\"6000元/年\",\"milecostSum\":\"2000元/年\",\"insuranceSum\":\"4000元/年\",\"carLevel\":\"紧凑型车\","
                + "\"minCost\":\"11000\",\"maxCost\":\"13000\",\"span\":[{\"price\":\"10000\"},{\"price\":\"15000\"}],\"competitorList\":[],"
                + "\"insurance\":{\"commercial\":[{\"name\":\"第三者责任险\",\"note\":\"赔付额度100万\",\"price\":\"1500元\"}]}}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        CarMaintainceHomeFragment.open(main, 311L, "示例车系"); // a series no other test loads (the app's HTTP cache outlives a test)
        FragmentContainerActivity costs = harness.followTo(FragmentContainerActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, costs.getWindow().getDecorView(), "4000元/年") != null, 5000));
        // Tapping the insurance sum opens the insurance details in a new container activity.
        Screens.click(harness, costs.getWindow().getDecorView(), "4000元/年");

        FragmentContainerActivity fees = harness.followTo(FragmentContainerActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, fees.getWindow().getDecorView(), "第三者责任险") != null, 5000));
        // The price sits in the price view and the note in the subtitle view, not the other way
        // round.
        assertEquals(R.id.text_price, harness.shown("1500元").getId());
        assertEquals(R.id.text_sub_title, harness.shown("赔付额度100万").getId());
    }

    /** Insurance costs given as a sum only, with no itemised insurance, open their page when touched. */
    @Test
    public void insuranceSumWithoutItemsOpens() {
        // Only the insurance sum is given, with no insurance object.
        harness.store().put("upkeeps", "[{\"seriesId\":312,\"carId\":9001,\"carName\":\"2024款 1.5T 豪华型\",\"sum\":\"12000元/年\","
                + "\"fuelSum\":\"6000元/年\",\"milecostSum\":\"2000元/年\",\"insuranceSum\":\"4000元/年\",\"carLevel\":\"紧凑型车\","
                + "\"minCost\":\"11000\",\"maxCost\":\"13000\",\"span\":[{\"price\":\"10000\"},{\"price\":\"15000\"}],\"competitorList\":[]}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = harness.main(NavigationActivity.PAGE_FIND_CAR);
        CarMaintainceHomeFragment.open(main, 312L, "示例车系"); // a series no other test loads (the app's HTTP cache outlives a test)
        FragmentContainerActivity costs = harness.followTo(FragmentContainerActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, costs.getWindow().getDecorView(), "4000元/年") != null, 5000));
        Screens.click(harness, costs.getWindow().getDecorView(), "4000元/年");

        FragmentContainerActivity insurance = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(insurance);
        // The insurance page must be in front and show its title within 2000 ms, though it has no
        // items to list.
        assertTrue(harness.runUntil(() -> harness.current() == insurance && harness.texts().contains("保险费用"), 2000));
    }
}
