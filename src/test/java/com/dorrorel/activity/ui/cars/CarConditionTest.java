/*
 * Tests the find-car tab's condition search. Each series in the store's "conditionSeries" lists
 * condition IDs per attribute (level, nation, pbid). As the expected results show, a pick matches
 * a series when the pick's ID is in the series' list for that attribute. A body-type shortcut on
 * the tab opens a result list directly. The more-conditions page recounts the matching series as
 * picks are added or removed, and its count button opens the results. The results page's edit menu
 * item returns changed picks to the same page, and a brand page returns its picks to the
 * more-conditions page. openMoreConditions reaches that page through the tab's "条件选车" entry.
 */
package com.dorrorel.activity.ui.cars;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A condition of the find-car tab (a body type) lists the series that meet it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CarConditionTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void conditionListsTheSeriesMeetingIt() {
        // SUV is level 3, which matches series 301. The loop gives each other body type the ID i +
        // 1, so 轿车 is level 1, which matches series 302.
        StringBuilder shortcuts = new StringBuilder("{\"id\":3,\"name\":\"SUV\",\"attribute\":\"level\"}");
        String[] levels = {"轿车", "MPV", "跑车", "皮卡", "微面", "轻客", "微卡"};
        for (int i = 0; i < levels.length; i++) { // the tab shows eight shortcuts
            shortcuts.append(",{\"id\":").append(i + 1).append(",\"name\":\"").append(levels[i]).append("\",\"attribute\":\"level\"}");
        }
        harness.store().put("carBrands", "{\"searchList\":[" + shortcuts + "],"
                + "\"letters\":[{\"letter\":\"A\",\"brands\":[{\"brandId\":33,\"brandName\":\"示例品牌\"}]}]}");
        // Series 301 is level 3 and matches the SUV pick; 302 is level 1 and must not be listed.
        harness.store().put("conditionSeries", "[{\"seriesId\":301,\"seriesName\":\"示例SUV\",\"guidePrice\":\"10-15万\",\"conditions\":{\"level\":[3]}},"
                + "{\"seriesId\":302,\"seriesName\":\"示例轿车\",\"guidePrice\":\"8-12万\",\"conditions\":{\"level\":[1]}}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_FIND_CAR).performClick();
        assertTrue(harness.runUntil(() -> Screens.find(harness, main.getWindow().getDecorView(), "SUV") != null, 5000));
        Screens.click(harness, main.getWindow().getDecorView(), "SUV");

        FragmentContainerActivity result = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(result);
        assertTrue(harness.runUntil(() -> Screens.find(harness, result.getWindow().getDecorView(), "示例SUV") != null, 5000));
        // The sedan-level series is left out of the SUV results.
        assertNull(Screens.find(harness, result.getWindow().getDecorView(), "示例轿车"));
    }

    @Test
    public void moreConditionsNarrowTheResults() {
        // With no searchList, the tab shows no body-type shortcuts; this test only needs the brand
        // letters.
        harness.store().put("carBrands", "{\"letters\":[{\"letter\":\"A\",\"brands\":[{\"brandId\":33,\"brandName\":\"示例品牌\"}]}]}");
        harness.store().put("carMoreConditions", "[{\"group_key\":\"nation\",\"name\":\"国别\",\"group_list\":["
                + "{\"id\":2,\"name\":\"德系\",\"attribute\":\"nation\"},{\"id\":3,\"name\":\"日系\",\"attribute\":\"nation\"}]}]");
        harness.store().put("conditionSeries", "[{\"seriesId\":301,\"seriesName\":\"示例德系\",\"conditions\":{\"nation\":[2]}},"
                + "{\"seriesId\":302,\"seriesName\":\"示例日系\",\"conditions\":{\"nation\":[3]}}]");
        FragmentContainerActivity more = openMoreConditions("德系");
        Screens.click(harness, more.getWindow().getDecorView(), "德系");
        // With 德系 picked, only series 301 (nation 2) counts.
        assertTrue(harness.runUntil(() -> Screens.find(harness, more.getWindow().getDecorView(), "查看 1 个车系") != null, 5000));
        Screens.click(harness, Screens.last(more.getWindow().getDecorView(), "rv_condition"), "德系"); // its chip takes it off
        assertTrue(harness.runUntil(() -> Screens.find(harness, more.getWindow().getDecorView(), "查看 2 个车系") != null, 5000));
        // Picking 德系 again in the right-hand list restores the count to one.
        Screens.click(harness, Screens.last(more.getWindow().getDecorView(), "rv_right"), "德系");
        assertTrue(harness.runUntil(() -> Screens.find(harness, more.getWindow().getDecorView(), "查看 1 个车系") != null, 5000));
        // Touching the count opens the result list for the current picks.
        Screens.click(harness, more.getWindow().getDecorView(), "查看 1 个车系");

        FragmentContainerActivity result = harness.followTo(FragmentContainerActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, result.getWindow().getDecorView(), "示例德系") != null, 5000));
        assertNull(Screens.find(harness, result.getWindow().getDecorView(), "示例日系"));
    }

    /** The result page's "change conditions" opens the picks on the more-conditions page; its new picks come back to the list. */
    @Test
    public void changedConditionsComeBackToTheResults() {
        // With no brand letters, the brand part of the page has nothing to show.
        harness.store().put("carBrands", "{\"letters\":[]}");
        harness.store().put("carMoreConditions", "[{\"group_key\":\"nation\",\"name\":\"国别\",\"group_list\":["
                + "{\"id\":2,\"name\":\"德系\",\"attribute\":\"nation\"},{\"id\":3,\"name\":\"日系\",\"attribute\":\"nation\"}]}]");
        // Series 303 has nation 4, which no offered group can pick, so it must never be listed.
        harness.store().put("conditionSeries", "[{\"seriesId\":301,\"seriesName\":\"示例德系\",\"conditions\":{\"nation\":[2]}},"
                + "{\"seriesId\":302,\"seriesName\":\"示例日系\",\"conditions\":{\"nation\":[3]}},"
                + "{\"seriesId\":303,\"seriesName\":\"示例美系\",\"conditions\":{\"nation\":[4]}}]");
        FragmentContainerActivity more = openMoreConditions("德系");
        Screens.click(harness, more.getWindow().getDecorView(), "德系");
        assertTrue(harness.runUntil(() -> Screens.find(harness, more.getWindow().getDecorView(), "查看 1 个车系") != null, 5000));
        Screens.click(harness, more.getWindow().getDecorView(), "查看 1 个车系");
        FragmentContainerActivity result = harness.followTo(FragmentContainerActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, result.getWindow().getDecorView(), "示例德系") != null, 5000));

        // Robolectric fires the result page's edit menu item as if it had been chosen.
        shadowOf(result).clickMenuItem(com.dorrorel.activity.R.id.action_edit); // "修改条件"
        FragmentContainerActivity change = harness.followTo(FragmentContainerActivity.class, 2000);
        // The edit page opens with the earlier pick, so it counts one series and still offers 日系.
        assertTrue(harness.runUntil(() -> Screens.find(harness, change.getWindow().getDecorView(), "查看 1 个车系") != null
                && Screens.find(harness, change.getWindow().getDecorView(), "日系") != null, 5000));
        Screens.click(harness, Screens.last(change.getWindow().getDecorView(), "rv_right"), "日系");
        assertTrue(harness.runUntil(() -> Screens.find(harness, change.getWindow().getDecorView(), "查看 2 个车系") != null, 5000));
        Screens.click(harness, change.getWindow().getDecorView(), "查看 2 个车系");
        // The new count returns to the same result activity instead of stacking a new one, and its
        // list reloads with both picked nations.
        assertTrue(harness.runUntil(() -> harness.current() == result
                && Screens.find(harness, result.getWindow().getDecorView(), "示例日系") != null, 5000));
        assertNotNull(Screens.find(harness, result.getWindow().getDecorView(), "示例德系"));
        assertNull(Screens.find(harness, result.getWindow().getDecorView(), "示例美系"));
    }

    /** The brands picked on the more-conditions page's brand page come back to it and narrow its count. */
    @Test
    public void brandsPickedOnTheirPageNarrowTheCount() {
        // Both brands sit under letter A; the series match on the pbid attribute by brand ID.
        harness.store().put("carBrands", "{\"letters\":[{\"letter\":\"A\",\"brands\":[{\"brandId\":33,\"brandName\":\"示例品牌\"},{\"brandId\":34,\"brandName\":\"其他品牌\"}]}]}");
        harness.store().put("conditionSeries", "[{\"seriesId\":301,\"seriesName\":\"示例车系\",\"conditions\":{\"pbid\":[33]}},"
                + "{\"seriesId\":302,\"seriesName\":\"其他车系\",\"conditions\":{\"pbid\":[34]}}]");
        // With nothing picked, both series count.
        FragmentContainerActivity more = openMoreConditions("查看 2 个车系", "选择品牌");
        Screens.click(harness, more.getWindow().getDecorView(), "选择品牌");

        FragmentContainerActivity brands = harness.followTo(FragmentContainerActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, brands.getWindow().getDecorView(), "示例品牌") != null, 5000));
        Screens.click(harness, brands.getWindow().getDecorView(), "示例品牌");
        // tv_num confirms the brand pick and returns to the more-conditions page, which then
        // counts only series 301.
        harness.view("tv_num").performClick();
        assertTrue(harness.runUntil(() -> harness.current() == more
                && Screens.find(harness, more.getWindow().getDecorView(), "查看 1 个车系") != null, 5000));
    }

    /** The find-car tab's "条件选车" opens the more-conditions page, once it shows the texts. */
    private FragmentContainerActivity openMoreConditions(String... shown) {
        NavigationActivity main = harness.main(NavigationActivity.PAGE_FIND_CAR);
        // The entry shows only after the tab has loaded, so the test waits before clicking.
        assertTrue(harness.runUntil(() -> Screens.find(harness, main.getWindow().getDecorView(), "条件选车") != null, 5000));
        Screens.click(harness, main.getWindow().getDecorView(), "条件选车");
        FragmentContainerActivity more = harness.followTo(FragmentContainerActivity.class, 2000);
        // Waits for each given text in turn; with no texts it returns as soon as the page has
        // opened.
        for (String text : shown) {
            assertTrue(harness.runUntil(() -> Screens.find(harness, more.getWindow().getDecorView(), text) != null, 5000));
        }
        return more;
    }
}
