/*
 * Attaches the views of an ArticlePostHolder to its fields and later detaches them. The
 * constructor looks up each view by id in source and assigns it to the holder. unbind nulls those
 * fields and drops the holder reference, so the binding can be cleared only once.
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

import com.dorrorel.bbs.R;

public class ArticlePostHolder_ViewBinding implements Unbinder {
  private ArticlePostHolder target;

  @UiThread
  public ArticlePostHolder_ViewBinding(ArticlePostHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another class.
    // The quoted text names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    // Ids come from both com.dorrorel.bbs.R and com.dorrorel.activity.R, so the layout must define ids
    // from both sets.
    target.mTvReason = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    // The divider is looked up as a plain View, so any view class in the layout is accepted.
    target.mDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
    target.mIvDelete = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mIvConfirm = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_confirm_delete, "field 'mIvConfirm'", ImageView.class);
    target.mRlConfirmDelete = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_confirm_delete, "field 'mRlConfirmDelete'", RelativeLayout.class);
    target.mTvNotInterest = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_not_interest, "field 'mTvNotInterest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticlePostHolder target = this.target;
    // A null target means unbind has already run. A second call fails loudly here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvLabel = null;
    target.mTvReason = null;
    target.mTvCount = null;
    target.mDivider = null;
    target.mIvDelete = null;
    target.mIvConfirm = null;
    target.mRlConfirmDelete = null;
    target.mTvNotInterest = null;
  }
}
