/*
 * Fills the text and line fields of ArticleTopPostOpenHolder from the inflated view and nulls them
 * on unbind. Each lookup throws if the id is absent.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class ArticleTopPostOpenHolder_ViewBinding implements Unbinder {
  private ArticleTopPostOpenHolder target;

  @UiThread
  public ArticleTopPostOpenHolder_ViewBinding(ArticleTopPostOpenHolder target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv'", TextView.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.v_line, "field 'mViewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a repeated unbind throw rather than run again.
    ArticleTopPostOpenHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.mViewLine = null;
  }
}
