/*
 * Connects the views of a CarConditionResultFragment layout to the fragment's fields, and sets
 * click handlers that call four of its methods (retry, onHotClick, onPriceLowClick,
 * onPriceHighClick). The constructor does all lookups and listener setup at once against the
 * inflated root. unbind reverses it: it clears every field it set, removes the four listeners and
 * drops its reference to the fragment. The fragment must not be used through this binding after
 * unbind, and a second unbind call throws.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.PopupView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

/**
 * The view references kept here exist so that unbind can detach the listeners it attached.
 */
public class CarConditionResultFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind sets it to null, and a null value is how a repeated unbind is
     * detected.
     */
    private CarConditionResultFragment target;

    /**
     * Each of these four fields holds a view that got a click listener, so that unbind can remove
     * that listener later.
     */
    private View layoutFailureView;
    private View hotView;
    private View priceLowView;
    private View priceHighView;

    /**
     * Must run on the UI thread. source is the root of the fragment's inflated layout, and every
     * id is looked up under it.
     */
    @UiThread
    public CarConditionResultFragment_ViewBinding(final CarConditionResultFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is not found under source or the view has another
        // type. The quoted text names the field in that error.
        target.mConditionRv = Utils.findRequiredViewAsType(source, R.id.rv_condition, "field 'mConditionRv'", RecyclerView.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMsv'", MultiStateLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mPv = Utils.findRequiredViewAsType(source, R.id.pv, "field 'mPv'", PopupView.class);
        target.mTvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'mTvHot'", TextView.class);
        target.mIvRadioHot = Utils.findRequiredViewAsType(source, R.id.image_radio, "field 'mIvRadioHot'", ImageView.class);
        target.mTvLow = Utils.findRequiredViewAsType(source, R.id.tv_price_low, "field 'mTvLow'", TextView.class);
        target.mIvRadioLow = Utils.findRequiredViewAsType(source, R.id.image_radio_price_low, "field 'mIvRadioLow'", ImageView.class);
        target.mTvHigh = Utils.findRequiredViewAsType(source, R.id.tv_price_high, "field 'mTvHigh'", TextView.class);
        target.mIvRadioHigh = Utils.findRequiredViewAsType(source, R.id.image_radio_price_high, "field 'mIvRadioHigh'", ImageView.class);
        // The local variable view is reused for each clickable lookup. The field copy is what
        // survives for unbind.
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
        layoutFailureView = view;
        // The debouncing listener drops a further click that arrives before the previous one has
        // finished being handled, so retry does not run twice from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry(v);
            }
        });
        // These ids come from com.dorrorel.activity.R, not com.dorrorel.bbs.R, and must still exist in the
        // same source tree.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_hot, "method 'onHotClick'");
        hotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHotClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_price_low, "method 'onPriceLowClick'");
        priceLowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPriceLowClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_price_high, "method 'onPriceHighClick'");
        priceHighView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPriceHighClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CarConditionResultFragment target = this.target;
        // Reading target into a local before clearing the field lets the rest of the method null
        // the fragment's fields after the binding is marked cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConditionRv = null;
        target.mMsv = null;
        target.mRv = null;
        target.mCl = null;
        target.mPv = null;
        target.mTvHot = null;
        target.mIvRadioHot = null;
        target.mTvLow = null;
        target.mIvRadioLow = null;
        target.mTvHigh = null;
        target.mIvRadioHigh = null;

        // Removing each listener ends the anonymous listeners' hold on the fragment, and each of
        // them captured target.
        layoutFailureView.setOnClickListener(null);
        layoutFailureView = null;
        hotView.setOnClickListener(null);
        hotView = null;
        priceLowView.setOnClickListener(null);
        priceLowView = null;
        priceHighView.setOnClickListener(null);
        priceHighView = null;
    }
}
