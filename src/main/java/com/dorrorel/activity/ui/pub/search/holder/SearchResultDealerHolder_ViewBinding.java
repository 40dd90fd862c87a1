/*
 * Connects a SearchResultDealerHolder to its item view by looking up tv_title and llv_list,
 * casting each to its declared type and storing it in the holder's fields. unbind() clears the
 * fields again.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;

public class SearchResultDealerHolder_ViewBinding implements Unbinder {
  private SearchResultDealerHolder target;

  @UiThread
  public SearchResultDealerHolder_ViewBinding(SearchResultDealerHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llvList = Utils.findRequiredViewAsType(source, R.id.llv_list, "field 'llvList'", LimitedListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultDealerHolder target = this.target;
    // target is cleared on the first unbind, so a second call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llvList = null;
  }
}
