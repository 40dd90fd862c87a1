/*
 * Butter Knife view binding for HotSeriesPageFragment. The constructor looks up three views by id
 * in source and stores them in the fragment's fields. unbind nulls those fields again, and it may
 * run only once.
 */
package com.dorrorel.activity.ui.cars.findcars.hotcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;

public class HotSeriesPageFragment_ViewBinding implements Unbinder {
  private HotSeriesPageFragment target;

  @UiThread
  public HotSeriesPageFragment_ViewBinding(HotSeriesPageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted field name is used in that error message.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSeriesPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any second unbind call hits the exception above.
    this.target = null;

    target.mRv = null;
    target.mMsv = null;
    target.mCl = null;
  }
}
