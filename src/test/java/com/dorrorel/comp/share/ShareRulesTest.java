package com.dorrorel.comp.share;

import static org.junit.Assert.assertTrue;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.views.FurtherActionView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sharing's error path: a poster whose data the backend doesn't have is not shared; the user is told, the panel stays. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareRulesTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void aPosterWithoutDataIsNotShared() {
        ShareSupport.carsDetail(harness);
        FurtherActionView panel = (FurtherActionView) harness.view("fav");
        harness.view("iv_more").performClick();
        harness.run(500);
        harness.view("fai_share_timeline").performClick();

        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("网络加载失败"), 5000));
        assertTrue(panel.isShowing());
    }
}
