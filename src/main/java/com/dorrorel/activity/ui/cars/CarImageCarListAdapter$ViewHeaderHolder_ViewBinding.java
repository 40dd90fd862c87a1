/*
 * Sets a header row holder's name text and indicator view from its row view, and nulls both on
 * unbind. The constructor throws if either id is missing or the name is not a TextView; a second
 * unbind throws IllegalStateException.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class CarImageCarListAdapter$ViewHeaderHolder_ViewBinding implements Unbinder {
  private CarImageCarListAdapter.ViewHeaderHolder target;

  @UiThread
  public CarImageCarListAdapter$ViewHeaderHolder_ViewBinding(
      CarImageCarListAdapter.ViewHeaderHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    // The indicator is looked up as a plain View, so no type check is made for it.
    target.mViewIndicator = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_indicator, "field 'mViewIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CarImageCarListAdapter.ViewHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mViewIndicator = null;
  }
}
