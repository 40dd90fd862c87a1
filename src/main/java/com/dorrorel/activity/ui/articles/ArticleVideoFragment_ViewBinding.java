/*
 * Wires the fragment's refresh layout, state layout and list into its fields, and sends clicks on
 * the failure layout to onRetryLoad. unbind clears all of these, and may be called only once.
 */
package com.dorrorel.activity.ui.articles;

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

public class ArticleVideoFragment_ViewBinding implements Unbinder {
  private ArticleVideoFragment target;

  private View failureView;

  @UiThread
  public ArticleVideoFragment_ViewBinding(final ArticleVideoFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryLoad'");
    failureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRetryLoad(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleVideoFragment target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mMsv = null;
    target.mRv = null;

    // Removes the click listener so the failure view no longer holds the fragment.
    failureView.setOnClickListener(null);
    failureView = null;
  }
}
