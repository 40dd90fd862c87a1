/*
 * Connects PromotionRecommendFragment's annotated view fields and its retry handler to the views
 * of an inflated layout, and undoes that on unbind. The constructor looks up each required view by
 * id, failing if one is missing or of the wrong type. It then attaches a debouncing listener to
 * the failure layout that calls retryClick. unbind may run only once: it clears the target's view
 * fields and the listener, and a second call throws.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.vp.LoopViewPager;
import com.dorrorel.activity.view.vp.ViewPagerIndicator;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class PromotionRecommendFragment_ViewBinding implements Unbinder {
  private PromotionRecommendFragment target;

  /**
   * Kept so unbind can detach the listener from the same view.
   */
  private View failureView;

  @UiThread
  public PromotionRecommendFragment_ViewBinding(final PromotionRecommendFragment target,
      View source) {
    this.target = target;

    View view;
    // The quoted field name is what a failed lookup reports. Ids come from two R classes and must
    // match the fragment's annotations.
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMsv'", MultiStateLayout.class);
    target.mFlVp = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.fl_vp, "field 'mFlVp'", FrameLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.loop_vp, "field 'mVp'", LoopViewPager.class);
    target.mVpIndicator = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.vp_expressions_indicator, "field 'mVpIndicator'", ViewPagerIndicator.class);
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retryClick'");
    failureView = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable runs on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionRecommendFragment target = this.target;
    // Copied to a local so the field can be nulled before the target's fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCl = null;
    target.mRv = null;
    target.mMsv = null;
    target.mFlVp = null;
    target.mVp = null;
    target.mVpIndicator = null;

    failureView.setOnClickListener(null);
    failureView = null;
  }
}
