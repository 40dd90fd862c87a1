/*
 * Binds ten views of ArticleRecommendFragment to its fields and routes clicks on the failure
 * layout to its onRetryLoad. The constructor looks up each required view in the source view.
 * unbind drops target, nulls every field and then removes the click listener. Because target is
 * dropped first, a second unbind throws IllegalStateException.
 */
package com.dorrorel.activity.ui.articles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.AdHintAnimatableHeader;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.dorrorel.activity.view.TopRecommendToast;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class ArticleRecommendFragment_ViewBinding implements Unbinder {
  private ArticleRecommendFragment target;

  /**
   * Kept here, not on the fragment, so that unbind can reach this view to remove its listener.
   */
  private View layoutFailure;

  @UiThread
  public ArticleRecommendFragment_ViewBinding(final ArticleRecommendFragment target, View source) {
    this.target = target;

    target.mPrl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'mPrl'", SmartRefreshLayout.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mToast = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.toast, "field 'mToast'", TopRecommendToast.class);
    target.mFav = Utils.findRequiredViewAsType(source, R.id.fav, "field 'mFav'", FurtherActionView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.header, "field 'mHeader'", TwoLevelHeader.class);
    target.mFloor = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.secondfloor, "field 'mFloor'", SimpleDraweeView.class);
    target.tvTwoLevelHeaderLabel = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_two_level_header_label, "field 'tvTwoLevelHeaderLabel'", TextView.class);
    target.mAnimatableHeader = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.classics, "field 'mAnimatableHeader'", AdHintAnimatableHeader.class);
    // The "method 'onRetryLoad'" text only names the binding in the error thrown when the view is
    // missing.
    View view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryLoad'");
    layoutFailure = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of clicks runs onRetryLoad
    // only once.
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
    ArticleRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrl = null;
    target.mMsv = null;
    target.mRv = null;
    target.mCl = null;
    target.mToast = null;
    target.mFav = null;
    target.mHeader = null;
    target.mFloor = null;
    target.tvTwoLevelHeaderLabel = null;
    target.mAnimatableHeader = null;

    // The anonymous listener holds the final target, so it must be removed to stop the view from
    // keeping the fragment reachable.
    layoutFailure.setOnClickListener(null);
    layoutFailure = null;
  }
}
