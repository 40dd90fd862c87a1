/*
 * Finds a filter option cell's frame and label by id and stores them in the holder, failing if
 * either is missing or has the wrong type. Calling unbind clears both fields.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class CompareConditionFilterAdapter$ConditionHolder_ViewBinding implements Unbinder {
  private CompareConditionFilterAdapter.ConditionHolder target;

  @UiThread
  public CompareConditionFilterAdapter$ConditionHolder_ViewBinding(
      CompareConditionFilterAdapter.ConditionHolder target, View source) {
    this.target = target;

    target.mFlItem = Utils.findRequiredViewAsType(source, R.id.fl_item, "field 'mFlItem'", FrameLayout.class);
    target.mTvItem = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'mTvItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompareConditionFilterAdapter.ConditionHolder target = this.target;
    // The target is nulled just below, so a second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlItem = null;
    target.mTvItem = null;
  }
}
