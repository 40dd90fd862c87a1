/*
 * Assigns the condition row's text view and frame to the holder's fields by id, and nulls them on
 * unbind. A second unbind call throws IllegalStateException.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class CarConditionAdapter$CarConditionHolder_ViewBinding implements Unbinder {
    private CarConditionAdapter.CarConditionHolder target;

    @UiThread
    public CarConditionAdapter$CarConditionHolder_ViewBinding(CarConditionAdapter.CarConditionHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has the
        // wrong type.
        target.mTvItem = Utils.findRequiredViewAsType(source, R.id.car_type_viewer_tv_item, "field 'mTvItem'", TextView.class);
        target.mFlItem = Utils.findRequiredViewAsType(source, R.id.car_type_viewer_fl_item, "field 'mFlItem'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarConditionAdapter.CarConditionHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvItem = null;
        target.mFlItem = null;
    }
}
