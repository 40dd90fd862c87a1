/*
 * Connects a MissionCenterAdapter.CornHolder to its row views. The constructor finds the count
 * text and shop button by id in the row view and stores them in the holder's fields, and unbind
 * nulls those fields again.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class MissionCenterAdapter$CornHolder_ViewBinding implements Unbinder {
  private MissionCenterAdapter.CornHolder target;

  @UiThread
  public MissionCenterAdapter$CornHolder_ViewBinding(MissionCenterAdapter.CornHolder target,
      View source) {
    this.target = target;

    // Both lookups are required, so a missing id or a view of another type fails here, when the
    // holder is created.
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_icon_count, "field 'mTvCount'", TextView.class);
    target.mBtn = Utils.findRequiredViewAsType(source, R.id.btn_shop, "field 'mBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionCenterAdapter.CornHolder target = this.target;
    // Nulling target before the fields makes any repeated unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCount = null;
    target.mBtn = null;
  }
}
