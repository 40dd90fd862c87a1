package com.dorrorel.comp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

/** The detail pages' tests on the app's start: the main screen, a user signed in earlier, what a page's script and a touch do. */
public final class CompStart {
    private CompStart() {
    }

    /** Starts the app's main screen, with the city chosen on an earlier start. */
    public static Activity main(StartHarness harness) {
        harness.usedCity(1, "北京", 1, "北京");
        return harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
    }

    /** The user of that uid signed in on an earlier start (the backend knows its cookie), with an icon. */
    public static void signedIn(StartHarness harness, String uid, String name) {
        harness.signedIn(uid, name, user -> user.setIcon("http://127.0.0.1:9/avatar" + uid + ".png"));
    }

    /** A page's script hands the app a call, as it does through the web view's links. */
    public static void pageCalls(WebView web, String action, String json) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "appxcar://js?action=" + action + "&unique=1&callback=cb&param=" + Uri.encode(json));
    }

    /** The shown view of that text. */
    public static View findText(StartHarness harness, String text) {
        View view = harness.shown(text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + harness.texts());
        }
        return view;
    }

    /** Touches the shown text (the nearest clickable view holding it). */
    public static void touchText(StartHarness harness, String text) {
        View view = findText(harness, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
