/*
 * Builds a comparison of cars 9001 and 9002 through the app's screens, then checks the compare
 * result's parameter, quote and photo tabs, paged favourites and offer equality. The compare
 * helper seeds car, parameter and recommendation data, adds each car from its own page, checks the
 * compare list's rows and presses start. It returns the result activity, so tests that need photo
 * or pricing data seed it before calling compare.
 */
package com.dorrorel.activity.ui.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.cars.comparecar.NewCompareResultActivity;
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareEvent;
import com.dorrorel.activity.ui.cars.comparecar.quote.entity.CarOfferListResp;
import com.dorrorel.activity.ui.cars.fragment.CarInfoFragment;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

/** Two cars added to the comparison from their pages are in the compare list, and comparing shows their parameters side by side. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CompareCarsTest {
    /**
     * The second car, 9002, has one engine parameter under "基本参数", which the parameter table must
     * show beside the first car's.
     */
    private static final String CAR2 = "{\"carId\":9002,\"seriesId\":301,\"carYear\":\"2024款\",\"seriesName\":\"示例车系\",\"carName\":\"2.0T 旗舰型\","
            + "\"guidePrice\":\"16.98万\",\"saleType\":1,\"params\":{\"基本参数\":{\"发动机\":\"2.0T 252马力 L4\"}}}";

    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void addedCarsAreCompared() {
        NewCompareResultActivity result = compare();
        // CarInfoTest.tableValues reads the result's parameter table; both engine strings must
        // appear in it.
        assertTrue(harness.runUntil(() -> CarInfoTest.tableValues(result).containsAll(Arrays.asList("1.5T 181马力 L4", "2.0T 252马力 L4")), 5000));
    }

    @Test
    public void quoteAndPhotoTabsShowTheComparedCars() {
        // Pricing rules are taken from CalculatorTest and must be in the store before compare
        // opens the result.
        harness.store().put("calculator", CalculatorTest.RULES);
        // One exterior photo for car 9001 with an empty image URL; the photo tab need only show
        // the "外观" tag.
        harness.store().put("carPhotos", "[{\"carId\":9001,\"carList\":[{\"modelTagId\":1,\"modelTag\":\"外观\","
                + "\"modelImgList\":[{\"type\":1,\"title\":\"正前\",\"imgUrl\":\"\"}]}]}]");
        NewCompareResultActivity result = compare();
        Screens.click(harness, result.getWindow().getDecorView(), "报价");
        // 129,800 + fees 13,480 + compulsory 950 + commercial 2,298; 169,800 + 17,480 + 950 + 2,698
        assertTrue(harness.runUntil(() -> harness.texts().containsAll(Arrays.asList("146,528 元", "190,928 元")), 5000));
        Screens.click(harness, result.getWindow().getDecorView(), "外观内饰");
        assertTrue(harness.runUntil(() -> harness.texts().contains("外观"), 5000));
    }

    /** The favourites to pick a car from load page after page (20 a page) as the user scrolls to their end. */
    @Test
    public void favouritesLoadEveryPage() {
        // Builds 45 cars, ids 9101 to 9145 named "车型1" to "车型45", and a favourite of type "2" for
        // each of them, all for uid "62".
        StringBuilder cars = new StringBuilder();
        StringBuilder favorites = new StringBuilder();
        for (int i = 1; i <= 45; i++) {
            cars.append(i > 1 ? "," : "").append("{\"carId\":").append(9100 + i).append(",\"seriesId\":301,\"carName\":\"车型").append(i).append("\"}");
            favorites.append(i > 1 ? "," : "").append("{\"uid\":\"62\",\"type\":\"2\",\"id\":\"").append(9100 + i).append("\",\"time\":5}");
        }
        harness.store().put("carInfos", "[" + cars + "]");
        // The user "62" is signed in, matching the uid on every seeded favourite.
        harness.signedIn("62", "collector");
        harness.store().put("favorites", "[" + favorites + "]");
        CarBrandsFavoriteFragment.open(harness.main(NavigationActivity.PAGE_FIND_CAR), 2, 0, new long[0]); // the brands' first row
        SlideActivity page = harness.followTo(SlideActivity.class, 2000);
        harness.frames(600); // the drawer slides in as it is drawn
        // "车型45" must show before the first scroll, so the first page is loaded.
        assertTrue(harness.runUntil(() -> harness.texts().contains("车型45"), 5000));

        RecyclerView list = page.findViewById(R.id.rv);
        // Scrolling to the end asks for the next page; the count is read again for each scroll
        // because it grows.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(harness.runUntil(() -> list.getAdapter().getItemCount() > 40, 5000)); // the second page
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // With pages of 20, the loads go 20, 40 and then 45, so a count of exactly 45 means the
        // last, partial page was added.
        assertTrue(harness.runUntil(() -> list.getAdapter().getItemCount() == 45, 5000)); // and the last
    }

    /** Moved on to a car whose exterior has no photos, the photo tab's left column no longer shows the car before it. */
    @Test
    public void carWithoutPhotosEmptiesItsColumn() {
        // Car 9002 has one exterior photo titled "正前", while car 9001's exterior tag has no image
        // list.
        harness.store().put("carPhotos", "[{\"carId\":9002,\"carList\":[{\"modelTagId\":1,\"modelTag\":\"外观\","
                + "\"modelImgList\":[{\"type\":1,\"title\":\"正前\",\"imgUrl\":\"front.jpg\"}]}]},"
                + "{\"carId\":9001,\"carList\":[{\"modelTagId\":1,\"modelTag\":\"外观\"}]}]");
        NewCompareResultActivity result = compare();
        Screens.click(harness, result.getWindow().getDecorView(), "外观内饰");
        assertTrue(harness.runUntil(() -> harness.texts().contains("正前"), 5000));
        // The scroll event is posted as if from the parameter tab with 1, which moves the photo
        // tab on to the car with no photos.
        CompareEvent.Companion.postScroll(CompareEvent.Companion.getFROM_COMPARE(), 1); // the parameter tab scrolled on
        // The first argument puts the texts on screen into the failure message.
        assertTrue(harness.texts().toString(), harness.runUntil(() -> !harness.texts().contains("正前"), 5000));
    }

    /** Two offers for one car are one offer, whatever else their answers hold. */
    @Test
    public void offersForOneCarAreOne() {
        Gson gson = new Gson();
        // Both offers share mId 9001 and differ only in isState.
        CarOfferListResp offer = gson.fromJson("{\"mId\":9001,\"carName\":\"1.5T 豪华型\",\"isState\":0}", CarOfferListResp.class);
        CarOfferListResp again = gson.fromJson("{\"mId\":9001,\"carName\":\"1.5T 豪华型\",\"isState\":1}", CarOfferListResp.class);
        // The set keeps one element only if equals and hashCode treat the two offers as the same.
        assertEquals(1, new HashSet<>(Arrays.asList(offer, again)).size());
    }

    /** Adds two cars to the comparison from their pages and compares them from the compare list. */
    private NewCompareResultActivity compare() {
        // Both cars go into the car info data and the parameter data, so each page and the result
        // table can find them.
        harness.store().put("carInfos", "[" + CarInfoTest.CAR_PARAMS + "," + CAR2 + "]");
        harness.store().put("carParams", "[" + CarInfoTest.CAR_PARAMS + "," + CAR2 + "]");
        // Car 9003 is a recommendation. It is not added, yet the compare list must show it as
        // well.
        harness.store().put("contrastRecommends", "{\"carList\":[{\"carId\":9003,\"seriesId\":302,\"carYear\":\"2024款\",\"seriesName\":\"推荐车系\","
                + "\"carName\":\"1.5L 舒适型\",\"guidePrice\":\"9.98万\",\"saleType\":1}]}");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // The first car's page is finished and the harness runs for 100 so the second car opens
        // from main rather than on top of it.
        addToComparison(main, 9002L, "16.98万").finish();
        harness.run(100);
        addToComparison(main, 9001L, "12.98万");
        // The contrast button on the second car's page opens the compare list.
        harness.view("btn_contrast").performClick();

        FragmentContainerActivity list = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(list);
        // Each row joins carYear and seriesName with no space, then a space and carName.
        assertTrue(harness.runUntil(() -> Screens.find(harness, list.getWindow().getDecorView(), "2024款示例车系 2.0T 旗舰型") != null, 5000));
        assertNotNull(Screens.find(harness, list.getWindow().getDecorView(), "2024款示例车系 1.5T 豪华型"));
        assertNotNull(Screens.find(harness, list.getWindow().getDecorView(), "2024款推荐车系 1.5L 舒适型"));
        harness.view("btn_start_contrast").performClick();
        return harness.followTo(NewCompareResultActivity.class, 2000);
    }

    /**
     * Opens the car's page, waits until its price shows so the data has loaded, and taps the
     * add-to-compare button. It runs for 100 after the tap so the add finishes before the page is
     * returned to the caller.
     */
    private CarInfoActivity addToComparison(NavigationActivity main, long carId, String price) {
        CarInfoFragment.open(main, carId);
        CarInfoActivity car = harness.followTo(CarInfoActivity.class, 2000);
        assertTrue(harness.runUntil(() -> harness.texts().contains(price), 5000));
        harness.view("ib_add_contrast").performClick();
        harness.run(100);
        return car;
    }
}
