/*
 * Binds the nine view fields of a maintenance cost row: a title bar with mileage, mileage price
 * and arrow, plus a content layout and four text views for project, accessories price, hour price
 * and suggestion. Every lookup is required and typed, so construction fails when an id is absent
 * from the source view or names a view of another class. unbind nulls the target reference before
 * clearing all nine fields, so a second call throws IllegalStateException.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class CarMaintenanceCostsAdapter$CarMaintenanceCostsHolder_ViewBinding implements Unbinder {
  private CarMaintenanceCostsAdapter.CarMaintenanceCostsHolder target;

  @UiThread
  public CarMaintenanceCostsAdapter$CarMaintenanceCostsHolder_ViewBinding(
      CarMaintenanceCostsAdapter.CarMaintenanceCostsHolder target, View source) {
    this.target = target;

    // The description string names the field in the error raised when a lookup fails.
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mTvMile = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'mTvMile'", TextView.class);
    target.mTvMilePrice = Utils.findRequiredViewAsType(source, R.id.tv_mileage_price, "field 'mTvMilePrice'", TextView.class);
    // The arrow id comes from the com.dorrorel.bbs R class, while the other ids come from this
    // module's R.
    target.mIvArrow = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    // mLlContent is the layout the adapter's holder shows or hides when the title row is tapped.
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_project_des, "field 'mTvDes'", TextView.class);
    target.mTvAccePrice = Utils.findRequiredViewAsType(source, R.id.tv_accessories_price, "field 'mTvAccePrice'", TextView.class);
    target.mTvHourPrice = Utils.findRequiredViewAsType(source, R.id.tv_hour_price, "field 'mTvHourPrice'", TextView.class);
    target.mTvSuggestDes = Utils.findRequiredViewAsType(source, R.id.tv_suggest_project_des, "field 'mTvSuggestDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarMaintenanceCostsAdapter.CarMaintenanceCostsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlTitle = null;
    target.mTvMile = null;
    target.mTvMilePrice = null;
    target.mIvArrow = null;
    target.mLlContent = null;
    target.mTvDes = null;
    target.mTvAccePrice = null;
    target.mTvHourPrice = null;
    target.mTvSuggestDes = null;
  }
}
