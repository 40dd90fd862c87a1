/*
 * Connects the hot-post list fragment to its layout: fills mMsv and mRv from the root view, routes
 * clicks on the failure layout to onFailureRetry, and unbind undoes both.
 */
package com.dorrorel.activity.ui.xbb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class CommunityHotPostListFragment_ViewBinding implements Unbinder {
  private CommunityHotPostListFragment target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View failureView;

  @UiThread
  public CommunityHotPostListFragment_ViewBinding(final CommunityHotPostListFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view is of another type.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onFailureRetry'");
    failureView = view;
    // Clicks go through the debouncing listener, which drops rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFailureRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityHotPostListFragment target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mRv = null;

    failureView.setOnClickListener(null);
    failureView = null;
  }
}
