/*
 * Connects ArticleXAttitudeFragment to its layout: three required views are looked up in the
 * source view, and taps on the failure layout go to onRetryLoad through a debouncing listener.
 * unbind clears those fields and the listener. A second unbind throws.
 */
package com.dorrorel.activity.ui.articles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class ArticleXAttitudeFragment_ViewBinding implements Unbinder {
  private ArticleXAttitudeFragment target;

  /**
   * Kept here so that unbind can remove its click listener.
   */
  private View layoutFailureView;

  @UiThread
  public ArticleXAttitudeFragment_ViewBinding(final ArticleXAttitudeFragment target,
      View source) {
    this.target = target;

    View view;
    target.mPrl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'mPrl'", PullRefreshLayout.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryLoad'");
    layoutFailureView = view;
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
    ArticleXAttitudeFragment target = this.target;
    // Calling unbind again after the bindings are cleared throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrl = null;
    target.mMsv = null;
    target.mRv = null;

    // The listener is removed so the failure view no longer refers to the fragment.
    layoutFailureView.setOnClickListener(null);
    layoutFailureView = null;
  }
}
