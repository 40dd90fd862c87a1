package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ReadOnlyProvider;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.account.AccountManager;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/**
 * The me tab's fans count opens the list of the users following the user, its follows count those followed, and
 * from there the users suggested to add and the phone contacts using the app; a new account is shown suggested users.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFriendTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        LoginUtil.getInstance().loginOut();
        AccountManager.deleteAll();
    }

    /** User 9 follows user 7, who follows 9 back: 9 is listed among 7's fans as followed both ways. */
    @Test
    public void listsTheFans() {
        Store store = harness.store();
        store.put("follows", "[{\"uid\":\"9\",\"fuid\":\"7\"},{\"uid\":\"7\",\"fuid\":\"9\"}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        store.list("users").add(new JsonParser().parse("{\"uid\":\"9\",\"uname\":\"tuner\"}"));

        harness.view("_ll_fans").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("tuner"), 5000));
        assertTrue(harness.texts().contains("互相关注"));
    }

    @Test
    public void listsTheFollowed() {
        Store store = harness.store();
        store.put("follows", "[{\"uid\":\"7\",\"fuid\":\"9\"}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        store.list("users").add(new JsonParser().parse("{\"uid\":\"9\",\"uname\":\"tuner\"}"));

        harness.view("_ll_follows").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("tuner"), 5000));
    }

    @Test
    public void suggestsUsersToAdd() {
        harness.store().put("pushUsers", "[{\"uid\":\"9\"},{\"uid\":\"7\"}]");
        openAddFriends("{\"uid\":\"9\",\"uname\":\"tuner\"}");
        assertTrue(harness.runUntil(() -> harness.texts().contains("tuner"), 5000));
    }
    /** From the users suggested to add, the user's phone contacts who use the app are listed, and one is followed there. */
    @Test
    public void followsAPhoneContact() {
        Store store = harness.store();
        PhoneBook.contacts.add(new Object[]{"Tom", "139-0000-0009", 0L, 1L});
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        store.put("follows", "[]");
        openAddFriends("{\"uid\":\"9\",\"uname\":\"tuner\",\"telephone\":\"13900000009\"}");
        harness.run(300);

        harness.view("rl_contacts").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.answerPermissions(true));
        assertTrue(harness.runUntil(() -> harness.texts().contains("tuner"), 5000));
        harness.view("rl_follow").performClick();
        assertTrue(harness.runUntil(() -> store.find("follows", "fuid", "9") != null, 5000));
    }

    /** A new account signed in by phone from the me tab is shown a batch of the suggested users, and follows them all at once. */
    @Test
    public void aNewAccountFollowsTheSuggestedUsers() {
        Store store = harness.store();
        store.put("users", "[]");
        store.put("follows", "[]");
        store.put("codes", "[]");
        store.put("pushUsers", "[]");
        for (int uid = 20; uid <= 30; uid++) { // more than a batch of 10
            store.list("users").add(new JsonParser().parse("{\"uid\":\"" + uid + "\",\"uname\":\"rider" + uid + "\"}"));
            store.list("pushUsers").add(new JsonParser().parse("{\"uid\":\"" + uid + "\"}"));
        }
        harness.main(NavigationActivity.PAGE_PERSONAL);
        harness.view("iv_xcar").performClick();
        assertNotNull(harness.followTo(com.dorrorel.comp.account.LoginRegisterSelectActivity.class, 1000));
        harness.view("tv_telephone_verify_login").performClick();
        assertNotNull(harness.followTo(com.dorrorel.comp.account.LoginRegisterActivity.class, 1000));
        ((EditText) harness.view("et_phone")).setText("13900000011");
        harness.view("btn_send_code").performClick();
        assertNotNull(harness.followTo(com.dorrorel.comp.account.VerificationCodeLoginActivity.class, 3000));
        ((EditText) harness.view("et")).setText(store.list("codes").get(0).getAsJsonObject().get("code").getAsString());
        assertTrue(harness.runUntil(() -> LoginUtil.getInstance().checkLogin(), 5000));

        assertNotNull(harness.followTo(FragmentContainerActivity.class, 3000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("rider20"), 5000));
        harness.view("mRlAll").performClick();
        assertTrue(harness.runUntil(() -> store.list("follows").size() == 10, 5000));
        assertEquals(LoginUtil.getInstance().getUid(), store.list("follows").get(0).getAsJsonObject().get("uid").getAsString());
    }

    /** User 7 signed in (user 9 stored as given): the me tab's fans, then "add friends" in their menu. */
    private void openAddFriends(String user9) {
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        harness.store().list("users").add(new JsonParser().parse(user9));
        harness.view("_ll_fans").performClick();
        FragmentContainerActivity friends = harness.followTo(FragmentContainerActivity.class, 2000);
        assertNotNull(friends);
        harness.run(500);
        shadowOf(friends).clickMenuItem(R.id.menu_recommend_user);
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
    }

    /** The phone's contacts (name, number, photo id, contact id). */
    public static class PhoneBook extends ReadOnlyProvider {
        static final List<Object[]> contacts = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            contacts.forEach(cursor::addRow);
            return cursor;
        }
    }
}
