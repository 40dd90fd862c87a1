/*
 * Binds CalculatorBaseFeeFragment's fee text, list, cover and popup text to layout ids, and
 * forwards cover taps to onTipCoverClick through a listener that suppresses rapid repeat clicks.
 * unbind, valid once, clears the four fields and detaches that listener.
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

public class CalculatorBaseFeeFragment_ViewBinding implements Unbinder {
  private CalculatorBaseFeeFragment target;

  private View coverView;

  @UiThread
  public CalculatorBaseFeeFragment_ViewBinding(final CalculatorBaseFeeFragment target,
      View source) {
    this.target = target;

    target.mTvTaxDefault = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mTvTaxDefault'", TextView.class);
    // The list id comes from the com.dorrorel.bbs R class, so the layout must define it under that
    // id.
    target.mRv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv, "field 'mRv'", RecyclerView.class);
    View view;
    // A single lookup serves both the mRlCover field and the click handler, and castView then
    // checks its type.
    view = Utils.findRequiredView(source, R.id.rl_cover, "field 'mRlCover' and method 'onTipCoverClick'");
    target.mRlCover = Utils.castView(view, R.id.rl_cover, "field 'mRlCover'", RelativeLayout.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTipCoverClick(p0);
      }
    });
    target.mTvPopDes = Utils.findRequiredViewAsType(source, R.id.tv_pop_des, "field 'mTvPopDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculatorBaseFeeFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTaxDefault = null;
    target.mRv = null;
    target.mRlCover = null;
    target.mTvPopDes = null;

    // Detaching the listener stops taps from reaching a fragment whose fields are now null.
    coverView.setOnClickListener(null);
    coverView = null;
  }
}
