/*
 * Connects a PostDetailFragment to its inflated views. The constructor looks up each required view
 * by id, casts it into the matching fragment field, and gives the clickable ones debounced
 * listeners that call named fragment methods. Some views get only a field, some a field and a
 * listener, and five get only a listener. unbind clears every field, removes every listener, and
 * can only run once.
 */
package com.dorrorel.activity.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.reply.ParticipateView;
import com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager;

public class PostDetailFragment_ViewBinding implements Unbinder {
  private PostDetailFragment target;

  /**
   * Views with listeners are kept here so unbind can remove each listener. The five method-only
   * views are reachable nowhere else.
   */
  private View pageNumberView;
  private View replyView;
  private View pageNumberBView;
  private View replyBView;
  private View collectView;
  private View evaluatePriceView;
  private View evaluateCloseView;
  private View cancelView;
  private View headerView;
  private View bottomView;

  @UiThread
  public PostDetailFragment_ViewBinding(final PostDetailFragment target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted field name if the id is absent or the view has a
    // different type.
    target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
    target.mNsvp = Utils.findRequiredViewAsType(source, R.id.nsvp, "field 'mNsvp'", NoneSwipeViewPager.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    // Ids come from two R classes, com.dorrorel.bbs.R and com.dorrorel.activity.R. The inflated layout
    // must contain each id under the class named here.
    View view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_page_number, "field 'mTvPageNumber' and method 'pageNumber'");
    target.mTvPageNumber = Utils.castView(view, com.dorrorel.activity.R.id.tv_page_number, "field 'mTvPageNumber'", TextView.class);
    pageNumberView = view;
    // A debounced listener drops taps that come too quickly after the previous one, then calls
    // pageNumber.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pageNumber(p0);
      }
    });
    // The reply text is both stored as a field and routed to reply.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.text_reply, "field 'mTextReply' and method 'reply'");
    target.mTextReply = Utils.castView(view, com.dorrorel.activity.R.id.text_reply, "field 'mTextReply'", TextView.class);
    replyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reply(p0);
      }
    });
    // mViewBottom and mPv use ids from com.dorrorel.bbs.R, while mPtv and llNewPostDetailBottom
    // use com.dorrorel.activity.R.
    target.mViewBottom = Utils.findRequiredViewAsType(source, R.id.view_bottom, "field 'mViewBottom'", RelativeLayout.class);
    target.mPv = Utils.findRequiredViewAsType(source, R.id.pv, "field 'mPv'", PopupView.class);
    target.mRvPageNumber = Utils.findRequiredViewAsType(source, R.id.rv_page_number, "field 'mRvPageNumber'", RecyclerView.class);
    target.mFurtherActionView = Utils.findRequiredViewAsType(source, R.id.fav, "field 'mFurtherActionView'", FurtherActionView.class);
    target.mPtv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ptv, "field 'mPtv'", ParticipateView.class);
    target.llNewPostDetailBottom = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_new_post_detail_bottom, "field 'llNewPostDetailBottom'", RelativeLayout.class);
    // A second page-number and reply pair, with ids ending in _b, is bound to its own methods,
    // pageNumberB and replyB.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_page_number_b, "field 'mTvPageNumberB' and method 'pageNumberB'");
    target.mTvPageNumberB = Utils.castView(view, com.dorrorel.activity.R.id.tv_page_number_b, "field 'mTvPageNumberB'", TextView.class);
    pageNumberBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pageNumberB(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.text_reply_b, "field 'mTvReplyB' and method 'replyB'");
    target.mTvReplyB = Utils.castView(view, com.dorrorel.activity.R.id.text_reply_b, "field 'mTvReplyB'", TextView.class);
    replyBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replyB(p0);
      }
    });
    // ivFavorite and pbFavorite come from different R classes even though they sit next to each
    // other here.
    target.ivFavorite = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_favorite, "field 'ivFavorite'", ImageView.class);
    target.pbFavorite = Utils.findRequiredViewAsType(source, R.id.pb_favorite, "field 'pbFavorite'", ProgressBar.class);
    // The collect container is both stored as mRlCollect and routed to collect.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_collect, "field 'mRlCollect' and method 'collect'");
    target.mRlCollect = Utils.castView(view, com.dorrorel.activity.R.id.rl_collect, "field 'mRlCollect'", RelativeLayout.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collect(p0);
      }
    });
    // mRlEvaluateLayout holds the evaluate container, while its price and close icons below get
    // only listeners.
    target.mRlEvaluateLayout = Utils.findRequiredViewAsType(source, R.id.rl_evaluate, "field 'mRlEvaluateLayout'", RelativeLayout.class);
    // Method-only binding: the view is required, but no fragment field receives it. It is kept in
    // evaluatePriceView for unbind.
    view = Utils.findRequiredView(source, R.id.iv_evaluate_price, "method 'onEvalutateCarClick'");
    evaluatePriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvalutateCarClick(p0);
      }
    });
    // The close icon calls onEvaluateClose. Like the price icon, it has no fragment field.
    view = Utils.findRequiredView(source, R.id.iv_evaluate_close, "method 'onEvaluateClose'");
    evaluateCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvaluateClose(p0);
      }
    });
    // The cancel button calls cancelPageNumber and has no fragment field.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancelPageNumber'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelPageNumber(p0);
      }
    });
    // The two navigation views call header and bottom. Each is kept only so its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.tv_to_header, "method 'header'");
    headerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.header(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_bottom, "method 'bottom'");
    bottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottom(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PostDetailFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared first, and then every stored view loses its listener and is dropped.
    target.mStl = null;
    target.mNsvp = null;
    target.mCl = null;
    target.mTvPageNumber = null;
    target.mTextReply = null;
    target.mViewBottom = null;
    target.mPv = null;
    target.mRvPageNumber = null;
    target.mFurtherActionView = null;
    target.mPtv = null;
    target.llNewPostDetailBottom = null;
    target.mTvPageNumberB = null;
    target.mTvReplyB = null;
    target.ivFavorite = null;
    target.pbFavorite = null;
    target.mRlCollect = null;
    target.mRlEvaluateLayout = null;

    // Each listener refers to the fragment, so clearing it stops these views from holding the
    // fragment after unbinding.
    pageNumberView.setOnClickListener(null);
    pageNumberView = null;
    replyView.setOnClickListener(null);
    replyView = null;
    pageNumberBView.setOnClickListener(null);
    pageNumberBView = null;
    replyBView.setOnClickListener(null);
    replyBView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    evaluatePriceView.setOnClickListener(null);
    evaluatePriceView = null;
    evaluateCloseView.setOnClickListener(null);
    evaluateCloseView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    headerView.setOnClickListener(null);
    headerView = null;
    bottomView.setOnClickListener(null);
    bottomView = null;
  }
}
