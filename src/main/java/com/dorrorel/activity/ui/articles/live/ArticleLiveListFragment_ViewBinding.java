/*
 * Looks up the refresh layout, state layout and recycler view by id and assigns them to the
 * fragment's fields, failing if any is missing. Clicks on the failure layout go to retry through a
 * debouncing listener. unbind nulls those fields and the listener, and a second call throws.
 */
package com.dorrorel.activity.ui.articles.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class ArticleLiveListFragment_ViewBinding implements Unbinder {
  private ArticleLiveListFragment target;

  private View layoutFailureView;

  @UiThread
  public ArticleLiveListFragment_ViewBinding(final ArticleLiveListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // mismatch surfaces at bind time.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    // The failure layout has no matching field; it is looked up only to attach the retry click.
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
    layoutFailureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.retry(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleLiveListFragment target = this.target;
    if (target == null) {
      // Seeing target already null means unbind ran before, so each binding is released exactly
      // once.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRefreshLayout = null;
    target.mMsv = null;
    target.mRv = null;

    // Only the failure layout had a listener, so it is the only view kept in a field to be cleared
    // here.
    layoutFailureView.setOnClickListener(null);
    layoutFailureView = null;
  }
}
