/*
 * Tests the car details page reached from series 301. The car's name and price must lie inside the
 * window, and its parameters button must open the configuration table. Adding a car to the
 * comparison must raise the badge by one, and the dealer sort must open, switch type and close.
 * openCar fills the store, starts the main activity and taps the car row; extra JSON fields can be
 * added to the car. tableValues reads the table's adapter rather than the screen.
 */
package com.dorrorel.activity.ui.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.cars.adapter.CompareResultAdapter;
import com.dorrorel.activity.ui.cars.adapter.ContrastResultCarsAdapter;
import com.dorrorel.activity.ui.cars.carconfig.CarConfigFragment;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.data.entity.CompareResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A car of the series page opens its details, and its parameters open the configuration table; its dealers' sort opens and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CarInfoTest {
    /**
     * The params object maps a group to parameter names and values; "1.5T 181马力 L4" is the engine
     * value the table must show. AskPriceTest uses this car too.
     */
    static final String CAR_PARAMS = "{\"carId\":9001,\"seriesId\":301,\"carYear\":\"2024款\",\"seriesName\":\"示例车系\","
            + "\"carName\":\"1.5T 豪华型\",\"guidePrice\":\"12.98万\",\"saleType\":1,\"params\":{\"基本参数\":{\"发动机\":\"1.5T 181马力 L4\"}}}";

    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void carOpensItsDetailsAndConfiguration() {
        harness.store().put("carParams", "[" + CAR_PARAMS + "]");
        openCar("");
        assertTrue(harness.runUntil(() -> harness.texts().contains("12.98万"), 5000));
        // The name and the price lie inside the window.
        assertTrue(harness.view("tv_car_name").getGlobalVisibleRect(new Rect()));
        assertTrue(harness.view("tv_guide_price").getGlobalVisibleRect(new Rect()));
        harness.view("v_parameter").performClick();
        CompareResultActivity config = harness.followTo(CompareResultActivity.class, 2000);
        // Reading the adapter finds values in rows the RecyclerView has not laid out.
        assertTrue(harness.runUntil(() -> tableValues(config).contains("1.5T 181马力 L4"), 5000));
        // The configuration page's title joins series name, model year and car name.
        assertTrue(harness.texts().contains("示例车系 2024款 1.5T 豪华型"));
    }

    /** A car column added to the comparison joins the cars already there, and the badge counts them. */
    @Test
    public void carAddedFromTheConfigurationIsCounted() {
        harness.store().put("carParams", "[" + CAR_PARAMS + "]");
        openCar("");
        assertTrue(harness.runUntil(() -> harness.texts().contains("12.98万"), 5000));
        harness.view("v_parameter").performClick();
        CompareResultActivity config = harness.followTo(CompareResultActivity.class, 2000);
        assertTrue(harness.runUntil(() -> tableValues(config).contains("1.5T 181马力 L4"), 5000));
        // Counts the comparison rows already in the database, so the badge check holds whatever
        // earlier runs left there.
        long kept = new DaoMaster(AppSQLiteOpenHelper.getHelper(config).getWritableDatabase()).newSession().getCarContrastDao().count();

        ContrastResultCarsAdapter cars = (ContrastResultCarsAdapter) ((RecyclerView) config.findViewById(R.id.rv_car_list)).getAdapter();
        // Calls onAddContrastClicked on each CarConfigFragment, passing the first car of the
        // car-list adapter.
        for (Fragment f : config.getSupportFragmentManager().getFragments()) {
            if (f instanceof CarConfigFragment) { // as the column's add-to-comparison button calls it
                ((CarConfigFragment) f).onAddContrastClicked(cars, cars.getItem(0), true, 0);
            }
        }
        // Lets the badge update.
        harness.run(100);
        TextView count = config.findViewById(R.id.tv_contrast_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals(String.valueOf(kept + 1), count.getText().toString());
    }

    @Test
    public void dealersSortOpensAndCloses() {
        // Dealer 501 is type 1 and shows under the default sort; 503 is type 2, the combined-store
        // type.
        CarInfoActivity car = openCar(",\"dealerList\":[{\"dealerId\":501,\"shortName\":\"示例4S店\",\"type\":1},"
                + "{\"dealerId\":503,\"shortName\":\"示例综合店\",\"type\":2}]");
        assertTrue(harness.runUntil(() -> harness.texts().contains("示例4S店"), 5000));
        // "关闭" shows only while the sort popup is open, so its absence means the popup is closed.
        assertNull(harness.shown("关闭"));
        harness.view("tv_sort_type").performClick();
        harness.run(100);
        assertTrue(harness.texts().containsAll(Arrays.asList("综合店", "关闭")));
        Screens.click(harness, car.getWindow().getDecorView(), "综合店");
        // Picking a type hides the popup view pv.
        assertTrue(harness.runUntil(() -> !harness.view("pv").isShown(), 2000));
        assertEquals("综合店", ((TextView) harness.view("tv_sort_type")).getText().toString());
        // The dealer list reloads with the type-2 dealer.
        assertTrue(harness.runUntil(() -> harness.texts().contains("示例综合店"), 5000));
    }

    /** In Beijing, series 301's page opens its car 9001, its page's answer with the more fields given. */
    private CarInfoActivity openCar(String more) {
        // more is spliced in before the car object's closing brace, so it must start with a comma
        // or be empty.
        harness.store().put("seriesHeaders", "[" + CarSeriesPageTest.SERIES + "]");
        harness.store().put("carInfos", "[{\"carId\":9001,\"seriesId\":301,\"carYear\":\"2024款\",\"seriesName\":\"示例车系\","
                + "\"carName\":\"1.5T 豪华型\",\"guidePrice\":\"12.98万\",\"saleType\":1,\"engine\":\"1.5T\"" + more + "}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ImagePathsKt.toCarSeriesInfo(main, 301L, "示例车系");
        CarSeriesActivity series = harness.followTo(CarSeriesActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, series.getWindow().getDecorView(), "2024款 1.5T 豪华型") != null, 5000));
        Screens.click(harness, series.getWindow().getDecorView(), "2024款 1.5T 豪华型");
        CarInfoActivity car = harness.followTo(CarInfoActivity.class, 2000);
        assertNotNull(car);
        return car;
    }

    /** The values the parameter table shows, row by row. */
    static List<String> tableValues(Activity page) {
        // Returns an empty list when the page has no rv_content table or its adapter is not a
        // CompareResultAdapter.
        List<String> values = new ArrayList<>();
        RecyclerView table = page.findViewById(R.id.rv_content);
        if (table != null && table.getAdapter() instanceof CompareResultAdapter) {
            CompareResultAdapter adapter = (CompareResultAdapter) table.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Only Value rows with a non-null value list are collected; other row kinds are
                // skipped.
                if (adapter.getItem(i) instanceof CompareResult.Value && ((CompareResult.Value) adapter.getItem(i)).getValues() != null) {
                    values.addAll(((CompareResult.Value) adapter.getItem(i)).getValues());
                }
            }
        }
        return values;
    }
}
