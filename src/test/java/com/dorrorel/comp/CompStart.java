package com.dorrorel.comp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.data.entity.LoginEntity;

/** The detail pages' tests on the app's start: the main screen, a user signed in earlier, what a page's script and a touch do. */
public final class CompStart {
    private CompStart() {
    }

    /** Starts the app's main screen, with the city chosen on an earlier start. */
    public static Activity main(StartHarness harness) {
        harness.usedCity(1, "北京", 1, "北京");
        return harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
    }

    /** The user of that uid signed in on an earlier start (the backend knows its cookie). Undo with {@link #signOut}. */
    public static void signedIn(StartHarness harness, String uid, String name) {
        harness.store().put("users", "[{\"uid\":\"" + uid + "\",\"uname\":\"" + name + "\",\"cookie\":\"iphonecookie=c" + uid + ";\"}]");
        LoginEntity user = new LoginEntity();
        user.setUid(uid);
        user.setUname(name);
        user.setCookie("iphonecookie=c" + uid + ";");
        user.setIcon("http://127.0.0.1:9/avatar" + uid + ".png");
        LoginUtil.getInstance().loginIn(user);
    }

    /** The account holder outlives a test: later tests start signed out. */
    public static void signOut() {
        LoginUtil.getInstance().loginOut();
    }

    /** A page's script hands the app a call, as it does through the web view's links. */
    public static void pageCalls(WebView web, String action, String json) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "appxcar://js?action=" + action + "&unique=1&callback=cb&param=" + Uri.encode(json));
    }

    /**
     * Draws the current screen's frames while the app runs, as a device's display does (the host draws none): what
     * moves as it is drawn (a sliding drawer) goes on.
     */
    public static void frames(StartHarness harness, long millis) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            harness.current().getWindow().getDecorView().draw(canvas);
            harness.run(16);
        }
    }

    /** The shown view of that text. */
    public static View findText(StartHarness harness, String text) {
        View view = find(harness.current().getWindow().getDecorView(), text);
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

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
