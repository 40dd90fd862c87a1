package com.dorrorel.comp.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.pub.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** L1: a web tool of the use-car tab opens in the web view (route /app/web/webview), whose page asks the app through its bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebBridgeTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void toolPageOpensAndItsBridgeAnswers() {
        harness.store().put("useCarLabels", "[{\"labelType\":1,\"title\":\"违章查询\",\"url\":\"${host}static/html/tool.html\"}]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_USE_CAR).performClick();
        assertTrue(harness.runUntil(() -> find(harness.current().getWindow().getDecorView(), "违章查询") != null, 3000));
        for (View v = find(harness.current().getWindow().getDecorView(), "违章查询"); v != null; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        WebViewActivity page = harness.followTo(WebViewActivity.class, 1000);
        assertNotNull(page);
        WebView web = find(page.getWindow().getDecorView());
        assertEquals(StartHarness.backend().host() + "static/html/tool.html", shadowOf(web).getLastLoadedUrl());

        // The page's script asks for the font size through the app's scheme; the answer calls its callback.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "appxcar://js?action=requestFontSize&unique=u1&callback=onFont"));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:window[%22onFont%22]("));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
