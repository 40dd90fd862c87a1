/*
 * Covers motorcycle comparison and the brand drawers it uses to pick motorcycles. The first test
 * joins a motorcycle from its page, finds a recommended one beside it on the comparison page, and
 * checks the result shows both with their engine parameters. The other two tests open the brand
 * drawer through openBrands and then a brand's sub-brand drawer. They check how series rows are
 * grouped and listed from motoBrandInfos, including when that answer changes between two visits or
 * leaves out its off-sale list.
 */
package com.dorrorel.activity.ui.motorcycle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.cars.Screens;
import com.dorrorel.activity.ui.motorcycle.brandselect.brand.MotoBrandSlideFragment;
import com.dorrorel.activity.ui.motorcycle.config.MotoCompareActivity;
import com.dorrorel.activity.ui.motorcycle.config.MotoCompareResultActivity;
import com.dorrorel.activity.ui.motorcycle.motoinfo.MotoInfoFragment;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A motorcycle joins the comparison from its page, a recommended one is added, and both are compared. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MotoCompareTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void joinAddAndCompare() {
        // Keyed by carId 5001, the id passed to MotoInfoFragment.open below.
        harness.store().put("motoInfos", "[{\"carId\":5001,\"serieId\":801,\"brandId\":71,\"brandName\":\"示例摩托\","
                + "\"carName\":\"示例踏板 150\",\"carYear\":\"2024款\",\"guidePrice\":\"1.28万\"}]");
        // The recommended car 5002 is the one the comparison page offers next to the joined
        // motorcycle.
        harness.store().put("motoRecommends", "{\"carList\":[{\"carId\":5002,\"brandId\":72,\"brandName\":\"样例机车\","
                + "\"carName\":\"样例街车 400\",\"carYear\":\"2023款\",\"guidePrice\":\"3.58万\"}]}");
        // Parameters for both cars. The result page is checked for the engine group they share.
        harness.store().put("motoParams", "[{\"carId\":5001,\"carYear\":\"2024款\",\"brandName\":\"示例摩托\",\"carName\":\"示例踏板 150\",\"params\":{\"发动机\":{\"排量\":\"149.6ml\"}}},"
                + "{\"carId\":5002,\"carYear\":\"2023款\",\"brandName\":\"样例机车\",\"carName\":\"样例街车 400\",\"params\":{\"发动机\":{\"排量\":\"399ml\"}}}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        MotoInfoFragment.open(main, 5001L, 0L);
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("示例摩托 示例踏板 150"), 5000));
        harness.view("tv_join_contrast").performClick();
        // Some text on screen must equal 1, the number of motorcycles joined so far.
        assertTrue(harness.runUntil(() -> harness.texts().contains("1"), 2000));
        harness.run(500);

        harness.view("rl_go_contrast").performClick();
        assertNotNull(harness.followTo(MotoCompareActivity.class, 2000));
        // Rows read year, then brand, then name.
        assertTrue(harness.runUntil(() -> harness.texts().contains("2023款 样例机车 样例街车 400"), 5000));
        assertTrue(harness.texts().contains("2024款 示例摩托 示例踏板 150"));
        // The recommended motorcycle is added through tv_pk before the comparison starts.
        harness.view("tv_pk").performClick();
        harness.run(500);
        harness.view("btn_start_contrast").performClick();
        assertNotNull(harness.followTo(MotoCompareResultActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("2023款 样例机车"), 5000));
        // Both motorcycles must appear in the result: the recommended one by year and brand, the
        // joined one by name.
        assertTrue(harness.texts().contains("示例踏板 150"));
        assertTrue(harness.texts().contains("发动机"));
    }

    /** A brand picked again for the comparison after its sub-brands changed heads the moved series with its new sub-brand. */
    @Test
    public void brandPickedAgainHeadsSeriesByTheirNewSubBrand() {
        // First answer: both series sit under one sub-brand.
        harness.store().put("motoBrandInfos", "[{\"brandId\":71,\"saleSubBrandList\":[{\"subBrandName\":\"示例摩托\",\"seriesList\":["
                + "{\"seriesId\":801,\"seriesName\":\"示例踏板\",\"year\":\"2024款\"},{\"seriesId\":802,\"seriesName\":\"示例街车\",\"year\":\"2024款\"}]}],\"unSaleSubBrandList\":[]}]");
        SlideActivity brands = openBrands();
        Screens.click(harness, brands.getWindow().getDecorView(), "示例摩托");
        SlideActivity subBrands = harness.followTo(SlideActivity.class, 2000);
        // The street bike's row must be found while it still sits under the single sub-brand,
        // before the drawer closes.
        assertTrue(harness.runUntil(() -> Screens.find(harness, subBrands.getWindow().getDecorView(), "2024款 示例摩托 示例街车") != null, 5000));
        // Finishing the sub-brand drawer and running briefly returns to the brand drawer, so the
        // brand can be clicked again.
        subBrands.finish();
        harness.run(100);

        // Second answer: series 802 moves into its own sub-brand 示例街车系, while its row text still
        // carries the brand name 示例摩托.
        harness.store().put("motoBrandInfos", "[{\"brandId\":71,\"saleSubBrandList\":[{\"subBrandName\":\"示例摩托\",\"seriesList\":["
                + "{\"seriesId\":801,\"seriesName\":\"示例踏板\",\"year\":\"2024款\"}]},"
                + "{\"subBrandName\":\"示例街车系\",\"seriesList\":[{\"seriesId\":802,\"seriesName\":\"示例街车\",\"year\":\"2024款\"}]}],\"unSaleSubBrandList\":[]}]");
        Screens.click(harness, brands.getWindow().getDecorView(), "示例摩托");
        SlideActivity again = harness.followTo(SlideActivity.class, 2000);
        // the sub-brands kept from the first time show first, then the backend's: the street bike's row has a header of its own
        assertTrue(harness.runUntil(() -> {
            View row = Screens.find(harness, again.getWindow().getDecorView(), "2024款 示例摩托 示例街车");
            // Climbs from the found text view to the RecyclerView's direct child, because
            // decoration height is asked per item view.
            while (row != null && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            // A top decoration height above zero means the row carries a header, i.e. it starts a
            // new sub-brand group.
            return row != null && ((RecyclerView) row.getParent()).getLayoutManager().getTopDecorationHeight(row) > 0;
        }, 5000));
    }

    /** A brand with no sub-brands off sale, which its answer leaves out, lists its series on sale. */
    @Test
    public void brandWithNothingOffSaleListsItsSeries() {
        // The answer has no unSaleSubBrandList key at all. The drawer must still list the one
        // series on sale.
        harness.store().put("motoBrandInfos", "[{\"brandId\":71,\"saleSubBrandList\":[{\"subBrandName\":\"示例摩托\",\"seriesList\":["
                + "{\"seriesId\":801,\"seriesName\":\"示例踏板\",\"year\":\"2024款\"}]}]}]");
        SlideActivity brands = openBrands();
        Screens.click(harness, brands.getWindow().getDecorView(), "示例摩托");
        SlideActivity subBrands = harness.followTo(SlideActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, subBrands.getWindow().getDecorView(), "2024款 示例摩托 示例踏板") != null, 5000));
    }

    /** The brands' drawer the comparison opens to pick a motorcycle from. */
    private SlideActivity openBrands() {
        // Seeds one brand and starts the main screen itself, so each caller only adds
        // motoBrandInfos before calling.
        harness.store().put("motoBrands", "{\"letters\":[{\"letter\":\"S\",\"brands\":[{\"brandId\":71,\"brandName\":\"示例摩托\"}]}]}");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        MotoBrandSlideFragment.open(main, null);
        SlideActivity brands = harness.followTo(SlideActivity.class, 2000);
        harness.frames(500);
        assertTrue(harness.texts().toString(), harness.runUntil(() -> Screens.find(harness, brands.getWindow().getDecorView(), "示例摩托") != null, 5000));
        return brands;
    }
}
