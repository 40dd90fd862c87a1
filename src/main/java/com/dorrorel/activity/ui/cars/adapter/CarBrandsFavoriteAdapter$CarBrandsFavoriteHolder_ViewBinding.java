/*
 * Binds the views of a CarBrandsFavoriteHolder by finding four required child views in an item
 * view and assigning them to the holder's fields. unbind nulls those fields and can be called only
 * once.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class CarBrandsFavoriteAdapter$CarBrandsFavoriteHolder_ViewBinding implements Unbinder {
  private CarBrandsFavoriteAdapter.CarBrandsFavoriteHolder target;

  @UiThread
  public CarBrandsFavoriteAdapter$CarBrandsFavoriteHolder_ViewBinding(
      CarBrandsFavoriteAdapter.CarBrandsFavoriteHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different class. The
    // quoted name appears only in that message.
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    // This id comes from com.dorrorel.activity.R, while the other three come from com.dorrorel.bbs.R.
    target.mIvSaving = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_price_issaving, "field 'mIvSaving'", ImageView.class);
  }

  /**
   * Clears the target first, so any later call fails with IllegalStateException instead of nulling
   * fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    CarBrandsFavoriteAdapter.CarBrandsFavoriteHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
    target.mTvName = null;
    target.mTvPrice = null;
    target.mIvSaving = null;
  }
}
