/*
 * Binds the fragment's four view fields by id and routes clicks on the failure layout to
 * onRetryClick; unbind undoes both. The constructor throws if a required view is missing or has
 * the wrong type, and unbind may run only once.
 */
package com.dorrorel.activity.ui.discovery;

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

public class SubForumListKtFragment_ViewBinding implements Unbinder {
  private SubForumListKtFragment target;

  /**
   * Kept so that unbind can remove the click listener installed here.
   */
  private View failureView;

  @UiThread
  public SubForumListKtFragment_ViewBinding(final SubForumListKtFragment target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    target.mMsl = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMsl'", MultiStateView.class);
    target.mPrl = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPrl'", PullRefreshLayout.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryClick'");
    failureView = view;
    // The debouncing listener drops a click that follows too soon after another, so one quick
    // double tap cannot start two retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubForumListKtFragment target = this.target;
    // A second unbind throws instead of doing nothing, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mMsl = null;
    target.mPrl = null;
    target.mCl = null;

    failureView.setOnClickListener(null);
    failureView = null;
  }
}
