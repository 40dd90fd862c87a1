/*
 * Wires a FavoriteBaseHolder to its row view: each required view is found and cast into the
 * holder's field. The five clickable views get debouncing listeners that call the holder's
 * handlers: delete calls onDeleteClick, container and body call itemClick, avatar and name call
 * onUserIconClick. unbind clears the fields and listeners and may run only once.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.CompatRadioButton;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class FavoriteBaseHolder_ViewBinding implements Unbinder {
    /**
     * Held so unbind can tell a second call from the first.
     */
    private FavoriteBaseHolder target;
    /**
     * The clicked views are kept apart from the holder's fields because unbind nulls those fields
     * before it removes listeners through these references.
     */
    private View viewDelete;
    private View viewContainer;
    private View viewAvatar;
    private View viewName;
    private View viewContent;

    @UiThread
    public FavoriteBaseHolder_ViewBinding(final FavoriteBaseHolder target, View source) {
        this.target = target;

        // Reused for each clickable view. The lookup text names both the field and the method, so
        // a missing id reports which binding failed.
        View view;
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onDeleteClick'");
        target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
        viewDelete = view;
        // DebouncingOnClickListener drops further clicks on any bound view until the main thread
        // has handled the current one. A quick double tap therefore does not delete or open twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.content, "field 'mRlContainer' and method 'itemClick'");
        target.mRlContainer = Utils.castView(view, R.id.content, "field 'mRlContainer'", RelativeLayout.class);
        viewContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed on so itemClick can read the FavoriteContent tag set
                // during binding.
                target.itemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.sv_avatar, "field 'mSdvUser' and method 'onUserIconClick'");
        target.mSdvUser = Utils.castView(view, com.dorrorel.activity.R.id.sv_avatar, "field 'mSdvUser'", SimpleDraweeView.class);
        viewAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The avatar and name both route here; the handler reads the tag of whichever view
                // was tapped.
                target.onUserIconClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'mTvName' and method 'onUserIconClick'");
        target.mTvName = Utils.castView(view, R.id.tv_name, "field 'mTvName'", TextView.class);
        viewName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserIconClick(p0);
            }
        });
        // Views without click handlers are found and cast in a single call.
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvDeleted = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_deleted, "field 'mTvDeleted'", TextView.class);
        target.mSdv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.sv_picture, "field 'mSdv'", SimpleDraweeView.class);
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_content, "field 'mTvContent' and method 'itemClick'");
        target.mTvContent = Utils.castView(view, R.id.tv_content, "field 'mTvContent'", LinksClickableTextView.class);
        viewContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemClick(p0);
            }
        });
        target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
        target.mIvVideoIcon = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_video_icon, "field 'mIvVideoIcon'", ImageView.class);
        target.mIvLocal = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_local, "field 'mIvLocal'", ImageView.class);
        target.mRlPicture = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_picture, "field 'mRlPicture'", RelativeLayout.class);
        target.mCrb = Utils.findRequiredViewAsType(source, R.id.crb, "field 'mCrb'", CompatRadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoriteBaseHolder target = this.target;
        // A second unbind throws rather than touching state that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnDelete = null;
        target.mRlContainer = null;
        target.mSdvUser = null;
        target.mTvName = null;
        target.mTvTime = null;
        target.mTvDeleted = null;
        target.mSdv = null;
        target.mIvVip = null;
        target.mTvContent = null;
        target.mTvTag = null;
        target.mIvVideoIcon = null;
        target.mIvLocal = null;
        target.mRlPicture = null;
        target.mCrb = null;

        // Listeners are detached so the views stop calling into a holder whose fields are now
        // null.
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewContainer.setOnClickListener(null);
        viewContainer = null;
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
        viewName.setOnClickListener(null);
        viewName = null;
        viewContent.setOnClickListener(null);
        viewContent = null;
    }
}
