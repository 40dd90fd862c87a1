/*
 * Looks up each view of a CommunityForumListHolder row by id in the given root and stores it in
 * the matching holder field, then clears those fields again on unbind. The quoted field names
 * appear only in the error raised when a required view is missing or has the wrong type.
 */
package com.dorrorel.activity.ui.community.forum.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class CommunityForumListHolder_ViewBinding implements Unbinder {
    private CommunityForumListHolder target;

    @UiThread
    public CommunityForumListHolder_ViewBinding(CommunityForumListHolder target, View source) {
        this.target = target;

        target.mRlPost = Utils.findRequiredViewAsType(source, R.id.rl_communtiy_post, "field 'mRlPost'", RelativeLayout.class);
        target.mSdv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvForumName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_label, "field 'mTvForumName'", TextView.class);
        target.mTvReplyCount = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_count, "field 'mTvReplyCount'", TextView.class);
        target.mDivider = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.view_divider, "field 'mDivider'");
        target.mTvType = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_type, "field 'mTvType'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CommunityForumListHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlPost = null;
        target.mSdv = null;
        target.mTvTitle = null;
        target.mTvForumName = null;
        target.mTvReplyCount = null;
        target.mDivider = null;
        target.mTvType = null;
    }
}
