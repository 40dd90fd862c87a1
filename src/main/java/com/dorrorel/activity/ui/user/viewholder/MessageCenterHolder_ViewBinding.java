/*
 * Fills a MessageCenterHolder's view fields from a row's root view, and clears them again. The
 * constructor looks up each id inside source and assigns the result straight to the holder's
 * field. A lookup that finds no view, or finds a view of another type, throws and stops the
 * remaining assignments, so fields assigned before it stay set. unbind drops the holder and nulls
 * every field the constructor set; a second call throws.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.view.text.ExpandableTextView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionTextView;

/**
 * Serves one holder per instance; the reference it keeps in target is how unbind finds the fields
 * to clear.
 */
public class MessageCenterHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private MessageCenterHolder target;

    /**
     * Must run on the UI thread after the row's layout is inflated into source, since each lookup
     * searches source's view tree by id.
     */
    @UiThread
    public MessageCenterHolder_ViewBinding(MessageCenterHolder target, View source) {
        this.target = target;

        // The quoted string only names the field in the error raised when the view is missing or
        // has another type; it does not affect which view is found.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SimpleDraweeView.class);
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTvName'", TextView.class);
        // The ids come from several R classes (com.dorrorel.bbs.R, butterknife.R,
        // com.dorrorel.activity.R). Changing the import would change which constant each bare R
        // reference points to.
        target.mTvTime = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'mTvTime'", TextView.class);
        target.mLlHead = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_head, "field 'mLlHead'", LinearLayout.class);
        target.mIvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_focus, "field 'mIvFocus'", ImageView.class);
        target.mTvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_focus, "field 'mTvFocus'", TextView.class);
        target.mLlFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_focus, "field 'mLlFocus'", FrameLayout.class);
        target.mBtnReply = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.btn_reply, "field 'mBtnReply'", TextView.class);
        // The layout must hold an ExpandableTextView at this id, not a plain TextView, or this
        // typed lookup fails.
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mTvContent'", ExpandableTextView.class);
        target.mExpandOrCollapse = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.expand_or_collapse, "field 'mExpandOrCollapse'", TextView.class);
        target.mContentSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mContentSdv'", SimpleDraweeView.class);
        target.mIvPlay = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_play, "field 'mIvPlay'", ImageView.class);
        target.mIvLocal = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_local, "field 'mIvLocal'", ImageView.class);
        target.mFlImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'mFlImage'", FrameLayout.class);
        target.mTvOriginContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_origin_content, "field 'mTvOriginContent'", ExpressionTextView.class);
        target.mLlOriginContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_origin_content, "field 'mLlOriginContent'", LinearLayout.class);
        target.mOriginTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mOriginTvTitle'", ExpressionTextView.class);
        target.mLlSwipe = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_swipe, "field 'mLlSwipe'", LinearLayout.class);
        target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.mIvPraise = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_praise, "field 'mIvPraise'", ImageView.class);
        target.mImagesSdv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.images_sdv, "field 'mImagesSdv'", SimpleDraweeView.class);
        target.mFrameIamges = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.frame_iamges, "field 'mFrameIamges'", FrameLayout.class);
        target.mTvImageCount = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_image_count, "field 'mTvImageCount'", TextView.class);
        // No type is requested for this view or the next, so any view with the id is accepted.
        target.mViewSeperate = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_seperate, "field 'mViewSeperate'");
        target.mViewLine = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_line, "field 'mViewLine'");
        target.mRlFanFollowProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_fan_follow_progress, "field 'mRlFanFollowProgress'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageCenterHolder target = this.target;
        // A second call ends here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The local copy keeps the holder reachable for the nulling below after the field itself
        // is cleared.
        this.target = null;

        // Nulling each field drops the holder's references to the row's views. The list must match
        // the fields assigned in the constructor, or any view left out stays referenced.
        target.mAvatar = null;
        target.mIvVip = null;
        target.mTvName = null;
        target.mTvTime = null;
        target.mLlHead = null;
        target.mIvFocus = null;
        target.mTvFocus = null;
        target.mLlFocus = null;
        target.mBtnReply = null;
        target.mTvContent = null;
        target.mExpandOrCollapse = null;
        target.mContentSdv = null;
        target.mIvPlay = null;
        target.mIvLocal = null;
        target.mFlImage = null;
        target.mTvOriginContent = null;
        target.mLlOriginContent = null;
        target.mOriginTvTitle = null;
        target.mLlSwipe = null;
        target.mBtnDelete = null;
        target.rlTitle = null;
        target.mIvPraise = null;
        target.mImagesSdv = null;
        target.mFrameIamges = null;
        target.mTvImageCount = null;
        target.mViewSeperate = null;
        target.mViewLine = null;
        target.mRlFanFollowProgress = null;
    }
}
