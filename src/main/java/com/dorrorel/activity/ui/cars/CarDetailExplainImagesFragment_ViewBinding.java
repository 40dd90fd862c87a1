/*
 * Connects a CarDetailExplainImagesFragment to the views of its layout and to two click handlers,
 * and undoes that later. The constructor looks up each view by id under source and assigns it
 * straight to a field of the target. It also gives the ask-price button and the failure layout
 * debounced listeners that call target.askPrice and target.retry. unbind must follow construction
 * exactly once: it nulls the fields and detaches both listeners, and a second call throws
 * IllegalStateException.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.lib.widgets.view.vp.HackyViewPager;

public class CarDetailExplainImagesFragment_ViewBinding implements Unbinder {
  private CarDetailExplainImagesFragment target;

  /**
   * Kept so unbind can remove the ask-price listener after the target's button field has already
   * been nulled.
   */
  private View askPriceView;

  private View failureView;

  @UiThread
  public CarDetailExplainImagesFragment_ViewBinding(final CarDetailExplainImagesFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and is used in the exception thrown when the id is
    // missing or the view has a different type.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.hvp, "field 'mVp'", HackyViewPager.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_des, "field 'mTvDes'", TextView.class);
    target.mTvLocal = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_local, "field 'mTvLocal'", TextView.class);
    target.mTvLocalPrice = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_local_price, "field 'mTvLocalPrice'", TextView.class);
    target.mShareActionView = Utils.findRequiredViewAsType(source, R.id.fav, "field 'mShareActionView'", FurtherActionView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_bom, "field 'mRlBottom'", RelativeLayout.class);
    // findRequiredView and then castView lets one lookup serve both the mBtnAskPrice field and the
    // askPrice click binding.
    view = Utils.findRequiredView(source, R.id.btn_ask_price, "field 'mBtnAskPrice' and method 'askPrice'");
    target.mBtnAskPrice = Utils.castView(view, R.id.btn_ask_price, "field 'mBtnAskPrice'", Button.class);
    askPriceView = view;
    // Butter Knife's debouncing listener ignores clicks that arrive before its posted re-enable
    // has run, so a quick double tap reaches askPrice only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.askPrice(p0);
      }
    });
    // The failure layout has no field on the target; it is looked up only to attach retry, and
    // this reference exists only so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
    failureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarDetailExplainImagesFragment target = this.target;
    // Copying target to a local and nulling the field first makes a repeated unbind fail at once
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mVp = null;
    target.mTvDes = null;
    target.mTvLocal = null;
    target.mTvLocalPrice = null;
    target.mShareActionView = null;
    target.mCl = null;
    target.mRlBottom = null;
    target.mBtnAskPrice = null;

    // Removing the listeners drops their hold on the fragment, which each anonymous listener
    // captures as final target.
    askPriceView.setOnClickListener(null);
    askPriceView = null;
    failureView.setOnClickListener(null);
    failureView = null;
  }
}
