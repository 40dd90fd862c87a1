/*
 * Wires the row's views into ArticleRecommendVideoHolder fields and clears them again on unbind.
 * The constructor looks up every view by id in the source view and stores it in the matching
 * holder field. unbind releases those references.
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

import com.norrarel.library.IListNorraRelPlayer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class ArticleRecommendVideoHolder_ViewBinding implements Unbinder {
  private ArticleRecommendVideoHolder target;

  @UiThread
  public ArticleRecommendVideoHolder_ViewBinding(ArticleRecommendVideoHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is missing or the view has the wrong type,
    // and the field name appears in its message. A layout change therefore surfaces here rather
    // than at first use.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
    target.mIvDelete = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mIvConfirm = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_confirm_delete, "field 'mIvConfirm'", ImageView.class);
    target.mRlConfirmDelete = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_confirm_delete, "field 'mRlConfirmDelete'", RelativeLayout.class);
    target.mTvNotInterest = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_not_interest, "field 'mTvNotInterest'", TextView.class);
    target.mVideo = Utils.findRequiredViewAsType(source, R.id.video_jc, "field 'mVideo'", IListNorraRelPlayer.class);
  }

  /**
   * unbind may run only once: a second call throws because target is already null. The target is
   * cleared before the fields so the holder no longer keeps references to the row's views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ArticleRecommendVideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mSdv = null;
    target.mTvLabel = null;
    target.mTvReason = null;
    target.mTvCount = null;
    target.mDivider = null;
    target.mIvDelete = null;
    target.mIvConfirm = null;
    target.mRlConfirmDelete = null;
    target.mTvNotInterest = null;
    target.mVideo = null;
  }
}
