/*
 * Fills each annotated view field of an XbbHeaderLayout from its inflated children and later
 * clears them. ButterKnife.bind in the layout's initView reaches this class by its name and passes
 * the layout as both target and source, so lookups search the layout's own subtree. unbind
 * releases the references and can succeed only once per instance.
 */
package com.dorrorel.activity.ui.xbb.view;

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
import com.dorrorel.bbs.R;

public class XbbHeaderLayout_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null afterwards marks the bindings as cleared.
     */
    private XbbHeaderLayout target;

    @UiThread
    public XbbHeaderLayout_ViewBinding(XbbHeaderLayout target) {
        // The one-argument form searches the target's own view tree.
        this(target, target);
    }

    @UiThread
    public XbbHeaderLayout_ViewBinding(XbbHeaderLayout target, View source) {
        this.target = target;

        // Each lookup throws if no descendant has the id or the view found has another type. The
        // quoted field name identifies the failing field in that error.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SimpleDraweeView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'mTime'", TextView.class);
        target.mLlUser = Utils.findRequiredViewAsType(source, R.id.ll, "field 'mLlUser'", LinearLayout.class);
        target.mIvLock = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_lock, "field 'mIvLock'", ImageView.class);
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.mIvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_focus, "field 'mIvFocus'", ImageView.class);
        target.mIvEssence = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_essence, "field 'mIvEssence'", ImageView.class);
        target.mIvEditorSelection = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_editor_selection, "field 'mIvEditorSelection'", ImageView.class);
        target.mTvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_focus, "field 'mTvFocus'", TextView.class);
        target.mLlFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_focus, "field 'mLlFocus'", FrameLayout.class);
        target.mLlLogo = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_logo, "field 'mLlLogo'", LinearLayout.class);
        target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
        target.mFrameDelete = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.frame_delete, "field 'mFrameDelete'", FrameLayout.class);
        target.mIvConfirm = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_confirm_delete, "field 'mIvConfirm'", ImageView.class);
        target.mTvNotInterest = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_not_interest, "field 'mTvNotInterest'", TextView.class);
        target.mRlConfirmDelete = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_confirm_delete, "field 'mRlConfirmDelete'", RelativeLayout.class);
        target.mRlFanFollowProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_fan_follow_progress, "field 'mRlFanFollowProgress'", RelativeLayout.class);
        target.mTvTop = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_top, "field 'mTvTop'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XbbHeaderLayout target = this.target;
        // A second unbind fails fast rather than nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the layout's methods that use these views, such as setData, would throw
        // NullPointerException.
        target.mAvatar = null;
        target.mName = null;
        target.mTime = null;
        target.mLlUser = null;
        target.mIvLock = null;
        target.mIvVip = null;
        target.mIvFocus = null;
        target.mIvEssence = null;
        target.mIvEditorSelection = null;
        target.mTvFocus = null;
        target.mLlFocus = null;
        target.mLlLogo = null;
        target.mBtnDelete = null;
        target.mFrameDelete = null;
        target.mIvConfirm = null;
        target.mTvNotInterest = null;
        target.mRlConfirmDelete = null;
        target.mRlFanFollowProgress = null;
        target.mTvTop = null;
    }
}
