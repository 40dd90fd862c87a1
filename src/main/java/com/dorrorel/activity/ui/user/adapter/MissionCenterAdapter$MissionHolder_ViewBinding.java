/*
 * Connects a MissionCenterAdapter.MissionHolder to the nine views of a mission row. The
 * constructor looks each one up by id in the row view and stores it in the holder's field, and
 * unbind clears them all again. MissionHolder's own constructor reads mRlHeight and mRlMain right
 * after binding, so every lookup here must succeed first.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class MissionCenterAdapter$MissionHolder_ViewBinding implements Unbinder {
  private MissionCenterAdapter.MissionHolder target;

  @UiThread
  public MissionCenterAdapter$MissionHolder_ViewBinding(MissionCenterAdapter.MissionHolder target,
      View source) {
    this.target = target;

    // Each lookup fails when its id is absent from the row or the view has another type. The ids
    // tv_name and iv come from the com.dorrorel.bbs resource class, and the others come from
    // com.dorrorel.activity.
    target.mLlPopup = Utils.findRequiredViewAsType(source, R.id.ll_popup, "field 'mLlPopup'", LinearLayout.class);
    target.mTvPopup = Utils.findRequiredViewAsType(source, R.id.tv_popup, "field 'mTvPopup'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'mTvReward'", TextView.class);
    target.mTvSchedule = Utils.findRequiredViewAsType(source, R.id.tv_schedule, "field 'mTvSchedule'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv, "field 'mIvArrow'", ImageView.class);
    target.mLlPopupShow = Utils.findRequiredViewAsType(source, R.id.ll_popup_show, "field 'mLlPopupShow'", LinearLayout.class);
    target.mRlHeight = Utils.findRequiredViewAsType(source, R.id.rl_reply_post_mark1, "field 'mRlHeight'", RelativeLayout.class);
    target.mRlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'mRlMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionCenterAdapter.MissionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields lets a second unbind throw instead of running again.
    this.target = null;

    target.mLlPopup = null;
    target.mTvPopup = null;
    target.mTvName = null;
    target.mTvReward = null;
    target.mTvSchedule = null;
    target.mIvArrow = null;
    target.mLlPopupShow = null;
    target.mRlHeight = null;
    target.mRlMain = null;
  }
}
