/*
 * Exercises the motorcycle page of the find-car tab against a store filled per test. motoBrands
 * supplies the page's letters, conditions, counts and tools; motoBrandInfos supplies a brand's
 * sub-brands and series; motoCars supplies the cars matched by conditions; motoMoreConditions
 * supplies extra condition groups. Each test opens the page through Screens, waits for a text,
 * clicks it, and follows the next FragmentContainerActivity to check which series or cars it
 * lists. Store contents may change in the middle of a test, and the retry test relies on this.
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

/** The find-car tab's motorcycle page finds motorcycles by brand (its page with its series) or by a condition. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MotoBrandTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void brandOpensItsSeries() {
        // One letter group, S, with a single brand. Its brandId 71 links it to the brand info put
        // next.
        harness.store().put("motoBrands", "{\"letters\":[{\"letter\":\"S\",\"brands\":[{\"brandId\":71,\"brandName\":\"示例摩托\"}]}]}");
        // The series row is expected to read year then name, 2024款 示例踏板, with the guide price
        // shown as its own text.
        harness.store().put("motoBrandInfos", "[{\"brandId\":71,\"brandInfo\":{\"bId\":71,\"brandName\":\"示例摩托\"},"
                + "\"saleSubBrandList\":[{\"subBrandName\":\"示例摩托\",\"seriesNum\":1,\"seriesList\":[{\"seriesId\":801,\"seriesName\":\"示例踏板\",\"year\":\"2024款\",\"guidePrice\":\"1.2万\"}]}],"
                + "\"unSaleSubBrandList\":[]}]");
        View tab = Screens.motorcycles(harness);
        // The brand name only appears once the page's data has arrived, so the click waits for it.
        assertTrue(harness.runUntil(() -> Screens.find(harness, tab, "示例摩托") != null, 5000));
        Screens.click(harness, tab, "示例摩托");

        FragmentContainerActivity brand = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(brand);
        // Searching the brand page's decor view rather than the tab proves the row belongs to the
        // newly opened page.
        assertTrue(harness.runUntil(() -> Screens.find(harness, brand.getWindow().getDecorView(), "2024款 示例踏板") != null, 5000));
        assertTrue(harness.texts().contains("1.2万"));
    }

    @Test
    public void conditionListsTheMotorcyclesMeetingIt() {
        // One condition, id 3 on the type attribute. A car matches it when its conditions.type
        // list holds 3.
        harness.store().put("motoBrands", "{\"searchList\":[{\"id\":3,\"name\":\"踏板车\",\"attribute\":\"type\"}],\"letters\":[]}");
        // Car 5001 has type 3 and must be listed. Car 5002 has type 5 and must not be.
        harness.store().put("motoCars", "[{\"carId\":5001,\"carName\":\"示例踏板 150\",\"guidePrice\":\"1.28万\",\"conditions\":{\"type\":[3]}},"
                + "{\"carId\":5002,\"carName\":\"示例街车 400\",\"guidePrice\":\"3.98万\",\"conditions\":{\"type\":[5]}}]");
        View tab = Screens.motorcycles(harness);
        assertTrue(harness.runUntil(() -> Screens.find(harness, tab, "踏板车") != null, 5000));
        harness.run(500);
        Screens.click(harness, tab, "踏板车");

        FragmentContainerActivity result = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(result);
        assertTrue(harness.runUntil(() -> Screens.find(harness, result.getWindow().getDecorView(), "示例踏板 150") != null, 5000));
        // This absence check runs only after the matching car has appeared, so it tests the loaded
        // list rather than an empty one.
        assertTrue(Screens.find(harness, result.getWindow().getDecorView(), "示例街车 400") == null);
    }

    @Test
    public void brandPageFailureRetries() {
        // No motoBrandInfos is seeded yet, so the brand page's load fails and its retry text
        // shows.
        harness.store().put("motoBrands", "{\"letters\":[{\"letter\":\"S\",\"brands\":[{\"brandId\":71,\"brandName\":\"示例摩托\"}]}]}");
        View tab = Screens.motorcycles(harness);
        assertTrue(harness.runUntil(() -> Screens.find(harness, tab, "示例摩托") != null, 5000));
        Screens.click(harness, tab, "示例摩托");
        FragmentContainerActivity brand = harness.followTo(FragmentContainerActivity.class, 2000);
        assertTrue(harness.runUntil(() -> harness.texts().contains("加载失败，点击重试"), 5000));

        // The info is seeded only now, so the retry is the first load that can succeed. This entry
        // has no unSaleSubBrandList.
        harness.store().put("motoBrandInfos", "[{\"brandId\":71,\"brandInfo\":{\"bId\":71,\"brandName\":\"示例摩托\"},"
                + "\"saleSubBrandList\":[{\"subBrandName\":\"示例摩托\",\"seriesList\":[{\"seriesId\":801,\"seriesName\":\"示例踏板\",\"year\":\"2024款\"}]}]}]");
        // Clicking the failure layout loads the brand again from the store.
        harness.view("layout_failure").performClick();
        assertTrue(harness.runUntil(() -> Screens.find(harness, brand.getWindow().getDecorView(), "2024款 示例踏板") != null, 5000));
    }

    @Test
    public void moreConditionsNarrowTheMotorcycles() {
        // totalCarNum 2 gives the more-conditions link the count of two that openMoreConditions
        // waits for.
        harness.store().put("motoBrands", "{\"searchList\":[{\"id\":3,\"name\":\"踏板车\",\"attribute\":\"type\"}],\"totalCarNum\":2,\"letters\":[]}");
        // One group, cooling, with two options: 水冷 is id 1 and 风冷 is id 2.
        harness.store().put("motoMoreConditions", "[{\"group_key\":\"cooling\",\"name\":\"冷却方式\",\"group_list\":["
                + "{\"id\":1,\"name\":\"水冷\",\"attribute\":\"cooling\"},{\"id\":2,\"name\":\"风冷\",\"attribute\":\"cooling\"}]}]");
        // Each car has a single cooling value. Picking id 1 leaves only car 5001, so the count
        // drops from 2 to 1.
        harness.store().put("motoCars", "[{\"carId\":5001,\"carName\":\"示例水冷 250\",\"conditions\":{\"cooling\":[1]}},"
                + "{\"carId\":5002,\"carName\":\"示例风冷 125\",\"conditions\":{\"cooling\":[2]}}]");
        FragmentContainerActivity more = openMoreConditions("水冷");
        Screens.click(harness, more.getWindow().getDecorView(), "水冷");
        assertTrue(harness.runUntil(() -> Screens.find(harness, more.getWindow().getDecorView(), "共 1 个车系") != null, 5000));
        // The count text itself opens the filtered result list.
        Screens.click(harness, more.getWindow().getDecorView(), "共 1 个车系");

        FragmentContainerActivity result = harness.followTo(FragmentContainerActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, result.getWindow().getDecorView(), "示例水冷 250") != null, 5000));
        assertTrue(Screens.find(harness, result.getWindow().getDecorView(), "示例风冷 125") == null);
    }

    /** The brands picked on the more-conditions page's brand page come back to it and narrow its count. */
    @Test
    public void brandsPickedOnTheirPageNarrowTheCount() {
        // Two brands under S. Choosing only one of them is what narrows the count.
        harness.store().put("motoBrands", "{\"searchList\":[{\"id\":3,\"name\":\"踏板车\",\"attribute\":\"type\"}],\"totalCarNum\":2,"
                + "\"letters\":[{\"letter\":\"S\",\"brands\":[{\"brandId\":71,\"brandName\":\"示例摩托\"},{\"brandId\":72,\"brandName\":\"其他摩托\"}]}]}");
        // Cars are tied to brands by their pbid condition: 5001 to brand 71 and 5002 to brand 72.
        // Choosing 示例摩托 therefore leaves one car.
        harness.store().put("motoCars", "[{\"carId\":5001,\"carName\":\"示例踏板 150\",\"conditions\":{\"pbid\":[71]}},"
                + "{\"carId\":5002,\"carName\":\"其他街车 400\",\"conditions\":{\"pbid\":[72]}}]");
        FragmentContainerActivity more = openMoreConditions("共 2 个车系", "选择品牌");
        Screens.click(harness, more.getWindow().getDecorView(), "选择品牌");

        FragmentContainerActivity brands = harness.followTo(FragmentContainerActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, brands.getWindow().getDecorView(), "示例摩托") != null, 5000));
        Screens.click(harness, brands.getWindow().getDecorView(), "示例摩托");
        // Confirming closes the brand page. The wait requires both that the more-conditions page
        // is current again and that its count has fallen from 2 to 1.
        Screens.click(harness, brands.getWindow().getDecorView(), "确定");
        assertTrue(harness.runUntil(() -> harness.current() == more
                && Screens.find(harness, more.getWindow().getDecorView(), "共 1 个车系") != null, 5000));
    }

    /** The motorcycle page's "查看更多条件" (two motorcycles in all) opens the more-conditions page, once it shows the texts. */
    private FragmentContainerActivity openMoreConditions(String... shown) {
        // Opens the page fresh, so callers must have seeded motoBrands with totalCarNum 2
        // beforehand.
        View tab = Screens.motorcycles(harness);
        assertTrue(harness.runUntil(() -> Screens.find(harness, tab, "查看更多条件（共 2 款）") != null, 5000));
        Screens.click(harness, tab, "查看更多条件（共 2 款）");
        FragmentContainerActivity more = harness.followTo(FragmentContainerActivity.class, 2000);
        // Every given text must appear before the page is returned. With no texts, the page is
        // returned as soon as it is followed.
        for (String text : shown) {
            assertTrue(harness.runUntil(() -> Screens.find(harness, more.getWindow().getDecorView(), text) != null, 5000));
        }
        return more;
    }
}
