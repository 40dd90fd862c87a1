/*
 * Connects SearchCarResultFragment to its layout: the state layout, endless list and coordinator
 * fields are looked up by id, and taps on the shared failure layout are sent to the fragment's
 * retry method. unbind clears the fields, removes the click listener and drops the reference to
 * the target, so a second unbind throws.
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

public class SearchCarResultFragment_ViewBinding implements Unbinder {
  private SearchCarResultFragment target;

  private View retryView;

  @UiThread
  public SearchCarResultFragment_ViewBinding(final SearchCarResultFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout or the view has the wrong type.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv_car, "field 'mMsv'", MultiStateLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_car, "field 'mRv'", EndlessRecyclerView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl_car, "field 'mCl'", CoordinatorLayout.class);
    // This id comes from the other module's R class, unlike the three ids above; the view is kept
    // so its listener can be removed on unbind.
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.layout_failure, "method 'onRetryClick'");
    retryView = view;
    // The debouncing listener drops taps that arrive in quick succession, so one burst of taps
    // starts one retry load.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCarResultFragment target = this.target;
    // Bindings can be cleared only once; a repeated call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mRv = null;
    target.mCl = null;

    // The click listener is detached before the reference is dropped, so a later tap cannot reach
    // the fragment.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
