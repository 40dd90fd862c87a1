/*
 * Unbinder for CarContrastDiractoryAdapter.DiractoryViewHolder. The constructor finds the required
 * tv_name TextView in the source view and assigns it to mTvName, and unbind nulls that field.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class CarContrastDiractoryAdapter$DiractoryViewHolder_ViewBinding implements Unbinder {
  private CarContrastDiractoryAdapter.DiractoryViewHolder target;

  @UiThread
  public CarContrastDiractoryAdapter$DiractoryViewHolder_ViewBinding(
      CarContrastDiractoryAdapter.DiractoryViewHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarContrastDiractoryAdapter.DiractoryViewHolder target = this.target;
    // A null target here means unbind already ran once, so a repeat call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
  }
}
