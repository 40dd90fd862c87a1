/*
 * Connects the fragment's three view fields to views in its layout and clears them again. The
 * constructor looks up each view in source by id and type and fails if a view is missing or has
 * the wrong class. unbind nulls the fields and may run only once per binding.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;

public class CarBrandsSeriesPageFragment_ViewBinding implements Unbinder {
  private CarBrandsSeriesPageFragment target;

  @UiThread
  public CarBrandsSeriesPageFragment_ViewBinding(CarBrandsSeriesPageFragment target,
      View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarBrandsSeriesPageFragment target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mMsv = null;
    target.mCl = null;
  }
}
