/*
 * Finds a section header's label by id and stores it in the holder, failing if it is missing or
 * not a TextView. Calling unbind clears it, and a second call throws.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class CompareConditionFilterAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private CompareConditionFilterAdapter.HeaderHolder target;

  @UiThread
  public CompareConditionFilterAdapter$HeaderHolder_ViewBinding(
      CompareConditionFilterAdapter.HeaderHolder target, View source) {
    this.target = target;

    target.mTvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'mTvSection'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompareConditionFilterAdapter.HeaderHolder target = this.target;
    // This relies on the target being set to null below, so calling unbind twice is reported.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSection = null;
  }
}
