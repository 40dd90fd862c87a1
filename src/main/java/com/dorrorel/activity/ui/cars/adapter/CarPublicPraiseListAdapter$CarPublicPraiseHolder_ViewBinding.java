/*
 * Looks up each view of one review row by its resource id inside the source view and stores it in
 * the matching field of a CarPublicPraiseListAdapter.CarPublicPraiseHolder, then clears all of
 * those fields again in unbind. Every lookup runs in the constructor, so a missing id or a view of
 * the wrong class fails at bind time rather than later, when the holder first uses the field. The
 * binding keeps the holder only until unbind, which may be called once; a second call throws.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;

public class CarPublicPraiseListAdapter$CarPublicPraiseHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; null here is how unbind tells that it already
   * ran.
   */
  private CarPublicPraiseListAdapter.CarPublicPraiseHolder target;

  @UiThread
  public CarPublicPraiseListAdapter$CarPublicPraiseHolder_ViewBinding(
      CarPublicPraiseListAdapter.CarPublicPraiseHolder target, View source) {
    // The holder is stored before the lookups, so unbind can still find it even if a later lookup
    // throws.
    this.target = target;

    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCar = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tvCar'", TextView.class);
    target.llvCommentList = Utils.findRequiredViewAsType(source, R.id.llv_comment_list, "field 'llvCommentList'", LimitedListView.class);
    target.llImages = Utils.findRequiredViewAsType(source, R.id.ll_images, "field 'llImages'", LinearLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_naked_car_price, "field 'tvPrice'", TextView.class);
    target.tvConsume = Utils.findRequiredViewAsType(source, R.id.tv_fuel_consumption, "field 'tvConsume'", TextView.class);
    target.tvBuyTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field 'tvBuyTime'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_buy_city, "field 'tvCity'", TextView.class);
    target.tvConsumeTittle = Utils.findRequiredViewAsType(source, R.id.tv_consumption_tittle, "field 'tvConsumeTittle'", TextView.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    // Collects the three image views into one list in sdv1, sdv2, sdv3 order, which is the order
    // bindPictures fills them in. Each lookup is required, so the null filtering never drops one
    // here and the list always has three entries.
    target.mSdvs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.sdv1, "field 'mSdvs'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.sdv2, "field 'mSdvs'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.sdv3, "field 'mSdvs'", SimpleDraweeView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CarPublicPraiseListAdapter.CarPublicPraiseHolder target = this.target;
    // Makes a second unbind fail loudly instead of nulling fields on a holder that may already be
    // rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // holder reachable.
    this.target = null;

    target.ivHeader = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvCar = null;
    target.llvCommentList = null;
    target.llImages = null;
    target.tvCount = null;
    target.tvPrice = null;
    target.tvConsume = null;
    target.tvBuyTime = null;
    target.tvCity = null;
    target.tvConsumeTittle = null;
    target.shadow = null;
    target.mSdvs = null;
  }
}
