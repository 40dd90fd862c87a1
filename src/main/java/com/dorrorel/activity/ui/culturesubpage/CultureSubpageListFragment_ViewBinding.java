/*
 * Connects the fragment's four view fields to the views with matching ids in the inflated layout
 * and routes clicks on the failure layout to onRefreshClick. The constructor sets up every binding
 * at once; unbind clears the fields and the listener and may run only once.
 */
package com.dorrorel.activity.ui.culturesubpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class CultureSubpageListFragment_ViewBinding implements Unbinder {
  private CultureSubpageListFragment target;

  private View failureView;

  @UiThread
  public CultureSubpageListFragment_ViewBinding(final CultureSubpageListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when a view id is missing or its view has another type, so
    // layout and field types must match.
    target.mPrl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'mPrl'", PullRefreshLayout.class);
    target.mMsl = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsl'", MultiStateLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRefreshClick'");
    failureView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap on the failure view triggers
    // one refresh.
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
    CultureSubpageListFragment target = this.target;
    // A second unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrl = null;
    target.mMsl = null;
    target.mRv = null;
    target.mCl = null;

    // Removing the listener stops the failure view from holding a reference to the fragment.
    failureView.setOnClickListener(null);
    failureView = null;
  }
}
