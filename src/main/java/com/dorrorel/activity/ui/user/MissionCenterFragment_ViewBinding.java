/*
 * Binds MissionCenterFragment's snackbar layout, list and state layout into its fields, and wires
 * the failure layout's clicks to onRetryClick. Unbind clears the fields and removes the click
 * listener.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class MissionCenterFragment_ViewBinding implements Unbinder {
  private MissionCenterFragment target;

  /**
   * The failure view is kept here only so unbind can remove its click listener.
   */
  private View failureLayout;

  @UiThread
  public MissionCenterFragment_ViewBinding(final MissionCenterFragment target, View source) {
    this.target = target;

    View view;
    target.mSnackLayout = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mSnackLayout'", CoordinatorLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rv_mission, "field 'mRv'", RecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateView'", MultiStateLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryClick'");
    failureLayout = view;
    // ButterKnife's debouncing listener drops repeated clicks delivered together, so a fast double
    // tap triggers only one retry refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRetryClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSnackLayout = null;
    target.mRv = null;
    target.mMultiStateView = null;

    // Removing the listener drops the anonymous class's reference to the fragment held by the
    // view.
    failureLayout.setOnClickListener(null);
    failureLayout = null;
  }
}
