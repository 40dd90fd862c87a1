/*
 * Connects the PostRecommendUserItemHolder fields to views inside an item view and releases them
 * again. The constructor looks up each view by id and assigns it to the matching holder field.
 * unbind sets all of those fields to null and detaches the holder, and it may run only once.
 */
package com.dorrorel.activity.ui.forum.holder;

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

public class PostRecommendUserItemHolder_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private PostRecommendUserItemHolder target;

    @UiThread
    public PostRecommendUserItemHolder_ViewBinding(PostRecommendUserItemHolder target, View source) {
        this.target = target;

        // Ids come from two R classes, com.dorrorel.bbs.R and com.dorrorel.activity.R, matching
        // the holder's @BindView annotations. Each lookup fails with an exception if the view is
        // missing or has another type, and the quoted field name appears in the message.
        target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv_user, "field 'mSdv'", SimpleDraweeView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mIvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_focus, "field 'mIvFocus'", ImageView.class);
        target.mTvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_focus, "field 'mTvFocus'", TextView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.progress, "field 'mProgress'", ProgressBar.class);
        target.mLlFollow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'mLlFollow'", LinearLayout.class);
        target.mRlFollow = Utils.findRequiredViewAsType(source, R.id.rl_follow, "field 'mRlFollow'", RelativeLayout.class);
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
        target.mTvRecommend = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_recommend, "field 'mTvRecommend'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostRecommendUserItemHolder target = this.target;
        // A second unbind throws here because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSdv = null;
        target.mTvName = null;
        target.mIvFocus = null;
        target.mTvFocus = null;
        target.mProgress = null;
        target.mLlFollow = null;
        target.mRlFollow = null;
        target.mIvVip = null;
        target.mRlContent = null;
        target.mTvRecommend = null;
    }
}
