/*
 * Connects a draft row's views to the holder's fields and wires the delete button and content area
 * to the holder's delete and itemClick handlers. unbind undoes all of this. The constructor looks
 * each view up by id in the source view and fails if one is missing or of the wrong type. It keeps
 * the two clicked views so unbind can detach their listeners. unbind may run once per binding; a
 * second call throws.
 */
package com.dorrorel.activity.ui.discovery.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionTextView;

public class PostDraftsAdapter$DraftBoxHolder_ViewBinding implements Unbinder {

    private PostDraftsAdapter.DraftBoxHolder target;

    /**
     * Kept only so unbind can remove the click listener set on this view.
     */
    private View deleteView;

    /**
     * Kept only so unbind can remove the click listener set on this view.
     */
    private View contentView;

    @UiThread
    public PostDraftsAdapter$DraftBoxHolder_ViewBinding(final PostDraftsAdapter.DraftBoxHolder target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method bound to this view and appears in the
        // error if the id is absent or the cast fails.
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'delete'");
        target.mBtnDelete = (Button) Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
        this.deleteView = view;
        // The anonymous listener captures the holder and forwards each accepted click to its
        // delete method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.delete(clicked);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", ExpressionTextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.content, "field 'mContent' and method 'itemClick'");
        target.mContent = (RelativeLayout) Utils.castView(view, R.id.content, "field 'mContent'", RelativeLayout.class);
        this.contentView = view;
        // Same pattern for the row body: clicks go to the holder's itemClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.itemClick(clicked);
            }
        });
        target.mVideoMask = Utils.findRequiredViewAsType(source, R.id.video_mask, "field 'mVideoMask'", FrameLayout.class);
        target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        target.mTvSendStatus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_send_status, "field 'mTvSendStatus'", TextView.class);
        target.mContentImage = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.content_image, "field 'mContentImage'", RelativeLayout.class);
        target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", ExpressionTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PostDraftsAdapter.DraftBoxHolder target = this.target;
        // A null target marks a binding that was already cleared, so a second unbind fails here
        // instead of working on nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields so the guard above trips on any later call.
        this.target = null;

        target.mBtnDelete = null;
        target.mTvTitle = null;
        target.mTvTime = null;
        target.mContent = null;
        target.mVideoMask = null;
        target.mSdv = null;
        target.mTvSendStatus = null;
        target.mContentImage = null;
        target.mTvLabel = null;
        target.mTvContent = null;

        // Removing the listeners drops the references they hold to the holder through the captured
        // target.
        deleteView.setOnClickListener(null);
        this.deleteView = null;
        contentView.setOnClickListener(null);
        this.contentView = null;
    }
}
