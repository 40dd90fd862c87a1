package com.dorrorel.activity.ui.user.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.user.wallet.inputcrashpw.TransparentActivity;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import backend.Store;

/** G12: the wallet reached from the me tab shows the balance; a withdrawal with the password lists it in the details. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void withdrawsToTheBoundAccount() {
        Store store = harness.store();
        String key = Base64.getEncoder().encodeToString("k3y0f7hewallet16".getBytes(StandardCharsets.UTF_8));
        harness.signedIn("7", "driver").add("wallet", new JsonParser().parse("{\"money\":\"120.00\",\"leastMoney\":10,"
                + "\"bigMoney\":2000,\"isBing\":1,\"bingName\":\"driver-pay\",\"isPhone\":1,\"isHavPwd\":1,\"pwd\":\"135790\","
                + "\"withdrawalNum\":3,\"pwdNum\":5,\"aesKey\":\"" + key + "\"}"));
        store.put("walletRecords", "[]");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        assertTrue(harness.runUntil(() -> harness.texts().contains("120.00元"), 5000));

        harness.view("ll_wallet").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.texts().contains("120.00"));
        harness.view("tv_withdraw_deposit").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.texts().contains("driver-pay"));
        ((EditText) harness.view("et_crash_amount")).setText("50");
        harness.view("btn_ok").performClick();
        assertNotNull(harness.followTo(TransparentActivity.class, 2000));
        ((EditText) harness.view("et_password")).setText("135790");

        // The request is granted, the withdrawal page closes and the home page reloads the balance.
        assertTrue(harness.runUntil(() -> harness.texts().contains("70.00"), 5000));
        assertEquals(2, store.find("users", "uid", "7").getAsJsonObject("wallet").get("withdrawalNum").getAsInt());
        harness.view("rl_wallet_detail").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("-50.00"), 5000));
    }
}
