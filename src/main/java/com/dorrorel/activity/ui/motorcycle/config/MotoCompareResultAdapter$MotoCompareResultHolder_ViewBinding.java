/*
 * Finds the container and the multi-item text view of a comparison row, stores them in the
 * holder's fields, and nulls them again on unbind. The container is looked up as a plain View,
 * while mitv is checked against MultiItemTextView, so a missing id or wrong class throws at
 * construction.
 */
package com.dorrorel.activity.ui.motorcycle.config;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.foolchen.lib.multiitemtextview.MultiItemTextView;
import com.dorrorel.activity.R;

public class MotoCompareResultAdapter$MotoCompareResultHolder_ViewBinding implements Unbinder {
  private MotoCompareResultAdapter.MotoCompareResultHolder target;

  @UiThread
  public MotoCompareResultAdapter$MotoCompareResultHolder_ViewBinding(
      MotoCompareResultAdapter.MotoCompareResultHolder target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mMitv = Utils.findRequiredViewAsType(source, R.id.mitv, "field 'mMitv'", MultiItemTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MotoCompareResultAdapter.MotoCompareResultHolder target = this.target;
    // A second unbind throws because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mMitv = null;
  }
}
