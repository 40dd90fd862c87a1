/*
 * Looks up the four layout views of the web-view fragment and stores them in its fields, failing
 * at once if an id is missing or a view has the wrong type. It also connects taps on the failure
 * layout to retry. unbind clears the fields and removes that click listener.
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

public class ZhongAnWebViewFragment_ViewBinding implements Unbinder {
  private ZhongAnWebViewFragment target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View retryView;

  @UiThread
  public ZhongAnWebViewFragment_ViewBinding(final ZhongAnWebViewFragment target, View source) {
    this.target = target;

    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msl, "field 'mMsv'", MultiStateLayout.class);
    target.mWvContainer = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.wv_container, "field 'mWvContainer'", FrameLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
    retryView = view;
    // The debouncing listener drops taps that come in quick succession, so a burst of taps starts
    // only one retry.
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
    ZhongAnWebViewFragment target = this.target;
    // A second unbind throws; after the first, mMsv is null, which retry checks before acting.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mWvContainer = null;
    target.mProgressBar = null;
    target.mCl = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
