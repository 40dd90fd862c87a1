/*
 * Opens the phone verification page from the sign-in choice page, then opens the area list from
 * its area field. It picks the second row and checks that the phone page is back in front showing
 * the chosen code.
 */
package com.dorrorel.comp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On the phone sign-in page the area code is chosen from the area list. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AreaCodeTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void theChosenAreasCodeShowsOnThePhonePage() {
        AccountTestSupport.loginSelect(harness);
        AccountTestSupport.click(harness, "tv_telephone_verify_login");
        LoginRegisterActivity phonePage = harness.followTo(LoginRegisterActivity.class, 500);
        // The area view is kept from the phone page so the same view can be read again after the
        // area list closes.
        TextView area = (TextView) harness.view("tv_area");
        AccountTestSupport.click(harness, "tv_area");
        AccountSelectAreaActivity areas = harness.followTo(AccountSelectAreaActivity.class, 500);
        assertNotNull(areas);

        RecyclerView list = (RecyclerView) harness.view("rv");
        // Index 1 must exist before it is clicked, which is why the test waits for more than one
        // child.
        assertTrue(harness.runUntil(() -> list.getChildCount() > 1, 1000));
        list.getChildAt(1).performClick();
        assertTrue(harness.runUntil(areas::isFinishing, 1000));
        harness.run(100);
        assertEquals(phonePage, harness.current());
        assertEquals("+852", area.getText().toString());
    }
}
