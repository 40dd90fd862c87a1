package com.dorrorel.comp.self.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.geo.GeoSlideActivity;
import com.dorrorel.comp.self.media.enroll.EnrollContainerActivity;
import com.dorrorel.lib.media.MediaBoxTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Store;

/**
 * A user whose author application was refused opens "apply" from the self-media channel, sees the reason, and
 * applies again: fills the personal form (the passport's photo from the gallery, the code sent to the phone) and
 * sends it; the application is under review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EnrollStatusTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void refusedThenApplyAgain() throws Exception {
        Store store = harness.store();
        harness.signedIn("9", "reader", me -> {
            me.setIcon(StartHarness.backend().host() + "static/avatar9.png");
            me.setTelephone("13800000009");
        });
        store.putFile("avatar9.png", Files.readAllBytes(Paths.get("../stubs/backend/seed/static/ads/launch.png")));
        // The device's gallery holds the passport's photo.
        MediaBoxTest.galleryPicture("passport.jpg", Color.GREEN);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        store.put("mediaAuthors", "[{\"uid\":9,\"status\":3,\"msg\":\"头像不清晰\"}]");
        store.put("mediaChannel", "{\"labelList\":[{\"id\":3,\"name\":\"申请入驻\",\"type\":1}]}");
        store.put("mediaArticles", "[]");
        store.put("authorFields", "[{\"type\":1,\"name\":\"新车\"},{\"type\":2,\"name\":\"用车\"}]");

        SelfMediaChannelTest.openChannel(harness);
        harness.runUntil(() -> harness.texts().contains("申请入驻"), 5000);
        ((View) CompStart.findText(harness, "申请入驻").getParent()).findViewById(R.id.sdv).performClick();
        Activity status = harness.followTo(EnrollContainerActivity.class, 2000);
        harness.runUntil(() -> harness.texts().contains("未通过原因：头像不清晰"), 3000);
        assertTrue(harness.texts().toString(), harness.texts().contains("审核未通过"));
        harness.run(1000); // the page asks the backend for the status again

        harness.view("btn_edit_again").performClick();
        harness.run(700);
        assertEquals(View.VISIBLE, harness.view("layout_type_select_guide").getVisibility());
        harness.view("enroll_personal_setup").performClick();
        Activity form = harness.followTo(EnrollContainerActivity.class, 2000);
        harness.runUntil(() -> harness.view("tv_submit") != null && harness.view("tv_submit").isShown(), 3000);
        assertTrue(harness.texts().toString(), harness.view("et_name").isShown());
        // Sent empty, the form marks what is missing and sends nothing.
        harness.view("tv_submit").performClick();
        harness.run(300);
        assertTrue(harness.view("error_tips_summary").isShown() && harness.view("error_tips_operator_name").isShown());
        assertFalse(StartHarness.backend().served().contains("media/media/addMedia"));

        // The name and the picture are the user's; the introduction, field and operator are filled in.
        ((EditText) harness.view("et_summary")).setText("每周试驾新车");
        harness.view("rl_field_select").performClick();
        harness.frames(300);
        CompStart.touchText(harness, "用车");
        ((EditText) harness.view("et_operator_name")).setText("张三");
        harness.view("rl_operator_card_select").performClick();
        harness.frames(300);
        CompStart.touchText(harness, "护照");
        ((EditText) harness.view("et_operator_card")).setText("E12345678");
        // The passport's photo from the gallery, uploaded at once.
        harness.view("sdv_hold_photo_single").performClick();
        MediaBoxTest.pickGalleryPicture(harness);
        assertTrue(harness.runUntil(() -> store.file("media/upImage1.jpg") != null && !harness.texts().contains("上传中…"), 5000));
        // The province, then its city, in the sliding city pages.
        harness.view("rl_location_select_province").performClick();
        assertNotNull(harness.followTo(GeoSlideActivity.class, 2000));
        harness.frames(600);
        ((android.support.v7.widget.RecyclerView) harness.view("rv")).scrollBy(0, 200); // 广东 lies below the first screenful
        harness.frames(300);
        CompStart.touchText(harness, "广东");
        assertNotNull(harness.followTo(GeoSlideActivity.class, 2000));
        harness.frames(600);
        CompStart.touchText(harness, "深圳");
        harness.frames(1500); // both pages slide out
        assertTrue(harness.texts().toString(), harness.texts().containsAll(java.util.Arrays.asList("广东", "深圳")));
        // The code sent to the phone, and the mail.
        harness.view("tv_operator_verification_code").performClick();
        assertTrue(harness.runUntil(() -> store.list("codes").size() > 0, 3000));
        String code = store.list("codes").get(0).getAsJsonObject().get("code").getAsString();
        ((EditText) harness.view("et_operator_mail")).setText("reader@example.com");
        harness.view("cb_agreement").performClick();
        // A wrong code is refused: the code's field tells it and the application stays refused.
        ((EditText) harness.view("et_operator_verification_code")).setText(code.equals("000000") ? "000001" : "000000");
        harness.view("tv_submit").performClick();
        assertTrue(harness.runUntil(() -> harness.view("error_tips_verification_code").isShown(), 3000));
        assertEquals(3, store.find("mediaAuthors", "uid", "9").get("status").getAsInt());
        ((EditText) harness.view("et_operator_verification_code")).setText(code);
        harness.view("tv_submit").performClick();

        assertTrue(harness.texts().toString(), harness.runUntil(form::isFinishing, 3000));
        harness.run(300);
        assertEquals(View.VISIBLE, harness.view("layout_type_select_auth_waiting").getVisibility());
        JsonObject sent = store.find("mediaAuthors", "uid", "9");
        assertEquals(1, sent.get("status").getAsInt());
        assertEquals("reader 2 2 张三 5", sent.get("name").getAsString() + " " + sent.get("domainClassify").getAsString() + " "
                + sent.get("paperType").getAsString() + " " + sent.get("operateName").getAsString() + " " + sent.get("pId").getAsString());
    }
}
