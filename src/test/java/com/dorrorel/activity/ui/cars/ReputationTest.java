/*
 * A Robolectric test of the owners' reviews reached from a series page. The test seeds series
 * headers that offer a reviews channel, plus one series' reviews. It then opens series 301 from
 * the main screen, switches to the reviews channel, taps a reviewer and checks the full review in
 * the container activity that opens.
 */
package com.dorrorel.activity.ui.cars;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The series page's reviews channel lists the owners' reviews; a review opens in full. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReputationTest {
    /**
     * JUnit makes a new instance for each test, so the harness is fresh each time and is closed
     * after it.
     */
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void reviewOpensInFull() {
        // Swaps the info channel, type 3, in the shared series JSON for a reviews channel, type 2.
        // If the replaced text were missing, String.replace would leave the JSON as it was and the
        // wait for the channel label below would time out.
        harness.store().put("seriesHeaders", "[" + CarSeriesPageTest.SERIES.replace("{\"type\":3,\"name\":\"资讯\"}", "{\"type\":2,\"name\":\"口碑\"}") + "]");
        // Reviews for series 301 with two tags (all, wid 0, and one with wid 5) and one review
        // carrying wid 5. The review's detail repeats its basic fields for the full view.
        harness.store().put("reputations", "[{\"pserid\":301,\"tag\":[{\"name\":\"全部\",\"wid\":0},{\"name\":\"省油\",\"wid\":5}],"
                + "\"score\":{\"average_core\":\"4.5\",\"fen\":[]},\"list\":[{\"rid\":\"7001\",\"username\":\"车主甲\",\"psname\":\"示例车系\","
                + "\"typeyear\":\"2024款\",\"mname\":\"1.5T 豪华型\",\"bare_price\":\"11.5\",\"wids\":[5],"
                + "\"detail\":{\"basic\":{\"username\":\"车主甲\",\"psname\":\"示例车系\",\"typeyear\":\"2024款\",\"mname\":\"1.5T 豪华型\",\"bare_price\":\"11.5\"},\"tag\":[],\"list\":[]}}]}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // Opens the series page for id 301 the same way app code does, from the main screen.
        ImagePathsKt.toCarSeriesInfo(main, 301L, "示例车系");
        CarSeriesActivity series = harness.followTo(CarSeriesActivity.class, 2000);
        // The channel label appears only after the headers load, so this waits up to 5000 ms
        // before tapping it.
        assertTrue(harness.runUntil(() -> harness.texts().contains("口碑"), 5000));
        Screens.click(harness, series.getWindow().getDecorView(), "口碑");
        assertTrue(harness.runUntil(() -> Screens.find(harness, series.getWindow().getDecorView(), "车主甲") != null, 5000));
        Screens.click(harness, series.getWindow().getDecorView(), "车主甲");
        FragmentContainerActivity review = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(review);
        assertTrue(harness.runUntil(() -> Screens.find(harness, review.getWindow().getDecorView(), "车主甲") != null, 5000));
        // The full review joins series name, model year and model name with spaces into "示例车系
        // 2024款 1.5T 豪华型". It shows the bare price 11.5 with a space and the unit as "11.5 万".
        assertTrue(harness.texts().containsAll(Arrays.asList("示例车系 2024款 1.5T 豪华型", "11.5 万")));
    }
}
