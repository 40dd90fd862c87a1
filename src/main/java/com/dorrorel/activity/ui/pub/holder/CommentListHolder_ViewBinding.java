/*
 * ButterKnife's binding for CommentListHolder. The constructor assigns each of the holder's
 * @BindView fields from its item view, and unbind nulls them again. ButterKnife.bind, called in
 * the holder's constructor, finds this class by the holder's name plus _ViewBinding. Each id is
 * read from com.dorrorel.bbs.R or com.dorrorel.activity.R exactly as the holder's annotation names
 * it, so moving an id between these resource classes means changing both files.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.ui.articles.view.FloorsLayout;
import com.dorrorel.bbs.R;

public class CommentListHolder_ViewBinding implements Unbinder {

    private CommentListHolder target;

    /**
     * findRequiredViewAsType throws when an id is missing from source or the view has another
     * type, and the quoted field name appears in that error. Views typed as plain View go through
     * findRequiredView, which checks only that the view is there.
     */
    @UiThread
    public CommentListHolder_ViewBinding(CommentListHolder target, View source) {
        this.target = target;
        target.mSdvPortrait = Utils.findRequiredViewAsType(source, R.id.sdv_portrait, "field 'mSdvPortrait'", SimpleDraweeView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mSdvImage = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'mSdvImage'", SimpleDraweeView.class);
        target.mFl = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.fl, "field 'mFl'", FloorsLayout.class);
        target.mTvPraiseCount = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_praise_count, "field 'mTvPraiseCount'", TextView.class);
        target.mIvPraise = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_praise, "field 'mIvPraise'", ImageView.class);
        target.mViewPraise = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_praise, "field 'mViewPraise'");
        target.mIvReply = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_reply, "field 'mIvReply'", ImageView.class);
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
        target.mDividerSpace = Utils.findRequiredView(source, com.dorrorel.activity.R.id.divider_space, "field 'mDividerSpace'");
        target.mLayoutOperation = Utils.findRequiredView(source, com.dorrorel.activity.R.id.ll_operation, "field 'mLayoutOperation'");
        target.mIvVip =  Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.image_vip, "field 'mIvVip'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target before the fields makes a second call fail on the null check instead of
        // running again.
        CommentListHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSdvPortrait = null;
        target.mTvName = null;
        target.mTvLabel = null;
        target.mTvTime = null;
        target.mTvContent = null;
        target.mSdvImage = null;
        target.mFl = null;
        target.mTvPraiseCount = null;
        target.mIvPraise = null;
        target.mViewPraise = null;
        target.mIvReply = null;
        target.mDivider = null;
        target.mDividerSpace = null;
        target.mLayoutOperation = null;
        target.mIvVip =null;
    }
}
