/*
 * Seeds one series with one model and a share link, sets the used city, starts the main
 * NavigationActivity and routes from it to the car viewer of series 301. It fails at once, listing
 * the screen's texts, if the viewer does not open or its model name stays empty, so the share
 * tests start from a loaded page.
 */
package com.dorrorel.comp.share;

import android.content.Intent;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.cars.activity.CarsDetailActivity;
import com.dorrorel.comp.navigator.groups.CarsPathsKt;

/** The sharing tests' page: a series' whole-car viewer, opened by its route from the main screen, with its share panel. */
final class ShareSupport {

    /**
     * Only static helpers; no instances.
     */
    private ShareSupport() {
    }

    /** The viewer of series 301 (one model, 9001), its share link "http://m.example/cars/301". */
    static CarsDetailActivity carsDetail(StartHarness harness) {
        // Series 301 with model 9001; shareLink is the URL the copy test expects on the clipboard.
        harness.store().put("wholeInfos", "[{\"seriesId\":\"301\",\"basic\":[{\"serid\":301,\"mid\":9001,\"year\":2024,"
                + "\"name\":\"示例车系\",\"title\":\"1.5T 豪华型\",\"img_total\":36,\"img_size\":1,\"shareInfo\":{\"title\":\"示例车系全车详解\","
                + "\"content\":\"2024款 1.5T 豪华型\",\"imgUrl\":\"\",\"shareLink\":\"http://m.example/cars/301\"}}]}]");
        // The city is set before the app starts, ahead of the first screen.
        harness.usedCity(1, "北京", 1, "北京");
        // The main activity is started by an explicit class name in package com.dorrorel.bbs.
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        CarsPathsKt.toCarsDetail(main, 301L, "示例车系");
        CarsDetailActivity page = harness.followTo(CarsDetailActivity.class, 2000);
        TextView name = (TextView) harness.view("tv_name");
        // page is null if the viewer did not open within 2000 ms. A name still empty after 5000 ms
        // means the model data never arrived.
        if (page == null || !harness.runUntil(() -> name.getText().length() > 0, 5000)) {
            throw new AssertionError("the viewer shows no model: " + harness.texts());
        }
        return page;
    }
}
