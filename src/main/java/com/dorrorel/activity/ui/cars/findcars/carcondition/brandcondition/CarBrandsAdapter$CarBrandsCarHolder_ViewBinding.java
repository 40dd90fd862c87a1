/*
 * Fills the three view fields of a CarBrandsAdapter.CarBrandsCarHolder from its item view and
 * clears them again on unbind, using ButterKnife's Utils lookups, which fail when an id is missing
 * or the view has another type.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.brandcondition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.CompatRadioButton;

public class CarBrandsAdapter$CarBrandsCarHolder_ViewBinding implements Unbinder {
    private CarBrandsAdapter.CarBrandsCarHolder target;

    @UiThread
    public CarBrandsAdapter$CarBrandsCarHolder_ViewBinding(CarBrandsAdapter.CarBrandsCarHolder target, View source) {
        this.target = target;

        target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.crb = Utils.findRequiredViewAsType(source, R.id.crb, "field 'crb'", CompatRadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarBrandsAdapter.CarBrandsCarHolder target = this.target;
        // Nulling target here is what makes a second unbind fail, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSdv = null;
        target.mTvName = null;
        target.crb = null;
    }
}
