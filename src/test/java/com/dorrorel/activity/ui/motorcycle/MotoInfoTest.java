/*
 * Opens motorcycle 5001's page from the main screen, with its info seeded in motoInfos, and checks
 * its title, price and cooling value. It then taps the configuration entry and checks the
 * configuration screen built from motoConfigs.
 */
package com.dorrorel.activity.ui.motorcycle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.motorcycle.config.MotoConfigResultActivity;
import com.dorrorel.activity.ui.motorcycle.motoinfo.MotoInfoFragment;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A motorcycle's page shows its details, and its parameters open the configuration. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MotoInfoTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void detailsThenConfiguration() {
        // carId 5001 matches the id given to MotoInfoFragment.open. coolingType 水冷 is the value
        // checked on the page.
        harness.store().put("motoInfos", "[{\"carId\":5001,\"serieId\":801,\"brandId\":71,\"brandName\":\"示例摩托\","
                + "\"carName\":\"示例踏板 150\",\"carYear\":\"2024款\",\"guidePrice\":\"1.28万\",\"localDealer\":1,"
                + "\"configParames\":{\"displacement\":\"149.6ml\",\"cylinderNo\":\"1\",\"coolingType\":\"水冷\"}}]");
        // Also keyed by 5001. Its gradeName 踏板车 is the text awaited on the configuration screen,
        // and the empty config array leaves only the basic info.
        harness.store().put("motoConfigs", "[{\"carId\":5001,\"basicInfo\":{\"carYear\":\"2024款\",\"brandName\":\"示例摩托\","
                + "\"carName\":\"示例踏板 150\",\"gradeName\":\"踏板车\",\"m_disl\":\"149.6ml\",\"m_oilbox\":\"7L\",\"m_power\":\"11kW\",\"m_torque\":\"14N·m\","
                + "\"m_length\":\"1950\",\"m_width\":\"740\",\"m_height\":\"1190\",\"m_seat_height\":\"790\"},\"config\":[]}]");
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        MotoInfoFragment.open(main, 5001L, 0L);
        FragmentContainerActivity info = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(info);
        // The title joins brand and car name with a space.
        assertTrue(harness.runUntil(() -> harness.texts().contains("示例摩托 示例踏板 150"), 5000));
        assertTrue(harness.texts().contains("1.28万"));
        assertTrue(harness.texts().contains("水冷"));

        harness.view("ll_config").performClick();
        MotoConfigResultActivity config = harness.followTo(MotoConfigResultActivity.class, 2000);
        assertNotNull(config);
        assertTrue(harness.runUntil(() -> harness.texts().contains("踏板车"), 5000));
    }
}
