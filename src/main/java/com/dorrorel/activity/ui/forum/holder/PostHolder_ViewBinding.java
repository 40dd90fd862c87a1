/*
 * Connects PostHolder's fields to views found by id in the inflated row. The avatar frame and the
 * author name are wired to onOpenUserPage through ButterKnife debouncing click listeners. Each
 * lookup is required, so a missing id or a view of the wrong type fails at construction with a
 * message naming the field. unbind clears every field and both listeners and works only once; a
 * second call throws IllegalStateException.
 */
package com.dorrorel.activity.ui.forum.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class PostHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also makes it the guard against a second unbind.
     */
    private PostHolder target;

    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * target's fields have been cleared.
     */
    private View flSdvView;
    private View authorNameView;

    @UiThread
    public PostHolder_ViewBinding(final PostHolder target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        View view ;
        // The description names both the field and the click method, so a lookup failure points at
        // either use of this view.
        view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.fl_image, "field 'flSdv' and method 'onOpenUserPage'");
        target.flSdv = Utils.castView(view, com.dorrorel.bbs.R.id.fl_image, "field 'flSdv'", RelativeLayout.class);
        flSdvView = view;
        // The debouncing listener drops quick repeated clicks before calling into the holder.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOpenUserPage(clicked);
            }
        });
        target.authorIcon = Utils.findRequiredViewAsType(source, R.id.sd, "field 'authorIcon'", SimpleDraweeView.class);
        view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.tv_name, "field 'authorName' and method 'onOpenUserPage'");
        target.authorName = Utils.castView(view, com.dorrorel.bbs.R.id.tv_name, "field 'authorName'", TextView.class);
        authorNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOpenUserPage(clicked);
            }
        });
        target.postTitle = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_title, "field 'postTitle'", TextView.class);
        target.postTime = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_time, "field 'postTime'", TextView.class);
        target.replyCount = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_reply, "field 'replyCount'", TextView.class);
        target.imageFlag = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_image, "field 'imageFlag'", ImageView.class);
        target.postType = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_type, "field 'postType'", TextView.class);
        // The dividers are plain Views, so no typed cast is needed.
        target.line = Utils.findRequiredView(source, R.id.v_line, "field 'line'");
        target.lineWithMarginLeft = Utils.findRequiredView(source, R.id.v_line_margin_left, "field 'lineWithMarginLeft'");
        target.mVip = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_vip, "field 'mVip'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostHolder target = this.target;
        // A null target means the bindings were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.flSdv = null;
        target.authorIcon = null;
        target.authorName = null;
        target.postTitle = null;
        target.postTime = null;
        target.replyCount = null;
        target.imageFlag = null;
        target.postType = null;
        target.line = null;
        target.lineWithMarginLeft = null;
        target.mVip = null;

        // Removing the listeners stops these views from calling back into a holder whose fields
        // are now null.
        flSdvView.setOnClickListener(null);
        flSdvView = null;
        authorNameView.setOnClickListener(null);
        authorNameView = null;
    }
}
