/*
 * Binds the auto-complete fragment's views: the constructor looks up the list and the multi-state
 * layout by id and stores them in the target's fields. It also makes the failure layout call the
 * target's retry through a debouncing click listener. unbind then clears those fields and the
 * listener.
 */
package com.dorrorel.activity.ui.xbb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class XbbSearchLocationAutoCompleteFragment_ViewBinding implements Unbinder {
  private XbbSearchLocationAutoCompleteFragment target;

  private View failureView;

  @UiThread
  public XbbSearchLocationAutoCompleteFragment_ViewBinding(
      final XbbSearchLocationAutoCompleteFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateView'", MultiStateLayout.class);
    failureView = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
    failureView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XbbSearchLocationAutoCompleteFragment target = this.target;
    // Because target is nulled before the fields are cleared, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mMultiStateView = null;

    failureView.setOnClickListener(null);
    failureView = null;
  }
}
