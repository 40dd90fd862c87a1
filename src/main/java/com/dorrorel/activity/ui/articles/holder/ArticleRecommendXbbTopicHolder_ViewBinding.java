/*
 * Looks up ten views in the inflated item view, stores them into fields of an
 * ArticleRecommendXbbTopicHolder, and clears those fields again on unbind. The constructor is
 * meant for the UI thread. Unbind may be called only once, because the second call finds the
 * target already cleared and throws.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

/**
 * Binds the views of ArticleRecommendXbbTopicHolder. The ids come from both com.dorrorel.bbs.R and
 * com.dorrorel.activity.R, so the inflated layout must contain every one of them.
 */
public class ArticleRecommendXbbTopicHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, and that null also marks the
   * bindings as already cleared.
   */
  private ArticleRecommendXbbTopicHolder target;

  @UiThread
  public ArticleRecommendXbbTopicHolder_ViewBinding(ArticleRecommendXbbTopicHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if source has no view with the id or the view is not of the
    // given class. The quoted field name goes into that error message, so a layout mismatch shows
    // up when the binding is built, not later at bind time.
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.topic_title, "field 'mTvTitle'", TextView.class);
    target.mTvTopicNum = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.topic_num, "field 'mTvTopicNum'", TextView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mTvJoinNum = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvJoinNum'", TextView.class);
    target.mRlJoinHeader = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_join_head, "field 'mRlJoinHeader'", RelativeLayout.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mRlConfirmDelete = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_confirm_delete, "field 'mRlConfirmDelete'", RelativeLayout.class);
    // The divider is stored as a plain View, so no class check is done on it.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local and nulling it first makes a repeated unbind fail with
    // IllegalStateException before any field is touched again.
    ArticleRecommendXbbTopicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
    target.mTvTitle = null;
    target.mTvTopicNum = null;
    target.mTvLabel = null;
    target.mTvJoinNum = null;
    target.mRlJoinHeader = null;
    target.mRlBottom = null;
    target.mIvDelete = null;
    target.mRlConfirmDelete = null;
    target.mDivider = null;
  }
}
