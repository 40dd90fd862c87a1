/*
 * Connects WebViewFragment's annotated fields and its retry click to views in the inflated layout,
 * and clears them again. The constructor looks up each required view by id, failing if it is
 * absent or of the wrong type, and gives the failure layout a debounced listener that calls retry.
 * unbind nulls the fields, removes that listener and can succeed only once.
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
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class WebViewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind detects this and throws.
   */
  private WebViewFragment target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View failureView;

  @UiThread
  public WebViewFragment_ViewBinding(final WebViewFragment target, View source) {
    this.target = target;

    View view;
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
    target.mWvContainer = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.wv_container, "field 'mWvContainer'", FrameLayout.class);
    target.mFav = Utils.findRequiredViewAsType(source, R.id.fav, "field 'mFav'", FurtherActionView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
    failureView = view;
    // Debounced so that rapid repeat taps do not call retry twice.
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
    WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mWvContainer = null;
    target.mFav = null;
    target.mProgressBar = null;
    target.mCl = null;

    failureView.setOnClickListener(null);
    failureView = null;
  }
}
