/*
 * Generated ButterKnife binder for the page fragment. It finds the RecyclerView, the
 * MultiStateView and the CoordinatorLayout by id and stores them in the fragment, and unbind nulls
 * all three. updateSeriesList and onTabSelected rely on these fields being set.
 */
package com.dorrorel.activity.ui.motorcycle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;

public class MotoBrandsInfoPageFragment_ViewBinding implements Unbinder {
  private MotoBrandsInfoPageFragment target;

  @UiThread
  public MotoBrandsInfoPageFragment_ViewBinding(MotoBrandsInfoPageFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MotoBrandsInfoPageFragment target = this.target;
    // A repeated unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mMsv = null;
    target.mCl = null;
  }
}
