/*
 * Binds the fragment's view fields and click handlers from an inflated layout and undoes this on
 * unbind. The constructor finds each required view by id, casts it into the matching fragment
 * field, and hooks three views to changeDiff, close and retry through debouncing listeners. Those
 * three views are kept here so unbind can detach their listeners. unbind clears the target, every
 * bound field and every kept view, and may run only once.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.activity.view.SingleOrientationView;
import com.dorrorel.bbs.R;

public class ContrastResultFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ContrastResultFragment target;

    /**
     * Views that received click listeners, kept so unbind can remove the listeners.
     */
    private View viewDiffOnly;
    private View btnClose;
    private View layoutFailure;

    @UiThread
    public ContrastResultFragment_ViewBinding(final ContrastResultFragment target, View source) {
        this.target = target;

        View view;
        // Butter Knife's required lookups throw when the id is absent or the view has the wrong
        // type, so the layout must define every id bound here.
        target.mCbDiffOnly = Utils.findRequiredViewAsType(source, R.id.cb_diff_only, "field 'mCbDiffOnly'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.view_diff_only, "field 'mViewDiffOnly' and method 'changeDiff'");
        target.mViewDiffOnly = Utils.castView(view, R.id.view_diff_only, "field 'mViewDiffOnly'", LinearLayout.class);
        viewDiffOnly = view;
        // The debouncing listener drops rapid repeated clicks before calling the fragment's
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeDiff(v);
            }
        });
        target.mRvCarList = Utils.findRequiredViewAsType(source, R.id.rv_car_list, "field 'mRvCarList'", RecyclerView.class);
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
        target.mRvTableHeader = Utils.findRequiredViewAsType(source, R.id.rv_table_header, "field 'mRvTableHeader'", RecyclerView.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
        target.mHsv = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'mHsv'", HorizontalScrollView.class);
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'close'");
        target.mBtnClose = Utils.castView(view, R.id.btn_close, "field 'mBtnClose'", Button.class);
        btnClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close(v);
            }
        });
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mSov = Utils.findRequiredViewAsType(source, R.id.sov, "field 'mSov'", SingleOrientationView.class);
        // The failure layout is bound only for its click handler; it has no field in the fragment.
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
        layoutFailure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContrastResultFragment target = this.target;
        // A second unbind throws instead of failing later on the nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCbDiffOnly = null;
        target.mViewDiffOnly = null;
        target.mRvCarList = null;
        target.mRvContent = null;
        target.mRvTableHeader = null;
        target.mMsv = null;
        target.mHsv = null;
        target.mBtnClose = null;
        target.mCl = null;
        target.mSov = null;

        // Listeners are detached so the views no longer call into the fragment after unbinding.
        viewDiffOnly.setOnClickListener(null);
        viewDiffOnly = null;
        btnClose.setOnClickListener(null);
        btnClose = null;
        layoutFailure.setOnClickListener(null);
        layoutFailure = null;
    }
}
