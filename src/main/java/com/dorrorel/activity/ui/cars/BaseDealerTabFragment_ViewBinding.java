/*
 * Connects BaseDealerTabFragment's list, state view and bottom view to their layout ids, and
 * forwards failure-text taps to refreshClick through a listener that suppresses rapid repeat
 * clicks. unbind reverses this exactly once: it clears the fields and detaches the click listener.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;

public class BaseDealerTabFragment_ViewBinding implements Unbinder {
  private BaseDealerTabFragment target;

  /**
   * Kept only so that unbind can detach the click listener it installed.
   */
  private View refreshView;

  @UiThread
  public BaseDealerTabFragment_ViewBinding(final BaseDealerTabFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mViewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");
    View view;
    // If the layout lacks this id, the lookup throws at once and names the method in its message.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_failure, "method 'refreshClick'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDealerTabFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mMsv = null;
    target.mViewBottom = null;

    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
