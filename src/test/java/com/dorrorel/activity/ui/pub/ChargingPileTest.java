/*
 * Opens the charging-pile web page and checks its title text and the URL its web view last loaded.
 * The first test opens the page from the use-car tab and shows the city page, then, after a menu
 * item, the highway page. The second test opens the page through the path helper and recreates it.
 * The static first helper searches a view tree depth-first for the first shown WebView, and both
 * tests find the page's web view through it.
 */
package com.dorrorel.activity.ui.pub;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.navigator.groups.WebPathsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The use-car tab's charging-pile tool opens the city's charging piles, and its menu the highway's. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChargingPileTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void cityPilesThenHighwayPiles() {
        // The single served label, titled 充电桩, is the tool that the test taps.
        harness.store().put("useCarLabels", "[{\"labelType\":3,\"title\":\"充电桩\",\"icon\":\"\",\"url\":\"\"}]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_USE_CAR).performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("充电桩"), 5000));
        View label = StartHarness.shown(harness.view("view_label"), "充电桩");
        // Climbs from the found label up to the view whose parent is the RecyclerView, which is
        // the list item, and clicks that item.
        while (!(label.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            label = (View) label.getParent();
        }
        label.performClick();

        ChargingPileWebViewActivity piles = harness.followTo(ChargingPileWebViewActivity.class, 2000);
        assertNotNull(piles);
        harness.run(200);
        assertTrue(harness.texts().contains("城市充电桩"));
        // The WebView's shadow reports the last URL loaded, which must be the city page.
        assertTrue(shadowOf(webView()).getLastLoadedUrl().contains("/pile/index.html"));

        // clickMenuItem fires the options-menu item on the activity as a tap on it would.
        shadowOf(piles).clickMenuItem(com.dorrorel.activity.R.id.menu_select_charging_flag);
        harness.run(200);
        assertTrue(harness.texts().contains("高速充电桩"));
        assertTrue(shadowOf(webView()).getLastLoadedUrl().contains("/pile/highway.html"));
    }

    /** The page made again by the system (a rotation) shows the city's charging piles again. */
    @Test
    public void cityPilesAfterThePageIsMadeAgain() {
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // Calls the path helper to open the page. Its intent is taken from the application shadow
        // and used to build the activity with a controller, so the activity can be recreated.
        WebPathsKt.toChargingPileWebView(main);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ChargingPileWebViewActivity> piles = Robolectric.buildActivity(ChargingPileWebViewActivity.class, opened).setup();
        try {
            piles.recreate();
            harness.run(200);
            // After recreate, the controller's get() returns the new instance, and that instance's
            // web view has to load the city page again.
            assertTrue(shadowOf(first(piles.get().getWindow().getDecorView())).getLastLoadedUrl().contains("/pile/index.html"));
        } finally {
            piles.pause().stop().destroy();
        }
    }

    /** The web view of the page on show. */
    private WebView webView() {
        // Searches the window of the activity the harness has current.
        return first(harness.current().getWindow().getDecorView());
    }

    /** The first web view shown under the view. */
    public static WebView first(View view) {
        // A WebView is returned only if it is shown. A hidden one falls through to the ViewGroup
        // branch, since WebView is a ViewGroup, and its children are searched like any others.
        if (view instanceof WebView && view.isShown()) return (WebView) view;
        if (view instanceof ViewGroup) {
            // Searches depth-first in child order. The first match returns at once and ends the
            // search.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = first(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        // Returns null when no shown WebView lies under the view, which includes a plain leaf
        // view.
        return null;
    }
}
