/*
 * Connects a MissionCenterAdapter.FissionHolder to its image view. The constructor finds the
 * SimpleDraweeView by id in the row and stores it in the holder, and unbind nulls it.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class MissionCenterAdapter$FissionHolder_ViewBinding implements Unbinder {
  private MissionCenterAdapter.FissionHolder target;

  @UiThread
  public MissionCenterAdapter$FissionHolder_ViewBinding(MissionCenterAdapter.FissionHolder target,
      View source) {
    this.target = target;

    // A required lookup, so an absent id or a view of another type fails at bind time.
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionCenterAdapter.FissionHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
  }
}
