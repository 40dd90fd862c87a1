/*
 * Wires FriendUpdateHolder's fields to its row views and routes taps on the avatar and the name to
 * onOpenUserPage. The two clickable views are also kept in fields of their own, so unbind can
 * remove their click listeners after nulling the holder's fields. As with the other bindings, it
 * can be unbound only once.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class FriendUpdateHolder_ViewBinding implements Unbinder {
    private FriendUpdateHolder target;

    /**
     * These are kept only so unbind can detach the listeners, because the holder's own fields are
     * nulled there too.
     */
    private View sdvIconView;
    private View tvNameView;

    @UiThread
    public FriendUpdateHolder_ViewBinding(final FriendUpdateHolder target, View source) {
        this.target = target;

        target.mSdvMask = Utils.findRequiredViewAsType(source, R.id.sdv_mask, "field 'mSdvMask'", FrameLayout.class);
        // The avatar and the name are found as plain views first, so the same view is both cast
        // into the field and given the listener.
        View view;
        view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.sdv, "field 'mSdvIcon' and method 'onOpenUserPage'");
        target.mSdvIcon = Utils.castView(view, com.dorrorel.bbs.R.id.sdv, "field 'mSdvIcon'", SimpleDraweeView.class);
        sdvIconView = view;
        // ButterKnife's DebouncingOnClickListener ignores taps on any debounced view until the
        // main thread has handled the current one, so a quick double tap calls onOpenUserPage
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenUserPage(p0);
            }
        });
        view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.tv_name, "field 'mTvName' and method 'onOpenUserPage'");
        target.mTvName = Utils.castView(view, com.dorrorel.bbs.R.id.tv_name, "field 'mTvName'", TextView.class);
        tvNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenUserPage(p0);
            }
        });
        target.mTvTime = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mSdv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.sdv_image, "field 'mSdv'", SimpleDraweeView.class);
        target.mDivider = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.view_divider, "field 'mDivider'");
        target.mDividerThrough = Utils.findRequiredView(source, R.id.view_divider_through, "field 'mDividerThrough'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendUpdateHolder target = this.target;
        // A null target means unbind has already run, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSdvMask = null;
        target.mSdvIcon = null;
        target.mTvName = null;
        target.mTvTime = null;
        target.mTvContent = null;
        target.mSdv = null;
        target.mDivider = null;
        target.mDividerThrough = null;

        // Removing the listeners drops the anonymous classes' references to the holder.
        sdvIconView.setOnClickListener(null);
        sdvIconView = null;
        tvNameView.setOnClickListener(null);
        tvNameView = null;
    }
}
