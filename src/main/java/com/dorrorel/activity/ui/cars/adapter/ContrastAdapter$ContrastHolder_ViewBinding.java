/*
 * Fills the two fields that ContrastAdapter.onBindViewHolder uses for contrast rows, and runs from
 * ContrastHolder's ButterKnife.bind call. unbind may run only once and clears both fields.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.CompatRadioButton;

/**
 * Binds the radio button and name text of ContrastHolder. Both ids come from com.dorrorel.bbs.R, as in
 * the holder's annotations.
 */
public class ContrastAdapter$ContrastHolder_ViewBinding implements Unbinder {
  private ContrastAdapter.ContrastHolder target;

  @UiThread
  public ContrastAdapter$ContrastHolder_ViewBinding(ContrastAdapter.ContrastHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or holds another view type, so a wrong item layout
    // fails while the holder is being created.
    target.mCrb = Utils.findRequiredViewAsType(source, R.id.crb, "field 'mCrb'", CompatRadioButton.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContrastAdapter.ContrastHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call hits the check above and throws.
    this.target = null;

    target.mCrb = null;
    target.mTvName = null;
  }
}
