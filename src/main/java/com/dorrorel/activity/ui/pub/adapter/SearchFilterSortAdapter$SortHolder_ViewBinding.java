/*
 * Connects a SortHolder to the views of one row: the constructor finds the name TextView and the
 * indicator view in the source view and stores them on the holder, and unbind clears them. unbind
 * works once.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class SearchFilterSortAdapter$SortHolder_ViewBinding implements Unbinder {
  private SearchFilterSortAdapter.SortHolder target;

  @UiThread
  public SearchFilterSortAdapter$SortHolder_ViewBinding(SearchFilterSortAdapter.SortHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row, naming the quoted field in the
    // message.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIndicator = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_indicator, "field 'mIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFilterSortAdapter.SortHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind hit the check above and throw.
    this.target = null;

    target.mTvName = null;
    target.mIndicator = null;
  }
}
