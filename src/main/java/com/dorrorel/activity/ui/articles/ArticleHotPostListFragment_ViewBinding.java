/*
 * Connects the fragment's four view fields and the failure-layout click to the inflated view, and
 * clears them again on unbind.
 */
package com.dorrorel.activity.ui.articles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class ArticleHotPostListFragment_ViewBinding implements Unbinder {
  private ArticleHotPostListFragment mTarget;

  private View mFailureRetryView;

  @UiThread
  public ArticleHotPostListFragment_ViewBinding(final ArticleHotPostListFragment target,
      View source) {
    mTarget = target;

    // Each lookup throws when the view is missing or has another type, naming the field in the
    // message.
    target.mPrl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'mPrl'", PullRefreshLayout.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onFailureRetry'");
    mFailureRetryView = view;
    // The debouncing listener drops rapid repeat taps before they reach onFailureRetry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFailureRetry(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleHotPostListFragment target = mTarget;
    // A second unbind throws, because mTarget has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mPrl = null;
    target.mMsv = null;
    target.mRv = null;
    target.mCl = null;

    // The click listener is removed so the failure layout no longer calls the fragment.
    mFailureRetryView.setOnClickListener(null);
    mFailureRetryView = null;
  }
}
