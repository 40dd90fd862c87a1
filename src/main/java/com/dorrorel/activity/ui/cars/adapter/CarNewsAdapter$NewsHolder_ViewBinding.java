/*
 * Binds the six view fields of a news-row holder to views looked up by id in an inflated row, then
 * clears them again on unbind. The constructor must run before the holder's fields are used, and
 * unbind can succeed only once per binding.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class CarNewsAdapter$NewsHolder_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks this binding as already cleared.
     */
    private CarNewsAdapter.NewsHolder target;

    @UiThread
    public CarNewsAdapter$NewsHolder_ViewBinding(CarNewsAdapter.NewsHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type, naming
        // the field in the message; the ids come from two different R classes.
        target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        target.mLlCount = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_count, "field 'mLlCount'", LinearLayout.class);
        target.mTvDay = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_counts, "field 'mTvDay'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarNewsAdapter.NewsHolder target = this.target;
        // A second unbind call fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so this binder stops referencing the holder.
        this.target = null;

        target.mSdv = null;
        target.mTvTitle = null;
        target.mTvCount = null;
        target.mLlCount = null;
        target.mTvDay = null;
        target.mTvTime = null;
    }
}
