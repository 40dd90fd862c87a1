package com.dorrorel.activity.ui.motorcycle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.motorcycle.config.MotoCompareActivity;
import com.dorrorel.activity.ui.motorcycle.config.MotoCompareResultActivity;
import com.dorrorel.activity.ui.motorcycle.motoinfo.MotoInfoFragment;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A motorcycle joins the comparison from its page, a recommended one is added, and both are compared. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MotoCompareTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void joinAddAndCompare() {
        harness.store().put("motoInfos", "[{\"carId\":5001,\"serieId\":801,\"brandId\":71,\"brandName\":\"示例摩托\","
                + "\"carName\":\"示例踏板 150\",\"carYear\":\"2024款\",\"guidePrice\":\"1.28万\"}]");
        harness.store().put("motoRecommends", "{\"carList\":[{\"carId\":5002,\"brandId\":72,\"brandName\":\"样例机车\","
                + "\"carName\":\"样例街车 400\",\"carYear\":\"2023款\",\"guidePrice\":\"3.58万\"}]}");
        harness.store().put("motoParams", "[{\"carId\":5001,\"carYear\":\"2024款\",\"brandName\":\"示例摩托\",\"carName\":\"示例踏板 150\",\"params\":{\"发动机\":{\"排量\":\"149.6ml\"}}},"
                + "{\"carId\":5002,\"carYear\":\"2023款\",\"brandName\":\"样例机车\",\"carName\":\"样例街车 400\",\"params\":{\"发动机\":{\"排量\":\"399ml\"}}}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        MotoInfoFragment.open(main, 5001L, 0L);
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("示例摩托 示例踏板 150"), 5000));
        harness.view("tv_join_contrast").performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("1"), 2000));
        harness.run(500);

        harness.view("rl_go_contrast").performClick();
        assertNotNull(harness.followTo(MotoCompareActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("2023款 样例机车 样例街车 400"), 5000));
        assertTrue(harness.texts().contains("2024款 示例摩托 示例踏板 150"));
        harness.view("tv_pk").performClick();
        harness.run(500);
        harness.view("btn_start_contrast").performClick();
        assertNotNull(harness.followTo(MotoCompareResultActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("2023款 样例机车"), 5000));
        assertTrue(harness.texts().contains("示例踏板 150"));
        assertTrue(harness.texts().contains("发动机"));
    }
}
