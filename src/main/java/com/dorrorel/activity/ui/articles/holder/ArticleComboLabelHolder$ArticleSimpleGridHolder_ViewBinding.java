/*
 * Butter Knife binding for the combo label grid's cell holder. The constructor sets the holder's
 * container and text fields to the views with matching ids under the given root, each through a
 * required, type-checked lookup. Unbind nulls both fields again.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class ArticleComboLabelHolder$ArticleSimpleGridHolder_ViewBinding implements Unbinder {
  private ArticleComboLabelHolder.ArticleSimpleGridHolder target;

  @UiThread
  public ArticleComboLabelHolder$ArticleSimpleGridHolder_ViewBinding(
      ArticleComboLabelHolder.ArticleSimpleGridHolder target, View source) {
    this.target = target;

    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", RelativeLayout.class);
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleComboLabelHolder.ArticleSimpleGridHolder target = this.target;
    // Unbinding works only once: the target reference is cleared before the fields, so a second
    // call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemContainer = null;
    target.itemContent = null;
  }
}
