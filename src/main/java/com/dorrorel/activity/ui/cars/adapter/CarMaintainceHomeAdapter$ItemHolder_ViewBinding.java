/*
 * Binds the eight views of an ItemHolder row, which are the images, texts, container and divider,
 * and releases them in unbind. Binding must happen once before the holder reads its fields, and
 * unbind may run only once.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class CarMaintainceHomeAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so null marks bindings already cleared.
   */
  private CarMaintainceHomeAdapter.ItemHolder target;

  @UiThread
  public CarMaintainceHomeAdapter$ItemHolder_ViewBinding(CarMaintainceHomeAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with the id or it is not of the requested class.
    // Ids mix com.dorrorel.activity.R and com.dorrorel.bbs.R as on the holder's annotations.
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", RelativeLayout.class);
    target.sdvSign = Utils.findRequiredViewAsType(source, R.id.sdv_sign, "field 'sdvSign'", SimpleDraweeView.class);
    target.sdv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.sdv, "field 'sdv'", SimpleDraweeView.class);
    target.sdvRanking = Utils.findRequiredViewAsType(source, R.id.sdv_ranking, "field 'sdvRanking'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tvCost'", TextView.class);
    // Uses findRequiredView without a class check because the divider field is a plain View.
    target.divider = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CarMaintainceHomeAdapter.ItemHolder target = this.target;
    // Because target is cleared before the fields, calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemContainer = null;
    target.sdvSign = null;
    target.sdv = null;
    target.sdvRanking = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvCost = null;
    target.divider = null;
  }
}
