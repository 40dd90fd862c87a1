/*
 * Hosts the location search fragment. The container base class asks getClassName which fragment to
 * show, and this returns XbbSearchLocationFragment whatever the intent. The arguments come from
 * the base class's buildArguments unchanged.
 */
package com.dorrorel.activity.ui.xbb;

import android.content.Intent;
import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;

public class XbbSearchLocationActivity extends FragmentContainerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Bundle buildArguments(Intent intent) {
        return super.buildArguments(intent);
    }

    @Override
    public String getClassName(Intent intent) {
        return XbbSearchLocationFragment.class.getName();
    }
}
