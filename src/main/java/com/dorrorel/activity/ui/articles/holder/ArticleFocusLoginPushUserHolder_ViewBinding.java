/*
 * Connects each view field of ArticleFocusLoginPushUserHolder to its view in the inflated row and
 * clears the fields again on unbind. Every lookup is required, so a missing id or a view of the
 * wrong class fails when the binding is built rather than on first use. The ids sdv, iv_vip and
 * view_bottom come from com.dorrorel.bbs.R and the rest from com.dorrorel.activity.R, matching the
 * qualifiers on the holder's @BindView annotations.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class ArticleFocusLoginPushUserHolder_ViewBinding implements Unbinder {
  private ArticleFocusLoginPushUserHolder target;

  @UiThread
  public ArticleFocusLoginPushUserHolder_ViewBinding(ArticleFocusLoginPushUserHolder target,
      View source) {
    this.target = target;

    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.text_name, "field 'mTextName'", TextView.class);
    target.mTextLevel = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.text_time, "field 'mTextLevel'", TextView.class);
    target.mIvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_focus, "field 'mIvFocus'", ImageView.class);
    target.mTvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_focus, "field 'mTvFocus'", TextView.class);
    target.mLlFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_focus, "field 'mLlFocus'", FrameLayout.class);
    target.mRlFanFollowProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_fan_follow_progress, "field 'mRlFanFollowProgress'", RelativeLayout.class);
    target.mLayoutName = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.layout_name, "field 'mLayoutName'", RelativeLayout.class);
    target.mRlUser = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_user, "field 'mRlUser'", LinearLayout.class);
    // mViewBottom is declared as a plain View, so an untyped required lookup is enough.
    target.mViewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleFocusLoginPushUserHolder target = this.target;
    // Only one unbind is allowed. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are dropped so that the holder no longer keeps references to them.
    target.mSdv = null;
    target.mIvVip = null;
    target.mTextName = null;
    target.mTextLevel = null;
    target.mIvFocus = null;
    target.mTvFocus = null;
    target.mLlFocus = null;
    target.mRlFanFollowProgress = null;
    target.mLayoutName = null;
    target.mRlUser = null;
    target.mViewBottom = null;
  }
}
