/*
 * Opens the container activity for MissionCenterFragment, with empty arguments and the horizontal
 * animation.
 */
package com.dorrorel.activity.ui.user;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;

/**
 * The host of the mission centre (MissionCenterFragment).
 */
public class MissionCenterActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper) {
        open(helper, MissionCenterFragment.class.getName(), MissionCenterActivity.class, new Bundle(), ActivityAnim.HORIZONTAL);
    }
}
