/*
 * Connects a ParkingWebViewFragment to its inflated layout: the constructor looks up four required
 * views by id, stores them in the fragment's fields and routes clicks on the failure layout to
 * retry, and unbind undoes all of it. The web view is not looked up here, since the fragment
 * creates it in code.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class ParkingWebViewFragment_ViewBinding implements Unbinder {
  private ParkingWebViewFragment target;

  /**
   * Held so unbind can remove the click listener set on it.
   */
  private View failureView;

  @UiThread
  public ParkingWebViewFragment_ViewBinding(final ParkingWebViewFragment target, View source) {
    this.target = target;

    View view;
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
    target.mWvContainer = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.wv_container, "field 'mWvContainer'", FrameLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
    failureView = view;
    // The debouncing listener filters rapid repeat taps, so a burst of taps on the failure view
    // does not start several retries.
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
    ParkingWebViewFragment target = this.target;
    // A second unbind fails fast because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mWvContainer = null;
    target.mProgressBar = null;
    target.mCl = null;

    failureView.setOnClickListener(null);
    failureView = null;
  }
}
