/*
 * Finds the three required views and stores them in the fragment's fields, and routes clicks on
 * layout_failure through a debounced listener to retryClick. unbind nulls the fields, removes that
 * listener and throws if called twice.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

/**
 * Binds the layout, state view, list and retry area of XcarCoinDetailFragment. All ids come from
 * com.dorrorel.bbs.R.
 */
public class XcarCoinDetailFragment_ViewBinding implements Unbinder {
  private XcarCoinDetailFragment target;

  /**
   * Held only so unbind can remove its listener; the fragment has no field for this view.
   */
  private View viewLayoutFailure;

  @UiThread
  public XcarCoinDetailFragment_ViewBinding(final XcarCoinDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    // Found without a cast, because only the click handler uses it.
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retryClick'");
    viewLayoutFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XcarCoinDetailFragment target = this.target;
    // Rejects a second unbind before the saved view, already null, would be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCl = null;
    target.mMsv = null;
    target.mRv = null;

    viewLayoutFailure.setOnClickListener(null);
    viewLayoutFailure = null;
  }
}
