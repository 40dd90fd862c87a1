/*
 * Checks the price-cut lists in two places. From the find-car tab, the cut list is narrowed by
 * picking a brand, a series and then a model or all models through three CarSelectorActivity
 * screens. On the series page, the channel sorts its cuts by largest drop or by lowest price.
 * DISCOUNTS holds three cuts: two for series 301 and one for series 401, so the narrowed lists can
 * be told apart by dealer name.
 */
package com.dorrorel.activity.ui.cars;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.cars.findcars.carselector.CarSelectorActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The find-car tab's price cuts list the city's dealers' cuts; picking a brand, series and model narrows them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DiscountTest {
    /**
     * Cut 1 is car 9002 at "舒适型4S店", a 2.00万 drop to 9.98万. Cut 2 is car 9001 at "示例4S店", a 1.00万
     * drop to 11.98万. Cut 3 is series 401 at "别家4S店". The first two carry pbid 33 and the third
     * pbid 34.
     */
    static final String DISCOUNTS = "[{\"pbid\":33,\"seriesId\":301,\"carId\":9002,\"did\":501,\"city_id\":1,\"coaname\":\"舒适型4S店\",\"pName\":\"示例车系\",\"mName\":\"1.5T 舒适型\",\"drop\":\"2.00万\",\"dealer_price\":\"9.98万\",\"price\":\"11.98万\"},"
            + "{\"pbid\":33,\"seriesId\":301,\"carId\":9001,\"did\":502,\"city_id\":1,\"coaname\":\"示例4S店\",\"pName\":\"示例车系\",\"mName\":\"1.5T 豪华型\",\"drop\":\"1.00万\",\"dealer_price\":\"11.98万\",\"price\":\"12.98万\"},"
            + "{\"pbid\":34,\"seriesId\":401,\"carId\":9101,\"did\":503,\"city_id\":1,\"coaname\":\"别家4S店\",\"pName\":\"别家车系\",\"mName\":\"2.0T\",\"drop\":\"3.00万\",\"dealer_price\":\"20.00万\",\"price\":\"23.00万\"}]";

    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void pickedModelNarrowsThePriceCuts() {
        // The brand page's tool list has one tool of type 8, "降价", and brand 33 under letter A.
        harness.store().put("carBrands", "{\"toolist\":[{\"type\":8,\"name\":\"降价\"}],"
                + "\"letters\":[{\"letter\":\"A\",\"brands\":[{\"brandId\":33,\"brandName\":\"示例品牌\"}]}]}");
        harness.store().put("subBrands", "[{\"brandId\":33,\"saleSubBrandList\":[{\"subBrandName\":\"示例汽车\","
                + "\"seriesList\":[{\"seriesId\":301,\"seriesName\":\"示例车系\",\"guidePrice\":\"10-15万\"}]}]}]");
        // Series 301 lists both models, so picking "1.5T 豪华型" can narrow the cuts to car 9001
        // alone.
        harness.store().put("seriesModels", "[{\"seriesId\":301,\"subSeriesList\":[{\"subSeriesName\":\"1.5T\",\"subSeriesId\":1,"
                + "\"carList\":[{\"carId\":9001,\"seriesId\":301,\"carName\":\"1.5T 豪华型\"},{\"carId\":9002,\"seriesId\":301,\"carName\":\"1.5T 舒适型\"}]}]}]");
        harness.store().put("discounts", DISCOUNTS);
        // Details for car 9001 at dealer 502. Its address "示例路2号" is what the detail page must
        // show.
        harness.store().put("cutPriceDetails", "[{\"carId\":9001,\"dealerId\":502,\"carYear\":\"2024款\",\"carName\":\"1.5T 豪华型\","
                + "\"currentPrice\":\"11.98万\",\"cutPrice\":\"1.00万\",\"guidePrice\":\"12.98万\",\"dealerInf\":{\"shortName\":\"示例4S店\",\"address\":\"示例路2号\"}}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_FIND_CAR).performClick();
        assertTrue(harness.runUntil(() -> Screens.find(harness, main.getWindow().getDecorView(), "降价") != null, 5000));
        // Screens.last picks the last view named "sdv_tools_1" on the main screen, and tapping it
        // opens the price-cut list.
        Screens.last(main.getWindow().getDecorView(), "sdv_tools_1").performClick();
        FragmentContainerActivity cuts = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(cuts);
        // Before any pick, cuts from both series are listed.
        assertTrue(harness.runUntil(() -> Screens.find(harness, cuts.getWindow().getDecorView(), "舒适型4S店") != null, 5000));
        assertNotNull(Screens.find(harness, cuts.getWindow().getDecorView(), "别家4S店"));

        // Each pick opens a new CarSelectorActivity, first for brands, then series, then models,
        // and each one waits until its own row has shown.
        harness.view("tv_brand").performClick();
        CarSelectorActivity brands = harness.followTo(CarSelectorActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, brands.getWindow().getDecorView(), "示例品牌") != null, 5000));
        Screens.click(harness, brands.getWindow().getDecorView(), "示例品牌");
        CarSelectorActivity series = harness.followTo(CarSelectorActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, series.getWindow().getDecorView(), "示例车系") != null, 5000));
        Screens.click(harness, series.getWindow().getDecorView(), "示例车系");
        CarSelectorActivity models = harness.followTo(CarSelectorActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, models.getWindow().getDecorView(), "1.5T 豪华型") != null, 5000));
        Screens.click(harness, models.getWindow().getDecorView(), "1.5T 豪华型");

        // After the model is picked, the cut list must be the current activity again and show only
        // the picked car's dealer.
        assertTrue(harness.runUntil(() -> harness.current() == cuts && Screens.find(harness, cuts.getWindow().getDecorView(), "示例4S店") != null, 5000));
        assertTrue(harness.texts().contains("1.5T 豪华型"));
        // The other 9002 cut and the other series' cut must both be gone.
        assertNull(Screens.find(harness, cuts.getWindow().getDecorView(), "舒适型4S店"));
        assertNull(Screens.find(harness, cuts.getWindow().getDecorView(), "别家4S店"));
        Screens.click(harness, cuts.getWindow().getDecorView(), "示例4S店");
        // Tapping the remaining dealer opens its cut detail in a new FragmentContainerActivity.
        FragmentContainerActivity detail = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(detail);
        assertTrue(harness.runUntil(() -> harness.texts().contains("示例路2号"), 5000));
    }

    /** The series page's price-cut channel lists the series' cuts, by the largest drop, then by the lowest price. */
    @Test
    public void seriesChannelSortsItsCuts() {
        // The second channel of SERIES becomes a type 5 "降价" channel by exact replacement of the
        // type 3 entry.
        harness.store().put("seriesHeaders", "[" + CarSeriesPageTest.SERIES.replace("{\"type\":3,\"name\":\"资讯\"}", "{\"type\":5,\"name\":\"降价\"}") + "]");
        // Car 9001's dealer price drops from 11.98万 to 8.98万. 9002 still has the larger drop
        // (2.00万 against 1.00万), but 9001 now has the lower price (8.98万 against 9.98万), so the
        // two sorts put a different dealer first.
        harness.store().put("discounts", DISCOUNTS.replace("\"dealer_price\":\"11.98万\"", "\"dealer_price\":\"8.98万\""));
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ImagePathsKt.toCarSeriesInfo(main, 301L, "示例车系");
        CarSeriesActivity series = harness.followTo(CarSeriesActivity.class, 2000);
        assertTrue(harness.runUntil(() -> harness.texts().contains("降价"), 5000));
        Screens.click(harness, series.getWindow().getDecorView(), "降价");

        assertTrue(harness.runUntil(() -> harness.texts().contains("舒适型4S店"), 5000));
        // As asserted, texts() must not yet report the second dealer while Screens.find still
        // locates it. The test relies on the two helpers disagreeing for this second row.
        assertFalse(harness.texts().contains("示例4S店"));
        assertNotNull(Screens.find(harness, series.getWindow().getDecorView(), "示例4S店"));
        // The cut for series 401 must not be listed on series 301's page.
        assertNull(Screens.find(harness, series.getWindow().getDecorView(), "别家4S店"));
        // Switching to the lowest-price sort must bring "示例4S店" into the texts while "舒适型4S店"
        // leaves them.
        Screens.click(harness, series.getWindow().getDecorView(), "价格最低");
        assertTrue(harness.runUntil(() -> harness.texts().contains("示例4S店") && !harness.texts().contains("舒适型4S店"), 5000));
    }

    /** A series whose models are not listed yet opens an empty model page; its "all models" row narrows the cuts to the series. */
    @Test
    public void seriesWithoutListedModelsNarrowsToTheSeries() {
        harness.store().put("carBrands", "{\"toolist\":[{\"type\":8,\"name\":\"降价\"}],"
                + "\"letters\":[{\"letter\":\"A\",\"brands\":[{\"brandId\":33,\"brandName\":\"示例品牌\"}]}]}");
        harness.store().put("subBrands", "[{\"brandId\":33,\"saleSubBrandList\":[{\"subBrandName\":\"示例汽车\","
                + "\"seriesList\":[{\"seriesId\":301,\"seriesName\":\"示例车系\",\"guidePrice\":\"10-15万\"}]}]}]");
        // No models are seeded for any series, so the model page for series 301 has no car rows.
        harness.store().put("seriesModels", "[]");
        harness.store().put("discounts", DISCOUNTS);
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_FIND_CAR).performClick();
        assertTrue(harness.runUntil(() -> Screens.find(harness, main.getWindow().getDecorView(), "降价") != null, 5000));
        Screens.last(main.getWindow().getDecorView(), "sdv_tools_1").performClick();
        FragmentContainerActivity cuts = harness.followTo(FragmentContainerActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, cuts.getWindow().getDecorView(), "别家4S店") != null, 5000));

        harness.view("tv_brand").performClick();
        CarSelectorActivity brands = harness.followTo(CarSelectorActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, brands.getWindow().getDecorView(), "示例品牌") != null, 5000));
        Screens.click(harness, brands.getWindow().getDecorView(), "示例品牌");
        CarSelectorActivity series = harness.followTo(CarSelectorActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, series.getWindow().getDecorView(), "示例车系") != null, 5000));
        Screens.click(harness, series.getWindow().getDecorView(), "示例车系");
        CarSelectorActivity models = harness.followTo(CarSelectorActivity.class, 2000);
        // With no models listed, the page must still offer the "全部车型" row.
        assertTrue(harness.runUntil(() -> Screens.find(harness, models.getWindow().getDecorView(), "全部车型") != null, 5000));
        Screens.click(harness, models.getWindow().getDecorView(), "全部车型");

        // Picking all models returns to the cut list, which now keeps both cuts of series 301.
        assertTrue(harness.runUntil(() -> harness.current() == cuts && Screens.find(harness, cuts.getWindow().getDecorView(), "示例4S店") != null, 5000));
        assertNotNull(Screens.find(harness, cuts.getWindow().getDecorView(), "舒适型4S店"));
        // The cut for series 401 must be gone once the list is narrowed to series 301.
        assertNull(Screens.find(harness, cuts.getWindow().getDecorView(), "别家4S店"));
    }
}
