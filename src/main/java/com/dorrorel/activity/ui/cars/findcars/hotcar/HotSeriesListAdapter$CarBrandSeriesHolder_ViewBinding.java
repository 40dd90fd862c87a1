/*
 * Binds the four views of one hot series row to the holder's fields and clears them on unbind. A
 * second unbind throws because the holder reference is already gone.
 */
package com.dorrorel.activity.ui.cars.findcars.hotcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class HotSeriesListAdapter$CarBrandSeriesHolder_ViewBinding implements Unbinder {
    private HotSeriesListAdapter.CarBrandSeriesHolder holder;

    @UiThread
    public HotSeriesListAdapter$CarBrandSeriesHolder_ViewBinding(HotSeriesListAdapter.CarBrandSeriesHolder holder, View view) {
        this.holder = holder;

        // Each lookup throws when its id is missing from the row layout or has another view type,
        // so the holder never keeps a null view after binding.
        holder.mSdv = Utils.findRequiredViewAsType(view, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        holder.mTvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'mTvName'", TextView.class);
        holder.mTvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        holder.mOrder = Utils.findRequiredViewAsType(view, R.id.order, "field 'mOrder'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotSeriesListAdapter.CarBrandSeriesHolder holder = this.holder;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.mSdv = null;
        holder.mTvName = null;
        holder.mTvPrice = null;
        holder.mOrder = null;
    }
}
