package com.dorrorel.activity.ui.user;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.data.entity.LoginEntity;

/** The me tab's tests: a user signed in on an earlier start, the app started, the me tab touched. */
public final class MeTestSupport {

    private MeTestSupport() {
    }

    /** Signs in the stored user uid (the backend knows them by their cookie), starts the app and opens the me tab. */
    public static NavigationActivity meTab(StartHarness harness, String uid, String name) {
        harness.store().put("users", "[{\"uid\":\"" + uid + "\",\"uname\":\"" + name + "\",\"cookie\":\"iphonecookie=c" + uid + ";\"}]");
        LoginEntity entity = new LoginEntity();
        entity.setUid(uid);
        entity.setUname(name);
        entity.setCookie("iphonecookie=c" + uid + ";");
        LoginUtil.getInstance().loginIn(entity);
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.runServices(); // the start's services (the database's managers load)
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_PERSONAL).performClick();
        harness.run(200);
        return main;
    }

    /** Ends the app and signs the user out again (the account holder outlives the test). */
    public static void close(StartHarness harness) {
        harness.close();
        LoginUtil.getInstance().loginOut();
    }

    /** The shown text view under root reading text, or null. */
    public static TextView shown(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
