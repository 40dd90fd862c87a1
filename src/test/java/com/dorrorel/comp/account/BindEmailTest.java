/*
 * Signs in user "7", opens the email row of the security page and sends an address, which lands on
 * a wait page. Confirming there changes nothing until the link held in the backend's mail store is
 * fetched. After that, confirming closes the page and the address is stored on the user record.
 */
package com.dorrorel.comp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** An email is bound once the link of the check mail is opened; asked before, the wait page stays. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BindEmailTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
        AccountTestSupport.signOut();
    }

    @Test
    public void theEmailIsBoundOnceTheMailsLinkIsOpened() throws IOException {
        AccountTestSupport.signIn(harness, "7", "driver");
        AccountTestSupport.security(harness);
        TextView email = (TextView) harness.view("item_content_3");
        // Waits for the email row to fill, so the page has loaded before its row is clicked.
        assertTrue(harness.runUntil(() -> email.getText().length() > 0, 3000));
        AccountTestSupport.click(harness, "item_container_3");
        assertNotNull(harness.followTo(AccountContainerActivity.class, 500));
        ((EditText) harness.view("item_email")).setText("driver@mail.test");
        AccountTestSupport.click(harness, "btn_send");
        Activity wait = harness.followTo(AccountContainerActivity.class, 3000);
        assertNotNull(wait);

        // This is the first confirm, made before the link is opened. After a second of running,
        // the wait page must still be open.
        AccountTestSupport.click(harness, "btn_ok");
        harness.run(1000);
        assertFalse(wait.isFinishing());

        URL link = new URL(harness.store().list("mails").get(0).getAsJsonObject().get("link").getAsString());
        // Opens the first mail's link with a plain HTTP request and expects a 200 reply. Only
        // after this request is the next confirm expected to close the page.
        assertEquals(200, ((HttpURLConnection) link.openConnection()).getResponseCode());
        AccountTestSupport.click(harness, "btn_ok");
        assertTrue(harness.runUntil(wait::isFinishing, 3000));
        assertEquals("driver@mail.test", harness.store().find("users", "uid", "7").get("email").getAsString());
    }
}
