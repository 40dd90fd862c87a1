/*
 * Connects ArticleXbbShortVideoHolder's fields to the views of one inflated video row. The
 * constructor fills every field, including the list player, from the source view. unbind() then
 * sets them all back to null and marks the binding as used. Here the imported R is
 * com.dorrorel.bbs.R, which supplies the player, avatar, VIP badge, comment count, content text
 * and divider ids. The other ids are written against com.dorrorel.activity.R, and every lookup
 * reads the same source view.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrarel.library.IListNorraRelPlayer;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

/**
 * Binds ArticleXbbShortVideoHolder's views: the list player, author header, text and the praise,
 * comment, focus and delete-confirm controls.
 */
public class ArticleXbbShortVideoHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder; non-null from construction until unbind() runs, null after.
   */
  private ArticleXbbShortVideoHolder target;

  /**
   * Runs on the UI thread after the row is inflated and before the holder uses any of these
   * fields.
   */
  @UiThread
  public ArticleXbbShortVideoHolder_ViewBinding(ArticleXbbShortVideoHolder target, View source) {
    this.target = target;

    // Throws with the quoted field name if an id is missing from the layout or has another view type.
    target.mVideo = Utils.findRequiredViewAsType(source, R.id.video_jc, "field 'mVideo'", IListNorraRelPlayer.class);
    target.mSdvIcon = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mSdvIcon'", SimpleDraweeView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    // Ids from the activity module are fully qualified because the plain R in this file is the bbs
    // one.
    target.mIvEssence = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_essence, "field 'mIvEssence'", ImageView.class);
    target.mIvEditorSelection = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_editor_selection, "field 'mIvEditorSelection'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.header_name, "field 'mTvName'", TextView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.header_time, "field 'mTvLevel'", TextView.class);
    target.mLlFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_focus, "field 'mLlFocus'", LinearLayout.class);
    target.mIvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_focus_header, "field 'mIvFocus'", ImageView.class);
    target.mTvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_focus_header, "field 'mTvFocus'", TextView.class);
    target.mIvPraise = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_praise, "field 'mIvPraise'", ImageView.class);
    target.mTvPraise = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_praise, "field 'mTvPraise'", TextView.class);
    target.mLlPraise = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_praise, "field 'mLlPraise'", LinearLayout.class);
    target.mIvComment = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_comment, "field 'mIvComment'", ImageView.class);
    // tv_comment comes from the bbs R here, unlike the like controls around it, which come from
    // the activity R.
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mLlComment = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_comment, "field 'mLlComment'", LinearLayout.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_more, "field 'mIvMore'", ImageView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.progress, "field 'mProgress'", ProgressBar.class);
    // The content view must be a LinksClickableTextView for the holder's link handling; another
    // TextView type is rejected.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", LinksClickableTextView.class);
    target.mTvWhole = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_whole, "field 'mTvWhole'", TextView.class);
    target.mTvLoc = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_location, "field 'mTvLoc'", TextView.class);
    target.mLinearLoc = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.linear_location, "field 'mLinearLoc'", LinearLayout.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_delete_header, "field 'mIvDelete'", ImageView.class);
    target.mRlConfirmDelete = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_confirm_delete_header, "field 'mRlConfirmDelete'", RelativeLayout.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mIvConfirmDelete = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_confirm_delete_header, "field 'mIvConfirmDelete'", ImageView.class);
    // The divider is taken as a plain View, so only its presence is checked.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mTvNotInterest = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_not_interest_header, "field 'mTvNotInterest'", TextView.class);
    target.mTvBottomLabel = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_bottom_label, "field 'mTvBottomLabel'", TextView.class);
  }

  /**
   * Overrides must call this (CallSuper), or the fields declared here stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    ArticleXbbShortVideoHolder target = this.target;
    // A repeated unbind() throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is cleared before its fields, so this binding cannot reach the holder
    // again.
    this.target = null;

    // The player field is cleared like the rest; this does not stop or release the player itself,
    // it only drops the holder's reference.
    target.mVideo = null;
    target.mSdvIcon = null;
    target.mIvVip = null;
    target.mIvEssence = null;
    target.mIvEditorSelection = null;
    target.mTvName = null;
    target.mTvLevel = null;
    target.mLlFocus = null;
    target.mIvFocus = null;
    target.mTvFocus = null;
    target.mIvPraise = null;
    target.mTvPraise = null;
    target.mLlPraise = null;
    target.mIvComment = null;
    target.mTvComment = null;
    target.mLlComment = null;
    target.mIvMore = null;
    target.mProgress = null;
    target.mTvContent = null;
    target.mTvWhole = null;
    target.mTvLoc = null;
    target.mLinearLoc = null;
    target.mIvDelete = null;
    target.mRlConfirmDelete = null;
    target.mTvReason = null;
    target.mIvConfirmDelete = null;
    target.mDivider = null;
    target.mTvNotInterest = null;
    target.mTvBottomLabel = null;
  }
}
