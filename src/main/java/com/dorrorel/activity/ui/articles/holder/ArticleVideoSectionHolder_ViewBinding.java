/*
 * Binds the single title field of ArticleVideoSectionHolder and clears it on unbind. The lookup
 * throws if the view is missing.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class ArticleVideoSectionHolder_ViewBinding implements Unbinder {
  private ArticleVideoSectionHolder target;

  @UiThread
  public ArticleVideoSectionHolder_ViewBinding(ArticleVideoSectionHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is already null after the first one.
    ArticleVideoSectionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
  }
}
