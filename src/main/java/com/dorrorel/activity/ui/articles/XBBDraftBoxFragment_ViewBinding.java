/*
 * Binds three views from an inflated layout onto a draft box fragment's fields, and clears them
 * again on unbind. Each view is found with a required lookup, which fails if the id is missing or
 * the view has the wrong type. unbind may run only once, because a second call finds the fragment
 * reference already null and throws.
 */
package com.dorrorel.activity.ui.articles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;

public class XBBDraftBoxFragment_ViewBinding implements Unbinder {
    private XBBDraftBoxFragment fragment;

    @UiThread
    public XBBDraftBoxFragment_ViewBinding(XBBDraftBoxFragment draftBoxFragment, View view) {
        this.fragment = draftBoxFragment;
        draftBoxFragment.mMsv = Utils.findRequiredViewAsType(view, R.id.msv, "field 'mMsv'", MultiStateView.class);
        draftBoxFragment.mRv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'mRv'", RecyclerView.class);
        draftBoxFragment.mCl = Utils.findRequiredViewAsType(view, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XBBDraftBoxFragment draftBoxFragment = this.fragment;
        if (draftBoxFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The reference is cleared before the fields. This is what makes a repeated unbind hit
            // the exception above instead of running again.
            this.fragment = null;
            draftBoxFragment.mMsv = null;
            draftBoxFragment.mRv = null;
            draftBoxFragment.mCl = null;
        }
    }
}
