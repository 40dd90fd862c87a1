/*
 * Fills and clears the nine @BindView fields of FanAndFollowHolder. The constructor looks each one
 * up in the row view by id and type, and unbind nulls them again; after unbind the binding is
 * spent.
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

public class FanAndFollowHolder_ViewBinding implements Unbinder {
    private FanAndFollowHolder target;

    @UiThread
    public FanAndFollowHolder_ViewBinding(FanAndFollowHolder target, View source) {
        this.target = target;

        // A missing id or wrong view type throws with the quoted field name in the message; only
        // iv_vip is taken from com.dorrorel.bbs.R.
        target.mSd = Utils.findRequiredViewAsType(source, R.id.sd_fan_follow, "field 'mSd'", SimpleDraweeView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name_fan_follow, "field 'mTvName'", TextView.class);
        target.mTvFanCount = Utils.findRequiredViewAsType(source, R.id.tv_fan_count, "field 'mTvFanCount'", TextView.class);
        // mTvFollowCount is bound to R.id.tv_article_count, the same id its @BindView uses, so the
        // two must change together.
        target.mTvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_article_count, "field 'mTvFollowCount'", TextView.class);
        target.mLl = Utils.findRequiredViewAsType(source, R.id.ll_fan_follow, "field 'mLl'", LinearLayout.class);
        target.mTvBtn = Utils.findRequiredViewAsType(source, R.id.tv_follow_icon, "field 'mTvBtn'", TextView.class);
        target.mRlProgress = Utils.findRequiredViewAsType(source, R.id.rl_fan_follow_progress, "field 'mRlProgress'", RelativeLayout.class);
        target.mRlFanFollow = Utils.findRequiredViewAsType(source, R.id.rl_fan_follow, "field 'mRlFanFollow'", RelativeLayout.class);
        target.mVip = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_vip, "field 'mVip'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FanAndFollowHolder target = this.target;
        // Clearing target before the fields makes a repeated unbind throw rather than silently
        // pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the holder's references to the row views.
        target.mSd = null;
        target.mTvName = null;
        target.mTvFanCount = null;
        target.mTvFollowCount = null;
        target.mLl = null;
        target.mTvBtn = null;
        target.mRlProgress = null;
        target.mRlFanFollow = null;
        target.mVip = null;
    }
}
