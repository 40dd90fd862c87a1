/*
 * Binds the fragment's view fields and click handlers to views found in an inflated layout, and
 * releases them again. The constructor looks up each required view, assigns it to the matching
 * field on the target, and routes clicks on three views through DebouncingOnClickListener to
 * sortDecline, sortPrice and onReload. unbind nulls those fields and detaches the listeners. It
 * must run once per binding, because a second call throws.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class CarSeriesCutPriceFragment_ViewBinding implements Unbinder {
  private CarSeriesCutPriceFragment target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View viewTextDecline;

  private View viewRlPrice;

  private View viewLayoutFailure;

  @UiThread
  public CarSeriesCutPriceFragment_ViewBinding(final CarSeriesCutPriceFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout lacks the id. castView then
    // checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.text_decline, "field 'mTvDecline' and method 'sortDecline'");
    target.mTvDecline = Utils.castView(view, R.id.text_decline, "field 'mTvDecline'", TextView.class);
    viewTextDecline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortDecline(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_price, "field 'mRlPrice' and method 'sortPrice'");
    target.mRlPrice = Utils.castView(view, R.id.rl_price, "field 'mRlPrice'", RelativeLayout.class);
    viewRlPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortPrice(v);
      }
    });
    // Some ids come from com.dorrorel.bbs.R. Each must match the R class used in the fragment's
    // @BindView for that field.
    target.mTvPrice = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mIvUp = Utils.findRequiredViewAsType(source, R.id.iv_up, "field 'mIvUp'", ImageView.class);
    target.mIvDown = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'mIvDown'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    target.mMsv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.multi_state_view, "field 'mMsv'", MultiStateView.class);
    target.mRv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    // The failure layout has no field, only a click handler, so just the view itself is kept.
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.layout_failure, "method 'onReload'");
    viewLayoutFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReload(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and cleared before the fields are nulled, so a second unbind
    // hits the null check and throws.
    CarSeriesCutPriceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDecline = null;
    target.mRlPrice = null;
    target.mTvPrice = null;
    target.mIvUp = null;
    target.mIvDown = null;
    target.mRefreshLayout = null;
    target.mMsv = null;
    target.mRv = null;
    target.mCl = null;

    // Removing the listeners drops the anonymous classes that refer to the fragment.
    viewTextDecline.setOnClickListener(null);
    viewTextDecline = null;
    viewRlPrice.setOnClickListener(null);
    viewRlPrice = null;
    viewLayoutFailure.setOnClickListener(null);
    viewLayoutFailure = null;
  }
}
