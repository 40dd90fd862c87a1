/*
 * Butter Knife view binding for CarInfoDealerFragment: the constructor stores the RecyclerView
 * with id rv in mRv, and unbind nulls it again.
 */
package com.dorrorel.activity.ui.cars.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class CarInfoDealerFragment_ViewBinding implements Unbinder {
  private CarInfoDealerFragment target;

  @UiThread
  public CarInfoDealerFragment_ViewBinding(CarInfoDealerFragment target, View source) {
    this.target = target;

    // Throws if the layout has no rv view or it is not a RecyclerView.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarInfoDealerFragment target = this.target;
    // A second unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
  }
}
