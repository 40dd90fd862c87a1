/*
 * Assigns the level holder's icon and name views by id, and nulls both on unbind. A second unbind
 * call throws IllegalStateException because target is already null.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

/**
 * Binds level holder fields. Here R is com.dorrorel.bbs.R, so both ids come from that module.
 */
public class CarConditionLevelAdapter$CarConditionLevelHolder_ViewBinding implements Unbinder {
    private CarConditionLevelAdapter.CarConditionLevelHolder target;

    @UiThread
    public CarConditionLevelAdapter$CarConditionLevelHolder_ViewBinding(CarConditionLevelAdapter.CarConditionLevelHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout lacks this id or the view is not an
        // ImageView.
        target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.image_car_level, "field 'mIvLevel'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarConditionLevelAdapter.CarConditionLevelHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLevel = null;
        target.mTvName = null;
    }
}
