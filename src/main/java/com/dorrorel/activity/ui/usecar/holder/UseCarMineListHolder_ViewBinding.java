/*
 * Connects the view fields of UseCarMineListHolder to the views in one row. The constructor looks
 * up each id in source and casts the view to its field type, failing if any view is missing or has
 * another type. unbind later drops the target reference and sets every field back to null.
 */
package com.dorrorel.activity.ui.usecar.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.CompatRadioButton;

public class UseCarMineListHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private UseCarMineListHolder target;

    @UiThread
    public UseCarMineListHolder_ViewBinding(UseCarMineListHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name when the id is missing or the
        // view has another type.
        target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'mIvThumb'", SimpleDraweeView.class);
        target.mTvLoveNum = Utils.findRequiredViewAsType(source, R.id.tv_love_num, "field 'mTvLoveNum'", TextView.class);
        target.mTvLoveStatus = Utils.findRequiredViewAsType(source, R.id.tv_love_status, "field 'mTvLoveStatus'", TextView.class);
        target.mTvLoveName = Utils.findRequiredViewAsType(source, R.id.tv_love_name, "field 'mTvLoveName'", TextView.class);
        target.mTvLoveContent = Utils.findRequiredViewAsType(source, R.id.tv_love_content, "field 'mTvLoveContent'", TextView.class);
        target.mRlMyLove = Utils.findRequiredViewAsType(source, R.id.rl_my_love, "field 'mRlMyLove'", RelativeLayout.class);
        target.mLlSwipe = Utils.findRequiredViewAsType(source, R.id.ll_swipe, "field 'mLlSwipe'", LinearLayout.class);
        // These two ids come from com.dorrorel.bbs.R, matching the ids on mCrb and mBtnDel in the
        // holder.
        target.mCrb = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.crb, "field 'mCrb'", CompatRadioButton.class);
        target.mBtnDel = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.btn_delete, "field 'mBtnDel'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UseCarMineListHolder target = this.target;
        // A second unbind throws IllegalStateException because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same nine fields the constructor set, so the holder keeps no references to
        // the row's views.
        target.mIvThumb = null;
        target.mTvLoveNum = null;
        target.mTvLoveStatus = null;
        target.mTvLoveName = null;
        target.mTvLoveContent = null;
        target.mRlMyLove = null;
        target.mLlSwipe = null;
        target.mCrb = null;
        target.mBtnDel = null;

    }
}
