/*
 * Generated binding that fills a quote-message holder's view fields from an inflated item view and
 * clears them again. The constructor looks up every view by id inside source, checks it against
 * the field's declared type and assigns it straight into the holder's fields. unbind then sets
 * each of those fields back to null. The two calls must come in that order, and unbind may run
 * only once for each binding instance.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.view.text.ExpandableTextView;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class MessageCenterQuoteHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; a null value here marks the bindings as already cleared.
   */
  private MessageCenterQuoteHolder target;

  @UiThread
  public MessageCenterQuoteHolder_ViewBinding(MessageCenterQuoteHolder target, View source) {
    this.target = target;

    // Ids come from both the activity and the bbs R classes, so the layout passed as source must
    // contain every one of them. A missing id or a view of the wrong type makes ButterKnife's
    // lookup throw an exception that carries the field description string.
    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", LinearLayout.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    target.mSdvUser = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.sdv_user, "field 'mSdvUser'", SimpleDraweeView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mSdv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", LinksClickableTextView.class);
    // The divider is bound as a plain View with no type check, so any view type under that id is
    // accepted.
    target.mBottomDivider = Utils.findRequiredView(source, R.id.v_bottom_divider, "field 'mBottomDivider'");
    target.mTvContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_content, "field 'mTvContent'", ExpandableTextView.class);
    target.mTvPcontent = Utils.findRequiredViewAsType(source, R.id.tv_pcontent, "field 'mTvPcontent'", LinksClickableTextView.class);
    target.mIvLocal = Utils.findRequiredViewAsType(source, R.id.iv_local, "field 'mIvLocal'", ImageView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvReply = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_reply, "field 'mTvReply'", TextView.class);
    target.mRlBottomContent = Utils.findRequiredViewAsType(source, R.id.rl_bottom_content, "field 'mRlBottomContent'", RelativeLayout.class);
    target.mRlImage = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.fl_image, "field 'mRlImage'", RelativeLayout.class);
    target.mExpandOrCollapse = Utils.findRequiredViewAsType(source, R.id.expand_or_collapse, "field 'mExpandOrCollapse'", TextView.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local before nulling the field lets the method clear the holder's
    // fields after the guard is already reset.
    MessageCenterQuoteHolder target = this.target;
    // A second unbind, or one made after a failed construction left target null, stops here before
    // any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the inflated views.
    target.mRlContainer = null;
    target.mBtnDelete = null;
    target.mSdvUser = null;
    target.mIvVip = null;
    target.mTvName = null;
    target.mSdv = null;
    target.mTvDesc = null;
    target.mBottomDivider = null;
    target.mTvContent = null;
    target.mTvPcontent = null;
    target.mIvLocal = null;
    target.mTvTime = null;
    target.mTvReply = null;
    target.mRlBottomContent = null;
    target.mRlImage = null;
    target.mExpandOrCollapse = null;
    target.mIvPlay = null;
    target.mRlBottom = null;
  }
}
