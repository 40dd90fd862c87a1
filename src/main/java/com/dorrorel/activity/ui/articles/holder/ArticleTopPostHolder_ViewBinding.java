/*
 * Looks up the title, tag and line views for ArticleTopPostHolder and nulls them on unbind. A
 * missing id or a wrong view class throws while the binding is built.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

/**
 * Binds ArticleTopPostHolder. The title and tag ids come from com.dorrorel.bbs.R and the line id from
 * com.dorrorel.activity.R.
 */
public class ArticleTopPostHolder_ViewBinding implements Unbinder {
  private ArticleTopPostHolder target;

  @UiThread
  public ArticleTopPostHolder_ViewBinding(ArticleTopPostHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    // The line is stored as a plain View, so no class check is done on it.
    target.line = Utils.findRequiredView(source, com.dorrorel.activity.R.id.v_line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Because target is cleared first, a second unbind throws IllegalStateException.
    ArticleTopPostHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTag = null;
    target.line = null;
  }
}
