/*
 * Binds SearchAutoCompleteFragment's RecyclerView field to the view with id rv when it is created,
 * and clears that field again on unbind.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class SearchAutoCompleteFragment_ViewBinding implements Unbinder {
  private SearchAutoCompleteFragment target;

  @UiThread
  public SearchAutoCompleteFragment_ViewBinding(SearchAutoCompleteFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a RecyclerView.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAutoCompleteFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
  }
}
