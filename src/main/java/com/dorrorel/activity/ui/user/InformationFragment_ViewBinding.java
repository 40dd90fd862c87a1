/*
 * Binds views from an inflated layout into the fields of an InformationFragment and later clears
 * them. The constructor looks up each view by id in the source view, checks its type and stores it
 * on the target fragment. unbind nulls those same fields and drops the link to the target. The
 * constructor must run before the fragment reads any of these fields, and unbind may run only once
 * per binding.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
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

/**
 * Implements Butter Knife's Unbinder, so whoever holds this object can release the bound views
 * through unbind.
 */
public class InformationFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind sets it to null, and that null is how a second
     * unbind call is detected.
     */
    private InformationFragment target;

    /**
     * If an id is absent from the layout, or its view has a different type, the lookup fails with
     * an exception whose message names the field in the quoted description. So a layout change
     * that drops any of these ids breaks the fragment when its view is created.
     */
    @UiThread
    public InformationFragment_ViewBinding(InformationFragment target, View source) {
        // Stored before any lookup so that unbind can later find the fragment whose fields it must
        // clear.
        this.target = target;

        // The quoted text is used only in the error message when the lookup fails; it has no
        // effect on which view is found.
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout .class);
        // Ids come from two R classes, com.dorrorel.bbs.R and com.dorrorel.activity.R. The view must exist
        // in the layout under the id of the class used on each line.
        target.mRlMy = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_icon_my, "field 'mRlMy'", LinearLayout.class);
        target.mRlOther = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_icon_other, "field 'mRlOther'", LinearLayout.class);
        target.mRlGender = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_gender, "field 'mRlGender'", RelativeLayout.class);
        target.mRlLocation = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_location, "field 'mRlLocation'", RelativeLayout.class);
        target.mTvNameHead = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_name_head, "field 'mTvNameHead'", TextView.class);
        target.mSdvMy = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.sdv_my, "field 'mSdvMy'", SimpleDraweeView.class);
        target.mSdvOther = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.sdv_other, "field 'mSdvOther'", SimpleDraweeView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvGender = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_gender, "field 'mTvGender'", TextView.class);
        target.mTvLocation = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_location, "field 'mTvLocation'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvPosition = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_position, "field 'mTvPosition'", TextView.class);
        target.mIvGender = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_gender, "field 'mIvGender'", ImageView.class);
        target.mIvLocation = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_location, "field 'mIvLocation'", ImageView.class);
        target.mRlName = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_name, "field 'mRlName'", RelativeLayout.class);
        target.mPbUserIcon = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.pb_user_icon, "field 'mPbUserIcon'", ProgressBar.class);
        // The field name and the id differ here. The layout must contain a TextView under tv_edit,
        // whatever the field is called.
        target.mTvEditImageTip = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_edit, "field 'mTvEditImageTip'", TextView.class);
        target.mRlTime = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_time, "field 'mRlTime'", RelativeLayout.class);
        target.mRlPosition = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_position, "field 'mRlPosition'", RelativeLayout.class);
        // The id tv_xbblevel must resolve to a TextView, because mXBBInfo is typed as one.
        target.mXBBInfo = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_xbblevel, "field 'mXBBInfo'", TextView.class);
        target.mRlXbb = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_xbb, "field 'mRlXbb'", RelativeLayout.class);
        target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mVipIcon'", ImageView.class);
        target.mIvMyArrow = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_my_arrow, "field 'mIvMyArrow'", ImageView.class);
        // The id iv_name is bound to an ImageView, not to a text view.
        target.mIvNameArrow = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_name, "field 'mIvNameArrow'", ImageView.class);
        target.mIntroductionContainer = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_introduction, "field 'mIntroductionContainer'", RelativeLayout.class);
        target.mTvIntroduction = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_introduction, "field 'mTvIntroduction'", TextView.class);
        target.mOtherIntroductionContainer = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_other_introduction, "field 'mOtherIntroductionContainer'", RelativeLayout.class);
        target.mTvOtherIntroduction = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_other_introduction, "field 'mTvOtherIntroduction'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local variable so it can still be used after the field is
        // cleared on the next lines.
        InformationFragment target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first marks this binding as used, even if a later line fails.
        this.target = null;

        // After these assignments the fragment holds no reference to any view of this layout. Any
        // code that reads these fields after unbind sees null.
        target.mCl = null;
        target.mRlMy = null;
        target.mRlOther = null;
        target.mRlGender = null;
        target.mRlLocation = null;
        target.mTvNameHead = null;
        target.mSdvMy = null;
        target.mSdvOther = null;
        target.mTvName = null;
        target.mTvGender = null;
        target.mTvLocation = null;
        target.mTvTime = null;
        target.mTvPosition = null;
        target.mIvGender = null;
        target.mIvLocation = null;
        target.mRlName = null;
        target.mPbUserIcon = null;
        target.mTvEditImageTip = null;
        target.mRlTime = null;
        target.mRlPosition = null;
        target.mXBBInfo = null;
        target.mRlXbb = null;
        target.mVipIcon = null;
        target.mIvMyArrow = null;
        target.mIvNameArrow = null;
        target.mIntroductionContainer = null;
        target.mTvIntroduction = null;
        target.mOtherIntroductionContainer = null;
        target.mTvOtherIntroduction = null;
    }
}
