/*
 * Connects CarImageCarListFragment's two annotated fields to views found in the inflated layout,
 * failing fast if either id is missing or has the wrong type. unbind clears both fields, and a
 * second unbind throws.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;

public class CarImageCarListFragment_ViewBinding implements Unbinder {
    private CarImageCarListFragment target;

    @UiThread
    public CarImageCarListFragment_ViewBinding(CarImageCarListFragment target, View source) {
        this.target = target;

        target.mMSv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMSv'", MultiStateView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarImageCarListFragment target = this.target;
        // Clearing this.target first makes a second unbind fail instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMSv = null;
        target.mRv = null;
    }
}
