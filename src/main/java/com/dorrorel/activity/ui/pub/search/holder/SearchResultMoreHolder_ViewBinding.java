/*
 * Resolves the three view fields of SearchResultMoreHolder from its row and nulls them on unbind,
 * which may run only once.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class SearchResultMoreHolder_ViewBinding implements Unbinder {
  private SearchResultMoreHolder target;

  @UiThread
  public SearchResultMoreHolder_ViewBinding(SearchResultMoreHolder target, View source) {
    this.target = target;

    // tvMore's id comes from the bbs R class and the two layout ids from the activity R class; a
    // missing or wrongly typed view fails here.
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.llRootView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_root_view, "field 'llRootView'", RelativeLayout.class);
    target.llMoreView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_more_view, "field 'llMoreView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after the reference is dropped; a null target means
    // unbind already ran, so it throws.
    SearchResultMoreHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMore = null;
    target.llRootView = null;
    target.llMoreView = null;
  }
}
