/*
 * Connects NetworkTestFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it into the fragment's fields, and attaches debouncing click listeners that forward
 * to onNetworkTestClick, onSendReportClick and onNetWorkReTest. The three clicked views are kept
 * so unbind can detach their listeners. unbind nulls the fragment's view fields and these stored
 * views; a second call throws because target is already null.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class NetworkTestFragment_ViewBinding implements Unbinder {
  private NetworkTestFragment target;

  /**
   * Held only so unbind can remove the listeners set in the constructor.
   */
  private View startTestView;
  private View sendReportView;
  private View retestView;

  @UiThread
  public NetworkTestFragment_ViewBinding(final NetworkTestFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, and castView throws if the view has another type.
    // The description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.rl_start_test, "field 'mRlTest' and method 'onNetworkTestClick'");
    target.mRlTest = Utils.castView(view, R.id.rl_start_test, "field 'mRlTest'", RelativeLayout.class);
    startTestView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap starts one test.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNetworkTestClick(v);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvTest = Utils.findRequiredViewAsType(source, R.id.tv_network, "field 'mTvTest'", TextView.class);
    target.mLLReset = Utils.findRequiredViewAsType(source, R.id.ll_network_retest, "field 'mLLReset'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_send_report, "field 'mBtnSendReport' and method 'onSendReportClick'");
    target.mBtnSendReport = Utils.castView(view, R.id.rl_send_report, "field 'mBtnSendReport'", RelativeLayout.class);
    sendReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendReportClick(v);
      }
    });
    target.mProgressReport = Utils.findRequiredViewAsType(source, R.id.progress_bar_report, "field 'mProgressReport'", ProgressBar.class);
    target.mTvReport = Utils.findRequiredViewAsType(source, R.id.tv_network_report, "field 'mTvReport'", TextView.class);
    // These ids come from com.dorrorel.bbs.R, as in the fragment's annotations, and must exist in the
    // inflated layout.
    target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv, "field 'mRv'", RecyclerView.class);
    // The retest button is not stored in a fragment field; it is looked up only to attach
    // onNetWorkReTest.
    view = Utils.findRequiredView(source, R.id.btn_retest_network, "method 'onNetWorkReTest'");
    retestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNetWorkReTest(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkTestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlTest = null;
    target.mProgressBar = null;
    target.mTvTest = null;
    target.mLLReset = null;
    target.mBtnSendReport = null;
    target.mProgressReport = null;
    target.mTvReport = null;
    target.mCl = null;
    target.mRv = null;

    // Removing the listeners stops these views from calling into the fragment after unbind.
    startTestView.setOnClickListener(null);
    startTestView = null;
    sendReportView.setOnClickListener(null);
    sendReportView = null;
    retestView.setOnClickListener(null);
    retestView = null;
  }
}
