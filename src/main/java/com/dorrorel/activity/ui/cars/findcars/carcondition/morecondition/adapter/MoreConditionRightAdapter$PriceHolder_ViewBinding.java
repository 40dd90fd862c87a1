/*
 * Binds the four views a PriceHolder uses: the title, the preset price list, the two-cursor seek
 * view and the price value label. Each lookup is required and checked against its expected view
 * class. unbind nulls all four fields so that the holder stops referencing its views, and a second
 * call throws.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.ConditionDoubleSeekView;

public class MoreConditionRightAdapter$PriceHolder_ViewBinding implements Unbinder {
  private MoreConditionRightAdapter.PriceHolder target;

  @UiThread
  public MoreConditionRightAdapter$PriceHolder_ViewBinding(MoreConditionRightAdapter.PriceHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mPriceTypeList = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.price_type_list, "field 'mPriceTypeList'", RecyclerView.class);
    // The seek view's cursor callbacks are registered by PriceHolder.onBindView, not here.
    target.mConditionDoubleSeekView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.cd_double_seek_view, "field 'mConditionDoubleSeekView'", ConditionDoubleSeekView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_price_tv_value, "field 'mTvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreConditionRightAdapter.PriceHolder target = this.target;
    // Nulling target first makes any later unbind fail fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mPriceTypeList = null;
    target.mConditionDoubleSeekView = null;
    target.mTvPrice = null;
  }
}
