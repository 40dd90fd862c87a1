/*
 * Seeds one launch tool, one month and that month's launches, then opens the tool from the
 * motorcycle page and waits for the launched motorcycle on the new page.
 */
package com.dorrorel.activity.ui.motorcycle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.cars.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The motorcycle page's launch tool shows the month's new motorcycles. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MotoLaunchTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void launchToolShowsTheMonthsMotorcycles() {
        harness.store().put("motoBrands", "{\"toolist\":[{\"type\":10,\"name\":\"新车上市\"}],\"letters\":[]}");
        // One month, 202406, marked as the current one. The launches below use the same monthId.
        harness.store().put("motoLaunchMonths", "[{\"monthId\":202406,\"currentMonth\":1,\"yearKey\":\"2024\",\"monthKey\":\"06\"}]");
        harness.store().put("motoLaunches", "[{\"monthId\":202406,\"list\":{\"listedList\":[{\"dateTime\":\"06-18\","
                + "\"carList\":[{\"carId\":5001,\"carName\":\"示例踏板 150\",\"guidePrice\":\"1.28万\"}]}]}}]");
        View page = Screens.motorcycles(harness);
        assertTrue(harness.runUntil(() -> harness.texts().contains("新车上市"), 5000));
        // With a single tool seeded, the last sdv_tools_1 view on the page is the launch tool.
        Screens.last(page, "sdv_tools_1").performClick();

        FragmentContainerActivity launches = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(launches);
        // The car name is searched in the launch page's own decor view, not the motorcycle page's.
        assertTrue(harness.runUntil(() -> Screens.find(harness, launches.getWindow().getDecorView(), "示例踏板 150") != null, 5000));
    }
}
