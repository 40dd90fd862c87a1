/*
 * Fills the four view fields of a SearchResultVideoHolder from a root view by id and type, and
 * sets them back to null on unbind.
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

public class SearchResultVideoHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); null marks the binding as already released.
   */
  private SearchResultVideoHolder target;

  @UiThread
  public SearchResultVideoHolder_ViewBinding(SearchResultVideoHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.moreView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_more_view, "field 'moreView'", RelativeLayout.class);
    target.llvVideoList = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.llv_video_list, "field 'llvVideoList'", LimitedListView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
  }

  /**
   * Throws IllegalStateException if called twice. After it returns, the holder's four view fields
   * are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchResultVideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.moreView = null;
    target.llvVideoList = null;
    target.tvMore = null;
  }
}
