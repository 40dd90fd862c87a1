/*
 * Binds the fragment's view fields to views in the inflated layout and connects the failure
 * layout's click to onClickReload; unbind reverses this.
 */
package com.dorrorel.activity.ui.user;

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

/**
 * Keeps the clicked view so unbind can remove its listener.
 */
public class XcarCoinShopFragment_ViewBinding implements Unbinder {
  private XcarCoinShopFragment target;

  private View reloadView;

  @UiThread
  public XcarCoinShopFragment_ViewBinding(final XcarCoinShopFragment target, View source) {
    this.target = target;

    View view;
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMsv'", MultiStateView.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.mPb = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mFurtherActionView = Utils.findRequiredViewAsType(source, R.id.fav, "field 'mFurtherActionView'", FurtherActionView.class);
    target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.cl_rootLayout, "field 'mCl'", CoordinatorLayout.class);
    // findRequiredView throws if the layout lacks the view, so the layout must contain
    // layout_failure.
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onClickReload'");
    reloadView = view;
    // The debouncing listener drops repeat clicks that follow too closely, so rapid taps do not
    // start several reload requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReload(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XcarCoinShopFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mFlContainer = null;
    target.mPb = null;
    target.mFurtherActionView = null;
    target.mCl = null;

    // Removes the listener so the view no longer refers to the fragment.
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
