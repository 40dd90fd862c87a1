/*
 * Connects SignShareFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the fragment's fields and wires six clickable views to the fragment's handlers;
 * unbind undoes all of this. A required lookup throws when the id is missing from the layout or
 * the view has the wrong type, while mTvImgAd is looked up as optional and may stay null. The
 * clickable views are kept in this object's own fields so unbind can remove their listeners.
 */
package com.dorrorel.activity.ui.user.signin.signshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

/**
 * target is non-null from construction until the first unbind call.
 */
public class SignShareFragment_ViewBinding implements Unbinder {

    private SignShareFragment target;

    /**
     * These view references are held only so unbind can detach their listeners.
     */
    private View backView;
    private View shareChatView;
    private View shareChatCircleView;
    private View shareWeiboView;
    private View shareQqView;
    private View shareQzoneView;

    /**
     * Runs on the UI thread after the layout is inflated. The description strings name the field
     * or method and appear in the exception message when a required view is missing.
     */
    @UiThread
    public SignShareFragment_ViewBinding(final SignShareFragment target, View source) {
        this.target = target;

        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", ConstraintLayout.class);
        target.mSdv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.sd, "field 'mSdv'", SimpleDraweeView.class);
        target.mTvData = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_data, "field 'mTvData'", TextView.class);
        target.mTvDay = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_day, "field 'mTvDay'", TextView.class);
        target.mTvCardContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_card_content, "field 'mTvCardContent'", TextView.class);
        target.mTvCardContentAuthor = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_card_content_author, "field 'mTvCardContentAuthor'", TextView.class);
        // Looked up without a type, since the field is a plain View.
        target.mViewLine = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_line, "field 'mViewLine'");
        target.mRlScreenLayout = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_screen_layout, "field 'mRlScreenLayout'", RelativeLayout.class);
        target.mTvImgAuthor = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_img_author, "field 'mTvImgAuthor'", TextView.class);
        // Returns null instead of throwing when the layout lacks this id.
        target.mTvImgAd = Utils.findOptionalViewAsType(source, com.dorrorel.activity.R.id.tv_img_ad, "field 'mTvImgAd'", TextView.class);
        target.mRlShare = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_share, "field 'mRlShare'", RelativeLayout.class);

        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // released on the next main-thread frame, so a fast double tap reaches the handler once.
        // The same holds for the other five buttons.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClick();
            }
        });
        shareChatView = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_share_chat, "method 'onShareChatClick'");
        shareChatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view is passed through because the share handlers hand it to
                // click(v).
                target.onShareChatClick(view);
            }
        });
        shareChatCircleView = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_share_chat_circle, "method 'onShareChatCircleClick'");
        shareChatCircleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onShareChatCircleClick(view);
            }
        });
        shareWeiboView = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_share_weibo, "method 'onShareWeiboClick'");
        shareWeiboView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onShareWeiboClick(view);
            }
        });
        shareQqView = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_share_qq, "method 'onShareQQClick'");
        shareQqView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onShareQQClick(view);
            }
        });
        shareQzoneView = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_share_qzone, "method 'onShareQzoneClick'");
        shareQzoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onShareQzoneClick(view);
            }
        });
    }

    /**
     * A second call throws IllegalStateException, because the first call set target to null.
     */
    @Override
    @CallSuper
    public void unbind() {
        SignShareFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the fragment's references to the old view hierarchy, so the
        // fragment must not use them after unbind.
        target.mCl = null;
        target.mSdv = null;
        target.mTvData = null;
        target.mTvDay = null;
        target.mTvCardContent = null;
        target.mTvCardContentAuthor = null;
        target.mViewLine = null;
        target.mRlScreenLayout = null;
        target.mTvImgAuthor = null;
        target.mTvImgAd = null;
        target.mRlShare = null;

        // Each listener captures target, so it is removed before the view reference is dropped.
        backView.setOnClickListener(null);
        backView = null;
        shareChatView.setOnClickListener(null);
        shareChatView = null;
        shareChatCircleView.setOnClickListener(null);
        shareChatCircleView = null;
        shareWeiboView.setOnClickListener(null);
        shareWeiboView = null;
        shareQqView.setOnClickListener(null);
        shareQqView = null;
        shareQzoneView.setOnClickListener(null);
        shareQzoneView = null;
    }
}
