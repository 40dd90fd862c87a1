/*
 * Wires the four row views of a dealer car list item into the holder's fields and clears them
 * again, using ButterKnife's required-view lookup against the inflated row.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class DealerCarFragment$DealerCarAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DealerCarFragment.DealerCarAdapter.ViewHolder target;

  @UiThread
  public DealerCarFragment$DealerCarAdapter$ViewHolder_ViewBinding(
      DealerCarFragment.DealerCarAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view is of another type; the
    // quoted field name appears in that error.
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mBtnAskPrice = Utils.findRequiredViewAsType(source, R.id.btn_ask_price, "field 'mBtnAskPrice'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the stored target first makes a second unbind call fail instead of silently
    // repeating.
    DealerCarFragment.DealerCarAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
    target.mTvTitle = null;
    target.mTvPrice = null;
    target.mBtnAskPrice = null;
  }
}
