/*
 * Connects a CommonHolder to its item view by looking up the title text and the grid RecyclerView.
 * findRequiredViewAsType throws if either view is absent or has another type. unbind nulls both
 * fields and releases the holder, and it may run only once.
 */
package com.dorrorel.activity.ui.motorcycle.condition.morecondition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MotoMoreConditionAdapter$CommonHolder_ViewBinding implements Unbinder {
  private MotoMoreConditionAdapter.CommonHolder target;

  @UiThread
  public MotoMoreConditionAdapter$CommonHolder_ViewBinding(MotoMoreConditionAdapter.CommonHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rvCommon = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rv_common, "field 'rvCommon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MotoMoreConditionAdapter.CommonHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.title = null;
    target.rvCommon = null;
  }
}
