/*
 * Connects ArticleXbbShortHolder's fields to the views inside one inflated row. The constructor
 * fills every field from the source view, and unbind() later sets them all back to null. The two
 * must be called in that order, and only once each. Most ids come from the imported activity
 * module R class. The ids for divider, avatar, iv_vip, tv_content and tv_comment are written out
 * against com.dorrorel.bbs.R. All of them are looked up in the same source view.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

/**
 * Binds ArticleXbbShortHolder's views: author header, text, picture grid and the praise, comment, focus
 * and delete-confirm controls. The picture cells bind through ArticleXbbShortHolder$PictureHolder_ViewBinding.
 */
public class ArticleXbbShortHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder only between construction and unbind(); null afterwards marks the bindings as
   * cleared.
   */
  private ArticleXbbShortHolder target;

  /**
   * Must run on the UI thread once the row layout is inflated, because it reads the view tree and
   * writes straight into the holder's fields.
   */
  @UiThread
  public ArticleXbbShortHolder_ViewBinding(ArticleXbbShortHolder target, View source) {
    this.target = target;

    // Throws with the quoted field name if an id is missing from the layout or has another view type.
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    // The location fields are looked up first and are not nested, so their order among these calls
    // does not matter; each call only reads source.
    target.mLinearLoc = Utils.findRequiredViewAsType(source, R.id.linear_location, "field 'mLinearLoc'", LinearLayout.class);
    target.mTvLoc = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLoc'", TextView.class);
    // Bound as a plain View through findRequiredView, so only its presence is checked, not its
    // type.
    target.mDivider = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.divider, "field 'mDivider'");
    target.mTvBottomLabel = Utils.findRequiredViewAsType(source, R.id.tv_bottom_label, "field 'mTvBottomLabel'", TextView.class);
    // Fully qualified because the avatar id belongs to com.dorrorel.bbs.R rather than the imported
    // R.
    target.mSdvIcon = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.avatar, "field 'mSdvIcon'", SimpleDraweeView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mIvEditorSelection = Utils.findRequiredViewAsType(source, R.id.iv_editor_selection, "field 'mIvEditorSelection'", ImageView.class);
    target.mIvEssence = Utils.findRequiredViewAsType(source, R.id.iv_essence, "field 'mIvEssence'", ImageView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.header_name, "field 'mTvName'", TextView.class);
    // mTvLevel is filled from the header_time id; the holder decides what text goes there.
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.header_time, "field 'mTvLevel'", TextView.class);
    target.mLlFocus = Utils.findRequiredViewAsType(source, R.id.ll_focus, "field 'mLlFocus'", LinearLayout.class);
    target.mIvFocus = Utils.findRequiredViewAsType(source, R.id.iv_focus_header, "field 'mIvFocus'", ImageView.class);
    // The content view must be a LinksClickableTextView; a plain TextView under this id fails the
    // type check.
    target.mTvContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_content, "field 'mTvContent'", LinksClickableTextView.class);
    target.mTvWhole = Utils.findRequiredViewAsType(source, R.id.tv_whole, "field 'mTvWhole'", TextView.class);
    target.mRvPictures = Utils.findRequiredViewAsType(source, R.id.rv_pictures, "field 'mRvPictures'", RecyclerView.class);
    target.mLlPraise = Utils.findRequiredViewAsType(source, R.id.ll_praise, "field 'mLlPraise'", LinearLayout.class);
    target.mIvPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'mIvPraise'", ImageView.class);
    target.mTvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'mTvPraise'", TextView.class);
    target.mLlComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'mLlComment'", LinearLayout.class);
    target.mIvComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'mIvComment'", ImageView.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete_header, "field 'mIvDelete'", ImageView.class);
    target.mIvConfirmDelete = Utils.findRequiredViewAsType(source, R.id.iv_confirm_delete_header, "field 'mIvConfirmDelete'", ImageView.class);
    target.mRlConfirmDelete = Utils.findRequiredViewAsType(source, R.id.rl_confirm_delete_header, "field 'mRlConfirmDelete'", RelativeLayout.class);
    target.mTvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus_header, "field 'mTvFocus'", TextView.class);
    target.mTvNotInterest = Utils.findRequiredViewAsType(source, R.id.tv_not_interest_header, "field 'mTvNotInterest'", TextView.class);
  }

  /**
   * Subclasses that override this must call it (CallSuper) so that these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    ArticleXbbShortHolder target = this.target;
    // A second unbind() fails here instead of clearing an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer points at
    // the holder even while it runs.
    this.target = null;

    // Clearing each field lets the views be collected with their layout even if the holder object
    // stays alive.
    target.mTvReason = null;
    target.mLinearLoc = null;
    target.mTvLoc = null;
    target.mDivider = null;
    target.mTvBottomLabel = null;
    target.mSdvIcon = null;
    target.mProgress = null;
    target.mIvEditorSelection = null;
    target.mIvEssence = null;
    target.mIvVip = null;
    target.mTvName = null;
    target.mTvLevel = null;
    target.mLlFocus = null;
    target.mIvFocus = null;
    target.mTvContent = null;
    target.mTvWhole = null;
    target.mRvPictures = null;
    target.mLlPraise = null;
    target.mIvPraise = null;
    target.mTvPraise = null;
    target.mLlComment = null;
    target.mIvComment = null;
    target.mIvMore = null;
    target.mTvComment = null;
    target.mIvDelete = null;
    target.mIvConfirmDelete = null;
    target.mRlConfirmDelete = null;
    target.mTvFocus = null;
    target.mTvNotInterest = null;
  }
}
