/*
 * Hosts a fragment named by class for editing personal information and opens it for a result.
 */
package com.dorrorel.activity.ui.user;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;

/**
 * The host of the signature and introduction editor (EditPersonalInformationFragment).
 */
public class EditPersonalInformationActivity extends FragmentContainerActivity {

    /**
     * Passes this activity as the host so the named fragment runs here.
     */
    public static void openForResult(ContextHelper helper, int requestCode, String className, Bundle args, int anim) {
        openForResult(helper, requestCode, className, EditPersonalInformationActivity.class, args, anim);
    }
}
