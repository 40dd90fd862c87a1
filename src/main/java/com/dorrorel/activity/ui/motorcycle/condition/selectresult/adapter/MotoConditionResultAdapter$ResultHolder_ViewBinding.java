/*
 * Looks up the four views of a result row in the inflated row and assigns them to the holder's
 * public fields, then nulls those fields on unbind so the holder stops referencing the views. Each
 * lookup is required and typed, so a missing id or a view of another class throws during
 * construction.
 */
package com.dorrorel.activity.ui.motorcycle.condition.selectresult.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class MotoConditionResultAdapter$ResultHolder_ViewBinding implements Unbinder {
  private MotoConditionResultAdapter.ResultHolder target;

  @UiThread
  public MotoConditionResultAdapter$ResultHolder_ViewBinding(MotoConditionResultAdapter.ResultHolder target,
      View source) {
    this.target = target;

    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.tvDealerNum = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_dealer_num, "field 'tvDealerNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MotoConditionResultAdapter.ResultHolder target = this.target;
    // Unbinding works once: the first call nulls target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
    target.mTvTitle = null;
    target.mTvPrice = null;
    target.tvDealerNum = null;
  }
}
