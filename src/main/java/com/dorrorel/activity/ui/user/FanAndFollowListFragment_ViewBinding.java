/*
 * Binds FanAndFollowListFragment to its inflated layout: the constructor finds the refresh layout,
 * list, state view and snackbar anchor by id, stores them in the fragment's fields, and sends
 * clicks on the failure layout to onRetryClick through a debouncing listener; unbind undoes all of
 * this.
 */
package com.dorrorel.activity.ui.user;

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

public class FanAndFollowListFragment_ViewBinding implements Unbinder {
  private FanAndFollowListFragment target;

  private View failureView;

  @UiThread
  public FanAndFollowListFragment_ViewBinding(final FanAndFollowListFragment target, View source) {
    this.target = target;

    target.mPlRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPlRefresh'", PullRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateView'", MultiStateView.class);
    target.mSnackLayout = Utils.findRequiredView(source, R.id.cl, "field 'mSnackLayout'");
    failureView = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryClick'");
    failureView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FanAndFollowListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlRefresh = null;
    target.mRv = null;
    target.mMultiStateView = null;
    target.mSnackLayout = null;

    failureView.setOnClickListener(null);
    failureView = null;
  }
}
