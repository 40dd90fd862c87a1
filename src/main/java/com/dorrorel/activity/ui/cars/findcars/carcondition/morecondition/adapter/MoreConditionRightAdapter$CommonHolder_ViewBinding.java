/*
 * Fills a CommonHolder's title and rvCommon fields from its item view, and unbind sets them back
 * to null. Both lookups are required, so a layout without one of these ids fails at bind time
 * instead of leaving a null field.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MoreConditionRightAdapter$CommonHolder_ViewBinding implements Unbinder {
  private MoreConditionRightAdapter.CommonHolder target;

  @UiThread
  public MoreConditionRightAdapter$CommonHolder_ViewBinding(MoreConditionRightAdapter.CommonHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rvCommon = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rv_common, "field 'rvCommon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreConditionRightAdapter.CommonHolder target = this.target;
    // The target is cleared before its fields, so a repeated unbind throws here and never touches
    // the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rvCommon = null;
  }
}
