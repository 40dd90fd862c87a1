/*
 * Assigns each of ArticlePushUserItemHolder's twelve view fields from the inflated push-user
 * layout and clears them on unbind. ButterKnife.bind in the holder's constructor reaches this
 * constructor, so all view fields are set by the time onBindView runs. unbind can run only once.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

/**
 * Binds views of the push-user row. The ids are split between com.dorrorel.activity.R and
 * com.dorrorel.bbs.R, and each one must be present in the layout or binding throws.
 */
public class ArticlePushUserItemHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then rejects any further call.
   */
  private ArticlePushUserItemHolder target;

  @UiThread
  public ArticlePushUserItemHolder_ViewBinding(ArticlePushUserItemHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type throws IllegalStateException naming the field, so the
    // holder cannot be built from a layout that lacks any of these views.
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.push_user_parent, "field 'mRlParent'", RelativeLayout.class);
    target.mSdvIcon = Utils.findRequiredViewAsType(source, R.id.icon_head, "field 'mSdvIcon'", SimpleDraweeView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mIvGender'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mIvFocus = Utils.findRequiredViewAsType(source, R.id.iv_focus, "field 'mIvFocus'", ImageView.class);
    target.mTvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'mTvFocus'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mRlFollow = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rl_follow, "field 'mRlFollow'", RelativeLayout.class);
    target.mLlFollow = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.ll_follow, "field 'mLlFollow'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticlePushUserItemHolder target = this.target;
    // Calling unbind a second time throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops all twelve view references. listRecyclerView and userClickListener are not touched, so
    // the holder still holds them.
    target.mRlParent = null;
    target.mSdvIcon = null;
    target.mIvVip = null;
    target.mTvName = null;
    target.mIvGender = null;
    target.mTvContent = null;
    target.mIvFocus = null;
    target.mTvFocus = null;
    target.mProgress = null;
    target.mIvClose = null;
    target.mRlFollow = null;
    target.mLlFollow = null;
  }
}
