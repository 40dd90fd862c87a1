/*
 * Looks up the push-user holder's eleven views in a given view tree, assigns them to the holder's
 * fields, and nulls those fields on unbind. Every lookup here also checks the view's type. unbind
 * can succeed only once per instance.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class ArticleFocusPushUserHolder_ViewBinding implements Unbinder {
    private ArticleFocusPushUserHolder target;

    @UiThread
    public ArticleFocusPushUserHolder_ViewBinding(ArticleFocusPushUserHolder target, View source) {
        this.target = target;

        // The nested list must be an EndlessRecyclerView in the layout, or this lookup throws.
        target.rvPushUsers = Utils.findRequiredViewAsType(source, R.id.rv_push_users, "field 'rvPushUsers'", EndlessRecyclerView.class);
        // sdv and iv_vip come from com.dorrorel.bbs.R and the rest from com.dorrorel.activity.R. All must
        // resolve in the same view tree.
        target.mSdv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        target.mIvVip = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
        // The text_time id is assigned to mTextLevel, the field that shows the level text.
        target.mTextLevel = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTextLevel'", TextView.class);
        target.mIvFocus = Utils.findRequiredViewAsType(source, R.id.iv_focus, "field 'mIvFocus'", ImageView.class);
        target.mTvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'mTvFocus'", TextView.class);
        // ll_focus must be a FrameLayout in the layout; any other view type makes this lookup
        // throw.
        target.mLlFocus = Utils.findRequiredViewAsType(source, R.id.ll_focus, "field 'mLlFocus'", FrameLayout.class);
        target.mRlFanFollowProgress = Utils.findRequiredViewAsType(source, R.id.rl_fan_follow_progress, "field 'mRlFanFollowProgress'", RelativeLayout.class);
        target.mLayoutName = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'mLayoutName'", RelativeLayout.class);
        target.mRlUser = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'mRlUser'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleFocusPushUserHolder target = this.target;
        // A null target means unbind has already run, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the eleven view fields are cleared. The holder's listener, dataAdapter and
        // layoutManager fields are not touched here.
        target.rvPushUsers = null;
        target.mSdv = null;
        target.mIvVip = null;
        target.mTextName = null;
        target.mTextLevel = null;
        target.mIvFocus = null;
        target.mTvFocus = null;
        target.mLlFocus = null;
        target.mRlFanFollowProgress = null;
        target.mLayoutName = null;
        target.mRlUser = null;
    }
}
