/*
 * Connects a MissionCenterAdapter.SignHolder to its schedule text and its two sign-state layouts.
 * The constructor finds each by id in the row view and stores it in the holder, and unbind nulls
 * them.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class MissionCenterAdapter$SignHolder_ViewBinding implements Unbinder {
  private MissionCenterAdapter.SignHolder target;

  @UiThread
  public MissionCenterAdapter$SignHolder_ViewBinding(MissionCenterAdapter.SignHolder target,
      View source) {
    this.target = target;

    // These are required lookups, so a missing id or a view of another type fails when the holder
    // is created.
    target.mTvSchedule = Utils.findRequiredViewAsType(source, R.id.tv_sign_schedule, "field 'mTvSchedule'", TextView.class);
    target.mLlSign = Utils.findRequiredViewAsType(source, R.id.ll_sign_sign, "field 'mLlSign'", LinearLayout.class);
    target.mLlSigned = Utils.findRequiredViewAsType(source, R.id.ll_sign_signed, "field 'mLlSigned'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionCenterAdapter.SignHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first marks the binding as used, so calling unbind twice throws.
    this.target = null;

    target.mTvSchedule = null;
    target.mLlSign = null;
    target.mLlSigned = null;
  }
}
