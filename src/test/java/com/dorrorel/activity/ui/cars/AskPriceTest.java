/*
 * Checks a price enquiry from the series page. The test opens series 301 from the main activity
 * and waits for its guide price. It then presses ask-price, waits for the dealers on the enquiry
 * page, fills in a name and phone, and submits. The enquiry that lands in the store's "priceAsks"
 * list must carry the phone, the name and the IDs of the dealers listed for the series.
 */
package com.dorrorel.activity.ui.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.pub.AskPriceActivity;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** From the series page the user asks the city's dealers for a price, and the enquiry reaches the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AskPriceTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void enquiryReachesTheDealers() {
        // Reuses the series header JSON from CarSeriesPageTest.
        harness.store().put("seriesHeaders", "[" + CarSeriesPageTest.SERIES + "]");
        harness.store().put("seriesCars", "[{\"seriesId\":301,\"seriesName\":\"示例车系\",\"subSeriesList\":[{\"subSeriesName\":\"1.5T\","
                + "\"carList\":[" + CarInfoTest.CAR_PARAMS + "]}]}]");
        // Dealer 501 sells series 301 in city 1, and 502 sells it in city 2. Dealer 503 is in city
        // 1 but sells only series 999. The checks below expect 502 on screen and 501 and 502 in
        // the enquiry, so dealers are chosen by series, across cities.
        harness.store().put("dealers", "[{\"dealerId\":501,\"dealerName\":\"示例4S店\",\"telephone\":\"01088880001\",\"cityId\":1,\"seriesIds\":[301]},"
                + "{\"dealerId\":502,\"dealerName\":\"外地4S店\",\"telephone\":\"01088880002\",\"cityId\":2,\"seriesIds\":[301]},"
                + "{\"dealerId\":503,\"dealerName\":\"别家4S店\",\"cityId\":1,\"seriesIds\":[999]}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // Opens the series page for ID 301 from the main activity.
        ImagePathsKt.toCarSeriesInfo(main, 301L, "示例车系");
        CarSeriesActivity series = harness.followTo(CarSeriesActivity.class, 2000);
        assertTrue(harness.runUntil(() -> harness.texts().contains("指导价：10.00-15.00万"), 5000));
        // Screens.last looks the button up by its ID name inside the series window.
        Screens.last(series.getWindow().getDecorView(), "btn_ask_price").performClick();

        AskPriceActivity ask = harness.followTo(AskPriceActivity.class, 2000);
        assertNotNull(ask);
        // Searches the enquiry window, not the series page underneath it, for dealer 501.
        assertTrue(harness.runUntil(() -> Screens.find(harness, ask.getWindow().getDecorView(), "示例4S店") != null, 5000));
        assertTrue(harness.texts().contains("外地4S店"));
        ((EditText) harness.view("et_name")).setText("张先生");
        ((EditText) harness.view("et_telephone")).setText("13800000000");
        harness.view("btn_submit").performClick();
        // Submitting is asynchronous, so the test waits until the store holds at least one
        // enquiry.
        assertTrue(harness.runUntil(() -> harness.store().list("priceAsks").size() > 0, 5000));

        JsonObject enquiry = harness.store().list("priceAsks").get(0).getAsJsonObject();
        assertEquals("13800000000", enquiry.get("telephone").getAsString());
        assertEquals("张先生", enquiry.get("uName").getAsString());
        // For dealers 501 and 502, dealerIdAll is the listed dealers' IDs joined with ", ", giving
        // "501, 502".
        assertEquals("501, 502", enquiry.get("dealerIdAll").getAsString());
    }
}
