/*
 * Binds the brand header holder's four views by id from the inflated row, then clears them again
 * on unbind. Each lookup throws if the id is missing or the view has the wrong type, and the
 * quoted field name goes into that error.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.view.text.ExpandableTextView;

public class CarBrandsSeriesAdapter$CarBrandHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the binding as cleared.
   */
  private CarBrandsSeriesAdapter.CarBrandHolder target;

  @UiThread
  public CarBrandsSeriesAdapter$CarBrandHolder_ViewBinding(
      CarBrandsSeriesAdapter.CarBrandHolder target, View source) {
    this.target = target;

    target.mSdv = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mSdv'", SimpleDraweeView.class);
    target.mBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'mBrandName'", TextView.class);
    target.mExpandBrandInfo = Utils.findRequiredViewAsType(source, R.id.tv_brand_info, "field 'mExpandBrandInfo'", ExpandableTextView.class);
    target.mExpandAction = Utils.findRequiredViewAsType(source, R.id.tv_expand_action, "field 'mExpandAction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarBrandsSeriesAdapter.CarBrandHolder target = this.target;
    // A second unbind call fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the holder's references to the row's views.
    target.mSdv = null;
    target.mBrandName = null;
    target.mExpandBrandInfo = null;
    target.mExpandAction = null;
  }
}
