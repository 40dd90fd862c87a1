/*
 * Unbinder for CarImageListAdapter.ImageViewHolder. The constructor finds the required sdv_image
 * view in the source view and assigns it to mSdv, and unbind clears that reference.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class CarImageListAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private CarImageListAdapter.ImageViewHolder target;

  @UiThread
  public CarImageListAdapter$ImageViewHolder_ViewBinding(CarImageListAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'mSdv'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarImageListAdapter.ImageViewHolder target = this.target;
    // Throwing on a null target makes a second unbind fail instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
  }
}
