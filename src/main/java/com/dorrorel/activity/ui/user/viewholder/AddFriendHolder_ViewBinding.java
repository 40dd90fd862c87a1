/*
 * Fills the AddFriendHolder's @BindView fields from a row view and clears them on unbind. The
 * constructor assigns each field by id and expected type, and unbind nulls the same fields, so the
 * holder must not touch them afterwards.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class AddFriendHolder_ViewBinding implements Unbinder {
    private AddFriendHolder target;

    @UiThread
    public AddFriendHolder_ViewBinding(AddFriendHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the quoted field when the id is absent or the
        // view has another type. iv_vip and tv_tag come from com.dorrorel.bbs.R and the rest from
        // the app's R, matching the holder's annotations.
        target.mSd = Utils.findRequiredViewAsType(source, R.id.sd_fan_follow, "field 'mSd'", SimpleDraweeView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name_fan_follow, "field 'mTvName'", TextView.class);
        target.mLl = Utils.findRequiredViewAsType(source, R.id.ll_fan_follow, "field 'mLl'", LinearLayout.class);
        target.mTvBtn = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTvBtn'", TextView.class);
        target.mRlProgress = Utils.findRequiredViewAsType(source, R.id.rl_fan_follow_progress, "field 'mRlProgress'", RelativeLayout.class);
        target.mRlFanFollow = Utils.findRequiredViewAsType(source, R.id.rl_fan_follow, "field 'mRlFanFollow'", RelativeLayout.class);
        target.mVip = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_vip, "field 'mVip'", ImageView.class);
        target.mRlFan = Utils.findRequiredViewAsType(source, R.id.rl_fan, "field 'mRlFan'", RelativeLayout.class);
        target.mTvTag = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_tag, "field 'mTvTag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddFriendHolder target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the row views be released while the holder object
        // lives on.
        target.mSd = null;
        target.mTvName = null;
        target.mLl = null;
        target.mTvBtn = null;
        target.mRlProgress = null;
        target.mRlFanFollow = null;
        target.mVip = null;
        target.mRlFan = null;
        target.mTvTag = null;
    }
}
