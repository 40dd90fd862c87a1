/*
 * Connects the four views of a brand-card row to a CarBrandInfoAdapter.Holder, and later
 * disconnects them. The constructor looks each view up by id in the row view and stores it on the
 * holder; it fails when a view is missing or has the wrong type. unbind nulls the same fields and
 * may run only once for each binding.
 */
package com.dorrorel.activity.ui.pub.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class CarBrandInfoAdapter$Holder_ViewBinding implements Unbinder {
    private CarBrandInfoAdapter.Holder target;

    @UiThread
    public CarBrandInfoAdapter$Holder_ViewBinding(CarBrandInfoAdapter.Holder target, View source) {
        this.target = target;

        target.mIvBrand = Utils.findRequiredViewAsType(source, R.id.iv_brand_card, "field 'mIvBrand'", SimpleDraweeView.class);
        target.mTvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'mTvBrandName'", TextView.class);
        // This id is resolved through the activity module's R class, while the other three lookups
        // use the imported R class.
        target.mTvBrandDes = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_brand_des, "field 'mTvBrandDes'", TextView.class);
        target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarBrandInfoAdapter.Holder target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBrand = null;
        target.mTvBrandName = null;
        target.mTvBrandDes = null;
        target.mTvLabel = null;
    }
}
