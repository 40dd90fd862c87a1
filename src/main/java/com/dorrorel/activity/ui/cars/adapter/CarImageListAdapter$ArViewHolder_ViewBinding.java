/*
 * Unbinder for CarImageListAdapter.ArViewHolder. The constructor looks up four required views in
 * the source view: the image, the clickable RelativeLayout, the icon and the background image. It
 * stores them on the holder, and unbind clears all four. unbind nulls its own target first and
 * throws on any later call, so it works only once.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class CarImageListAdapter$ArViewHolder_ViewBinding implements Unbinder {
  private CarImageListAdapter.ArViewHolder target;

  @UiThread
  public CarImageListAdapter$ArViewHolder_ViewBinding(CarImageListAdapter.ArViewHolder target,
      View source) {
    this.target = target;

    target.mArSdv = Utils.findRequiredViewAsType(source, R.id.ar_sdv, "field 'mArSdv'", SimpleDraweeView.class);
    target.mRlAr = Utils.findRequiredViewAsType(source, R.id.rl_ar, "field 'mRlAr'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    // This id comes from com.dorrorel.bbs.R, unlike the other three.
    target.mIvVrBg = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_vr_bg, "field 'mIvVrBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarImageListAdapter.ArViewHolder target = this.target;
    // A null target signals an earlier unbind, and the exception stops a second clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArSdv = null;
    target.mRlAr = null;
    target.icon = null;
    target.mIvVrBg = null;
  }
}
