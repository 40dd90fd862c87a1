/*
 * Links the views of HistoryUrlsFragment's layout to its fields and sends taps on the submit
 * button to submit, then undoes both in unbind.
 */
package com.dorrorel.activity.ui.pub.x5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class DebugWebViewFragment$HistoryUrlsFragment_ViewBinding implements Unbinder {
  private DebugWebViewFragment.HistoryUrlsFragment target;

  private View submitView;

  @UiThread
  public DebugWebViewFragment$HistoryUrlsFragment_ViewBinding(final DebugWebViewFragment.HistoryUrlsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks that id, and the quoted text names the field in the
    // error message.
    target.mEtUrl = Utils.findRequiredViewAsType(source, R.id.et_url, "field 'mEtUrl'", EditText.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mRv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv, "field 'mRv'", RecyclerView.class);
    this.submitView = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    // ButterKnife's DebouncingOnClickListener ignores taps that come in quick succession, so a
    // fast double tap calls submit only once.
    this.submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugWebViewFragment.HistoryUrlsFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is dropped first, then its fields are nulled so the fragment no longer holds on
    // to the views.
    this.target = null;

    target.mEtUrl = null;
    target.mEtTitle = null;
    target.mRv = null;

    // Removing the listener ends the anonymous class's hold on the target.
    this.submitView.setOnClickListener(null);
    this.submitView = null;
  }
}
