/*
 * Connects the fragment's three @BindView fields to views in the inflated layout and routes clicks
 * on the failure layout to onRetryClick; unbind undoes both and can run only once.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class SearchMultiResultFragment_ViewBinding implements Unbinder {
  private SearchMultiResultFragment target;

  private View failureView;

  @UiThread
  public SearchMultiResultFragment_ViewBinding(final SearchMultiResultFragment target, View source) {
    this.target = target;

    View view;
    // These lookups throw if the view is missing or has a different type, so a broken layout fails
    // at bind time.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv_multi, "field 'mMsv'", MultiStateLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_multi, "field 'mRv'", EndlessRecyclerView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl_multi, "field 'mCl'", CoordinatorLayout.class);
    // The failure layout id comes from the com.dorrorel.bbs R class, not the app's own.
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.layout_failure, "method 'onRetryClick'");
    failureView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap starts only one retry.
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
    SearchMultiResultFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mRv = null;
    target.mCl = null;

    failureView.setOnClickListener(null);
    failureView = null;
  }
}
