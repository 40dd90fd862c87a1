/*
 * Connects a ContrastResultHolder to its row layout: the constructor finds R.id.container in the
 * given view and stores it in the holder's mContainer, and unbind clears that field.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class ContrastResultAdapter$ContrastResultHolder_ViewBinding implements Unbinder {
  private ContrastResultAdapter.ContrastResultHolder target;

  @UiThread
  public ContrastResultAdapter$ContrastResultHolder_ViewBinding(
      ContrastResultAdapter.ContrastResultHolder target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContrastResultAdapter.ContrastResultHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the view field means a second unbind call fails at the null check
    // above instead of touching the holder again.
    this.target = null;

    target.mContainer = null;
  }
}
