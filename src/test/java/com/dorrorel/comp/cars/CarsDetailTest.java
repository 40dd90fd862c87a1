package com.dorrorel.comp.cars;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.dorrorel.comp.CompTestSupport;
import com.dorrorel.comp.cars.activity.CarsDetailFragmentKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E1: the whole-info viewer of a series shows the backend's first model with its picture count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarsDetailTest {

    @Test
    public void showsTheSeriesFirstModel() {
        Application app = CompTestSupport.setUp();
        CompTestSupport.store().put("wholeInfos", "[{\"seriesId\":\"301\",\"basic\":[{\"serid\":301,\"mid\":9001,\"year\":2024,"
                + "\"name\":\"示例车系\",\"title\":\"1.5T 豪华型\",\"img_total\":36,\"img_size\":1}]}]");

        CarsDetailFragmentKt.carsDetailFragmentOpen(CompTestSupport.helper(app), 301L, "示例车系");
        Activity page = CompTestSupport.next(app);
        TextView name = page.findViewById(R.id.tv_name);
        CompTestSupport.waitFor(() -> name.getText().length() > 0);

        assertEquals("2024款 1.5T 豪华型", name.getText().toString());
        assertEquals("36", ((TextView) page.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("示例车系全车详解", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }
}
