package com.dorrorel.activity.ui.user.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.pub.ChargingPileTest;
import com.dorrorel.comp.CompStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * On the start's seed, the news tab's version check gives the points mall's address: the sign-in page's 积分商城
 * opens the mall page the backend serves, and the me tab keeps its entry to the mall.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void signInPageOpensTheMall() throws Exception {
        harness.store().loadFolder(new File("../stubs/backend/seed"));
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        harness.view("tv_sign").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.shown("积分商城") != null, 5000));
        CompStart.touchText(harness, "积分商城");
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        harness.run(200);
        String mall = shadowOf(ChargingPileTest.first(harness.current().getWindow().getDecorView())).getLastLoadedUrl();
        assertEquals(StartHarness.backend().host() + "static/html/mall.html", mall);
        try (InputStream page = new URL(mall).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<title>积分商城</title>"));
        }

        // Back on the me tab, its entry to the mall stays.
        harness.current().finish();
        harness.run(100);
        harness.current().finish();
        harness.run(300);
        assertTrue(harness.view("tv_my_record").isShown());
    }
}
