/*
 * Connects CarListFragment to its layout. The constructor looks up the coordinator layout, title,
 * state view and list by id, stores them in the fragment's fields, and wires the failure layout's
 * click to retry through a debouncing listener. unbind reverses this by clearing the fields and
 * the listener, and it may run only once.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;

public class CarListFragment_ViewBinding implements Unbinder {
  private CarListFragment target;

  private View failureView;

  @UiThread
  public CarListFragment_ViewBinding(final CarListFragment target, View source) {
    this.target = target;

    View view;
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tool_bar_title, "field 'mTvTitle'", TextView.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
    failureView = view;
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
    CarListFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCl = null;
    target.mTvTitle = null;
    target.mMsv = null;
    target.mRv = null;

    // Removing the listener stops a click on the failure view from calling into a fragment whose
    // views are cleared.
    failureView.setOnClickListener(null);
    failureView = null;
  }
}
