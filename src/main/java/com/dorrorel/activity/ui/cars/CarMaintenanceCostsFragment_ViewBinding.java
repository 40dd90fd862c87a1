/*
 * Assigns the cost fragment's text, recycler and popup views to its fields and sends clicks from
 * the popup, help icon and ask-price button to its single onClick method, each through a
 * debouncing listener. The clickable views are kept so unbind can detach their listeners after
 * nulling the fields.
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

public class CarMaintenanceCostsFragment_ViewBinding implements Unbinder {
  private CarMaintenanceCostsFragment target;

  /**
   * Each clickable view is held separately so that unbind can clear its listener.
   */
  private View popView;

  private View helpView;

  private View askPriceView;

  @UiThread
  public CarMaintenanceCostsFragment_ViewBinding(final CarMaintenanceCostsFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv, "field 'mRv'", RecyclerView.class);
    // The popup container is both a bound field and a click target, so it is looked up once, cast
    // for the field, and kept for its listener.
    view = Utils.findRequiredView(source, R.id.rl_pop, "field 'mRlPop' and method 'onClick'");
    target.mRlPop = Utils.castView(view, R.id.rl_pop, "field 'mRlPop'", RelativeLayout.class);
    popView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvPopDes = Utils.findRequiredViewAsType(source, R.id.tv_pop_des, "field 'mTvPopDes'", TextView.class);
    // The help icon and the ask-price button have no fields; they are looked up only so their
    // clicks can be routed.
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'onClick'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.btn_ask_price, "method 'onClick'");
    askPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarMaintenanceCostsFragment target = this.target;
    // A second unbind throws, because target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDes = null;
    target.mTvPrice = null;
    target.mRv = null;
    target.mRlPop = null;
    target.mTvPopDes = null;

    // Listeners are removed so the views no longer call back into the fragment once the bindings
    // are cleared.
    popView.setOnClickListener(null);
    popView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    askPriceView.setOnClickListener(null);
    askPriceView = null;
  }
}
