/*
 * Pairs a ContrastFailureHolder with its item view from the holder's ButterKnife.bind call and
 * stores the retry container in the holder; a single unbind later clears the field.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

/**
 * Binds the retry container of ContrastFailureHolder from its item view; unbind releases it. The
 * id comes from com.dorrorel.activity.R.
 */
public class ContrastAdapter$ContrastFailureHolder_ViewBinding implements Unbinder {
  private ContrastAdapter.ContrastFailureHolder target;

  @UiThread
  public ContrastAdapter$ContrastFailureHolder_ViewBinding(ContrastAdapter.ContrastFailureHolder target,
      View source) {
    this.target = target;

    // Fails when the holder is bound if ll_failure is missing or is not a LinearLayout, so
    // bindListener can rely on the field being set.
    target.mLlFailure = Utils.findRequiredViewAsType(source, R.id.ll_failure, "field 'mLlFailure'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContrastAdapter.ContrastFailureHolder target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlFailure = null;
  }
}
