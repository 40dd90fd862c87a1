/*
 * Binds PersonalLoginHeader's views and click handlers by id and releases them again. The
 * constructor looks up each view under source, writes it into the holder's fields, and attaches
 * debounced click listeners that call the holder's handler methods. The five clickable views are
 * kept here so unbind can detach their listeners after it has nulled the holder's fields. Build it
 * on the UI thread and call unbind at most once.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class PersonalLoginHeader_ViewBinding implements Unbinder {
  private PersonalLoginHeader target;

  /**
   * Kept only so unbind can remove the listeners; _ll_fans and _ll_coins have no field on the
   * holder to reach them through.
   */
  private View rlClickView;
  private View followsClickView;
  private View walletClickView;
  private View fansClickView;
  private View coinsClickView;

  @UiThread
  public PersonalLoginHeader_ViewBinding(final PersonalLoginHeader target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type; the string names the field in that error.
    target.sdvPersonalIcon = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdvPersonalIcon'", SimpleDraweeView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLevelName = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_level_name, "field 'tvLevelName'", TextView.class);
    target.tvSpeakingAuthorFlag = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvSpeakingAuthorFlag'", TextView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_coin_number, "field 'tvCoin'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_fans_number, "field 'tvFans'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_follow_number, "field 'tvFollow'", TextView.class);
    target.tvWallet = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_wallet_number, "field 'tvWallet'", TextView.class);
    target.tvFollowStr = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_follow, "field 'tvFollowStr'", TextView.class);
    target.tvFansStr = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_fans, "field 'tvFansStr'", TextView.class);
    target.tvCoinStr = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_coin, "field 'tvCoinStr'", TextView.class);
    // Stored as a plain View, so no type check is needed.
    target.vLineMiddle = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_middle, "field 'vLineMiddle'");
    target.ivBg = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    // One lookup serves the field and the click handler; the description names both for the error
    // message.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id._rl, "field 'Rl' and method 'onOpenPersonalInfo'");
    target.Rl = Utils.castView(view, com.dorrorel.activity.R.id._rl, "field 'Rl'", RelativeLayout.class);
    rlClickView = view;
    // Debouncing drops a second click arriving before the first one has been handled, so a double
    // tap opens the target screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenPersonalInfo(v);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id._ll_follows, "field 'LlFollows' and method 'onOpenFollowsInfo'");
    target.LlFollows = Utils.castView(view, com.dorrorel.activity.R.id._ll_follows, "field 'LlFollows'", LinearLayout.class);
    followsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenFollowsInfo(v);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.ll_wallet, "field 'llWallet' and method 'onOpenWallet'");
    target.llWallet = Utils.castView(view, com.dorrorel.activity.R.id.ll_wallet, "field 'llWallet'", LinearLayout.class);
    walletClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenWallet(v);
      }
    });
    target.tvTextMine = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_text_mine, "field 'tvTextMine'", TextView.class);
    target.mIvTanX = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_tan_xiang, "field 'mIvTanX'", SimpleDraweeView.class);
    target.mIvFord = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_ford, "field 'mIvFord'", SimpleDraweeView.class);
    // Only a handler is bound here; the holder keeps no field for this view, so the reference
    // lives in fansClickView.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id._ll_fans, "method 'onOpenFansInfo'");
    fansClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenFansInfo(v);
      }
    });
    // Like fans, a handler-only binding whose view is kept in coinsClickView.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id._ll_coins, "method 'onOpenXcarCoinsInfo'");
    coinsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenXcarCoinsInfo(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalLoginHeader target = this.target;
    // Rejecting a second call keeps fields from being nulled twice and the listener views from
    // being used after they were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields drops its references to the layout, so a released holder does
    // not keep the views alive.
    target.sdvPersonalIcon = null;
    target.tvLevel = null;
    target.tvName = null;
    target.tvLevelName = null;
    target.tvSpeakingAuthorFlag = null;
    target.tvCoin = null;
    target.tvFans = null;
    target.tvFollow = null;
    target.tvWallet = null;
    target.tvFollowStr = null;
    target.tvFansStr = null;
    target.tvCoinStr = null;
    target.vLineMiddle = null;
    target.ivBg = null;
    target.ivArrow = null;
    target.mIvVip = null;
    target.Rl = null;
    target.LlFollows = null;
    target.llWallet = null;
    target.tvTextMine = null;
    target.mIvTanX = null;
    target.mIvFord = null;

    // Listeners are removed because they capture the holder; without this a view still on screen
    // could call into an unbound holder.
    rlClickView.setOnClickListener(null);
    rlClickView = null;
    followsClickView.setOnClickListener(null);
    followsClickView = null;
    walletClickView.setOnClickListener(null);
    walletClickView = null;
    fansClickView.setOnClickListener(null);
    fansClickView = null;
    coinsClickView.setOnClickListener(null);
    coinsClickView = null;
  }
}
