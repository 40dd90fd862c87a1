/*
 * ButterKnife binding that fills CalculatorCarInsuranceSetFragment's four view fields from the
 * inflated layout and routes clicks on rl_cover to onTipCoverClick through a debouncing listener.
 * The rv id comes from the imported bbs R class and the others from the activity R class, matching
 * the ids in the fragment's annotations. unbind clears the fields and the listener and may be
 * called only once.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class CalculatorCarInsuranceSetFragment_ViewBinding implements Unbinder {
    private CalculatorCarInsuranceSetFragment target;

    private View coverView;

    @UiThread
    public CalculatorCarInsuranceSetFragment_ViewBinding(final CalculatorCarInsuranceSetFragment target, View source) {
        this.target = target;

        View view;
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mTvFee = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_fee, "field 'mTvFee'", TextView.class);
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_cover, "field 'mRlCover' and method 'onTipCoverClick'");
        target.mRlCover = Utils.castView(view, com.dorrorel.activity.R.id.rl_cover, "field 'mRlCover'", RelativeLayout.class);
        // The cover view is kept apart from the target's field so that unbind can still remove its
        // listener after the field is nulled.
        coverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onTipCoverClick(clicked);
            }
        });
        target.mTvPopDes = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_pop_des, "field 'mTvPopDes'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalculatorCarInsuranceSetFragment target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mTvFee = null;
        target.mRlCover = null;
        target.mTvPopDes = null;

        coverView.setOnClickListener(null);
        coverView = null;
    }
}
