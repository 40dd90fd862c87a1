/*
 * Binds HomePageListFragment's list, state view, coordinator and type label, and sends clicks on
 * the type row and the failure layout to the fragment. unbind clears those fields and removes both
 * listeners, and it only works once.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class HomePageListFragment_ViewBinding implements Unbinder {
  private HomePageListFragment target;

  /**
   * Both views are held only to remove their click listeners in unbind.
   */
  private View viewRlType;

  private View viewLayoutFailure;

  @UiThread
  public HomePageListFragment_ViewBinding(final HomePageListFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception if the id is missing or the view is not an
    // EndlessRecyclerView.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateView'", MultiStateView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    // These two ids are read from com.dorrorel.activity.R, while the rest use the imported
    // com.dorrorel.bbs.R.
    target.mTvTypeName = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_type_name, "field 'mTvTypeName'", TextView.class);
    // The type row gets a listener but no field, so it can only be reached through viewRlType.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_type, "method 'onOpenType'");
    viewRlType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenType(v);
      }
    });
    // Taps on the failure layout call the fragment's retry; fast repeat taps are dropped by the
    // debouncing listener.
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
    viewLayoutFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageListFragment target = this.target;
    // Calling unbind again after the first time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mMultiStateView = null;
    target.mCl = null;
    target.mTvTypeName = null;

    // The listeners capture target, so they are removed before the references are dropped.
    viewRlType.setOnClickListener(null);
    viewRlType = null;
    viewLayoutFailure.setOnClickListener(null);
    viewLayoutFailure = null;
  }
}
