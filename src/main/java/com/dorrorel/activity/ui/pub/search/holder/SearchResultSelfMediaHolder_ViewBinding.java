/*
 * Binds the four view fields of a SearchResultSelfMediaHolder to views in its inflated layout
 * through ButterKnife, and releases them on unbind. The list field is looked up under the llv id
 * from the activity R class. The title and more ids come from the bbs R class.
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
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;

public class SearchResultSelfMediaHolder_ViewBinding implements Unbinder {
  private SearchResultSelfMediaHolder target;

  @UiThread
  public SearchResultSelfMediaHolder_ViewBinding(SearchResultSelfMediaHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.moreView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_more_view, "field 'moreView'", RelativeLayout.class);
    // Throws at bind time if the layout lacks llv or it is not a LimitedListView.
    target.llvList = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.llv, "field 'llvList'", LimitedListView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultSelfMediaHolder target = this.target;
    // A repeated unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.moreView = null;
    target.llvList = null;
    target.tvMore = null;
  }
}
