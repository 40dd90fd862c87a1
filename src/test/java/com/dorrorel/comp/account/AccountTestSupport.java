package com.dorrorel.comp.account;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.google.gson.JsonObject;

/** The account pages' tests: the app started on its main screen, its me tab, the pages a user opens from there. */
final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** Starts the app on its main screen and touches the me tab. */
    static void meTab(StartHarness harness) {
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_PERSONAL).performClick();
        harness.run(300);
    }

    /** From the me tab of a signed-out user, the sign-in choice page (the app's own icon). */
    static LoginRegisterSelectActivity loginSelect(StartHarness harness) {
        meTab(harness);
        harness.view("iv_xcar").performClick();
        return harness.followTo(LoginRegisterSelectActivity.class, 1000);
    }

    /** From the me tab of a signed-in user, the settings page. */
    static FragmentContainerActivity settings(StartHarness harness) {
        meTab(harness);
        click(harness, "iv_setting");
        return harness.followTo(FragmentContainerActivity.class, 1000);
    }

    /** From the settings of a signed-in user, the account and security page. */
    static AccountContainerActivity security(StartHarness harness) {
        settings(harness);
        click(harness, "rl_setting_account_and_security");
        return harness.followTo(AccountContainerActivity.class, 1000);
    }

    /** A stored user with the phone and the password "secret", signed in as on an earlier start. */
    static void signIn(StartHarness harness, String uid, String name) {
        signIn(harness, uid, name, "1380000000" + uid);
    }

    /** A stored user (a null phone: none bound) signed in as on an earlier start; the "cookie" names the session. */
    static void signIn(StartHarness harness, String uid, String name, String phone) {
        JsonObject user = harness.signedIn(uid, name, entity -> entity.setTelephone(phone));
        user.addProperty("password", "secret");
        if (phone != null) {
            user.addProperty("telephone", phone);
        }
    }

    /** The signed-in user and the kept accounts outlive a test in the app's singletons. */
    static void signOut() {
        LoginUtil.getInstance().loginOut();
        AccountManager.deleteAll();
    }

    /** Asks for a code on the page (button "item_btn_code") and types the code the backend sent to the phone. */
    static void typeSentCode(StartHarness harness, String telephone) {
        int before = harness.store().list("codes").size();
        click(harness, "item_btn_code");
        if (!harness.runUntil(() -> harness.store().list("codes").size() > before, 3000)) {
            throw new AssertionError("no code sent: " + harness.texts());
        }
        JsonObject code = harness.store().list("codes").get(before).getAsJsonObject();
        if (!telephone.equals(code.get("telephone").getAsString())) {
            throw new AssertionError("code sent to " + code);
        }
        ((EditText) harness.view("item_verification_code")).setText(code.get("code").getAsString());
    }

    static void click(StartHarness harness, String id) {
        View view = harness.view(id);
        if (view == null) {
            throw new AssertionError("no view " + id + " on " + harness.current() + ": " + harness.texts());
        }
        view.performClick();
        harness.run(100);
    }
}
