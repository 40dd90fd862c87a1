/*
 * Signs in as uid 9 and seeds that uid's author record, a channel with only the "我的资料" label, and
 * the author fields. It opens the label to the container's profile page and checks the shown name.
 * It then goes through the alter button to the enroll page, changes the summary and submits. The
 * test expects to land back on the container page showing the new introduction, with the stored
 * author's surplusNum lowered from 2 to 1.
 */
package com.dorrorel.comp.self.media;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.self.media.enroll.EnrollContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/** An author opens "my profile" from the self-media channel; a changed introduction is saved and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyInformationTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void showsAndEditsTheProfile() {
        Store store = harness.store();
        CompStart.signedIn(harness, "9", "reader");
        // The record's uid 9 matches the signed-in user. surplusNum starts at 2, and the single
        // submitted edit is expected to leave it at 1.
        store.put("mediaAuthors", "[{\"uid\":9,\"status\":2,\"type\":1,\"name\":\"汽车笔记本\",\"introduction\":\"聊聊新车\","
                + "\"icon\":\"http://127.0.0.1:9/icon.png\",\"operateName\":\"张三\",\"province\":\"北京\",\"city\":\"北京\",\"surplusNum\":2,\"isEdit\":1}]");
        store.put("mediaChannel", "{\"labelList\":[{\"id\":4,\"name\":\"我的资料\",\"type\":1}]}");
        store.put("mediaArticles", "[]");
        store.put("authorFields", "[{\"type\":1,\"name\":\"新车\"},{\"type\":2,\"name\":\"用车\"}]");

        SelfMediaChannelTest.openChannel(harness);
        // The result of this wait is not asserted; a timeout shows up only as a failure in the
        // lookup that follows.
        harness.runUntil(() -> harness.texts().contains("我的资料"), 5000);
        ((View) CompStart.findText(harness, "我的资料").getParent()).findViewById(R.id.sdv).performClick();
        harness.followTo(SelfMediaContainerActivity.class, 2000);
        harness.runUntil(() -> harness.texts().contains("聊聊新车"), 5000);
        assertEquals("汽车笔记本", ((TextView) harness.view("tv_basics_information_name")).getText().toString());

        // The alter button leads to the enroll page, where the introduction is edited in
        // et_summary.
        harness.view("btn_basics_information_alter").performClick();
        harness.followTo(EnrollContainerActivity.class, 1000);
        ((EditText) harness.view("et_summary")).setText("聊聊新车和老车");
        harness.view("tv_submit_edit").performClick();
        // Both conditions are needed: the container page must be current again and must already
        // show the new text, not just the enroll page echoing it.
        harness.runUntil(() -> harness.current() instanceof SelfMediaContainerActivity
                && harness.texts().contains("聊聊新车和老车"), 5000);
        assertEquals("聊聊新车和老车", ((TextView) harness.view("tv_basics_information_intro")).getText().toString());
        // Reads the first stored author, the only one seeded, after the edit was saved.
        assertEquals(1, store.list("mediaAuthors").get(0).getAsJsonObject().get("surplusNum").getAsInt());
    }
}
