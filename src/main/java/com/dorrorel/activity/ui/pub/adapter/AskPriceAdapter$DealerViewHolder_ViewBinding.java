/*
 * Wires the eight views of a dealer row into the DealerViewHolder fields and releases them in
 * unbind. Each field is looked up in source, so the row layout must already be inflated when this
 * runs. unbind nulls the holder reference before clearing the fields, so it may run only once per
 * binding; a repeat call throws IllegalStateException.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class AskPriceAdapter$DealerViewHolder_ViewBinding implements Unbinder {
  private AskPriceAdapter.DealerViewHolder holder;

  @UiThread
  public AskPriceAdapter$DealerViewHolder_ViewBinding(AskPriceAdapter.DealerViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup checks both the id and the expected widget type, so the row layout must provide
    // a RadioButton, TextViews, ImageViews and a LinearLayout under these ids.
    holder.mCheckboxPrompt = Utils.findRequiredViewAsType(source, R.id.checkbox_prompt, "field 'mCheckboxPrompt'", RadioButton.class);
    holder.mTextVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'mTextVip'", TextView.class);
    holder.mTextDealerName = Utils.findRequiredViewAsType(source, R.id.text_dealer_name, "field 'mTextDealerName'", TextView.class);
    holder.mIvVFlag = Utils.findRequiredViewAsType(source, R.id.iv_v_flag, "field 'mIvVFlag'", ImageView.class);
    holder.mTvSales = Utils.findRequiredViewAsType(source, R.id.tv_ask_price_sales, "field 'mTvSales'", TextView.class);
    holder.mIvPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'mIvPhone'", ImageView.class);
    holder.mLlPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'mLlPhone'", LinearLayout.class);
    holder.mTextDealerAddress = Utils.findRequiredViewAsType(source, R.id.text_dealer_address, "field 'mTextDealerAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskPriceAdapter.DealerViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // Clearing every field lets the holder stop referencing views from the detached row.
    holder.mCheckboxPrompt = null;
    holder.mTextVip = null;
    holder.mTextDealerName = null;
    holder.mIvVFlag = null;
    holder.mTvSales = null;
    holder.mIvPhone = null;
    holder.mLlPhone = null;
    holder.mTextDealerAddress = null;
  }
}
