/*
 * Pairs a ContrastEmptyAddHolder with its item view when ButterKnife.bind runs in the holder's
 * constructor. The add button is looked up once and stored in the holder, and unbind, which may
 * run only once, clears it.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

/**
 * Binds the add button of ContrastEmptyAddHolder from its item view; unbind releases it. The id
 * comes from com.dorrorel.bbs.R.
 */
public class ContrastAdapter$ContrastEmptyAddHolder_ViewBinding implements Unbinder {
  private ContrastAdapter.ContrastEmptyAddHolder target;

  @UiThread
  public ContrastAdapter$ContrastEmptyAddHolder_ViewBinding(ContrastAdapter.ContrastEmptyAddHolder target,
      View source) {
    this.target = target;

    // Fails when the holder is bound if btn_add_contrast is absent or is not a Button, rather than
    // later when bindListener sets the click handler.
    target.mAddContrast = Utils.findRequiredViewAsType(source, R.id.btn_add_contrast, "field 'mAddContrast'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContrastAdapter.ContrastEmptyAddHolder target = this.target;
    // A second unbind throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddContrast = null;
  }
}
