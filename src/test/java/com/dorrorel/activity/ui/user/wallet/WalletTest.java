package com.dorrorel.activity.ui.user.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.user.wallet.inputcrashpw.TransparentActivity;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/** The wallet reached from the me tab: balance, withdrawal with the password, its entry and detail, the password's change. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /** The signed-in user's wallet (password 135790, bound to an Alipay account), its home page open. */
    private JsonObject walletHome(String money) {
        return walletHome(money, "\"isHavPwd\":1,\"pwd\":\"135790\"");
    }

    private JsonObject walletHome(String money, String password) {
        String key = Base64.getEncoder().encodeToString("k3y0f7hewallet16".getBytes(StandardCharsets.UTF_8));
        JsonObject wallet = new JsonParser().parse("{\"money\":\"" + money + "\",\"leastMoney\":10,\"bigMoney\":2000,"
                + "\"isBing\":1,\"bingName\":\"driver-pay\",\"isPhone\":1,\"telephone\":\"13800000007\"," + password + ","
                + "\"withdrawalNum\":3,\"pwdNum\":5,\"aesKey\":\"" + key + "\"}").getAsJsonObject();
        harness.signedIn("7", "driver").add("wallet", wallet);
        harness.store().put("walletRecords", "[]");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        assertTrue(harness.runUntil(() -> harness.texts().contains(money + "元"), 5000));
        harness.view("ll_wallet").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.texts().contains(money));
        return wallet;
    }

    private void typePassword(String digits) {
        ((EditText) harness.view("et_password")).setText(digits);
        harness.run(0);
    }

    @Test
    public void withdrawsToTheBoundAccount() {
        JsonObject wallet = walletHome("120.00");
        harness.view("tv_withdraw_deposit").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.texts().contains("driver-pay"));
        ((EditText) harness.view("et_crash_amount")).setText("50");
        harness.view("btn_ok").performClick();
        assertNotNull(harness.followTo(TransparentActivity.class, 2000));
        typePassword("135790");

        // The request is granted, the withdrawal page closes and the home page reloads the balance.
        assertTrue(harness.runUntil(() -> harness.texts().contains("70.00"), 5000));
        assertEquals(2, wallet.get("withdrawalNum").getAsInt());
        harness.view("rl_wallet_detail").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("-50.00"), 5000));
        harness.run(500);
        View row = harness.shown("-50.00");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().containsAll(Arrays.asList("提现", "driver-pay", "处理中")), 5000));
    }

    /** Less than the minimum opens no withdrawal; a wrong old password costs a try; the new one is set twice. */
    @Test
    public void refusesTooLittleAndChangesThePassword() {
        JsonObject wallet = walletHome("5.00");
        harness.view("tv_withdraw_deposit").performClick();
        harness.run(100);
        assertNull(harness.follow());
        assertTrue(harness.runUntil(() -> harness.texts().contains("提现金额不能少于 10 元"), 1000));

        harness.run(500); // a tap within half a second of the last one is dropped
        harness.view("rl_wallet_safety").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.texts().contains("driver-pay"));
        harness.run(500);
        harness.view("ll_password").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        typePassword("111111");
        assertTrue(harness.runUntil(() -> harness.texts().contains("还可以输入4次"), 5000));
        typePassword("135790");
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 5000)); // the new password's page
        typePassword("246802");
        typePassword("246802");
        assertTrue(harness.runUntil(() -> "246802".equals(wallet.get("pwd").getAsString()), 5000));
        assertEquals(4, wallet.get("pwdNum").getAsInt());
    }

    /** The first password: the code sent to the phone, the real name and ID card, the password twice. */
    @Test
    public void setsTheFirstPassword() {
        JsonObject wallet = walletHome("120.00", "\"isHavPwd\":0");
        LoginUtil.getInstance().setTelephone("13800000007"); // the phone the user bound
        harness.store().find("users", "uid", "7").addProperty("telephone", "13800000007");
        harness.view("rl_wallet_safety").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));

        assertTrue(harness.runUntil(() -> harness.store().list("codes").size() == 1, 3000));
        ((EditText) harness.view("item_verification_code")).setText(
                harness.store().list("codes").get(0).getAsJsonObject().get("code").getAsString());
        harness.run(500); // a tap within half a second of the last one is dropped
        near("item_verification_code", "btn_ok").performClick();
        ViewPager steps = (ViewPager) harness.view("vp");
        assertTrue(harness.runUntil(() -> steps.getCurrentItem() == 1, 3000));
        ((EditText) harness.view("et_name")).setText("张三");
        ((EditText) harness.view("et_identity")).setText("11010519491231002X");
        near("et_name", "btn_ok").performClick();
        assertTrue(harness.runUntil(() -> steps.getCurrentItem() == 2, 3000));
        typePassword("246802");
        typePassword("246802");
        assertTrue(harness.runUntil(() -> wallet.has("pwd"), 5000));
        assertEquals("246802", wallet.get("pwd").getAsString());
        assertEquals("张三", wallet.get("userName").getAsString());
    }

    /** The view of the id in the page holding the anchor's view (the pages of a pager share ids). */
    private View near(String anchor, String id) {
        int wanted = harness.current().getResources().getIdentifier(id, "id", harness.current().getPackageName());
        View page = harness.view(anchor);
        while (page.findViewById(wanted) == null) {
            page = (View) page.getParent();
        }
        return page.findViewById(wanted);
    }
}
