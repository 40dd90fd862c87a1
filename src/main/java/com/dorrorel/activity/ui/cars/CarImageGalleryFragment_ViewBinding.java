/*
 * Connects CarImageGalleryFragment's annotated fields to views in its layout and routes four
 * views' clicks to the fragment's selectCar, selectColor, askPrice and retry methods. Each lookup
 * fails with a message naming the field or method when the id is missing or the type is wrong. The
 * clickable views are also kept in this object's own fields, so unbind can remove their listeners
 * after it has nulled every fragment field. The constructor must run on the UI thread after the
 * layout exists, and unbind may run only once.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.lib.widgets.layout.PlaceHolderView;

public class CarImageGalleryFragment_ViewBinding implements Unbinder {
    private CarImageGalleryFragment target;

    /**
     * References to the views that carry click listeners, held here so unbind can detach the
     * listeners even after the fragment's fields are nulled.
     */
    private View selectColorView;
    private View selectCarView;
    private View retryView;
    private View askPriceView;

    @UiThread
    public CarImageGalleryFragment_ViewBinding(final CarImageGalleryFragment target, View source) {
        this.target = target;

        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
        View view;
        // Looked up untyped first because the same view serves both as a field and as a click
        // source. It is cast to TextView separately, and the description string appears in the
        // error if the view is absent.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.text_select_car, "field 'mTvSelectCar' and method 'selectCar'");
        target.mTvSelectCar = Utils.castView(view, com.dorrorel.activity.R.id.text_select_car, "field 'mTvSelectCar'", TextView.class);
        selectCarView = view;
        // The debouncing listener filters out rapid repeated taps, so selectCar is not fired twice
        // by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectCar(v);
            }
        });
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_choose_color, "field 'mTvSelectColor' and method 'selectColor'");
        target.mTvSelectColor = Utils.castView(view, com.dorrorel.activity.R.id.tv_choose_color, "field 'mTvSelectColor'", TextView.class);
        selectColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectColor(v);
            }
        });
        // The plain field bindings below need no listener, so they are cast in one step.
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
        target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_local_price, "field 'mTvPrice'", TextView.class);
        target.mTvLocal = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_local, "field 'mTvLocal'", TextView.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_ask_price, "field 'mBtnAskPrice' and method 'askPrice'");
        target.mBtnAskPrice = Utils.castView(view, R.id.btn_ask_price, "field 'mBtnAskPrice'", Button.class);
        askPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.askPrice(v);
            }
        });
        target.mViewBottom = Utils.findRequiredViewAsType(source, R.id.view_bottom, "field 'mViewBottom'", RelativeLayout.class);
        target.mViewHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'mViewHeader'", LinearLayout.class);
        target.mVpMsv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.msv_vp, "field 'mVpMsv'", MultiStateView.class);
        target.mLayoutLoading = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.layout_loading, "field 'mLayoutLoading'", PlaceHolderView.class);
        target.mShareActionView = Utils.findRequiredViewAsType(source, R.id.fav, "field 'mShareActionView'", FurtherActionView.class);
        target.mTvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'mTvCarName'", TextView.class);
        // This view is bound only for its click handler; no fragment field holds it, so retryView
        // is its only reference.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.layout_black_failure, "method 'retry'");
        retryView = view;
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
        CarImageGalleryFragment target = this.target;
        // Unbinding twice throws rather than hitting null fields on the second pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMsv = null;
        target.mTvSelectCar = null;
        target.mTvSelectColor = null;
        target.mVp = null;
        target.mStl = null;
        target.mTvPrice = null;
        target.mTvLocal = null;
        target.mCl = null;
        target.mBtnAskPrice = null;
        target.mViewBottom = null;
        target.mViewHeader = null;
        target.mVpMsv = null;
        target.mLayoutLoading = null;
        target.mShareActionView = null;
        target.mTvCarName = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer hold the fragment after unbind.
        selectCarView.setOnClickListener(null);
        selectCarView = null;
        selectColorView.setOnClickListener(null);
        selectColorView = null;
        askPriceView.setOnClickListener(null);
        askPriceView = null;
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
