/*
 * Connects the image list fragment's three view fields to views found under the given root and
 * routes clicks on the failure layout to its refresh handler; unbind reverses both, so the
 * fragment keeps no views and gets no further clicks.
 */
package com.dorrorel.activity.ui.cars;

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

public class CarImageListFragment_ViewBinding implements Unbinder {
  private CarImageListFragment target;

  private View failureView;

  @UiThread
  public CarImageListFragment_ViewBinding(final CarImageListFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so the layout
    // must contain all three views.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRefreshClick'");
    failureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarImageListFragment target = this.target;
    // The target is cleared first, so a second unbind call fails here instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mRv = null;
    target.mCl = null;

    failureView.setOnClickListener(null);
    failureView = null;
  }
}
