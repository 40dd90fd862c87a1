/*
 * Seeds the share data of series 301 and model 9001, opens the car viewer and picks the Moments
 * entry of the share panel. The panel must close within 5000 ms, and the backend must have served
 * the whole-info share request.
 */
package com.dorrorel.comp.share;

import static org.junit.Assert.assertTrue;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.views.FurtherActionView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sharing the model to Moments draws its poster from the backend's share data and hands the picture on. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SharePosterTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void drawsThePosterAndSharesIt() {
        // The ids match ShareSupport's viewer, series 301 and model 9001, so the lookup finds this
        // record; configImg is empty.
        harness.store().put("wholeInfoShares", "[{\"seriesId\":\"301\",\"carId\":\"9001\",\"shareInfo\":{\"seriesName\":\"示例车系\","
                + "\"coverPic\":\"\",\"carYear\":\"2024款\",\"carName\":\"1.5T 豪华型\",\"price\":\"12.98万\",\"describe\":\"示例介绍\","
                + "\"webLink\":\"http://m.example/cars/301\",\"configImg\":[]}}]");
        ShareSupport.carsDetail(harness);
        FurtherActionView panel = (FurtherActionView) harness.view("fav");
        harness.view("iv_more").performClick();
        harness.run(500);
        harness.view("fai_share_timeline").performClick();

        // Closing of the panel is the success signal here; without the share data the panel is
        // expected to stay open instead.
        assertTrue(harness.runUntil(() -> !panel.isShowing(), 5000));
        // Checks by path on the backend's served list that the poster's data came from this
        // request.
        assertTrue(StartHarness.backend().served().contains("ver851/Wholeinfo/getWholeInfoShare"));
    }
}
