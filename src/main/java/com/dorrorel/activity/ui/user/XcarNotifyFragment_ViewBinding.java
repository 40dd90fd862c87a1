/*
 * Finds the fragment's views in the inflated layout, stores them in its fields and wires two
 * debounced click handlers, keeping the clicked views so unbind can detach them. The constructor
 * and unbind work as a pair: unbind clears every field it set and throws if called a second time.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class XcarNotifyFragment_ViewBinding implements Unbinder {
  private XcarNotifyFragment target;

  private View historyView;

  private View failureView;

  @UiThread
  public XcarNotifyFragment_ViewBinding(final XcarNotifyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when an id is missing, so each layout variant the fragment inflates
    // must contain all of these ids.
    target.mPlRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPlRefresh'", PullRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateLayout'", MultiStateLayout.class);
    target.mSnackLayout = Utils.findRequiredView(source, R.id.cl, "field 'mSnackLayout'");
    target.mRlProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_progress, "field 'mRlProgress'", RelativeLayout.class);
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_history, "method 'toHistoryNotify'");
    historyView = view;
    // Debouncing drops clicks that come in before the previous one has been handled, so the
    // history screen is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toHistoryNotify(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryClick'");
    failureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XcarNotifyFragment target = this.target;
    // A null target marks the binding as already cleared, which is why it is nulled before the
    // fields are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlRefresh = null;
    target.mRv = null;
    target.mMultiStateLayout = null;
    target.mSnackLayout = null;
    target.mRlProgress = null;

    // Listeners are removed so the views no longer point at the fragment after unbinding.
    historyView.setOnClickListener(null);
    historyView = null;
    failureView.setOnClickListener(null);
    failureView = null;
  }
}
