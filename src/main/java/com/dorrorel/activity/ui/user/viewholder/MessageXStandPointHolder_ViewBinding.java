/*
 * Fills each view field of a MessageXStandPointHolder from its inflated row and clears them again
 * on unbind. The constructor looks up each id under source through ButterKnife's Utils and keeps a
 * reference to the holder. The holder's constructor runs this through ButterKnife.bind, so the
 * fields are filled before onBindView or any click handler reads them. unbind drops the holder
 * reference before clearing, so a second call throws instead of running again.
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

public class MessageXStandPointHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills. unbind sets it to null, which marks the binding as
     * cleared.
     */
    private MessageXStandPointHolder holder;

    /**
     * Runs on the UI thread because it reads the view hierarchy under source.
     */
    @UiThread
    public MessageXStandPointHolder_ViewBinding(MessageXStandPointHolder holder, View source) {
        this.holder = holder;

        // findRequiredViewAsType finds the id under source and casts it to the given class. The
        // quoted field name goes into the exception if the view is missing, so a layout without
        // this id fails at construction rather than later on a null field.
        holder.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
        holder.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SimpleDraweeView.class);
        holder.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        holder.mFrame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'mFrame'", FrameLayout.class);
        holder.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        // These ids must match the holder's @BindView annotations, because this class, not the
        // annotation, decides which view each field gets.
        holder.mTime = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'mTime'", TextView.class);
        holder.mLlHead = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_head, "field 'mLlHead'", LinearLayout.class);
        holder.mIvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_focus, "field 'mIvFocus'", ImageView.class);
        holder.mTvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_focus, "field 'mTvFocus'", TextView.class);
        holder.mRlFanFollowProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_fan_follow_progress, "field 'mRlFanFollowProgress'", RelativeLayout.class);
        holder.mLlFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_focus, "field 'mLlFocus'", FrameLayout.class);
        holder.mBtnReply = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.btn_reply, "field 'mBtnReply'", TextView.class);
        holder.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ExpandableTextView.class);
        holder.mExpandOrCollapse = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.expand_or_collapse, "field 'mExpandOrCollapse'", TextView.class);
        holder.mIvPraise = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_praise, "field 'mIvPraise'", ImageView.class);
        // These fields are plain View, so findRequiredView is used with no cast.
        holder.mViewSeperate = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_seperate, "field 'mViewSeperate'");
        holder.mViewLine = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_line, "field 'mViewLine'");
        holder.mTvOriginContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_origin_content, "field 'mTvOriginContent'", ExpressionTextView.class);
        holder.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        holder.mIvPlay = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_play, "field 'mIvPlay'", ImageView.class);
        holder.mIvLocal = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_local, "field 'mIvLocal'", ImageView.class);
        holder.mFlImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'mFlImage'", FrameLayout.class);
        holder.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", ExpressionTextView.class);
        holder.mRlTitle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
        holder.mLlOriginContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_origin_content, "field 'mLlOriginContent'", LinearLayout.class);
        holder.mLlSwipe = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_swipe, "field 'mLlSwipe'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The holder is read and the field set to null before any view is cleared, so a second
        // unbind finds null and throws.
        MessageXStandPointHolder target = holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        holder = null;

        // Afterwards every view field on the holder is null, and binding the holder again would
        // fail on those fields.
        target.mBtnDelete = null;
        target.mAvatar = null;
        target.mIvVip = null;
        target.mFrame = null;
        target.mName = null;
        target.mTime = null;
        target.mLlHead = null;
        target.mIvFocus = null;
        target.mTvFocus = null;
        target.mRlFanFollowProgress = null;
        target.mLlFocus = null;
        target.mBtnReply = null;
        target.mContent = null;
        target.mExpandOrCollapse = null;
        target.mIvPraise = null;
        target.mViewSeperate = null;
        target.mViewLine = null;
        target.mTvOriginContent = null;
        target.mSdv = null;
        target.mIvPlay = null;
        target.mIvLocal = null;
        target.mFlImage = null;
        target.mTvTitle = null;
        target.mRlTitle = null;
        target.mLlOriginContent = null;
        target.mLlSwipe = null;
    }
}
