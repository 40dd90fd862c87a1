/*
 * Binds the image, name, price, ask button and progress bar of a result row into its holder and
 * nulls them in unbind. The image, name and price ids come from the imported resource class, and
 * the button and progress bar ids come from the activity one. unbind is one-shot: after the first
 * call the holder reference is gone and a repeat throws IllegalStateException.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class AskPriceResultAdapter$AskPriceResultHolder_ViewBinding implements Unbinder {
  private AskPriceResultAdapter.AskPriceResultHolder holder;

  @UiThread
  public AskPriceResultAdapter$AskPriceResultHolder_ViewBinding(AskPriceResultAdapter.AskPriceResultHolder holder,
      View source) {
    this.holder = holder;

    holder.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    holder.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    holder.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    // The holder reads this button's text right after binding, so this lookup must succeed before
    // that read.
    holder.mBtnOneKeyAskPrice = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.btn_one_key_ask_price, "field 'mBtnOneKeyAskPrice'", Button.class);
    holder.mProgressBar = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskPriceResultAdapter.AskPriceResultHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mSdv = null;
    holder.mTvName = null;
    holder.mTvPrice = null;
    holder.mBtnOneKeyAskPrice = null;
    holder.mProgressBar = null;
  }
}
