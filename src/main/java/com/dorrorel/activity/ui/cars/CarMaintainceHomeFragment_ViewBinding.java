/*
 * Binds the fragment's annotated view fields by resource id and wires the ask-price button and the
 * failure layout to onViewClicked and onRetryLoad through debouncing click listeners. Ids come
 * from two resource classes, so each lookup must match the layout the fragment inflates, or the
 * required-view lookup fails. unbind nulls those fields and detaches both listeners; a second
 * unbind throws because target is already cleared.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.view.PriceSpanView;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class CarMaintainceHomeFragment_ViewBinding implements Unbinder {
  private CarMaintainceHomeFragment target;

  /**
   * The two clickable views are kept only so unbind can remove their listeners.
   */
  private View askPriceView;

  private View retryView;

  @UiThread
  public CarMaintainceHomeFragment_ViewBinding(final CarMaintainceHomeFragment target, View source) {
    this.target = target;

    View view;
    target.mNsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'mNsv'", NestedScrollView.class);
    target.mMsv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.msv, "field 'mMsv'", MultiStateLayout.class);
    target.mDistribution = Utils.findRequiredViewAsType(source, R.id.rl_distribution, "field 'mDistribution'", RelativeLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv, "field 'mRv'", RecyclerView.class);
    target.cl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'cl'", CoordinatorLayout.class);
    target.mClAskPrice = Utils.findRequiredViewAsType(source, R.id.cl_ask_price, "field 'mClAskPrice'", CoordinatorLayout.class);
    // The button is looked up once, then cast and stored, so one view serves both the field and
    // the click handler.
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.btn_ask_price, "field 'mAskPrice' and method 'onViewClicked'");
    target.mAskPrice = Utils.castView(view, com.dorrorel.bbs.R.id.btn_ask_price, "field 'mAskPrice'", Button.class);
    askPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvCarLevel = Utils.findRequiredViewAsType(source, R.id.tv_car_level, "field 'mTvCarLevel'", TextView.class);
    target.mSpanDoubleSeekView = Utils.findRequiredViewAsType(source, R.id.double_seek_view, "field 'mSpanDoubleSeekView'", PriceSpanView.class);
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.layout_failure, "method 'onRetryLoad'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryLoad(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarMaintainceHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.mNsv = null;
    target.mMsv = null;
    target.mDistribution = null;
    target.mRv = null;
    target.cl = null;
    target.mClAskPrice = null;
    target.mAskPrice = null;
    target.mTvCarLevel = null;
    target.mSpanDoubleSeekView = null;

    // Detaching listeners stops a late click from calling into the unbound fragment.
    askPriceView.setOnClickListener(null);
    askPriceView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
