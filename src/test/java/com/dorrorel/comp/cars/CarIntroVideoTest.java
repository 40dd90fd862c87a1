/*
 * Follows the whole-info viewer of series 301 three screens deep, to a picture with a video link,
 * and then into the video page. The seeded wholeInfos row gives one model, one picture type and
 * one picture whose vedio_link is set. The content screen's play button should therefore become
 * visible, and the player should end up holding that link. Each step waits for a text or view from
 * the data before touching the next view.
 */
package com.dorrorel.comp.cars;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.cars.activity.CarsDetailActivity;
import com.dorrorel.comp.cars.activity.CarsDetailContentActivity;
import com.dorrorel.comp.cars.activity.CarsDetailNextActivity;
import com.dorrorel.comp.cars.activity.CarsDetailVideoActivity;
import com.dorrorel.comp.navigator.groups.CarsPathsKt;
import com.norrarel.library.IBaseNorraRelPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** In the whole-info viewer a picture with an intro video plays it in the video page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CarIntroVideoTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void pictureOpensItsVideo() {
        harness.store().put("wholeInfos", "[{\"seriesId\":\"301\",\"total\":1,\"compete_info\":[],"
                + "\"basic\":[{\"serid\":301,\"mid\":9001,\"year\":2024,\"name\":\"示例车系\",\"title\":\"1.5T 豪华型\",\"img_total\":1,\"img_size\":1}],"
                + "\"type_info\":[{\"id\":\"1\",\"name\":\"外观\",\"type\":1,\"total\":1}],"
                + "\"img_list\":[{\"id\":\"11\",\"level\":0,\"count\":1,\"ptname\":\"外观\",\"type_id\":\"1\",\"img_text\":\"前脸设计\","
                + "\"img_url\":\"http://127.0.0.1:9/front.jpg\",\"vedio_link\":\"http://127.0.0.1:9/intro.mp4\"}]}]");
        Activity main = CompStart.main(harness);

        CarsPathsKt.toCarsDetail(main, 301L, "");
        harness.followTo(CarsDetailActivity.class, 2000);
        // None of the waits along the path is asserted. A screen that never loads surfaces as a
        // failure at a later view lookup or at the final check.
        harness.runUntil(() -> harness.texts().contains("2024款 1.5T 豪华型"), 5000);
        harness.view("ll_point").performClick();
        harness.followTo(CarsDetailNextActivity.class, 2000);
        harness.runUntil(() -> harness.texts().contains("外观"), 5000);
        harness.view("ll_next_img").performClick();
        harness.followTo(CarsDetailContentActivity.class, 2000);
        // iv_play is looked up again on every poll, since it may not exist yet when waiting
        // starts.
        harness.runUntil(() -> harness.view("iv_play") != null && harness.view("iv_play").getVisibility() == View.VISIBLE, 5000);
        harness.view("iv_play").performClick();
        harness.followTo(CarsDetailVideoActivity.class, 2000);
        // Gives the video page time to hand the link to the player before its url field is read.
        harness.run(300);
        // The player view's url field must equal the seeded vedio_link exactly.
        assertEquals("http://127.0.0.1:9/intro.mp4", ((IBaseNorraRelPlayer) harness.view("live_player")).url);
    }
}
