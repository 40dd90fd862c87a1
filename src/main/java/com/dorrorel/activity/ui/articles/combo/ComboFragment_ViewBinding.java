/*
 * Wires a ComboFragment to its inflated layout. The constructor looks up each required view by id
 * in the source view and assigns it to the matching fragment field. It also forwards clicks on the
 * failure layout to the fragment's onRetryLoad. unbind reverses all of this so the fragment no
 * longer holds the views, and it may run only once per binding.
 */
package com.dorrorel.activity.ui.articles.combo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.TopRecommendToast;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class ComboFragment_ViewBinding implements Unbinder {
  private ComboFragment target;

  /**
   * Kept so unbind can detach the click listener from the failure layout after the fragment's
   * fields are cleared.
   */
  private View layoutFailureView;

  @UiThread
  public ComboFragment_ViewBinding(final ComboFragment target, View source) {
    this.target = target;

    View view;
    target.mPrl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'mPrl'", PullRefreshLayout.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mFav = Utils.findRequiredViewAsType(source, R.id.fav, "field 'mFav'", FurtherActionView.class);
    // This id comes from the com.dorrorel.activity R class rather than com.dorrorel.bbs.R, unlike
    // the other lookups.
    target.mToast = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.toast, "field 'mToast'", TopRecommendToast.class);
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryLoad'");
    layoutFailureView = view;
    // The debouncing listener collapses rapid repeated taps, so a burst of clicks does not start
    // several retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryLoad(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComboFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrl = null;
    target.mMsv = null;
    target.mRv = null;
    target.mCl = null;
    target.mFav = null;
    target.mToast = null;

    layoutFailureView.setOnClickListener(null);
    layoutFailureView = null;
  }
}
