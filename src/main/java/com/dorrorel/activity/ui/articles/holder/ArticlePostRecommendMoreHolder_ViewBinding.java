/*
 * Assigns the text and icon views of ArticlePostRecommendMoreHolder from source by id, throwing if
 * either is absent or of the wrong class. unbind nulls both fields and the target, so a second
 * call fails.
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

public class ArticlePostRecommendMoreHolder_ViewBinding implements Unbinder {
  private ArticlePostRecommendMoreHolder target;

  @UiThread
  public ArticlePostRecommendMoreHolder_ViewBinding(ArticlePostRecommendMoreHolder target,
      View source) {
    this.target = target;

    target.mTvUserMore = Utils.findRequiredViewAsType(source, R.id.tv_user_more, "field 'mTvUserMore'", TextView.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticlePostRecommendMoreHolder target = this.target;
    // A null target means an earlier unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUserMore = null;
    target.mIvMore = null;
  }
}
