/*
 * Connects XTVInfoListVideoHolder's fields to the views of one XTV video list row. These cover the
 * cover image, an ad overlay with its countdown and replay text, an up-next header and title, the
 * play count and the comment and praise controls. The constructor fills every field and unbind()
 * clears them, once each and in that order. Most ids come from the imported activity R; sdv,
 * tv_comment, tv_title and video_jc come from com.dorrorel.bbs.R.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norrarel.library.IPlayListNorraRelPlayer;

/**
 * Binds the XTV video list row's views (cover, ad overlay, title, counts, comment and praise buttons, player).
 */
public class XTVInfoListVideoHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder; null after unbind().
   */
  private XTVInfoListVideoHolder target;

  @UiThread
  public XTVInfoListVideoHolder_ViewBinding(XTVInfoListVideoHolder target, View source) {
    // On the UI thread; every lookup reads this source view, and a missing id or wrong type throws
    // with the quoted field name.
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mRlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'mRlAd'", RelativeLayout.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    // Fully qualified: this id lives in the bbs R, not the imported activity R.
    target.mSdv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mLlComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'mLlComment'", LinearLayout.class);
    target.mTvCommingNow = Utils.findRequiredViewAsType(source, R.id.tv_comming_now, "field 'mTvCommingNow'", TextView.class);
    target.mTvReplay = Utils.findRequiredViewAsType(source, R.id.tv_ad_replay, "field 'mTvReplay'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    target.mIvPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'mIvPraise'", ImageView.class);
    target.mTvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'mTvPraise'", TextView.class);
    target.mLlPraise = Utils.findRequiredViewAsType(source, R.id.ll_praise, "field 'mLlPraise'", LinearLayout.class);
    // This row's player is bound as an IPlayListNorraRelPlayer, a different player type from the
    // one in the short-video row binding.
    target.mVideoJc = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.video_jc, "field 'mVideoJc'", IPlayListNorraRelPlayer.class);
    target.mTvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'mTvPlayCount'", TextView.class);
    target.mTvCommingHeader = Utils.findRequiredViewAsType(source, R.id.tv_comming_header, "field 'mTvCommingHeader'", TextView.class);
    target.mTvCommingTitle = Utils.findRequiredViewAsType(source, R.id.tv_comming_title, "field 'mTvCommingTitle'", TextView.class);
    target.mTvAdCountdown = Utils.findRequiredViewAsType(source, R.id.tv_ad_countdown, "field 'mTvAdCountdown'", TextView.class);
    target.mIvComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'mIvComment'", ImageView.class);
  }

  /**
   * Overriding subclasses must call this (CallSuper).
   */
  @Override
  @CallSuper
  public void unbind() {
    XTVInfoListVideoHolder target = this.target;
    // A second unbind() throws instead of clearing a holder it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the holder is reachable through
    // this binding only while this method runs.
    this.target = null;

    target.mIvCover = null;
    target.mRlAd = null;
    target.mLlBottom = null;
    target.mSdv = null;
    target.mTvComment = null;
    target.mLlComment = null;
    target.mTvCommingNow = null;
    target.mTvReplay = null;
    target.mTvTitle = null;
    target.mIvMore = null;
    target.mIvPraise = null;
    target.mTvPraise = null;
    target.mLlPraise = null;
    // Only the field is cleared; the player is not stopped or released here.
    target.mVideoJc = null;
    target.mTvPlayCount = null;
    target.mTvCommingHeader = null;
    target.mTvCommingTitle = null;
    target.mTvAdCountdown = null;
    target.mIvComment = null;
  }
}
