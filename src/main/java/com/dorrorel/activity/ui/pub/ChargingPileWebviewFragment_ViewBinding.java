/*
 * Connects ChargingPileWebviewFragment to its layout. The constructor finds the state layout,
 * WebView container, progress bar and coordinator layout by id, assigns them to the fragment, and
 * routes clicks on the failure layout to retry through a debouncing listener. unbind clears those
 * fields and the listener, and it throws if called a second time.
 */
package com.dorrorel.activity.ui.pub;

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

public class ChargingPileWebviewFragment_ViewBinding implements Unbinder {
  private ChargingPileWebviewFragment target;

  private View failureView;

  @UiThread
  public ChargingPileWebviewFragment_ViewBinding(final ChargingPileWebviewFragment target,
      View source) {
    this.target = target;

    View view;
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
    target.mWvContainer = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.wv_container, "field 'mWvContainer'", FrameLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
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
    ChargingPileWebviewFragment target = this.target;
    // Clearing target first makes any later unbind fail here instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mWvContainer = null;
    target.mProgressBar = null;
    target.mCl = null;

    // Removing the listener stops a click on the failure view from reaching a fragment whose views
    // are cleared.
    failureView.setOnClickListener(null);
    failureView = null;
  }
}
