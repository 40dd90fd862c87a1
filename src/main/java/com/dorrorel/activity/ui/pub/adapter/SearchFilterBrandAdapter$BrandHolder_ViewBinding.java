/*
 * Wires the brand row's name text and selection indicator from an inflated view into the holder's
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

public class SearchFilterBrandAdapter$BrandHolder_ViewBinding implements Unbinder {
  private SearchFilterBrandAdapter.BrandHolder target;

  @UiThread
  public SearchFilterBrandAdapter$BrandHolder_ViewBinding(SearchFilterBrandAdapter.BrandHolder target,
      View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    // A missing view id makes the lookup throw an exception that names the field, so layout
    // mismatches fail when the holder is created.
    target.mIndicator = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_indicator, "field 'mIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFilterBrandAdapter.BrandHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any second unbind call fail at the check above.
    this.target = null;

    target.mTvName = null;
    target.mIndicator = null;
  }
}
