/*
 * Binds the views of a user header row to fields of XBBDetailUserHolder and releases them again.
 * The constructor finds each view in the given source view and stores it in the matching target
 * field. unbind nulls those same fields and drops the target reference, so a second unbind throws.
 * Both methods work only as a pair on one target.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class XBBDetailUserHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder whose fields were filled. It becomes null after unbind, and that null is
     * how a repeated unbind is detected.
     */
    private XBBDetailUserHolder mTarget;

    @UiThread
    public XBBDetailUserHolder_ViewBinding(XBBDetailUserHolder target, View source) {
        mTarget = target;

        // Every lookup is required. A missing id or a view of another type throws at bind time,
        // naming the field. The sdv id comes from com.dorrorel.bbs.R and the rest from
        // com.dorrorel.activity.R.
        target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        target.mTextFollow = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.text_follow, "field 'mTextFollow'", TextView.class);
        target.mTextName = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.text_name, "field 'mTextName'", TextView.class);
        target.mTextTime = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.text_time, "field 'mTextTime'", TextView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.progress, "field 'mProgress'", ProgressBar.class);
        target.mImageFollow = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.image_follow, "field 'mImageFollow'", ImageView.class);
        target.mImageVip = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.image_vip, "field 'mImageVip'", ImageView.class);
        target.mIvEssence = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_essence, "field 'mIvEssence'", ImageView.class);
        target.mIvEditorSelection = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_editor_selection, "field 'mIvEditorSelection'", ImageView.class);
        target.mLayoutName = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.layout_name, "field 'mLayoutName'", RelativeLayout.class);
        target.mLlLogo = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_logo, "field 'mLlLogo'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XBBDetailUserHolder target = mTarget;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        mTarget = null;

        // Nulling each field lets the holder stop referencing the view tree. Keep this list in
        // step with the constructor's lookups, or a view bound there stays referenced here.
        target.mSdv = null;
        target.mTextFollow = null;
        target.mTextName = null;
        target.mTextTime = null;
        target.mProgress = null;
        target.mImageFollow = null;
        target.mImageVip = null;
        target.mIvEssence = null;
        target.mIvEditorSelection = null;
        target.mLayoutName = null;
        target.mLlLogo = null;
    }
}
