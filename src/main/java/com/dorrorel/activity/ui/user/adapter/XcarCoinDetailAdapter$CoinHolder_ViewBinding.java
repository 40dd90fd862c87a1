/*
 * Binds the three text views of a coin-detail row holder to the views found in a row layout, and
 * sets them back to null on unbind. The constructor must run before the holder's fields are used,
 * and unbind may run only once per binding.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class XcarCoinDetailAdapter$CoinHolder_ViewBinding implements Unbinder {
  private XcarCoinDetailAdapter.CoinHolder target;

  @UiThread
  public XcarCoinDetailAdapter$CoinHolder_ViewBinding(XcarCoinDetailAdapter.CoinHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the row or is not a TextView; the
    // quoted field name goes into that error message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvCoin = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_coin, "field 'mTvCoin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XcarCoinDetailAdapter.CoinHolder target = this.target;
    // The binding drops its target first, so a second unbind call throws instead of quietly
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvTime = null;
    target.mTvCoin = null;
  }
}
