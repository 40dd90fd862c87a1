/*
 * Checks the whole-info viewer of series 301 against seeded wholeInfos rows. The first test seeds
 * two models and expects the viewer to show the first: a name built from year and title, a picture
 * count and a series header. It then switches to the second model through the models panel in
 * CarsSlideActivity. The second test follows the point view and a picture type into the content
 * screen, using a row with no compete_info or img_list, and expects a one-page count.
 */
package com.dorrorel.comp.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.cars.activity.CarsDetailActivity;
import com.dorrorel.comp.cars.activity.CarsDetailContentActivity;
import com.dorrorel.comp.cars.activity.CarsDetailNextActivity;
import com.dorrorel.comp.cars.activity.CarsSlideActivity;
import com.dorrorel.comp.navigator.groups.CarsPathsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The whole-info viewer of a series shows the backend's first model; its models' panel switches to another. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CarsDetailTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void showsTheSeriesModelsAndSwitchesModel() {
        harness.store().put("wholeInfos", "[{\"seriesId\":\"301\",\"basic\":["
                + "{\"serid\":301,\"mid\":9001,\"year\":2024,\"name\":\"示例车系\",\"title\":\"1.5T 豪华型\",\"img_total\":36,\"img_size\":1},"
                + "{\"serid\":301,\"mid\":9002,\"year\":2023,\"name\":\"示例车系\",\"title\":\"2.0T 旗舰型\",\"img_total\":12,\"img_size\":1}]}]");
        Activity main = CompStart.main(harness);

        CarsPathsKt.toCarsDetail(main, 301L, "");
        harness.followTo(CarsDetailActivity.class, 2000);
        TextView name = (TextView) harness.view("tv_name");
        harness.runUntil(() -> name.getText().length() > 0, 5000);
        // The name joins the model's year, the 款 marker and the title, so the first basic entry
        // gives exactly this string.
        assertEquals("2024款 1.5T 豪华型", name.getText().toString());
        // tv_num shows the model's img_total (36), not img_size (1).
        assertEquals("36", ((TextView) harness.view("tv_num")).getText().toString());
        // The header is the series name followed by a fixed suffix.
        assertEquals("示例车系全车详解", ((TextView) harness.view("tv_title")).getText().toString());

        harness.view("iv_menu").performClick();
        harness.followTo(CarsSlideActivity.class, 1000);
        harness.runUntil(() -> harness.texts().contains("2023款 2.0T 旗舰型"), 2000);
        // Touching the second model's text in the panel returns to the viewer showing that model,
        // so tv_name is looked up again afterwards.
        CompStart.touchText(harness, "2023款 2.0T 旗舰型");
        harness.run(300);
        TextView shown = (TextView) harness.view("tv_name");
        assertEquals("2023款 2.0T 旗舰型", shown.getText().toString());
        // The picture count follows the switch: 12 is the second model's img_total.
        assertEquals("12", ((TextView) harness.view("tv_num")).getText().toString());
    }

    @Test
    public void nextPagePictureOpensTheContentDetailWithoutCompetitors() {
        // The seed has total 1 and a single type, and it leaves out compete_info and img_list, so
        // the content screen must open without any competitor data.
        harness.store().put("wholeInfos", "[{\"seriesId\":\"301\",\"total\":1,"
                + "\"basic\":[{\"serid\":301,\"mid\":9001,\"year\":2024,\"name\":\"示例车系\",\"title\":\"1.5T 豪华型\",\"img_total\":1,\"img_size\":1}],"
                + "\"type_info\":[{\"id\":\"1\",\"name\":\"外观\",\"type\":1,\"total\":1}]}]");
        Activity main = CompStart.main(harness);

        CarsPathsKt.toCarsDetail(main, 301L, "");
        harness.followTo(CarsDetailActivity.class, 2000);
        harness.runUntil(() -> harness.texts().contains("2024款 1.5T 豪华型"), 5000);
        harness.view("ll_point").performClick();
        harness.followTo(CarsDetailNextActivity.class, 2000);
        harness.runUntil(() -> harness.texts().contains("外观"), 5000);
        harness.view("ll_next_img").performClick();
        assertNotNull(harness.followTo(CarsDetailContentActivity.class, 2000));
        TextView pages = (TextView) harness.view("tv_all_page");
        harness.runUntil(() -> pages.getText().length() > 0, 5000);
        // With one picture in all, the page count reads "/1".
        assertEquals("/1", pages.getText().toString());
        // The content screen's header shows the same model name as the viewer.
        assertEquals("2024款 1.5T 豪华型", ((TextView) harness.view("tv_header_title")).getText().toString());
    }
}
