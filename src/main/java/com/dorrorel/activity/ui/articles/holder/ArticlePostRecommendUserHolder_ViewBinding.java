/*
 * Assigns the recommended-user list and its container layout of ArticlePostRecommendUserHolder
 * from source by id, throwing if either is absent or of the wrong class. unbind nulls both fields
 * and the target, so a second call fails.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class ArticlePostRecommendUserHolder_ViewBinding implements Unbinder {
  private ArticlePostRecommendUserHolder target;

  @UiThread
  public ArticlePostRecommendUserHolder_ViewBinding(ArticlePostRecommendUserHolder target,
      View source) {
    this.target = target;

    target.mRvIrUser = Utils.findRequiredViewAsType(source, R.id.rv_ir, "field 'mRvIrUser'", RecyclerView.class);
    target.mRlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'mRlList'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticlePostRecommendUserHolder target = this.target;
    // A null target means an earlier unbind already cleared the bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvIrUser = null;
    target.mRlList = null;
  }
}
