/*
 * Wires the suggestion holder's name, price, left spacer and divider views from an inflated row
 * into its fields, and clears those fields again on unbind so the holder stops referencing the
 * row's views.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class SearchAutoCompleteAdapter$AssociativeHolder_ViewBinding implements Unbinder {
  private SearchAutoCompleteAdapter.AssociativeHolder target;

  @UiThread
  public SearchAutoCompleteAdapter$AssociativeHolder_ViewBinding(SearchAutoCompleteAdapter.AssociativeHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the layout lacks that id, so a
    // layout that no longer matches fails as soon as the holder is created.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mViewLeft = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_left, "field 'mViewLeft'");
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAutoCompleteAdapter.AssociativeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any second unbind call is stopped
    // by the check above.
    this.target = null;

    target.mTvName = null;
    target.mTvPrice = null;
    target.mViewLeft = null;
    target.mViewDivider = null;
  }
}
