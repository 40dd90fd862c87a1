/*
 * Reaches the dealers channel of series 301 in city 1 through openDealers, then checks the dealer
 * page, a retry after a failed load, and the ask-price page. openDealers seeds the series header
 * with its second channel turned into the dealers channel and waits until "示例4S店" is listed. Each
 * test seeds its own dealers, and sometimes dealer details, before calling it.
 */
package com.dorrorel.activity.ui.cars;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.pub.AskPriceActivity;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The series page's dealers channel lists the city's dealers of the series; a dealer opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DealersTest {
    /** The backend's details of dealer 501, 示例4S店 at 示例路1号. */
    private static final String DEALER_501_DETAILS = "[{\"dealerId\":501,\"shortName\":\"示例4S店\",\"fullName\":\"示例汽车销售服务有限公司\","
            + "\"address\":\"示例路1号\",\"telephone\":\"01088880001\",\"carList\":[],\"promotionalList\":[],\"letterList\":[]}]";

    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void dealerOpensItsPage() {
        // Dealers 501 and 502 both carry series 301, but 501 is in city 1 and 502 in city 2. The
        // used city is 1, so only 501 must be listed.
        harness.store().put("dealers", "[{\"dealerId\":501,\"dealerName\":\"示例4S店\",\"telephone\":\"01088880001\",\"type\":1,\"cityId\":1,\"seriesIds\":[301]},"
                + "{\"dealerId\":502,\"dealerName\":\"外地4S店\",\"telephone\":\"01088880002\",\"type\":1,\"cityId\":2,\"seriesIds\":[301]}]");
        harness.store().put("dealerDetails", DEALER_501_DETAILS);
        CarSeriesActivity series = openDealers();
        // The dealer from another city must not be found anywhere in the series page's views.
        assertNull(Screens.find(harness, series.getWindow().getDecorView(), "外地4S店"));
        Screens.click(harness, series.getWindow().getDecorView(), "示例4S店");
        FragmentContainerActivity dealer = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(dealer);
        assertTrue(harness.runUntil(() -> Screens.find(harness, dealer.getWindow().getDecorView(), "示例路1号") != null, 5000));
        assertTrue(harness.texts().contains("示例汽车销售服务有限公司"));
    }

    /** A dealer the backend doesn't know yet: its page shows the failure view, which once touched loads the page when the backend knows it. */
    @Test
    public void unknownDealerPageRetriesOnTouch() {
        harness.store().put("dealers", "[{\"dealerId\":501,\"dealerName\":\"示例4S店\",\"telephone\":\"01088880001\",\"type\":1,\"cityId\":1,\"seriesIds\":[301]}]");
        // An empty details list means no dealer can be found, so the dealer page must show its
        // failure view.
        harness.store().put("dealerDetails", "[]");
        CarSeriesActivity series = openDealers();
        Screens.click(harness, series.getWindow().getDecorView(), "示例4S店");
        FragmentContainerActivity dealer = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(dealer);
        assertTrue(harness.runUntil(() -> Screens.find(harness, dealer.getWindow().getDecorView(), "加载失败，点击重试") != null, 5000));

        // The store is changed mid-test, before the failure view is tapped, so the retry finds
        // dealer 501.
        harness.store().put("dealerDetails", DEALER_501_DETAILS);
        Screens.click(harness, dealer.getWindow().getDecorView(), "加载失败，点击重试");
        assertTrue(harness.runUntil(() -> Screens.find(harness, dealer.getWindow().getDecorView(), "示例路1号") != null, 5000));
        assertTrue(harness.texts().contains("示例汽车销售服务有限公司"));
        // After a successful retry the failure layout must no longer be shown.
        assertFalse(harness.view("layout_failure").isShown());
    }

    @Test
    public void dealerAskPriceShowsTheDealer() {
        harness.store().put("dealers", "[{\"dealerId\":501,\"dealerName\":\"示例4S店\",\"dealerAddress\":\"示例路1号\",\"type\":1,"
                + "\"provinceId\":1,\"cityId\":1,\"seriesIds\":[301]}]");
        CarSeriesActivity series = openDealers();
        View row = Screens.find(harness, series.getWindow().getDecorView(), "示例4S店");
        // Climbs from the dealer's name view through its parents until one of them contains the
        // ask-price button, which is the dealer's row.
        while (row.findViewById(com.dorrorel.bbs.R.id.btn_ask_price) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(com.dorrorel.bbs.R.id.btn_ask_price).performClick();

        AskPriceActivity ask = harness.followTo(AskPriceActivity.class, 2000);
        assertNotNull(ask);
        // The ask-price page must show the dealer's name and its dealerAddress from the seeded
        // list.
        assertTrue(harness.runUntil(() -> harness.texts().containsAll(Arrays.asList("示例4S店", "示例路1号")), 5000));
    }

    /** In Beijing, series 301's page (its link) opens its dealers channel, once it lists "示例4S店". */
    private CarSeriesActivity openDealers() {
        // The type 3 channel entry of SERIES is replaced by a type 6 "经销商" channel. If that
        // substring changed in SERIES, the replace would do nothing and the channel would never
        // show.
        harness.store().put("seriesHeaders", "[" + CarSeriesPageTest.SERIES.replace("{\"type\":3,\"name\":\"资讯\"}", "{\"type\":6,\"name\":\"经销商\"}") + "]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ImagePathsKt.toCarSeriesInfo(main, 301L, "示例车系");
        CarSeriesActivity series = harness.followTo(CarSeriesActivity.class, 2000);
        // The dealers channel is tapped only once its name has shown.
        assertTrue(harness.runUntil(() -> harness.texts().contains("经销商"), 5000));
        Screens.click(harness, series.getWindow().getDecorView(), "经销商");
        assertTrue(harness.runUntil(() -> Screens.find(harness, series.getWindow().getDecorView(), "示例4S店") != null, 5000));
        return series;
    }
}
