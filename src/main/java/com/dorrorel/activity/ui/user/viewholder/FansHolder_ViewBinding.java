/*
 * Finds each view field of a FansHolder in the row view, casts it to the field's declared type and
 * clears the fields again on unbind. ButterKnife.bind in the holder's constructor creates this
 * binder, so every id here must exist in the inflated row layout.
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

public class FansHolder_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; the guard in unbind uses it to detect a second call.
     */
    private FansHolder target;

    @UiThread
    public FansHolder_ViewBinding(FansHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is absent or the view
        // has a different type. A layout mismatch therefore shows up when the holder is created
        // rather than at a later bind.
        target.mSd = Utils.findRequiredViewAsType(source, R.id.sd_fan_follow, "field 'mSd'", SimpleDraweeView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name_fan_follow, "field 'mTvName'", TextView.class);
        target.mTvFanCount = Utils.findRequiredViewAsType(source, R.id.tv_fan_count, "field 'mTvFanCount'", TextView.class);
        target.mTvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_article_count, "field 'mTvFollowCount'", TextView.class);
        target.mLl = Utils.findRequiredViewAsType(source, R.id.ll_fan_follow, "field 'mLl'", LinearLayout.class);
        target.mTvBtn = Utils.findRequiredViewAsType(source, R.id.tv_follow_icon, "field 'mTvBtn'", TextView.class);
        target.mRlProgress = Utils.findRequiredViewAsType(source, R.id.rl_fan_follow_progress, "field 'mRlProgress'", RelativeLayout.class);
        target.mRlFanFollow = Utils.findRequiredViewAsType(source, R.id.rl_fan_follow, "field 'mRlFanFollow'", RelativeLayout.class);
        // This id comes from com.dorrorel.bbs.R, matching the annotation on mVip. The two must stay
        // the same.
        target.mVip = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_vip, "field 'mVip'", ImageView.class);
        target.mRlFan = Utils.findRequiredViewAsType(source, R.id.rl_fan, "field 'mRlFan'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FansHolder target = this.target;
        // A second unbind throws instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the holder no longer holds references to the row's views after
        // unbinding.
        target.mSd = null;
        target.mTvName = null;
        target.mTvFanCount = null;
        target.mTvFollowCount = null;
        target.mLl = null;
        target.mTvBtn = null;
        target.mRlProgress = null;
        target.mRlFanFollow = null;
        target.mVip = null;
        target.mRlFan = null;
    }
}
