/*
 * Binds the recommend holder's section title and four parallel lists, each holding four views in
 * slot order 1 to 4. Index i of mViews, mSdvs, mTextNames and mTextPrices therefore belongs to the
 * same card. Unbind releases all five fields and can run only once.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class CarInfoDealerAdapter$RecommendHolder_ViewBinding implements Unbinder {
  private CarInfoDealerAdapter.RecommendHolder target;

  @UiThread
  public CarInfoDealerAdapter$RecommendHolder_ViewBinding(CarInfoDealerAdapter.RecommendHolder target, View source) {
    this.target = target;

    target.mTextSection = Utils.findRequiredViewAsType(source, R.id.text_section, "field 'mTextSection'", TextView.class);
    // listFilteringNull drops null entries. Each element here comes from a required lookup that
    // throws rather than returning null, so every list holds exactly four views once construction
    // succeeds.
    target.mViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, com.dorrorel.bbs.R.id.view_1, "field 'mViews'"),
        Utils.findRequiredView(source, com.dorrorel.bbs.R.id.view_2, "field 'mViews'"),
        Utils.findRequiredView(source, com.dorrorel.bbs.R.id.view_3, "field 'mViews'"),
        Utils.findRequiredView(source, com.dorrorel.bbs.R.id.view_4, "field 'mViews'"));
    // The sdv ids come from com.dorrorel.activity.R, unlike the view ids just above, which are
    // taken from com.dorrorel.bbs.R.
    target.mSdvs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.sdv_1, "field 'mSdvs'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.sdv_2, "field 'mSdvs'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.sdv_3, "field 'mSdvs'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.sdv_4, "field 'mSdvs'", SimpleDraweeView.class));
    target.mTextNames = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_name_1, "field 'mTextNames'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_name_2, "field 'mTextNames'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_name_3, "field 'mTextNames'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_name_4, "field 'mTextNames'", TextView.class));
    target.mTextPrices = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_price_1, "field 'mTextPrices'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_price_2, "field 'mTextPrices'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_price_3, "field 'mTextPrices'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_price_4, "field 'mTextPrices'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CarInfoDealerAdapter.RecommendHolder target = this.target;
    // Throws on a repeated unbind. target is cleared before the fields, so the check sees null on
    // any second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextSection = null;
    // The lists are replaced with null rather than emptied, so the holder keeps no reference to
    // the old views.
    target.mViews = null;
    target.mSdvs = null;
    target.mTextNames = null;
    target.mTextPrices = null;
  }
}
