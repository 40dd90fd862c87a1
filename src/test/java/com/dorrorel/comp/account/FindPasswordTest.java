package com.dorrorel.comp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/** A7: the phone gets a code, the code is checked, the new password is set on the account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FindPasswordTest {

    @Test
    public void resetsThePasswordOfTheAccountByItsUserName() {
        Application app = AccountTestSupport.setUp();
        Store store = AccountTestSupport.backend().store();
        store.put("users", "[{\"uid\":\"7\",\"uname\":\"driver\",\"telephone\":\"13800000007\",\"password\":\"old-pass\"}]");
        store.remove("codes");

        FindPasswordTelFragment.openForResult(AccountTestSupport.helper(app));
        Activity tel = AccountTestSupport.next(app);
        ((EditText) tel.findViewById(R.id.et_phone)).setText("driver");
        tel.findViewById(R.id.btn_ok).performClick();
        AccountTestSupport.waitFor(() -> store.list("codes").size() == 1);
        JsonObject code = store.list("codes").get(0).getAsJsonObject();
        assertEquals("13800000007", code.get("telephone").getAsString());

        AccountTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity verify = AccountTestSupport.next(app);
        ((EditText) verify.findViewById(R.id.et_code)).setText(code.get("code").getAsString());
        verify.findViewById(R.id.btn_ok).performClick();
        AccountTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(code.get("checked").getAsBoolean());

        Activity pwd = AccountTestSupport.next(app);
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("new-pass");
        ((EditText) pwd.findViewById(R.id.et_pwd_repeat)).setText("new-pass");
        pwd.findViewById(R.id.btn_ok).performClick();
        AccountTestSupport.waitFor(pwd::isFinishing);

        assertEquals("new-pass", store.find("users", "uid", "7").get("password").getAsString());
        assertEquals(1013, shadowOf(pwd).getResultCode());
    }
}
