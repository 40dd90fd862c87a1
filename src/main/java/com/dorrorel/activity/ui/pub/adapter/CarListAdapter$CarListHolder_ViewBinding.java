/*
 * Wires the CarListHolder fields to the views inside a car row and clears them again on unbind;
 * binding runs in the constructor, so the holder is usable right after it.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

/**
 * Binds CarListHolder views. The three text views use ids from com.dorrorel.bbs.R. The indicator and
 * saving icon use ids from com.dorrorel.activity.R.
 */
public class CarListAdapter$CarListHolder_ViewBinding implements Unbinder {
  private CarListAdapter.CarListHolder target;

  @UiThread
  public CarListAdapter$CarListHolder_ViewBinding(CarListAdapter.CarListHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the view is missing or, for the typed
    // lookups, is of another class.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    target.mViewIndicator = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_indicator, "field 'mViewIndicator'");
    target.mIvSaving = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_price_issaving, "field 'mIvSaving'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarListAdapter.CarListHolder target = this.target;
    // A second unbind throws instead of passing silently, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.mTvName = null;
    target.mTvPrice = null;
    target.mTvLevel = null;
    target.mViewIndicator = null;
    target.mIvSaving = null;
  }
}
