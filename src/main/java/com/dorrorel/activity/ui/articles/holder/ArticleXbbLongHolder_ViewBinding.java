/*
 * Looks up each view of an ArticleXbbLongHolder by id, stores it in the holder's field, and clears
 * those fields again in unbind. The constructor needs a row whose layout holds every id. A missing
 * id or a view of the wrong class ends construction with an exception that names the field. The
 * ids come from two resource classes, com.dorrorel.bbs.R and com.dorrorel.activity.R. unbind may
 * run once; a second call throws.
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
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

/**
 * Binds ArticleXbbLongHolder's views: author header, cover, title and the praise, comment, focus and
 * delete-confirm controls. The holder wires its own clicks, so no listener is set here.
 */
public class ArticleXbbLongHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder; it becomes null in unbind, which is how a repeat call is detected.
   */
  private ArticleXbbLongHolder target;

  /**
   * Marked to run on the UI thread, since it reads views from the row.
   */
  @UiThread
  public ArticleXbbLongHolder_ViewBinding(ArticleXbbLongHolder target, View source) {
    this.target = target;

    // Throws with the quoted field name if an id is missing from the layout or has another view type.
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mSdvIcon = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mSdvIcon'", SimpleDraweeView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mIvComment = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_comment, "field 'mIvComment'", ImageView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_reason, "field 'mTvReason'", TextView.class);
    // The header_time view fills mTvLevel; the field name and the id differ, so a change here
    // should follow the id.
    target.mTvLevel = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.header_time, "field 'mTvLevel'", TextView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mTvLoc = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_location, "field 'mTvLoc'", TextView.class);
    // The view under tv_des must be a LinksClickableTextView or a subclass, or the lookup throws.
    target.mTvDes = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_des, "field 'mTvDes'", LinksClickableTextView.class);
    target.mLinearLoc = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.linear_location, "field 'mLinearLoc'", LinearLayout.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.header_name, "field 'mTvName'", TextView.class);
    target.mLlComment = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_comment, "field 'mLlComment'", LinearLayout.class);
    target.mLlPraise = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_praise, "field 'mLlPraise'", LinearLayout.class);
    target.mIvPraise = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_praise, "field 'mIvPraise'", ImageView.class);
    target.mTvPraise = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_praise, "field 'mTvPraise'", TextView.class);
    target.mTvBottomLabel = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_bottom_label, "field 'mTvBottomLabel'", TextView.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_more, "field 'mIvMore'", ImageView.class);
    target.mLlFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_focus, "field 'mLlFocus'", LinearLayout.class);
    target.mIvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_focus_header, "field 'mIvFocus'", ImageView.class);
    target.mTvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_focus_header, "field 'mTvFocus'", TextView.class);
    target.mIvEssence = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_essence, "field 'mIvEssence'", ImageView.class);
    target.mIvEditorSelection = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_editor_selection, "field 'mIvEditorSelection'", ImageView.class);
    // The divider is taken as a plain View, so any widget class fits that id.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mIvDelete = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_delete_header, "field 'mIvDelete'", ImageView.class);
    target.mTvNotInterest = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_not_interest_header, "field 'mTvNotInterest'", TextView.class);
    target.mRlConfirmDelete = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_confirm_delete_header, "field 'mRlConfirmDelete'", RelativeLayout.class);
    target.mIvConfirmDelete = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_confirm_delete_header, "field 'mIvConfirmDelete'", ImageView.class);
    // The last lookup; if an earlier one throws, the fields after it stay unset.
    target.mProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.progress, "field 'mProgress'", ProgressBar.class);
  }

  /**
   * A subclass that overrides unbind must call this one so these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the views below can still be reached
    // through it.
    ArticleXbbLongHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so a second call always fails the check above.
    this.target = null;

    // Dropping these references lets the row's views be collected once nothing else holds them.
    target.mSdv = null;
    target.mSdvIcon = null;
    target.mTvComment = null;
    target.mIvComment = null;
    target.mTvReason = null;
    target.mTvLevel = null;
    target.mTvLabel = null;
    target.mTvLoc = null;
    target.mTvDes = null;
    target.mLinearLoc = null;
    target.mIvVip = null;
    target.mTvName = null;
    target.mLlComment = null;
    target.mLlPraise = null;
    target.mIvPraise = null;
    target.mTvPraise = null;
    target.mTvBottomLabel = null;
    target.mIvMore = null;
    target.mLlFocus = null;
    target.mIvFocus = null;
    target.mTvFocus = null;
    target.mIvEssence = null;
    target.mIvEditorSelection = null;
    target.mDivider = null;
    target.mIvDelete = null;
    target.mTvNotInterest = null;
    target.mRlConfirmDelete = null;
    target.mIvConfirmDelete = null;
    target.mProgress = null;
  }
}
