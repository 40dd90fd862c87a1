/*
 * Connects a CarBrandsFavoriteFragment to its inflated layout. The constructor looks up four
 * required views by id and stores them in the fragment's fields, then wires the failure layout so
 * that a click calls the fragment's retry with the clicked view. unbind undoes this by nulling
 * those fields and detaching the listener; a binding can be released once, because a second call
 * finds target already null and throws.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class CarBrandsFavoriteFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means this binding has already been
     * released.
     */
    private CarBrandsFavoriteFragment target;

    /**
     * Kept so unbind can remove the click listener that the constructor attached.
     */
    private View failureView;

    @UiThread
    public CarBrandsFavoriteFragment_ViewBinding(final CarBrandsFavoriteFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // string names the field in that error.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mTvName'", TextView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
        failureView = view;
        // DebouncingOnClickListener ignores repeated clicks until it re-enables itself, so a quick
        // double tap calls retry once.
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
        CarBrandsFavoriteFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
        target.mRv = null;
        target.mMsv = null;
        target.mCl = null;

        failureView.setOnClickListener(null);
        failureView = null;
    }
}
