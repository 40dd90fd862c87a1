/*
 * Butter Knife binding for the outer combo label holder. The constructor fills its recycler field
 * from the view with id rv under the given root through a required, type-checked lookup, and
 * unbind clears it.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class ArticleComboLabelHolder_ViewBinding implements Unbinder {
  private ArticleComboLabelHolder target;

  @UiThread
  public ArticleComboLabelHolder_ViewBinding(ArticleComboLabelHolder target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleComboLabelHolder target = this.target;
    // A second unbind throws, since the target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
  }
}
