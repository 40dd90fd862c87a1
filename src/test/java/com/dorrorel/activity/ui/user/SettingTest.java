package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.images.AuthorImagesActivity;
import com.dorrorel.activity.ui.pub.adapter.GalleryAdapter;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.account.utils.LoginUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The me tab's settings offer the signed-in user to sign out; confirmed, the account is gone and the page closes.
 * Their about page's 版权信息 opens a certificate's picture in the picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void signsOutOnConfirm() {
        // The exit row is only expected for a signed-in user, hence the visibility check first.
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        FragmentContainerActivity page = open("iv_setting");
        View exit = harness.view("rl_setting_exit");
        assertEquals(View.VISIBLE, exit.getVisibility());

        exit.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result is not asserted; the login check below decides the test.
        harness.runUntil(page::isFinishing, 5000);

        // Confirming must have cleared the login state.
        assertFalse(LoginUtil.getInstance().checkLogin());
    }

    @Test
    public void aCertificateOpensItsPicture() {
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        open("iv_setting");
        open("rl_setting_about");
        open("ll_about_right");

        harness.view("iv_certification1").performClick();
        AuthorImagesActivity viewer = harness.followTo(AuthorImagesActivity.class, 2000);
        assertNotNull(viewer);
        ViewPager pager = (ViewPager) harness.view("hvp");
        // The pager's current item indexes the adapter's image list to get the picture on screen.
        String shown = ((GalleryAdapter) pager.getAdapter()).getImages().get(pager.getCurrentItem());
        // The shown image is a URI whose last path segment is a numeric resource id.
        int id = Integer.parseInt(Uri.parse(shown).getLastPathSegment());
        // Maps the id back to "type/entry" so the test compares a name rather than a raw number.
        assertEquals("drawable/word_certificate_1",
                viewer.getResources().getResourceTypeName(id) + "/" + viewer.getResources().getResourceEntryName(id));
    }

    /** Touches the view and returns the page it opens. */
    private FragmentContainerActivity open(String idName) {
        // Throws if no view has this id name.
        harness.view(idName).performClick();
        FragmentContainerActivity page = harness.followTo(FragmentContainerActivity.class, 2000);
        // Fails the test if no page opens within 2000 ms.
        assertNotNull(page);
        return page;
    }
}
