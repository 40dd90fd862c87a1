/*
 * Binds HomePageFragment's header, counter, menu and progress views and routes its clicks to the
 * fragment's handlers. The constructor sets every field and listener. unbind nulls the same fields
 * and then removes each listener from the view saved for it.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.view.ForwardView;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.lib.widgets.view.refresh.AppBarRefreshLayout;
import com.dorrorel.lib.widgets.view.refresh.CompatCoordinatorLayout;

/**
 * Binds 28 HomePageFragment fields and 7 click handlers. Ids come from both com.dorrorel.activity.R
 * (imported) and com.dorrorel.bbs.R (fully qualified), and each id must exist in the class it is read
 * from.
 */
public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  /**
   * Each of these seven views received a click listener in the constructor and is held only so
   * unbind can remove it.
   */
  private View viewSdvImage;

  private View viewRlFocus;

  private View viewTvDynamic;

  private View viewRlMessage;

  private View viewRlFans;

  private View viewRlOriginal;

  private View viewRlFollow;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    View view;
    target.mCcl = Utils.findRequiredViewAsType(source, R.id.ccl, "field 'mCcl'", CompatCoordinatorLayout.class);
    target.mSdvPortraitBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mSdvPortraitBg'", SimpleDraweeView.class);
    target.mSdvPortraitBgMask = Utils.findRequiredViewAsType(source, R.id.iv_bg_mask, "field 'mSdvPortraitBgMask'", SimpleDraweeView.class);
    // A view that is both a field and a click target is found once, then cast into the field, and
    // the same reference gets the listener.
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.sdv_image, "field 'mSdv' and method 'onSdvClick'");
    target.mSdv = Utils.castView(view, com.dorrorel.bbs.R.id.sdv_image, "field 'mSdv'", SimpleDraweeView.class);
    viewSdvImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSdvClick(v);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'mTvPosition'", TextView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_author, "field 'mTvAuthor'", TextView.class);
    target.mTvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'mTvIntroduction'", TextView.class);
    // mVBottom is kept as a plain View, so it is bound without a type check.
    target.mVBottom = Utils.findRequiredView(source, R.id.view_bottom_rl, "field 'mVBottom'");
    target.mTvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'mTvFocus'", TextView.class);
    target.mTvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'mTvFansCount'", TextView.class);
    target.mTvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'mTvFollowCount'", TextView.class);
    target.mAl = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAl'", AppBarLayout.class);
    target.mIvFlagV = Utils.findRequiredViewAsType(source, R.id.iv_v, "field 'mIvFlagV'", ImageView.class);
    target.mPrl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.prl, "field 'mPrl'", AppBarRefreshLayout.class);
    target.mFavMenu = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.fav, "field 'mFavMenu'", FurtherActionView.class);
    target.mFavShare = Utils.findRequiredViewAsType(source, R.id.fav_share, "field 'mFavShare'", FurtherActionView.class);
    // Focus clicks go to onFocusClick with the clicked view as argument.
    view = Utils.findRequiredView(source, R.id.rl_focus, "field 'mRlFocus' and method 'onFocusClick'");
    target.mRlFocus = Utils.castView(view, R.id.rl_focus, "field 'mRlFocus'", RelativeLayout.class);
    viewRlFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFocusClick(v);
      }
    });
    target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb_focus, "field 'mPb'", ProgressBar.class);
    target.mFdvXbb = Utils.findRequiredViewAsType(source, R.id.fdv_xbb, "field 'mFdvXbb'", ForwardView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.loading, "field 'mLoading'", ProgressBar.class);
    target.mIvTanX = Utils.findRequiredViewAsType(source, R.id.iv_tan_xiang, "field 'mIvTanX'", SimpleDraweeView.class);
    target.mIvFord = Utils.findRequiredViewAsType(source, R.id.iv_ford, "field 'mIvFord'", SimpleDraweeView.class);
    target.mIvOriginalArrow = Utils.findRequiredViewAsType(source, R.id.iv_original_arrow, "field 'mIvOriginalArrow'", ImageView.class);
    target.tvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'tvOriginal'", TextView.class);
    // onDynamicClick and onOriginalClick take no arguments, so the clicked view is not passed on,
    // unlike the other handlers.
    view = Utils.findRequiredView(source, R.id.tv_dynamic, "field 'tvDynamic' and method 'onDynamicClick'");
    target.tvDynamic = Utils.castView(view, R.id.tv_dynamic, "field 'tvDynamic'", TextView.class);
    viewTvDynamic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDynamicClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_original, "field 'rlOriginal' and method 'onOriginalClick'");
    target.rlOriginal = Utils.castView(view, R.id.rl_original, "field 'rlOriginal'", RelativeLayout.class);
    viewRlOriginal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOriginalClick();
      }
    });
    // The message, fans and follow rows have a click handler only. The fragment keeps no field for
    // them, and only the private view references hold them.
    view = Utils.findRequiredView(source, R.id.rl_message, "method 'onMessageClick'");
    viewRlMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMessageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fans, "method 'fans'");
    viewRlFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fans(v);
      }
    });
    // The follow row id is read from com.dorrorel.bbs.R, while the message and fans ids come from
    // the imported R.
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.rl_follow, "method 'follow'");
    viewRlFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.follow(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment target = this.target;
    // Throws on a second call, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields first so the fragment no longer holds views from this layout.
    target.mCcl = null;
    target.mSdvPortraitBg = null;
    target.mSdvPortraitBgMask = null;
    target.mSdv = null;
    target.mTvName = null;
    target.mTvPosition = null;
    target.mTvAuthor = null;
    target.mTvIntroduction = null;
    target.mVBottom = null;
    target.mTvFocus = null;
    target.mTvFansCount = null;
    target.mTvFollowCount = null;
    target.mAl = null;
    target.mIvFlagV = null;
    target.mPrl = null;
    target.mFavMenu = null;
    target.mFavShare = null;
    target.mRlFocus = null;
    target.mCl = null;
    target.mPb = null;
    target.mFdvXbb = null;
    target.mLoading = null;
    target.mIvTanX = null;
    target.mIvFord = null;
    target.mIvOriginalArrow = null;
    target.tvOriginal = null;
    target.tvDynamic = null;
    target.rlOriginal = null;

    // Each listener is an anonymous class that captures target, so removing it stops the views
    // from keeping the fragment reachable after unbind.
    viewSdvImage.setOnClickListener(null);
    viewSdvImage = null;
    viewRlFocus.setOnClickListener(null);
    viewRlFocus = null;
    viewTvDynamic.setOnClickListener(null);
    viewTvDynamic = null;
    viewRlOriginal.setOnClickListener(null);
    viewRlOriginal = null;
    viewRlMessage.setOnClickListener(null);
    viewRlMessage = null;
    viewRlFans.setOnClickListener(null);
    viewRlFans = null;
    viewRlFollow.setOnClickListener(null);
    viewRlFollow = null;
  }
}
