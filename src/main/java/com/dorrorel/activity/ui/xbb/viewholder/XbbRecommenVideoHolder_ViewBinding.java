/*
 * Connects the views of an inflated recommended-video row to the fields of XbbRecommenVideoHolder,
 * then releases them again. The constructor looks up each required view by id in the source view
 * and assigns it to the matching holder field, checking its type as it does so. Butter Knife's
 * Utils throws an IllegalStateException when a required id is missing or its view has the wrong
 * type, so a layout that does not match fails at bind time rather than later. unbind() nulls every
 * field it set and may be called only once.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrarel.library.IPlayListNorraRelPlayer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class XbbRecommenVideoHolder_ViewBinding implements Unbinder {
  /**
   * The holder these bindings belong to. It is non-null from construction until unbind(), and null
   * afterwards, which is how a repeated unbind is detected.
   */
  private XbbRecommenVideoHolder target;

  @UiThread
  public XbbRecommenVideoHolder_ViewBinding(XbbRecommenVideoHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message when the view is missing or
    // cannot be cast to the given class.
    target.mVideoJc = Utils.findRequiredViewAsType(source, R.id.video_jc, "field 'mVideoJc'", IPlayListNorraRelPlayer.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", LinksClickableTextView.class);
    // Ids come from two R classes, com.dorrorel.bbs.R and com.dorrorel.activity.R. Each must name the id
    // actually present in the inflated layout.
    target.mTvUname = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_play_count, "field 'mTvUname'", TextView.class);
    target.mIvComment = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_comment, "field 'mIvComment'", ImageView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mLlComment = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_comment, "field 'mLlComment'", LinearLayout.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mIvPraise = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_praise, "field 'mIvPraise'", ImageView.class);
    target.mTvPraise = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_praise, "field 'mTvPraise'", TextView.class);
    target.mLlPraise = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_praise, "field 'mLlPraise'", LinearLayout.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_more, "field 'mIvMore'", ImageView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XbbRecommenVideoHolder target = this.target;
    // A second unbind() lands here and throws instead of nulling fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that any later call fails the guard above,
    // even though the local copy is still used below.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the row's views are no longer
    // reachable through the holder.
    target.mVideoJc = null;
    target.mTvTitle = null;
    target.mTvUname = null;
    target.mIvComment = null;
    target.mTvComment = null;
    target.mLlComment = null;
    target.mIvCover = null;
    target.mAvatar = null;
    target.mIvPraise = null;
    target.mTvPraise = null;
    target.mLlPraise = null;
    target.mIvMore = null;
    target.mIvIcon = null;
  }
}
