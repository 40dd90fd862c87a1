/*
 * ButterKnife binding for ContrastDrawerFragment. The constructor finds the list view and the
 * multi-state view in the given root and stores them on the fragment. unbind nulls both fields and
 * refuses a second call.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;

public class ContrastDrawerFragment_ViewBinding implements Unbinder {
  private ContrastDrawerFragment target;

  @UiThread
  public ContrastDrawerFragment_ViewBinding(ContrastDrawerFragment target, View source) {
    this.target = target;

    // Both views are required. These ids come from com.dorrorel.bbs.R, the same R the fragment's
    // @BindView uses.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContrastDrawerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.mRv = null;
    target.mMsv = null;
  }
}
