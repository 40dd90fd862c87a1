/*
 * Connects CommonForumsFragment's annotated fields to views found in an inflated layout, and
 * routes clicks on the failure layout to its retry method. The constructor needs the layout to
 * exist already, and unbind releases every reference it set.
 */
package com.dorrorel.activity.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FancyIndexer;

public class CommonForumsFragment_ViewBinding implements Unbinder {
  private CommonForumsFragment target;

  private View failureView;

  @UiThread
  public CommonForumsFragment_ViewBinding(final CommonForumsFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a view that is absent or of the wrong type fails here with the
    // field name in the message, rather than later as a null.
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mToolBarLayout = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tool_bar_layout,
        "field 'mToolBarLayout'");
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ViewGroup.class);
    target.mIndexer = Utils.findRequiredViewAsType(source, R.id.fi_indexer, "field 'mIndexer'", FancyIndexer.class);
    failureView = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
    // The debouncing listener drops rapid repeat clicks before calling retry.
    failureView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.retry(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonForumsFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCl = null;
    target.mMsv = null;
    target.mRv = null;
    target.mToolBarLayout = null;
    target.mContent = null;
    target.mIndexer = null;

    // The listener is removed so the failure view no longer holds the fragment.
    failureView.setOnClickListener(null);
    failureView = null;
  }
}
