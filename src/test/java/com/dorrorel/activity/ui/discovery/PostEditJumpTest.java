package com.dorrorel.activity.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.data.entity.LoginEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** C7: the author's "modify" on a published post loads it into the editor, and sending saves the edit. */
@RunWith(RobolectricTestRunner.class)
public class PostEditJumpTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        LoginUtil.getInstance().loginOut();
    }

    @Test
    public void theAuthorsEditReplacesThePost() {
        Store store = harness.store();
        store.put("users", "[{\"uid\":\"7\",\"uname\":\"driver\",\"cookie\":\"iphonecookie=c7;\"}]")
                .put("forums", "[{\"forumId\":12,\"forumName\":\"Touring\"}]")
                .put("posts", "[{\"_id\":501,\"forumId\":12,\"uid\":\"7\",\"title\":\"Alpine loop\",\"content\":\"Four passes\"}]");
        LoginEntity user = new LoginEntity();
        user.setUid("7");
        user.setUname("driver");
        user.setCookie("iphonecookie=c7;");
        LoginUtil.getInstance().loginIn(user);
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));

        // What the "modify" entry of the author's own post calls.
        PostEditJumpFragmentKt.PostEditJumpOpen(main, 501L, 0, 1, true, "", "");
        // Its jump page loads the post's edit data and hands it to the editor.
        PublishActivity editor = harness.followTo(PublishActivity.class, 5000);
        assertNotNull(editor);
        harness.run(500);
        EditText title = (EditText) harness.view("et_title");
        assertEquals("Alpine loop", title.getText().toString());

        title.setText("Alpine loop in June");
        shadowOf(editor).clickMenuItem(com.dorrorel.activity.R.id.menu_send);
        harness.run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(harness.runUntil(() -> "Alpine loop in June".equals(store.find("posts", "_id", "501").get("title").getAsString()), 5000));
        assertEquals(1, store.list("posts").size());
    }
}
