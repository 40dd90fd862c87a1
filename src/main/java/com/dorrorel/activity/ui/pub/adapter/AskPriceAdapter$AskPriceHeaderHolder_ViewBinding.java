/*
 * Binds the header holder's two text views from the inflated header view and clears them again on
 * unbind. The constructor fills both holder fields. unbind drops the stored holder first, so a
 * second call throws IllegalStateException instead of clearing the fields twice.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class AskPriceAdapter$AskPriceHeaderHolder_ViewBinding implements Unbinder {
  private AskPriceAdapter.AskPriceHeaderHolder holder;

  @UiThread
  public AskPriceAdapter$AskPriceHeaderHolder_ViewBinding(AskPriceAdapter.AskPriceHeaderHolder holder,
      View source) {
    this.holder = holder;

    // The lookup fails when a view with this id is missing or is not a TextView, so the header
    // layout must contain both ids.
    holder.mTvDealerDesc = Utils.findRequiredViewAsType(source, R.id.text_dealer_desc, "field 'mTvDealerDesc'", TextView.class);
    holder.mTvDealerDescSecond = Utils.findRequiredViewAsType(source, R.id.text_dealer_desc_second, "field 'mTvDealerDescSecond'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskPriceAdapter.AskPriceHeaderHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mTvDealerDesc = null;
    holder.mTvDealerDescSecond = null;
  }
}
