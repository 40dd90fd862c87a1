/*
 * Binds the single keyword label of a TipsHolder from its inflated row and clears it on unbind. A
 * second unbind call throws IllegalStateException.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class CarPublicPraiseListAdapter$TipsHolder_ViewBinding implements Unbinder {
  private CarPublicPraiseListAdapter.TipsHolder target;

  @UiThread
  public CarPublicPraiseListAdapter$TipsHolder_ViewBinding(CarPublicPraiseListAdapter.TipsHolder target,
      View source) {
    this.target = target;

    // Fails here if the tips layout lacks tv_keyword or that view is not a TextView.
    target.mTvKeyword = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'mTvKeyword'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarPublicPraiseListAdapter.TipsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvKeyword = null;
  }
}
