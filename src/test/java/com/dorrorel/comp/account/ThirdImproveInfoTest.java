/*
 * A WeChat account handed to the share SDK matches no backend user, so tapping the WeChat icon on
 * the me tab opens the improve-info page. A name and phone are typed and a code is requested. A
 * wrong code must show the refusal text and leave the user signed out. The right code must create
 * a user holding the name, the phone and the WeChat id, and sign that user in.
 */
package com.dorrorel.comp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.sharesdk.framework.ShareSDK;

/**
 * A WeChat account no user has joined goes on from the me tab to the improve-info page; a wrong code is refused,
 * the code sent to the phone signs in a new account with the name, the phone and the WeChat account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ThirdImproveInfoTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        // Clears the account handed to the share SDK so it does not reach other tests.
        ShareSDK.setAccount(null, null, null);
        harness.close();
        AccountTestSupport.signOut();
    }

    @Test
    public void aNewWeChatAccountCompletesItsInformationAndSignsIn() {
        // The only stored user has no "wechat" field, so "wx-new" matches nobody.
        harness.store().put("users", "[{\"uid\":\"8\",\"uname\":\"walker\",\"telephone\":\"13800000008\"}]");
        ShareSDK.setAccount("wx-new", "Newcomer", "wx-token");
        AccountTestSupport.meTab(harness);
        AccountTestSupport.click(harness, "iv_weixin");
        AccountContainerActivity page = harness.followTo(AccountContainerActivity.class, 3000);
        assertNotNull(page);
        assertTrue(harness.texts().contains("完善资料"));

        ((EditText) harness.view("et_name")).setText("newcomer");
        ((EditText) harness.view("et_phone")).setText("13900000041");
        AccountTestSupport.click(harness, "cdb_code");
        assertTrue(harness.runUntil(() -> harness.store().list("codes").size() == 1, 3000));
        String code = harness.store().list("codes").get(0).getAsJsonObject().get("code").getAsString();

        ((EditText) harness.view("et_code")).setText(code.equals("000000") ? "000001" : "000000");
        AccountTestSupport.click(harness, "btn_ok");
        assertTrue(harness.runUntil(() -> harness.texts().contains("验证码不正确"), 3000));
        assertFalse(LoginUtil.getInstance().checkLogin());

        ((EditText) harness.view("et_code")).setText(code);
        AccountTestSupport.click(harness, "btn_ok");
        assertTrue(harness.runUntil(() -> LoginUtil.getInstance().checkLogin(), 5000));
        // The new user is found by its WeChat id and must be the one now signed in.
        JsonObject user = harness.store().find("users", "wechat", "wx-new");
        assertEquals("newcomer", user.get("uname").getAsString());
        assertEquals("13900000041", user.get("telephone").getAsString());
        assertEquals(user.get("uid").getAsString(), LoginUtil.getInstance().getUid());
        assertTrue(harness.runUntil(page::isFinishing, 2000));
    }
}
