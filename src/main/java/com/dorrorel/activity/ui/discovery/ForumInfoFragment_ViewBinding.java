/*
 * Binds a ForumInfoFragment's views and releases them on unbind. The constructor looks up the
 * state view, the list and the snack layout and stores them in the fragment's fields. It then
 * wires the failure layout's clicks to onReload. unbind may run only once and undoes both steps.
 */
package com.dorrorel.activity.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;

public class ForumInfoFragment_ViewBinding implements Unbinder {
    private ForumInfoFragment target;
    /**
     * The failure layout, kept so unbind can detach its click listener.
     */
    private View view;

    @UiThread
    public ForumInfoFragment_ViewBinding(final ForumInfoFragment target, View source) {
        this.target = target;

        target.mStateView = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mStateView'", MultiStateView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        // Unlike the other two lookups, this id comes from the com.dorrorel.activity R class.
        target.mSnackLayout = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.cl_snack_layout, "field 'mSnackLayout'", CoordinatorLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onReload'");
        this.view = view;
        // The debouncing listener collapses repeated taps in quick succession into one onReload
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReload(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForumInfoFragment target = this.target;
        // Because target is cleared first, a second unbind fails here instead of touching the
        // views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mStateView = null;
        target.mRv = null;
        target.mSnackLayout = null;

        view.setOnClickListener(null);
        view = null;
    }
}
