/*
 * ButterKnife binding for the share-live holder. The constructor looks up each view by id in the
 * source view and assigns it to the holder's matching field, and unbind sets those fields back to
 * null. findRequiredViewAsType throws when an id is missing or its view has another type, so the
 * layout and the field types must agree. The ids come from three R classes, and each one must
 * match the id used in the holder's @BindView annotation.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.view.text.ExpandableTextView;

public class XbbDetailShareLiveHolder_ViewBinding implements Unbinder {
    private XbbDetailShareLiveHolder target;

    @UiThread
    public XbbDetailShareLiveHolder_ViewBinding(XbbDetailShareLiveHolder target, View source) {
        this.target = target;

        // The title id is taken from butterknife.R here and in the holder's @BindView, while the
        // other ids come from the bbs and activity R classes.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", AppCompatTextView.class);
        target.mSdvImage = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.sdv_image, "field 'mSdvImage'", SimpleDraweeView.class);
        target.mTvPlayCount = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_play_count, "field 'mTvPlayCount'", AppCompatTextView.class);
        target.mTvPlayState = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_play_state, "field 'mTvPlayState'", AppCompatTextView.class);
        target.mIcPlay = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ic_play, "field 'mIcPlay'", AppCompatImageView.class);
        target.mTvNotify = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_live_notify, "field 'mTvNotify'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.content, "field 'mContent'", ExpandableTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XbbDetailShareLiveHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the holder's views are nulled, so a repeated call is caught
        // by the check above.
        this.target = null;

        target.mTvTitle = null;
        target.mSdvImage = null;
        target.mTvPlayCount = null;
        target.mTvPlayState = null;
        target.mIcPlay = null;
        target.mTvNotify = null;
        target.mContent = null;
    }
}
