/*
 * View binding for CarBrandsSlideFragment. The constructor assigns the list, letter indexer,
 * multi-state layout and coordinator from the inflated view, and sends clicks on the failure
 * layout to retry; unbind clears all of them.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FancyIndexer;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class CarBrandsSlideFragment_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind can clear the fragment's fields and detect a second call.
     */
    private CarBrandsSlideFragment target;

    private View retryView;

    @UiThread
    public CarBrandsSlideFragment_ViewBinding(final CarBrandsSlideFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or has the wrong type, with the field name in
        // the message.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mIndexer = Utils.findRequiredViewAsType(source, R.id.bar, "field 'mIndexer'", FancyIndexer.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        // The failure layout acts as the retry button; the message names the method it serves.
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
        retryView = view;
        // Repeat taps in quick succession are dropped before they reach retry.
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
        CarBrandsSlideFragment target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mIndexer = null;
        target.mMsv = null;
        target.mCl = null;

        // Clearing the listener drops the anonymous class's reference to the fragment.
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
