/*
 * Assigns SectionDrawerFragment's RecyclerView from the inflated layout and clears it again in
 * unbind(). The lookup throws IllegalStateException if the rv id is missing. A second unbind()
 * also throws, because target is already null by then.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class SectionDrawerFragment_ViewBinding implements Unbinder {
    private SectionDrawerFragment target;

    @UiThread
    public SectionDrawerFragment_ViewBinding(SectionDrawerFragment target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SectionDrawerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
    }
}
