/*
 * Binds the fragment's annotated fields and click handlers to the views of an inflated layout, and
 * undoes that binding. The constructor looks up each required view by id, casts it to the field's
 * type and assigns it. It also puts debouncing click listeners on the select row, the submit
 * button and the failure layout, which forward to onSelectClick, onDelClick and onRetry. unbind
 * nulls those fields and removes the listeners, and it may run only once per binding.
 */
package com.dorrorel.activity.ui.usecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.CompatRadioButton;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

/**
 * Keeps the target and the three clickable views so unbind can detach their listeners.
 */
public class UseCarMineListFragment_ViewBinding implements Unbinder {
    private UseCarMineListFragment target;
    private View submitView;
    private View failureView;
    private View linearSelectView;

    @UiThread
    public UseCarMineListFragment_ViewBinding(final UseCarMineListFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", EndlessRecyclerView.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMsv'", MultiStateLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        // Views with a click handler are found untyped first, so the same view can be cast into
        // its field and also given the listener.
        view = Utils.findRequiredView(source, R.id.linear_select, "field 'mLinearSelect' and method 'onSelectClick'");
        target.mLinearSelect = Utils.castView(view, R.id.linear_select, "field 'mLinearSelect'", LinearLayout.class);
        linearSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onDelClick'");
        target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDelClick(v);
            }
        });
        target.mCrb = Utils.findRequiredViewAsType(source, R.id.crb, "field 'mCrb'", CompatRadioButton.class);
        // The failure layout has no field; only its listener is bound, and the view is kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetry'");
        failureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetry(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UseCarMineListFragment target = this.target;
        // A second unbind throws, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mMsv = null;
        target.mRefreshLayout = null;
        target.mCl = null;
        target.mLinearSelect = null;
        target.mTvSubmit = null;
        target.mCrb = null;
        // Listeners are removed so these views stop forwarding clicks to a fragment whose view
        // fields are gone.
        linearSelectView.setOnClickListener(null);
        linearSelectView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        failureView.setOnClickListener(null);
        failureView = null;
    }
}
