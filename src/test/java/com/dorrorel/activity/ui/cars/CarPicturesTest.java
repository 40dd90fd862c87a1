/*
 * Drives the car page's picture flow end to end through StartHarness. Each test seeds the harness
 * store with JSON under named keys, sets the used city, starts NavigationActivity, opens car 9001
 * and then follows each activity it launches. The tests check four things: the picture view opens
 * the categories and a picture opens the gallery; scrolling a category appends its next page after
 * a header row and 30 pictures; a series gallery labels its local price; and the car list keeps
 * its row count when its view is rebuilt. The private list helper returns null until a visible
 * category list exists, so it is read only inside runUntil conditions or after one has passed.
 */
package com.dorrorel.activity.ui.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.cars.fragment.CarInfoFragment;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.data.entity.CarImageSetModel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The car's picture opens the series' pictures by category, and a picture opens the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CarPicturesTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own harness, and
     * close releases it afterwards.
     */
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void pictureOpensTheCategoriesAndTheGallery() {
        // CAR_PARAMS is wrapped as a one-element JSON array, so the store knows only that car when
        // its page opens.
        harness.store().put("carInfos", "[" + CarInfoTest.CAR_PARAMS + "]");
        // Series 301 has two categories. The first holds pictures 71 and 72, for cars 9001 and
        // 9002, and the second holds picture 81. The wait below needs the second category's name
        // to show as well.
        harness.store().put("carImages", "[{\"seriesId\":301,\"seriesName\":\"示例车系\",\"imageCategoryList\":["
                + "{\"categoryId\":1,\"categoryName\":\"外观\",\"shortName\":\"外观\",\"imageList\":[{\"imgId\":71,\"categoryId\":1,\"carId\":9001,\"imageDesc\":\"正前\"},"
                + "{\"imgId\":72,\"categoryId\":1,\"carId\":9002}]},"
                + "{\"categoryId\":2,\"categoryName\":\"内饰\",\"shortName\":\"内饰\",\"imageList\":[{\"imgId\":81,\"categoryId\":2,\"carId\":9001}]}]}]");
        // The used city is set before the start, so the first screens already load for it.
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // 9001 matches the carId seeded in the car and picture data.
        CarInfoFragment.open(main, 9001L);
        harness.followTo(CarInfoActivity.class, 2000);
        // The click on "sdv" comes only after this price shows, because the car page must have
        // loaded its data before its picture view can open anything.
        assertTrue(harness.runUntil(() -> harness.texts().contains("12.98万"), 5000));
        harness.view("sdv").performClick();

        FragmentContainerActivity pictures = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(pictures);
        // The condition calls list again on every poll. The null check comes first so that the
        // child count is never read before the category's fragment has a view.
        assertTrue(harness.runUntil(() -> harness.texts().contains("内饰") && list(pictures) != null && list(pictures).getChildCount() > 0, 5000));
        // The first row of the shown category's list is clicked, and this must launch the gallery
        // activity.
        list(pictures).getChildAt(0).performClick();
        assertNotNull(harness.followTo(CarImageGalleryActivity.class, 2000));
    }

    /** A category's further page of pictures is added to its list after the pictures shown (a header row, then 30). */
    @Test
    public void furtherPicturesAreAddedAfterTheFirstPage() {
        // Builds 35 pictures with ids 101 to 135 in category 1. Every entry but the first is
        // preceded by a comma, so the text joins into a valid JSON array.
        StringBuilder images = new StringBuilder();
        for (int i = 1; i <= 35; i++) {
            images.append(i > 1 ? "," : "").append("{\"imgId\":").append(100 + i).append(",\"categoryId\":1,\"carId\":9001}");
        }
        harness.store().put("carInfos", "[" + CarInfoTest.CAR_PARAMS + "]");
        harness.store().put("carImages", "[{\"seriesId\":301,\"seriesName\":\"示例车系\",\"imageCategoryList\":["
                + "{\"categoryId\":1,\"categoryName\":\"外观\",\"shortName\":\"外观\",\"imageList\":[" + images + "]}]}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        CarInfoFragment.open(main, 9001L);
        harness.followTo(CarInfoActivity.class, 2000);
        assertTrue(harness.runUntil(() -> harness.texts().contains("12.98万"), 5000));
        harness.view("sdv").performClick();
        FragmentContainerActivity pictures = harness.followTo(FragmentContainerActivity.class, 2000);
        // The first page must be shown before the observer is registered, so the observer does not
        // count the first page's own insertion.
        assertTrue(harness.runUntil(() -> list(pictures) != null && list(pictures).getChildCount() > 0, 5000));

        RecyclerView list = list(pictures);
        // Slot 0 keeps the start of the last insertion and slot 1 the running count of inserted
        // items. An array is used because the anonymous observer can only capture effectively
        // final locals.
        int[] inserted = {-1, 0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] += itemCount;
            }
        });
        // Scrolling to the last item is what asks for the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // 35 pictures minus a first page of 30 leaves 5, so the wait ends once 5 items in all have
        // been inserted.
        assertTrue(harness.runUntil(() -> inserted[1] == 5, 5000));
        // The header sits at 0 and the 30 pictures at 1 to 30, so the further page must start at
        // 31.
        assertEquals(31, inserted[0]);
    }

    /** A whole series' gallery (no car chosen) labels its local price as the lowest one. */
    @Test
    public void seriesGalleryLabelsTheLocalPriceAsTheLowest() {
        // No picture data is seeded here; only the car and the city are needed to reach the car
        // page.
        harness.store().put("carInfos", "[" + CarInfoTest.CAR_PARAMS + "]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        CarInfoFragment.open(main, 9001L);
        CarInfoActivity car = harness.followTo(CarInfoActivity.class, 2000);
        // Only the two price fields are set on the model; Gson leaves the rest at their defaults.
        CarImageSetModel prices = new Gson().fromJson("{\"localPrice\":\"11.58万\",\"guidePrice\":\"12.98万\"}", CarImageSetModel.class);
        // The car page's fragment is cast to ActivityHelper to open the explain-images page for
        // series 301, with 0L passed where a car id would go.
        CarDetailExplainImagesFragment.open((ActivityHelper) car.getFragment(), "示例车系", 301L, 0L, 1, 1, prices);
        assertNotNull(harness.followTo(CarDetailExplainImagesActivity.class, 2000));
        // The local price from the model must show, and next to it the lowest-local-price label.
        assertTrue(harness.runUntil(() -> harness.texts().contains("11.58万"), 5000));
        assertTrue(harness.texts().contains("本地最低价"));
    }

    /** The car list made again on the same page (back from the back stack) shows the same rows, one header. */
    @Test
    public void carListKeepsItsRowsWhenItsViewIsMadeAgain() {
        harness.store().put("carInfos", "[" + CarInfoTest.CAR_PARAMS + "]");
        // This seed adds a sub-series list with car 9001, so the car list opened from the title
        // has a row besides its header.
        harness.store().put("carImages", "[{\"seriesId\":301,\"seriesName\":\"示例车系\",\"subSeriesList\":[{\"subSeriesId\":1,"
                + "\"subSeriesName\":\"1.5T\",\"carList\":[{\"carId\":9001,\"carName\":\"1.5T 豪华型\"}]}],\"imageCategoryList\":["
                + "{\"categoryId\":1,\"categoryName\":\"外观\",\"shortName\":\"外观\",\"imageList\":[{\"imgId\":71,\"categoryId\":1,\"carId\":9001}]}]}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        CarInfoFragment.open(main, 9001L);
        harness.followTo(CarInfoActivity.class, 2000);
        assertTrue(harness.runUntil(() -> harness.texts().contains("12.98万"), 5000));
        harness.view("sdv").performClick();
        FragmentContainerActivity pictures = harness.followTo(FragmentContainerActivity.class, 2000);
        assertTrue(harness.runUntil(() -> list(pictures) != null && list(pictures).getChildCount() > 0, 5000));
        // Tapping the title opens the car list in a SlideActivity.
        harness.view("tv_title").performClick();
        SlideActivity slide = harness.followTo(SlideActivity.class, 2000);
        // The first fragment of the slide activity is taken as the car list page.
        Fragment page = slide.getSupportFragmentManager().getFragments().get(0);
        // The row count is recorded before the view is rebuilt.
        int rows = ((RecyclerView) page.getView().findViewById(R.id.rv)).getAdapter().getItemCount();
        FragmentManager manager = page.getFragmentManager();
        // Detaching and then attaching with commitNow destroys and recreates the fragment's view
        // at once while keeping the same fragment instance. An equal count afterwards shows the
        // rows are neither lost nor added twice.
        manager.beginTransaction().detach(page).commitNow();
        manager.beginTransaction().attach(page).commitNow();
        // Gives any posted work from the re-attach a chance to run before the count is compared.
        harness.run(100);
        assertEquals(rows, ((RecyclerView) page.getView().findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    /** The picture list of the category shown. */
    private static RecyclerView list(FragmentContainerActivity pictures) {
        // Searches each top-level fragment's child fragments for a CarImageListFragment that is
        // visible to the user and has a view. Null means none is ready yet.
        for (Fragment page : pictures.getSupportFragmentManager().getFragments()) {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof CarImageListFragment && f.getUserVisibleHint() && f.getView() != null) {
                    return f.getView().findViewById(R.id.rv);
                }
            }
        }
        return null;
    }
}
