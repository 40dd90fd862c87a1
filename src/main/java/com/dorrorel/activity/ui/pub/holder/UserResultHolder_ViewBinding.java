/*
 * Attaches the twelve view fields of UserResultHolder from a row view, and clears them again on
 * unbind. The constructor looks each view up by id in the source view and casts it to the field's
 * type. IDs come from two R classes, the bbs module and the activity module, which must both
 * define them in the inflated layout. After unbind, target is null, so a second unbind throws.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class UserResultHolder_ViewBinding implements Unbinder {

    private UserResultHolder target;

    /**
     * ButterKnife's findRequiredViewAsType throws when an id is missing from source or the view
     * has another type, so a layout missing any of these ids fails here, not later at bind time.
     */
    @UiThread
    public UserResultHolder_ViewBinding(UserResultHolder target, View source) {
        this.target = target;

        target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv_user, "field 'mSdv'", SimpleDraweeView.class);
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvLocation = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_location, "field 'mTvLocation'", TextView.class);
        target.mTvFollows = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_follow, "field 'mTvFollows'", TextView.class);
        target.mTvFans = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_fans, "field 'mTvFans'", TextView.class);
        target.mIvGender = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_gender, "field 'mIvGender'", ImageView.class);
        target.mTvPosition = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_pisition, "field 'mTvPosition'", TextView.class);
        target.mTvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_focus, "field 'mTvFocus'", TextView.class);
        target.mLlFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_focus, "field 'mLlFocus'", FrameLayout.class);
        target.mIvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_focus, "field 'mIvFocus'", ImageView.class);
        target.mRlFanFollowProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_fan_follow_progress, "field 'mRlFanFollowProgress'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserResultHolder target = this.target;
        // Guards against double unbinding; the holder's fields are cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSdv = null;
        target.mIvVip = null;
        target.mTvName = null;
        target.mTvLocation = null;
        target.mTvFollows = null;
        target.mTvFans = null;
        target.mIvGender = null;
        target.mTvPosition = null;
        target.mTvFocus = null;
        target.mLlFocus = null;
        target.mIvFocus = null;
        target.mRlFanFollowProgress = null;
    }
}
