/*
 * Connects CarPublicPraiseListFragement's status view, list and coordinator layout to views in its
 * inflated layout, and sends clicks on the failure layout to onRefreshClick. unbind clears these
 * references, and calling it a second time throws.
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

public class CarPublicPraiseListFragement_ViewBinding implements Unbinder {
  private CarPublicPraiseListFragement target;

  private View failureView;

  @UiThread
  public CarPublicPraiseListFragement_ViewBinding(final CarPublicPraiseListFragement target,
      View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has a different type, so the layout must
    // contain all three ids.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRefreshClick'");
    failureView = view;
    // The debounced listener ignores taps that come right after another one, which avoids starting
    // duplicate loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarPublicPraiseListFragement target = this.target;
    // Once the target is cleared, a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mRv = null;
    target.mCl = null;

    // The click listener is removed so the failure view no longer points back at the fragment.
    failureView.setOnClickListener(null);
    failureView = null;
  }
}
