package com.dorrorel.activity.ui.xbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.core.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The short video post's rule: its agreement stands before the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class XbbShortVideoAgreementTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /** Refusing the agreement opens nothing; a user whose agreement the backend has goes straight to the editor. */
    @Test
    public void refusedAgreementOpensNothingAndAnAgreedUserSkipsIt() {
        harness.store().put("videoAgreement", "\"● Only your own videos\"").put("videoAgreed", "[]");
        XbbSteps.openPublishMenu(harness, false);
        harness.view("short_media").performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("• Only your own videos"), 2000));
        harness.view("mIvClose").performClick();
        harness.run(500);
        assertNull(harness.follow());
        assertEquals(0, harness.store().list("videoAgreed").size());

        harness.store().put("videoAgreed", "[{\"uid\":\"7\"}]");
        harness.run(2000); // the publish buttons take one touch per 300 ms of the wall clock
        ((ViewGroup) harness.view("xbb_view")).getChildAt(0).performClick();
        harness.run(300);
        harness.view("short_media").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertFalse(harness.texts().contains("• Only your own videos"));
    }

    /** The main screen's publish menu asks for the agreement too; once agreed, the editor opens and the backend has it. */
    @Test
    public void mainPublishMenuAsksTheAgreement() {
        harness.store().put("videoAgreement", "\"● Only your own videos\"").put("videoAgreed", "[]");
        XbbSteps.openPublishMenu(harness, true);
        harness.view("tv_video").performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("• Only your own videos"), 2000));
        harness.run(5000);
        harness.view("tv_agree").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.store().find("videoAgreed", "uid", "7") != null, 2000));
    }

    /** A user whose consent the app kept from an earlier agreement opens the editor from the community page again. */
    @Test
    public void aKeptConsentStillOpensTheEditor() {
        harness.store().put("videoAgreement", "\"● Only your own videos\"").put("videoAgreed", "[{\"uid\":\"7\"}]");
        XbbSteps.openPublishMenu(harness, false);
        SharePreferenceUtil.setValue(RuntimeEnvironment.getApplication(), CommunityIndexFragment.KEY_SHORT_VIDEO_PROTOCOL + "_7",
                CommunityIndexFragment.KEY_SHORT_VIDEO_PROTOCOL_AGREE);
        harness.view("short_media").performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
    }
}
