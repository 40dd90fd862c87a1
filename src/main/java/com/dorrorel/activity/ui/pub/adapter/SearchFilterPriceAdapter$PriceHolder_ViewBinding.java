/*
 * Connects a PriceHolder to the views of one row: the constructor finds the name TextView and the
 * indicator view inside the source view and stores them on the holder, and unbind clears them
 * again. unbind works once.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class SearchFilterPriceAdapter$PriceHolder_ViewBinding implements Unbinder {
  private SearchFilterPriceAdapter.PriceHolder target;

  @UiThread
  public SearchFilterPriceAdapter$PriceHolder_ViewBinding(SearchFilterPriceAdapter.PriceHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row, naming the quoted field in the
    // message.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIndicator = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_indicator, "field 'mIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFilterPriceAdapter.PriceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind hit the check above and throw.
    this.target = null;

    target.mTvName = null;
    target.mIndicator = null;
  }
}
