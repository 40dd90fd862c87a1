/*
 * Connects HistoryNotifyFragment's four view fields and its retry click to the views of an
 * inflated layout. The constructor does all lookups and unbind reverses them.
 */
package com.dorrorel.activity.ui.user;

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

public class HistoryNotifyFragment_ViewBinding implements Unbinder {
  private HistoryNotifyFragment target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View viewLayoutFailure;

  @UiThread
  public HistoryNotifyFragment_ViewBinding(final HistoryNotifyFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type, so a
    // layout without any of these views fails here.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMsv'", MultiStateView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retryRefresh'");
    viewLayoutFailure = view;
    // The debouncing listener drops a second click that comes before the first has been handled,
    // so repeated taps do not start stacked refreshes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryRefresh(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryNotifyFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mMsv = null;
    target.mRv = null;
    target.mCl = null;

    viewLayoutFailure.setOnClickListener(null);
    viewLayoutFailure = null;
  }
}
