/*
 * Fills the refresh holder's text and icon fields from the inflated view and nulls them on unbind.
 * Both lookups fail with an exception if the id is absent or the view has another class.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class ArticleRefreshHolder_ViewBinding implements Unbinder {
  private ArticleRefreshHolder target;

  @UiThread
  public ArticleRefreshHolder_ViewBinding(ArticleRefreshHolder target, View source) {
    this.target = target;

    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws here because the first one already set target to null.
    ArticleRefreshHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRefresh = null;
    target.mIvRefresh = null;
  }
}
