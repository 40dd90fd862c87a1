/*
 * Connects a PriceHolder to its item view: the title text, the grid of preset price items, the
 * two-cursor seek view and the price summary text. Each lookup throws if its view is missing or
 * has another type, so the price layout must contain all four ids. unbind nulls the four fields
 * and may be called only once.
 */
package com.dorrorel.activity.ui.motorcycle.condition.morecondition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.ConditionDoubleSeekView;

public class MotoMoreConditionAdapter$PriceHolder_ViewBinding implements Unbinder {
  private MotoMoreConditionAdapter.PriceHolder target;

  @UiThread
  public MotoMoreConditionAdapter$PriceHolder_ViewBinding(MotoMoreConditionAdapter.PriceHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mPriceTypeList = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.price_type_list, "field 'mPriceTypeList'", RecyclerView.class);
    target.mConditionDoubleSeekView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.cd_double_seek_view, "field 'mConditionDoubleSeekView'", ConditionDoubleSeekView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_price_tv_value, "field 'mTvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MotoMoreConditionAdapter.PriceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this the target is gone, so calling unbind again fails the null check above.
    this.target = null;

    target.title = null;
    target.mPriceTypeList = null;
    target.mConditionDoubleSeekView = null;
    target.mTvPrice = null;
  }
}
