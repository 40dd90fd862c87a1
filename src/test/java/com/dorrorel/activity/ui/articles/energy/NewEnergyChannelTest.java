package com.dorrorel.activity.ui.articles.energy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.NewsViews;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The new-energy channel lists its news and tools; the card tool opens the licence handbook. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewEnergyChannelTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void listsNewsAndOpensTheHandbook() {
        harness.store().put("energyNews", "[{\"type\":1,\"_id\":1101,\"title\":\"续航实测\"}]");
        harness.store().put("energyTools", "[{\"type\":1,\"name\":\"充电桩\"},{\"type\":2,\"name\":\"政策补贴\"},"
                + "{\"type\":3,\"name\":\"充电指南\"},{\"type\":4,\"name\":\"卡补\"}]");
        harness.store().put("handBook", "[{\"id\":1,\"name\":\"绿牌申领\",\"cardType\":\"新能源\",\"describe\":\"所需材料\",\"content\":\"身份证\"}]");
        NavigationActivity main = NewsViews.start(harness);

        View page = NewsViews.channel(harness, main, "新能源");
        assertTrue(harness.runUntil(() -> NewsViews.texts(page).contains("续航实测"), 5000));
        page.findViewById(R.id.tv_card_guidance).performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("绿牌申领"), 5000));
    }
}
