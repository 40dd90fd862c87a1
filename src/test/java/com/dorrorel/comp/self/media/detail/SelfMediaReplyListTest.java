package com.dorrorel.comp.self.media.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.NewsViews;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.navigator.groups.SelfMediaPathsKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C3: a self-media article's comment list opens by its route; a signed-in reader's comment reaches the backend and shows on top. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SelfMediaReplyListTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        CompStart.signOut();
    }

    @Test
    public void writeComment() {
        harness.store().put("mediaComments", "[{\"articleId\":\"701\",\"commentId\":\"1\",\"userName\":\"作者甲\",\"icon\":\"\",\"content\":\"欢迎评论\",\"status\":0}]");
        Activity main = CompStart.main(harness);
        CompStart.signedIn(harness, "9", "reader");

        SelfMediaPathsKt.toSelfMediaReplyList(main, 701L, "http://m.example/701", null, null, false);
        assertNotNull(harness.followTo(SelfMediaReplyListActivity.class, 2000));
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("欢迎评论"), 5000));

        harness.view("self_media_reply_actv_write_reply").performClick();
        ((EditText) harness.view("et_content")).setText("写得清楚");
        harness.view("tv_send").performClick();
        assertTrue(StartHarness.backend().served().toString(), harness.runUntil(() -> harness.store().list("mediaComments").size() == 2, 5000));
        assertTrue(harness.runUntil(() -> NewsViews.row((ViewGroup) harness.view("self_media_vsmrv_reply_list"), "写得清楚") != null, 3000));
        JsonArray comments = harness.store().list("mediaComments");
        JsonObject posted = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals("701", posted.get("articleId").getAsString());
        assertEquals("9", posted.get("userId").getAsString());
    }
}
