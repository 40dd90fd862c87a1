/*
 * Drives the app from the main navigation screen into the find-car tab's tools and checks what the
 * screens they open show, using backend data seeded in the harness's store. Each test fills the
 * store and sets a used city before NavigationActivity starts, because the screens load that data
 * as they open. Two tests click a tool tile, follow to FindCarsTopActivity and wait for texts from
 * the seeded lists. The third opens the launches screen through NewCarsLaunchHomeFragment,
 * recreates it, and checks that a month's page still shows that month's cars.
 */
package com.dorrorel.activity.ui.cars;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.cars.findcars.FindCarsTopActivity;
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.NewCarsLaunchHomeFragment;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The find-car tab's sales ranking tool shows the latest month's ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TopSellingTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own harness and
     * store, and close() ends it after the test.
     */
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void rankingShowsTheLatestMonth() {
        // Seeds the find-car tab's data: the tool list names both the ranking and the launches
        // tools, and one brand sits under letter A.
        harness.store().put("carBrands", "{\"toolist\":[{\"type\":6,\"name\":\"销量榜\"},{\"type\":7,\"name\":\"新车上市\"}],"
                + "\"letters\":[{\"letter\":\"A\",\"brands\":[{\"brandId\":33,\"brandName\":\"示例品牌\"}]}]}");
        // Two months of rankings with the newest first; only the first month's entries should
        // appear, so the older month's single car must stay hidden, as the last assertion checks.
        harness.store().put("salesRankings", "[{\"dateTime\":\"2024-05\",\"list\":[{\"pserid\":301,\"order\":1,\"pName\":\"示例车系\",\"price\":\"10-15万\"},"
                + "{\"pserid\":302,\"order\":2,\"pName\":\"示例轿车\",\"price\":\"8-12万\"}]},"
                + "{\"dateTime\":\"2024-04\",\"list\":[{\"pserid\":303,\"order\":1,\"pName\":\"上月冠军\",\"price\":\"20万\"}]}]");
        // The used city is set before the start, so the find-car screens have a city when they
        // load.
        harness.usedCity(1, "北京", 1, "北京");
        // The intent names NavigationActivity explicitly; the bottom bar's child at PAGE_FIND_CAR
        // is then clicked to switch to the find-car tab.
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_FIND_CAR).performClick();
        // The ranking tool's name on the main window shows that the seeded tool list has loaded;
        // clicking before it appears would find no tile.
        assertTrue(harness.runUntil(() -> Screens.find(harness, main.getWindow().getDecorView(), "销量榜") != null, 5000));
        // The view with id sdv_tools_1, picked by Screens.last, is the tile expected to open the
        // ranking.
        Screens.last(main.getWindow().getDecorView(), "sdv_tools_1").performClick();

        // The assertNotNull makes a missing activity fail here rather than inside the lambda
        // below.
        FindCarsTopActivity ranking = harness.followTo(FindCarsTopActivity.class, 2000);
        assertNotNull(ranking);
        // Waits for the second-ranked car, which appears only once the list has been drawn; the
        // texts checked next are then read at once.
        assertTrue(harness.runUntil(() -> Screens.find(harness, ranking.getWindow().getDecorView(), "示例轿车") != null, 5000));
        // The latest month's label, its first car and that car's price must all be on screen
        // together.
        assertTrue(harness.texts().containsAll(Arrays.asList("2024-05", "示例车系", "10-15万")));
        // The older month's only car must not show, which proves the latest month was the one
        // chosen.
        assertFalse(harness.texts().contains("上月冠军"));
    }

    /**
     * The launches tool, now the only tile, opens FindCarsTopActivity listing the seeded launch;
     * the tab's more-hot-cars control then opens a FragmentContainerActivity listing the seeded
     * hot series.
     */
    @Test
    public void newLaunchesAndHotCarsShowTheirSeries() {
        harness.store().put("carBrands", "{\"toolist\":[{\"type\":7,\"name\":\"新车上市\"}],"
                + "\"recommendSeriesList\":[{\"seriesId\":301,\"seriesName\":\"示例车系\"}],\"letters\":[]}");
        // One launch month, flagged as the current one; its monthId is the key that the launches
        // entry below uses.
        harness.store().put("carLaunchMonths", "[{\"monthId\":202406,\"currentMonth\":1,\"yearKey\":\"2024\",\"monthKey\":\"06\"}]");
        // The launches are keyed by the same monthId as the month list entry above.
        harness.store().put("carLaunches", "[{\"monthId\":202406,\"list\":{\"listedList\":[{\"pserid\":303,\"pName\":\"新上市车系\","
                + "\"price\":\"9.98万\",\"listedTime\":\"06-18\"}]}}]");
        // Hot cars are grouped by sub-brand, and the one series is the text awaited on the hot car
        // page.
        harness.store().put("hotBrands", "{\"subBrandList\":[{\"subBrandId\":1,\"subBrandName\":\"SUV\","
                + "\"seriesList\":[{\"seriesId\":302,\"seriesName\":\"热门SUV\",\"guidePrice\":\"12-18万\"}]}]}");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_FIND_CAR).performClick();
        assertTrue(harness.runUntil(() -> Screens.find(harness, main.getWindow().getDecorView(), "新车上市") != null, 5000));
        Screens.last(main.getWindow().getDecorView(), "sdv_tools_1").performClick();
        FindCarsTopActivity launches = harness.followTo(FindCarsTopActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, launches.getWindow().getDecorView(), "新上市车系") != null, 5000));

        // Lets pending work settle before going back to the main window, where fl_more_hot_car is
        // looked up even though the launches screen was started over it.
        harness.run(1000);
        Screens.last(main.getWindow().getDecorView(), "fl_more_hot_car").performClick();
        FragmentContainerActivity hot = harness.followTo(FragmentContainerActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, hot.getWindow().getDecorView(), "热门SUV") != null, 5000));
    }

    /** The system makes the launches screen again (a rotation): the other month's page still shows its own month's cars. */
    @Test
    public void launchPagesKeepTheirMonthsWhenRecreated() {
        // Two months, the later one flagged current, so the pager opens on index 1 and index 0
        // holds the earlier month.
        harness.store().put("carLaunchMonths", "[{\"monthId\":202405,\"currentMonth\":0,\"yearKey\":\"2024\",\"monthKey\":\"05\"},"
                + "{\"monthId\":202406,\"currentMonth\":1,\"yearKey\":\"2024\",\"monthKey\":\"06\"}]");
        harness.store().put("carLaunches", "[{\"monthId\":202405,\"list\":{\"listedList\":[{\"pserid\":304,\"pName\":\"五月车系\",\"listedTime\":\"05-18\"}]}},"
                + "{\"monthId\":202406,\"list\":{\"listedList\":[{\"pserid\":303,\"pName\":\"六月车系\",\"listedTime\":\"06-18\"}]}}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // Opens the launches screen through the fragment's companion helper, with no brand data or
        // tool tile involved.
        NewCarsLaunchHomeFragment.Companion.open(main);
        // The started intent is taken from the shadow application and built by hand, so the test
        // holds an ActivityController it can recreate.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<FindCarsTopActivity> launches = Robolectric.buildActivity(FindCarsTopActivity.class, opened).setup();
        try {
            assertTrue(harness.runUntil(() -> Screens.find(harness, launches.get().getWindow().getDecorView(), "六月车系") != null, 5000));
            ((ViewPager) launches.get().findViewById(R.id.hvp)).setCurrentItem(0);
            // Moving to page 0 loads the earlier month's cars, so both pages have been shown
            // before the recreation.
            assertTrue(harness.runUntil(() -> Screens.find(harness, launches.get().getWindow().getDecorView(), "五月车系") != null, 5000));
            ((ViewPager) launches.get().findViewById(R.id.hvp)).setCurrentItem(1);
            // Returns to page 1 first, so that after the rebuild page 0 is not the page on screen.
            harness.run(200);
            // Rebuilds the activity as a configuration change does; launches.get() returns the new
            // instance from here on.
            launches.recreate();
            harness.run(500);
            ((ViewPager) launches.get().findViewById(R.id.hvp)).setCurrentItem(0);
            // The earlier month's cars must still appear on page 0 of the rebuilt screen, not the
            // later month's.
            assertTrue(harness.runUntil(() -> Screens.find(harness, launches.get().getWindow().getDecorView(), "五月车系") != null, 5000));
        } finally {
            // This activity was built outside the harness, so it is paused, stopped and destroyed
            // here even when an assertion fails.
            launches.pause().stop().destroy();
        }
    }
}
