/*
 * Butter Knife view binding for the slide option holder: the constructor fills the name text and
 * the radio image on the holder, and unbind nulls both. A null target marks the binding as
 * cleared.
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
 * Both ids come from com.dorrorel.bbs.R. Lookups throw if the layout lacks them, and a repeated unbind
 * throws.
 */
public class CalculatorsSlideAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CalculatorsSlideAdapter.ViewHolder target;

  @UiThread
  public CalculatorsSlideAdapter$ViewHolder_ViewBinding(CalculatorsSlideAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    // The radio view is typed as ImageView, so the layout's view at this id must be an ImageView
    // or a subclass of it.
    target.mIvRadio = Utils.findRequiredViewAsType(source, R.id.image_radio, "field 'mIvRadio'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculatorsSlideAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mIvRadio = null;
  }
}
