/*
 * Opens a use-car tool label whose url points at a page served from the harness store, then checks
 * that WebViewActivity loads that url. It then sends a bridge url to the web view's client and
 * reads back the javascript: url it loads in reply. Signing in user 7 beforehand is what lets that
 * reply carry the uid and cookie.
 */
package com.dorrorel.activity.ui.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tool's web page opens in the app's web view, and its JS bridge answers the page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebPageTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void pageOpensAndTheBridgeHandsTheSignedInUser() {
        // The label's url uses the ${host} placeholder, and putFile serves rules.html. The
        // assertion below expects the placeholder to become the backend's host.
        harness.store().put("useCarLabels", "[{\"labelType\":1,\"title\":\"违章查询\",\"icon\":\"\",\"url\":\"${host}static/rules.html\"}]")
                .putFile("rules.html", "<html><body>rules</body></html>".getBytes());
        // Signs in uid 7, whose uid and cookie iphonecookie=c7; the bridge reply must contain.
        harness.signedIn("7", "driver");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_USE_CAR).performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("违章查询"), 5000));
        // Finds the view showing 违章查询 under view_label, then climbs to its RecyclerView row, which
        // is the part that takes the click.
        View label = StartHarness.shown(harness.view("view_label"), "违章查询");
        while (!(label.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            label = (View) label.getParent();
        }
        label.performClick();

        assertNotNull(harness.followTo(WebViewActivity.class, 2000));
        harness.run(200);
        // Takes the WebView that ChargingPileTest.first finds under the new activity's decor view.
        WebView web = ChargingPileTest.first(harness.current().getWindow().getDecorView());
        assertEquals(StartHarness.backend().host() + "static/rules.html", shadowOf(web).getLastLoadedUrl());

        // The page asks the bridge for the user; the answer is its callback run in the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "appxcar://bridge?action=requestCookie&unique=u1&callback=onCookie&param=%7B%7D");
        // Gives the bridge 100 ms to answer before the last loaded url is read.
        harness.run(100);
        // The reply is read from the web view's last loaded url and decoded before being checked.
        String answer = Uri.decode(shadowOf(web).getLastLoadedUrl());
        // The reply calls window["onCookie"], the name passed in the callback parameter of the
        // bridge url.
        assertTrue(answer, answer.startsWith("javascript:window[\"onCookie\"]("));
        // The uid 7 and cookie c7 match what signedIn("7", ...) set above.
        assertTrue(answer, answer.contains("\"uid\":\"7\"") && answer.contains("iphonecookie=c7;"));
    }
}
