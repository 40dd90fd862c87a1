/*
 * Attaches a CompareResultFragment to its layout in one pass. Each required view is looked up by
 * id and stored on a fragment field, given a debounced click listener, or both; a missing or
 * wrongly typed view aborts the constructor. goContrast and onClickDiractory are called without
 * the clicked view, while the other handlers receive it. The binding keeps each clickable view
 * privately so that unbind can detach the listeners after it has nulled the fragment's fields.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.activity.view.SingleOrientationView;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

/**
 * Binds nineteen fragment fields and six click targets. rl_car_list, rl_contrast_count and
 * tv_go_contrast come from com.dorrorel.activity.R; every other id comes from com.dorrorel.bbs.R.
 */
public class CompareResultFragment_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind; a null value here is what makes a second unbind throw.
     */
    private CompareResultFragment target;

    /**
     * Each of these six fields mirrors one clickable view and is kept only so its listener can be
     * removed in unbind. The failure layout and the add button have no fragment field, so these
     * are the binding's only references to them.
     */
    private View diffOnlyView;
    private View closeView;
    private View goContrastView;
    private View directoryView;
    private View failureView;
    private View addCarsView;

    @UiThread
    public CompareResultFragment_ViewBinding(final CompareResultFragment target, View source) {
        this.target = target;

        View view;
        target.mRlCarList = Utils.findRequiredViewAsType(source, R.id.rl_car_list, "field 'mRlCarList'", RelativeLayout.class);
        target.mCbDiffOnly = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cb_diff_only, "field 'mCbDiffOnly'", CheckBox.class);
        target.mTvDiffOnly = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_diff_only, "field 'mTvDiffOnly'", TextView.class);
        // For views with both a field and a click, the lookup's description names both roles, then
        // castView checks the type; if the view is missing or of another class, the error says
        // which field and method required it.
        view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.view_diff_only, "field 'mViewDiffOnly' and method 'changeDiff'");
        target.mViewDiffOnly = Utils.castView(view, com.dorrorel.bbs.R.id.view_diff_only, "field 'mViewDiffOnly'", LinearLayout.class);
        diffOnlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeDiff(p0);
            }
        });
        target.mRvCarList = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv_car_list, "field 'mRvCarList'", RecyclerView.class);
        target.mRvContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
        target.mRvTableHeader = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv_table_header, "field 'mRvTableHeader'", RecyclerView.class);
        target.mMsv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        target.mHsv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.hsv, "field 'mHsv'", HorizontalScrollView.class);
        view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.btn_close, "field 'mBtnClose' and method 'close'");
        target.mBtnClose = Utils.castView(view, com.dorrorel.bbs.R.id.btn_close, "field 'mBtnClose'", Button.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close(p0);
            }
        });
        target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        // mSov and mPvDiractory use this module's own view classes, so the type check fails if the
        // layout declares a plain view under those ids.
        target.mSov = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.sov, "field 'mSov'", SingleOrientationView.class);
        target.mRlContrast = Utils.findRequiredViewAsType(source, R.id.rl_contrast_count, "field 'mRlContrast'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_go_contrast, "field 'mTvContrast' and method 'goContrast'");
        target.mTvContrast = Utils.castView(view, R.id.tv_go_contrast, "field 'mTvContrast'", TextView.class);
        goContrastView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // goContrast takes no view argument, so the clicked view p0 is dropped here.
                target.goContrast();
            }
        });
        target.mTvContrastCount = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_contrast_count, "field 'mTvContrastCount'", TextView.class);
        // mViewAnimation is stored as a plain View, so unlike its neighbours it gets no type
        // check.
        target.mViewAnimation = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.view_contrast_count_animation, "field 'mViewAnimation'");
        view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.tv_diractory, "field 'mTvDiractory' and method 'onClickDiractory'");
        target.mTvDiractory = Utils.castView(view, com.dorrorel.bbs.R.id.tv_diractory, "field 'mTvDiractory'", TextView.class);
        directoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClickDiractory also takes no argument, unlike changeDiff, close, retry and
                // addCars.
                target.onClickDiractory();
            }
        });
        target.mPvDiractory = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.pv_diractory, "field 'mPvDiractory'", PopupView.class);
        target.mRvDiractory = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv_diractory, "field 'mRvDiractory'", RecyclerView.class);
        // The failure layout and the add-contrast button are bound only for clicks; the fragment
        // never receives a reference to either.
        view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.layout_failure, "method 'retry'");
        failureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry(p0);
            }
        });
        view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.btn_add_contrast, "method 'addCars'");
        addCarsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addCars(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying to a local before nulling the field lets the rest of the method clear the
        // fragment's fields after the binding is marked released.
        CompareResultFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here so the fragment holds no views once
        // its layout is gone; the views themselves still carry listeners, which are removed below.
        target.mRlCarList = null;
        target.mCbDiffOnly = null;
        target.mTvDiffOnly = null;
        target.mViewDiffOnly = null;
        target.mRvCarList = null;
        target.mRvContent = null;
        target.mRvTableHeader = null;
        target.mMsv = null;
        target.mHsv = null;
        target.mBtnClose = null;
        target.mCl = null;
        target.mSov = null;
        target.mRlContrast = null;
        target.mTvContrast = null;
        target.mTvContrastCount = null;
        target.mViewAnimation = null;
        target.mTvDiractory = null;
        target.mPvDiractory = null;
        target.mRvDiractory = null;

        // Each anonymous listener captured the fragment, so detaching them stops the views from
        // keeping the fragment reachable; the private view fields are then nulled so the binding
        // drops its own references too.
        diffOnlyView.setOnClickListener(null);
        diffOnlyView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        goContrastView.setOnClickListener(null);
        goContrastView = null;
        directoryView.setOnClickListener(null);
        directoryView = null;
        failureView.setOnClickListener(null);
        failureView = null;
        addCarsView.setOnClickListener(null);
        addCarsView = null;
    }
}
