/*
 * Checks the car calculator opened from a car page. The figures tested are the full-payment total
 * and its parts, a fee's remark on the fee list page, and loan figures at 30% and 50% down. The
 * insurance tab's total and an item's remark are checked too, and a quote enquiry must be saved in
 * the store. Each test fills in the series, the car and RULES, starts the main activity, opens
 * series 301, taps the car row, then the calculator button. All expected amounts follow from RULES
 * and the car's price of 12.00万.
 */
package com.dorrorel.activity.ui.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A car's calculator prices its full payment (fees and insurance at the car's price) and its loan. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CalculatorTest {
    /**
     * Each item has either a rate of the car price or a fixed bPrice. At 120,000 yuan, purchase
     * tax at 0.1 is 12,000 and the plate fee adds 500, so basic fees are 12,500. Third-party cover
     * is 1,000 and damage cover is 0.01 × 120,000 = 1,200, so commercial insurance is 2,200.
     * Compulsory insurance is 950. ratioArr and yearsArr are the down-payment and term choices,
     * with ratio 30 and years 1 picked at first. A loanRate of 0 makes the monthly payment a plain
     * division.
     */
    static final String RULES = "{\"basicFee\":[{\"title\":\"购置税\",\"rate\":0.1},{\"title\":\"上牌费用\",\"bPrice\":500,\"remark\":\"按当地收费\"}],"
            + "\"compulsoryInsurance\":[{\"title\":\"交强险\",\"bPrice\":950,\"remark\":\"国家强制\"}],"
            + "\"commercialInsurance\":[{\"title\":\"第三者责任险\",\"bPrice\":1000},{\"title\":\"车辆损失险\",\"rate\":0.01}],"
            + "\"ratioArr\":[30,50],\"yearsArr\":[1,3],\"ratio\":30,\"years\":1,\"loanRate\":0,\"loveInsurance\":90}";

    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void carPricesItsPurchase() {
        harness.store().put("seriesHeaders", "[" + CarSeriesPageTest.SERIES + "]");
        // Both the guide and local prices are 12.00万, which is 120,000 yuan and the base of every
        // amount below.
        harness.store().put("carInfos", "[{\"carId\":9001,\"seriesId\":301,\"carYear\":\"2024款\",\"seriesName\":\"示例车系\","
                + "\"carName\":\"1.5T 豪华型\",\"guidePrice\":\"12.00万\",\"localPrice\":\"12.00万\",\"saleType\":1,\"displacement\":\"1.5T\"}]");
        harness.store().put("calculator", RULES);
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ImagePathsKt.toCarSeriesInfo(main, 301L, "示例车系");
        CarSeriesActivity series = harness.followTo(CarSeriesActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, series.getWindow().getDecorView(), "2024款 1.5T 豪华型") != null, 5000));
        Screens.click(harness, series.getWindow().getDecorView(), "2024款 1.5T 豪华型");
        CarInfoActivity car = harness.followTo(CarInfoActivity.class, 2000);
        // Waits for the car page to load its price before the calculator is opened.
        assertTrue(harness.runUntil(() -> harness.texts().contains("12.00万"), 5000));
        harness.view("v_calculator").performClick();

        FragmentContainerActivity calculator = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(calculator);
        // 120,000 + fees 12,500 + commercial insurance 2,200
        assertTrue(harness.runUntil(() -> harness.texts().contains("134,700 元"), 5000));
        // The car price, the fees and the commercial insurance also show on their own.
        assertTrue(harness.texts().containsAll(java.util.Arrays.asList("120,000 元", "12,500 元", "2,200 元")));
        // a fee's remark shows over the list when its row (here the second) is touched
        Screens.click(harness, calculator.getWindow().getDecorView(), "基本费用");
        // Touching the basic-fee row opens a second FragmentContainerActivity that lists the fees.
        FragmentContainerActivity fees = harness.followTo(FragmentContainerActivity.class, 2000);
        Screens.click(harness, fees.getWindow().getDecorView(), "上牌费用");
        assertNotNull(harness.shown("按当地收费"));
        // Finishing the fee page returns to the calculator; the 300 ms run lets it come back to
        // the front.
        fees.finish();
        harness.run(300);
        // Switches the calculator to its loan tab.
        Screens.click(harness, calculator.getWindow().getDecorView(), "贷款购车");
        // 36,000 down + 14,700; 84,000 over 12 months
        assertTrue(harness.runUntil(() -> harness.texts().containsAll(java.util.Arrays.asList("50,700 元", "7,000 元")), 2000));
        // half down: 60,000 + 14,700; 60,000 over 12 months
        Screens.click(harness, calculator.getWindow().getDecorView(), "50%");
        // The loan figures change as soon as the 50% ratio is picked.
        assertTrue(harness.runUntil(() -> harness.texts().containsAll(java.util.Arrays.asList("74,700 元", "5,000 元")), 2000));
        // insurance: commercial 2,200 + compulsory 950
        Screens.click(harness, calculator.getWindow().getDecorView(), "车险计算");
        assertTrue(harness.runUntil(() -> harness.texts().contains("3,150 元"), 2000));
        // The estimate note is not shown on the insurance tab.
        assertNull(harness.shown("保险费用按所选车型的价格估算，仅供参考"));
        // The insurance price view opens a list of insurance items; touching compulsory cover
        // shows its remark.
        Screens.last(calculator.getWindow().getDecorView(), "view_insurance_price").performClick();
        Screens.click(harness, harness.followTo(FragmentContainerActivity.class, 2000).getWindow().getDecorView(), "交强险");
        assertNotNull(harness.shown("国家强制"));
    }

    @Test
    public void insuranceQuoteEnquiryIsKept() {
        harness.store().put("seriesHeaders", "[" + CarSeriesPageTest.SERIES + "]");
        harness.store().put("carInfos", "[{\"carId\":9001,\"seriesId\":301,\"carYear\":\"2024款\",\"seriesName\":\"示例车系\","
                + "\"carName\":\"1.5T 豪华型\",\"guidePrice\":\"12.00万\",\"localPrice\":\"12.00万\",\"saleType\":1,\"displacement\":\"1.5T\"}]");
        // The quote URL is the JSON string "about:blank", an empty page.
        harness.store().put("calculator", RULES).put("insuranceQuoteUrl", "\"about:blank\"");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ImagePathsKt.toCarSeriesInfo(main, 301L, "示例车系");
        CarSeriesActivity series = harness.followTo(CarSeriesActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, series.getWindow().getDecorView(), "2024款 1.5T 豪华型") != null, 5000));
        Screens.click(harness, series.getWindow().getDecorView(), "2024款 1.5T 豪华型");
        harness.followTo(CarInfoActivity.class, 2000);
        assertTrue(harness.runUntil(() -> harness.texts().contains("12.00万"), 5000));
        harness.view("v_calculator").performClick();
        // Keeps the calculator's decor view, so the fields on the insurance tab are found inside
        // it.
        View page = harness.followTo(FragmentContainerActivity.class, 2000).getWindow().getDecorView();
        assertTrue(harness.runUntil(() -> harness.texts().contains("车险计算"), 5000));
        Screens.click(harness, page, "车险计算");

        ((EditText) Screens.last(page, "edit_plate_name")).setText("京A12345");
        ((EditText) Screens.last(page, "edit_name")).setText("张三");
        ((EditText) Screens.last(page, "edit_phone")).setText("13800000001");
        // Pressing the retain-price view sends the form; the plate goes out as carNumber and the
        // phone as tel.
        Screens.last(page, "tv_retain_price").performClick();
        // Waits for exactly one saved enquiry.
        assertTrue(harness.runUntil(() -> harness.store().list("insuranceAsks").size() == 1, 5000));
        JsonObject ask = harness.store().list("insuranceAsks").get(0).getAsJsonObject();
        assertEquals("13800000001", ask.get("tel").getAsString());
        assertEquals("京A12345", ask.get("carNumber").getAsString());
    }

    /** A car whose details give no displacement opens the calculator as well. */
    @Test
    public void carWithoutDisplacementOpensTheCalculator() {
        harness.store().put("seriesHeaders", "[" + CarSeriesPageTest.SERIES + "]");
        // This is the same car as above, without a displacement field.
        harness.store().put("carInfos", "[{\"carId\":9001,\"seriesId\":301,\"carYear\":\"2024款\",\"seriesName\":\"示例车系\","
                + "\"carName\":\"1.5T 豪华型\",\"guidePrice\":\"12.00万\",\"localPrice\":\"12.00万\",\"saleType\":1}]");
        harness.store().put("calculator", RULES);
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ImagePathsKt.toCarSeriesInfo(main, 301L, "示例车系");
        CarSeriesActivity series = harness.followTo(CarSeriesActivity.class, 2000);
        assertTrue(harness.runUntil(() -> Screens.find(harness, series.getWindow().getDecorView(), "2024款 1.5T 豪华型") != null, 5000));
        Screens.click(harness, series.getWindow().getDecorView(), "2024款 1.5T 豪华型");
        harness.followTo(CarInfoActivity.class, 2000);
        assertTrue(harness.runUntil(() -> harness.texts().contains("12.00万"), 5000));
        harness.view("v_calculator").performClick();

        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        // The total matches the test above, so displacement does not change the full-payment
        // figure here.
        assertTrue(harness.runUntil(() -> harness.texts().contains("134,700 元"), 5000));
    }
}
