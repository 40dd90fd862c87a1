/*
 * Fills the four view fields of PostMoveReasonHolder from a source view and clears them on unbind.
 * It uses ButterKnife's Utils lookups, which throw when a required id is missing or has the wrong
 * type.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.widget.CompatSwitch;

public class PostMoveReasonHolder_ViewBinding implements Unbinder {
    private PostMoveReasonHolder target;

    @UiThread
    public PostMoveReasonHolder_ViewBinding(PostMoveReasonHolder target, View source) {
        this.target = target;

        target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
        target.mSend = Utils.findRequiredViewAsType(source, R.id.cs_send, "field 'mSend'", CompatSwitch.class);
        target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
        target.mRlReason = Utils.findRequiredViewAsType(source, R.id.rl_reason, "field 'mRlReason'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostMoveReasonHolder target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind call fails at the check above
        // instead of clearing the fields again.
        this.target = null;

        target.mTvReason = null;
        target.mSend = null;
        target.mIvCheck = null;
        target.mRlReason = null;
    }
}
