/*
 * Wires the filter row's name text and selection indicator from an inflated view into the holder's
 * fields, and nulls those fields again on unbind.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class SearchFilterComplexAdapter$ComplexHolder_ViewBinding implements Unbinder {
  private SearchFilterComplexAdapter.ComplexHolder target;

  @UiThread
  public SearchFilterComplexAdapter$ComplexHolder_ViewBinding(
      SearchFilterComplexAdapter.ComplexHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    // Each lookup throws an exception naming the field if the layout has no view with that id.
    target.mIndicator = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_indicator, "field 'mIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFilterComplexAdapter.ComplexHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before nulling the views makes any repeated unbind call fail at the
    // check above.
    this.target = null;

    target.mTvName = null;
    target.mIndicator = null;
  }
}
