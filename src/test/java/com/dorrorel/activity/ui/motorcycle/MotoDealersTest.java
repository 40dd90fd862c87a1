/*
 * Tests the dealer tool on the motorcycle page. motoBrands puts a single tool of type 12 on the
 * page, and motoDealers lists dealers, each with its city. Clicking the last sdv_tools_1 view
 * opens the dealer list. The tests check which city's dealers are shown, the recommended fallback
 * when there are none, and that a city posted on the EventBus still reloads the list after its
 * fragment is detached and attached again.
 */
package com.dorrorel.activity.ui.motorcycle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.cars.Screens;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.geo.utils.CityResult;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The motorcycle page's dealer tool lists the city's dealers (others recommended when it has none), and a dealer shows the motorcycles it sells. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MotoDealersTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void dealerToolThenDealer() {
        harness.store().put("motoBrands", "{\"toolist\":[{\"type\":12,\"name\":\"经销商\"}],"
                + "\"letters\":[{\"letter\":\"S\",\"brands\":[{\"brandId\":71,\"brandName\":\"示例摩托\"}]}]}");
        // Dealer 61 is in city 1 and sells car 5001. Dealer 62 is in city 2 and is expected to
        // stay off the first list.
        harness.store().put("motoDealers", "[{\"dealerId\":61,\"cityId\":1,\"fullName\":\"示例摩托车行\",\"address\":\"示例路1号\","
                + "\"telephone\":\"01000000000\",\"brandList\":[{\"bId\":71,\"bName\":\"示例摩托\"}],"
                + "\"carList\":[{\"brandId\":71,\"carId\":5001,\"carName\":\"示例踏板 150\",\"price\":\"1.28万\"}]},"
                + "{\"dealerId\":62,\"cityId\":2,\"fullName\":\"外地车行\",\"brandList\":[{\"bId\":71,\"bName\":\"示例摩托\"}]}]");
        View page = Screens.motorcycles(harness);
        assertTrue(harness.runUntil(() -> harness.texts().contains("经销商"), 5000));
        // Screens.last is given the page's root, so the tool view is taken from the motorcycle
        // page.
        Screens.last(page, "sdv_tools_1").performClick();

        FragmentContainerActivity dealers = harness.followTo(FragmentContainerActivity.class, 2000);
        assertTrue(harness.runUntil(() -> harness.texts().contains("示例摩托车行"), 5000));
        assertTrue(!harness.texts().contains("外地车行"));
        harness.run(500);
        Screens.click(harness, dealers.getWindow().getDecorView(), "示例摩托车行");
        FragmentContainerActivity dealer = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(dealer);
        assertTrue(harness.runUntil(() -> harness.texts().contains("示例踏板 150"), 5000));
    }

    @Test
    public void cityWithoutDealersRecommendsOthers() {
        harness.store().put("motoBrands", "{\"toolist\":[{\"type\":12,\"name\":\"经销商\"}],\"letters\":[]}");
        // Only a dealer in city 2 exists, so the city shown has none and the page must recommend
        // that dealer instead.
        harness.store().put("motoDealers", "[{\"dealerId\":62,\"cityId\":2,\"fullName\":\"外地车行\",\"brandList\":[{\"bId\":71,\"bName\":\"示例摩托\"}]}]");
        View page = Screens.motorcycles(harness);
        assertTrue(harness.runUntil(() -> harness.texts().contains("经销商"), 5000));
        Screens.last(page, "sdv_tools_1").performClick();

        harness.followTo(FragmentContainerActivity.class, 2000);
        assertTrue(harness.runUntil(() -> harness.texts().contains("外地车行"), 5000));
        // Only the ending 推荐经销商 is checked, so any text before it is accepted.
        assertTrue(harness.texts().stream().anyMatch(text -> text.endsWith("推荐经销商")));
    }

    /** A city picked after the list's view was made again (its fragment detached and attached back) lists that city's dealers. */
    @Test
    public void cityPickedAfterTheViewIsMadeAgain() {
        harness.store().put("motoBrands", "{\"toolist\":[{\"type\":12,\"name\":\"经销商\"}],\"letters\":[]}");
        // One dealer per city, 61 in city 1 and 63 in city 2, so picking city 2 must bring up
        // 上海车行.
        harness.store().put("motoDealers", "[{\"dealerId\":61,\"cityId\":1,\"fullName\":\"示例摩托车行\"},"
                + "{\"dealerId\":63,\"cityId\":2,\"fullName\":\"上海车行\"}]");
        View page = Screens.motorcycles(harness);
        assertTrue(harness.runUntil(() -> harness.texts().contains("经销商"), 5000));
        Screens.last(page, "sdv_tools_1").performClick();
        FragmentContainerActivity dealers = harness.followTo(FragmentContainerActivity.class, 2000);
        assertTrue(harness.runUntil(() -> harness.texts().contains("示例摩托车行"), 5000));

        Fragment list = dealers.getFragment();
        // Detaching and then attaching with commitNow destroys the fragment's view and builds it
        // again right away, while keeping the same fragment instance.
        dealers.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        dealers.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        harness.run(500);
        // The id 2 is what selects dealer 63. The name is set alongside it.
        City city = new City();
        city.setCityId(2L);
        city.setName("上海");
        // The city is posted through CityResult on the default EventBus, only after the view has
        // been made again.
        CityResult.post(EventBus.getDefault(), city);
        assertTrue(harness.runUntil(() -> harness.texts().contains("上海车行"), 5000));
    }
}
