/*
 * Binds the fragment's views by id, connects the failure layout's click to retry, and clears
 * everything again in unbind. The constructor fails if any required view is missing or has the
 * wrong type. The unbind method nulls the fields and the click listener.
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

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FurtherActionView;

public class VrWebViewFragment_ViewBinding implements Unbinder {
  private VrWebViewFragment target;

  private View failureView;

  @UiThread
  public VrWebViewFragment_ViewBinding(final VrWebViewFragment target, View source) {
    this.target = target;

    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mWvContainer = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.wv_container, "field 'mWvContainer'", FrameLayout.class);
    target.mFav = Utils.findRequiredViewAsType(source, R.id.fav, "field 'mFav'", FurtherActionView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    failureView = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
    // The debouncing listener ignores rapid repeat taps, so a burst of clicks triggers a single
    // retry.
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
    VrWebViewFragment target = this.target;
    // The target reference doubles as the bound flag, so a second unbind call throws instead of
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mWvContainer = null;
    target.mFav = null;
    target.mProgressBar = null;
    target.mCl = null;

    // Removing the listener keeps the failure view from calling into a fragment whose bindings are
    // gone.
    failureView.setOnClickListener(null);
    failureView = null;
  }
}
