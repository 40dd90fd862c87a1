/*
 * Finds the four views of a color row by id, assigns them to the holder's fields, and clears them
 * again on unbind. Two of the ids come from the com.dorrorel.bbs R class and two from the app's
 * own R class.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class CarColorListAdapter$ColorHolder_ViewBinding implements Unbinder {
    private CarColorListAdapter.ColorHolder target;

    @UiThread
    public CarColorListAdapter$ColorHolder_ViewBinding(CarColorListAdapter.ColorHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the row layout or the view has
        // another type, so layout changes must keep these ids and view types.
        target.mTvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'mTvColor'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mRvColor = Utils.findRequiredViewAsType(source, R.id.rl_color, "field 'mRvColor'", RelativeLayout.class);
        target.mImageRadio = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.image_radio, "field 'mImageRadio'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarColorListAdapter.ColorHolder target = this.target;
        // A second unbind call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvColor = null;
        target.mTvName = null;
        target.mRvColor = null;
        target.mImageRadio = null;
    }
}
