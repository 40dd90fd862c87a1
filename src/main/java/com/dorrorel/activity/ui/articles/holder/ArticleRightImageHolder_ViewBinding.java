/*
 * Fills the six view fields of ArticleRightImageHolder from the inflated item view and nulls them
 * again on unbind. Each typed lookup throws if the view is absent or has another class, so a
 * layout change fails when the binding is created.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

/**
 * Binds ArticleRightImageHolder. All ids here resolve through com.dorrorel.bbs.R, so the item layout
 * must define each of them.
 */
public class ArticleRightImageHolder_ViewBinding implements Unbinder {
  private ArticleRightImageHolder target;

  @UiThread
  public ArticleRightImageHolder_ViewBinding(ArticleRightImageHolder target, View source) {
    this.target = target;

    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    // The divider is kept as a plain View, so only its presence is checked.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    ArticleRightImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
    target.mTvTitle = null;
    target.mTvCount = null;
    target.mTvLabel = null;
    target.mDivider = null;
    target.mTvTime = null;
  }
}
