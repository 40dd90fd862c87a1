package com.dorrorel.comp.self.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.self.media.enroll.EnrollContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/**
 * C8: a user whose author application was refused opens "apply" from the self-media channel, sees the reason, and
 * applies again: the personal application form opens with the backend's fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EnrollStatusTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        CompStart.signOut();
    }

    @Test
    public void refusedThenApplyAgain() {
        Store store = harness.store();
        CompStart.signedIn(harness, "9", "reader");
        store.put("mediaAuthors", "[{\"uid\":9,\"status\":3,\"msg\":\"头像不清晰\"}]");
        store.put("mediaChannel", "{\"labelList\":[{\"id\":3,\"name\":\"申请入驻\",\"type\":1}]}");
        store.put("mediaArticles", "[]");
        store.put("authorFields", "[{\"type\":1,\"name\":\"新车\"},{\"type\":2,\"name\":\"用车\"}]");

        SelfMediaChannelTest.openChannel(harness);
        harness.runUntil(() -> harness.texts().contains("申请入驻"), 5000);
        ((View) CompStart.findText(harness, "申请入驻").getParent()).findViewById(R.id.sdv).performClick();
        harness.followTo(EnrollContainerActivity.class, 2000);
        harness.runUntil(() -> harness.texts().contains("未通过原因：头像不清晰"), 3000);
        assertTrue(harness.texts().toString(), harness.texts().contains("审核未通过"));
        harness.run(1000); // the page asks the backend for the status again

        harness.view("btn_edit_again").performClick();
        harness.run(700);
        assertEquals(View.VISIBLE, harness.view("layout_type_select_guide").getVisibility());
        harness.view("enroll_personal_setup").performClick();
        harness.followTo(EnrollContainerActivity.class, 2000);
        harness.runUntil(() -> harness.view("tv_submit") != null && harness.view("tv_submit").isShown(), 3000);
        assertTrue(harness.texts().toString(), harness.view("et_name").isShown());
    }
}
