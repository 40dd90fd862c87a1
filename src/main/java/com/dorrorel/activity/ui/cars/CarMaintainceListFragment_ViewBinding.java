/*
 * Finds the list fragment's coordinator, title, state layout and recycler views by id and assigns
 * them to its fields, then routes clicks on the failure layout to retry. unbind reverses this by
 * nulling the fields and detaching the click listener.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class CarMaintainceListFragment_ViewBinding implements Unbinder {
  private CarMaintainceListFragment target;

  /**
   * Held so that unbind can remove the click listener from the same view.
   */
  private View failureView;

  @UiThread
  public CarMaintainceListFragment_ViewBinding(final CarMaintainceListFragment target,
      View source) {
    this.target = target;

    View view;
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tool_bar_title, "field 'mTvTitle'", TextView.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    // The failure layout is looked up only for its click handler and has no matching field in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
    failureView = view;
    // DebouncingOnClickListener drops taps that arrive right after an earlier one, so repeated
    // taps do not start several loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarMaintainceListFragment target = this.target;
    // Clearing target first means a second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCl = null;
    target.mTvTitle = null;
    target.mMsv = null;
    target.mRv = null;

    failureView.setOnClickListener(null);
    failureView = null;
  }
}
