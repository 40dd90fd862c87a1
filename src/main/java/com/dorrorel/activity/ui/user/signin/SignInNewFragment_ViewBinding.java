/*
 * Binds views from a layout into the fields of SignInNewFragment and routes their clicks to its
 * handler methods. The constructor finds each id under source, casts the view to the field's type
 * and stores it on the target. For clickable views it also keeps the view in a private field and
 * attaches a debouncing listener that calls the matching handler. unbind undoes all of it: it
 * nulls the target's view fields, removes every listener it set and drops its own references. Call
 * unbind at most once.
 */
package com.dorrorel.activity.ui.user.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;

public class SignInNewFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private SignInNewFragment target;

  /**
   * These ten fields hold the clickable views only so that unbind can remove their listeners;
   * goMallView, signRuleView and failureView have no matching field on the target.
   */
  private View rlToolBarView;
  private View ivSignInView;
  private View ivShareView;
  private View ivDownloadView;
  private View ivLeftView;
  private View ivRightView;
  private View ivCloseView;
  private View goMallView;
  private View signRuleView;
  private View failureView;

  /**
   * Must run on the UI thread. Every lookup is required, so a missing id throws and the fields
   * after it stay unbound. Ids come from two R classes: the imported one and com.dorrorel.activity.R.
   * Moving an id between them changes which constant is looked up.
   */
  @UiThread
  public SignInNewFragment_ViewBinding(final SignInNewFragment target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message thrown when the id is absent, naming
    // both the field and the click method tied to it.
    view = Utils.findRequiredView(source, R.id.rl_toolbar, "field 'rlToolBar' and method 'onToolbarClick'");
    // castView checks the found view against RelativeLayout and throws with the field name if the
    // layout uses another type, instead of failing later at a field access.
    target.rlToolBar = Utils.castView(view, R.id.rl_toolbar, "field 'rlToolBar'", RelativeLayout.class);
    rlToolBarView = view;
    // Butter Knife's DebouncingOnClickListener drops a click that arrives before its posted reset
    // runs on the main thread, so a quick double tap calls onToolbarClick once; the check is
    // shared by all such listeners, so taps on two bound views in that window also collapse to
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the target, so it keeps the fragment reachable until unbind
        // detaches it.
        target.onToolbarClick();
      }
    });
    // findRequiredViewAsType combines the lookup and the typed cast for views that only need a
    // field and no click handler.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMsv'", MultiStateLayout.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_sign_in_btn, "field 'ivSignInbtn' and method 'onSignClick'");
    target.ivSignInbtn = Utils.castView(view, com.dorrorel.activity.R.id.iv_sign_in_btn, "field 'ivSignInbtn'", ImageView.class);
    ivSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike onToolbarClick, this handler receives the clicked view.
        target.onSignClick(v);
      }
    });
    target.rlWriter = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_writer, "field 'rlWriter'", RelativeLayout.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_day, "field 'tvDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onShareClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_download, "field 'ivDownload' and method 'onDownloadClick'");
    target.ivDownload = Utils.castView(view, com.dorrorel.activity.R.id.iv_download, "field 'ivDownload'", ImageView.class);
    ivDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadClick(v);
      }
    });
    target.flHeader = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.fl_header, "field 'flHeader'", FrameLayout.class);
    target.vpCalendar = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.vp_calendar, "field 'vpCalendar'", ViewPager.class);
    target.tvData = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_data, "field 'tvData'", TextView.class);
    target.llvSigininDays = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.llv_sigin_in_days, "field 'llvSigininDays'", LimitedListView.class);
    target.flHeaderImage = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.fl_header_image, "field 'flHeaderImage'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_left, "field 'ivLeft' and method 'onLeftClick'");
    target.ivLeft = Utils.castView(view, com.dorrorel.activity.R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftClick();
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_right, "field 'ivRight' and method 'onRightClick'");
    target.ivRight = Utils.castView(view, com.dorrorel.activity.R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightClick();
      }
    });
    target.rlCalendar = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_calendar, "field 'rlCalendar'", RelativeLayout.class);
    target.llSiginInfo = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_sigin_info, "field 'llSiginInfo'", LinearLayout.class);
    target.tvWriterContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_writer_content, "field 'tvWriterContent'", TextView.class);
    target.tvWriter = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_writer, "field 'tvWriter'", TextView.class);
    target.llWriter = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_writer, "field 'llWriter'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvImgAuthor = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_img_author, "field 'tvImgAuthor'", TextView.class);
    target.tvImgAd = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_img_ad, "field 'tvImgAd'", TextView.class);
    // viewBg is taken as a plain View, so no type check is made for it.
    target.viewBg = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_bg, "field 'viewBg'");
    // The progress indicator is bound as a LinearLayout, so the layout element with this id must
    // be one or a subclass of it.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClosePageClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClosePageClick(v);
      }
    });
    // This view is bound only for its click: the target gets no field for it, so goMallView is the
    // sole reference and the only way unbind can reach it.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_mall, "method 'onGoMallClick'");
    goMallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoMallClick(v);
      }
    });
    // Same click-only pattern as tv_mall, but tv_tip is looked up in the imported R class while
    // tv_mall comes from com.dorrorel.activity.R.
    view = Utils.findRequiredView(source, R.id.tv_tip, "method 'onOpenSignRuleClick'");
    signRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenSignRuleClick(v);
      }
    });
    // A tap anywhere on the failure layout goes to onRefreshClick with that layout as v.
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRefreshClick'");
    failureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check, the clearing of this.target and the field resets all
    // act on the same instance.
    SignInNewFragment target = this.target;
    // A second call, or any call after this binding was cleared, throws here before touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view tree be collected even if the fragment
    // object stays referenced; fragment code that reads them after unbind sees null.
    target.rlToolBar = null;
    target.scrollView = null;
    target.mMsv = null;
    target.mCl = null;
    target.ivSignInbtn = null;
    target.rlWriter = null;
    target.tvMonth = null;
    target.tvDay = null;
    target.ivShare = null;
    target.ivDownload = null;
    target.flHeader = null;
    target.vpCalendar = null;
    target.tvData = null;
    target.llvSigininDays = null;
    target.flHeaderImage = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.rlCalendar = null;
    target.llSiginInfo = null;
    target.tvWriterContent = null;
    target.tvWriter = null;
    target.llWriter = null;
    target.llContent = null;
    target.tvImgAuthor = null;
    target.tvImgAd = null;
    target.viewBg = null;
    target.progressBar = null;
    target.ivClose = null;

    // Removing each listener drops the anonymous object that holds the target; within each pair
    // the listener must be cleared before the field is nulled, or the view could no longer be
    // reached.
    rlToolBarView.setOnClickListener(null);
    rlToolBarView = null;
    ivSignInView.setOnClickListener(null);
    ivSignInView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivDownloadView.setOnClickListener(null);
    ivDownloadView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    goMallView.setOnClickListener(null);
    goMallView = null;
    signRuleView.setOnClickListener(null);
    signRuleView = null;
    failureView.setOnClickListener(null);
    failureView = null;
  }
}
