/*
 * Looks up fifteen child views of a TopicItemHeaderLayout by resource id and stores each one in
 * the layout's matching field. It can also undo that by clearing every one of those fields. The
 * constructors do all the lookups in one pass, and unbind may be called only once after that.
 * ButterKnife's required-view lookup fails with an exception if an id is missing from the source
 * hierarchy or the view is of another type.
 */
package com.dorrorel.activity.ui.topic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class TopicItemHeaderLayout_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses the null value as its "already
   * cleared" marker.
   */
  private TopicItemHeaderLayout target;

  @UiThread
  public TopicItemHeaderLayout_ViewBinding(TopicItemHeaderLayout target) {
    this(target, target);
  }

  @UiThread
  public TopicItemHeaderLayout_ViewBinding(TopicItemHeaderLayout target, View source) {
    // The target is stored before any lookup runs, so a failed lookup below still leaves this
    // binder pointing at the partly filled layout.
    this.target = target;

    // Each lookup searches the source tree for the id, casts the result to the given class and
    // assigns it. The quoted field name appears only in the error message when the view is absent.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'mTime'", TextView.class);
    target.mLlUser = Utils.findRequiredViewAsType(source, R.id.ll, "field 'mLlUser'", LinearLayout.class);
    target.mIvLock = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_lock, "field 'mIvLock'", ImageView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mIvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_focus, "field 'mIvFocus'", ImageView.class);
    target.mTvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_focus, "field 'mTvFocus'", TextView.class);
    target.mLlFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_focus, "field 'mLlFocus'", FrameLayout.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    target.mFrameDelete = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.frame_delete, "field 'mFrameDelete'", FrameLayout.class);
    target.mIvConfirm = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_confirm_delete, "field 'mIvConfirm'", ImageView.class);
    target.mTvNotInterest = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_not_interest, "field 'mTvNotInterest'", TextView.class);
    target.mRlConfirmDelete = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_confirm_delete, "field 'mRlConfirmDelete'", RelativeLayout.class);
    target.mRlFanFollowProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_fan_follow_progress, "field 'mRlFanFollowProgress'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicItemHeaderLayout target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this binder no longer holds the layout even
    // while the nulling below runs.
    this.target = null;

    // Every field set in the constructor is reset here. A field added to the constructor needs a
    // matching line in this list, or it will keep its view after unbind.
    target.mAvatar = null;
    target.mName = null;
    target.mTime = null;
    target.mLlUser = null;
    target.mIvLock = null;
    target.mIvVip = null;
    target.mIvFocus = null;
    target.mTvFocus = null;
    target.mLlFocus = null;
    target.mBtnDelete = null;
    target.mFrameDelete = null;
    target.mIvConfirm = null;
    target.mTvNotInterest = null;
    target.mRlConfirmDelete = null;
    target.mRlFanFollowProgress = null;
  }
}
