/*
 * Connects the insurance fee fragment to its inflated layout. The constructor looks up each view,
 * stores it in the fragment's fields and routes clicks on the popup overlay, help icon and
 * ask-price button to the fragment's onClick; unbind reverses every one of these steps.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class CarInsuranceFeeFragment_ViewBinding implements Unbinder {
  private CarInsuranceFeeFragment target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners after the
   * fragment's fields are cleared.
   */
  private View rlPopView;

  private View ivHelpView;

  private View btnAskPriceView;

  @UiThread
  public CarInsuranceFeeFragment_ViewBinding(final CarInsuranceFeeFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has the wrong type, naming the field
    // in the message.
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_pop, "field 'mRlPop' and method 'onClick'");
    target.mRlPop = Utils.castView(view, R.id.rl_pop, "field 'mRlPop'", RelativeLayout.class);
    rlPopView = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, so a
    // fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvPopDes = Utils.findRequiredViewAsType(source, R.id.tv_pop_des, "field 'mTvPopDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'onClick'");
    ivHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.btn_ask_price, "method 'onClick'");
    btnAskPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarInsuranceFeeFragment target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDes = null;
    target.mTvPrice = null;
    target.mRv = null;
    target.mRlPop = null;
    target.mTvPopDes = null;

    // Clearing the listeners drops the anonymous classes' references to the fragment.
    rlPopView.setOnClickListener(null);
    rlPopView = null;
    ivHelpView.setOnClickListener(null);
    ivHelpView = null;
    btnAskPriceView.setOnClickListener(null);
    btnAskPriceView = null;
  }
}
