/*
 * Sets CarConditionResultNewFragment's five view fields and its retry click from the inflated
 * layout, and undoes both on unbind. The constructor looks up each id with ButterKnife's Utils,
 * which fails when a view is absent or has the wrong type. layout_failure gets a
 * DebouncingOnClickListener that calls target.retry. unbind clears the fields and the listener,
 * and throws if it is called a second time.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class CarConditionResultNewFragment_ViewBinding implements Unbinder {
    private CarConditionResultNewFragment target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View failureView;

    @UiThread
    public CarConditionResultNewFragment_ViewBinding(final CarConditionResultNewFragment target, View source) {
        this.target = target;

        target.mMsv = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMsv'", MultiStateLayout.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mConditionRv = Utils.findRequiredViewAsType(source, R.id.rv_condition, "field 'mConditionRv'", RecyclerView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
        target.llSortTab = Utils.findRequiredViewAsType(source, R.id.ll_sort_tab, "field 'llSortTab'", LimitedListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
        failureView = view;
        // Debouncing keeps quick repeated taps on the failure view from each starting a reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.retry(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CarConditionResultNewFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMsv = null;
        target.mCl = null;
        target.mConditionRv = null;
        target.mRv = null;
        target.llSortTab = null;

        // Removing the listener drops its captured reference to the fragment, so a view that
        // outlives the binding does not keep the fragment alive.
        failureView.setOnClickListener(null);
        failureView = null;
    }
}
