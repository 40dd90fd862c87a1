package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.widget.CompoundButton;

import com.dorrorel.activity.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/** G7: the push settings show the user's stored switches, and a switch turned off is sent to the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageSettingTest {

    @After
    public void signOut() {
        MeTestSupport.signOut();
    }

    @Test
    public void showsTheStoredSettingsAndSendsAChangedOne() {
        Application app = MeTestSupport.signIn("7", "driver");
        Store store = MeTestSupport.backend().store();
        store.put("pushTypes", "[1,2,3,4,5,6,7]");
        store.put("pushSettings", "[{\"uid\":\"7\",\"type\":3,\"status\":0}]");

        MessageSettingActivity.open(MeTestSupport.helper(app));
        Activity page = MeTestSupport.next(app);
        CompoundButton comment = page.findViewById(R.id.switch_comment_msg);
        CompoundButton praise = page.findViewById(R.id.switch_praise_msg);
        MeTestSupport.waitFor(() -> !comment.isChecked() && praise.isChecked());

        praise.setChecked(false);
        MeTestSupport.waitFor(() -> {
            JsonObject sent = store.find("pushSettings", "type", "4");
            return sent != null && sent.get("status").getAsInt() == 0;
        });
        assertEquals("7", store.find("pushSettings", "type", "4").get("uid").getAsString());
        assertFalse(comment.isChecked());
    }
}
