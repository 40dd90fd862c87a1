/*
 * Binds the name and value text views of a MotoConfigResultHolder to views found in its inflated
 * item layout, and clears them again on unbind. Unbind drops the holder reference before nulling
 * its fields, so a second call throws instead of running twice.
 */
package com.dorrorel.activity.ui.motorcycle.config;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class MotoConfigResultAdapter$MotoConfigResultHolder_ViewBinding implements Unbinder {
    private MotoConfigResultAdapter.MotoConfigResultHolder target;

    @UiThread
    public MotoConfigResultAdapter$MotoConfigResultHolder_ViewBinding(MotoConfigResultAdapter.MotoConfigResultHolder target, View source) {
        this.target = target;

        // Each lookup throws if the source view lacks the id or the view there is not a TextView,
        // so a broken layout fails at bind time.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvValue = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_value, "field 'mTvValue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MotoConfigResultAdapter.MotoConfigResultHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
        target.mTvValue = null;
    }
}
