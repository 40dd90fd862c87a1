/*
 * Acts as PostListVideoHolder's binding for ButterKnife.bind. It fills the holder's title, image,
 * player and label fields from the inflated row, and clears them again in unbind.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrarel.library.IListNorraRelPlayer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

/**
 * Binds the four views of the video row by their ids in com.dorrorel.bbs.R; a missing or wrongly typed
 * view fails in the constructor.
 */
public class PostListVideoHolder_ViewBinding implements Unbinder {
    private PostListVideoHolder target;

    @UiThread
    public PostListVideoHolder_ViewBinding(PostListVideoHolder target, View source) {
        this.target = target;

        target.mTvTitle = Utils
                .findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        // The player is looked up as IListNorraRelPlayer, so the view with id video_jc must be of
        // that type.
        target.mVideo = Utils.findRequiredViewAsType(source, R.id.video_jc, "field 'mVideo'", IListNorraRelPlayer.class);
        target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostListVideoHolder target = this.target;
        // unbind works only once: the target is nulled after the first call, so a second call
        // throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the holder no longer references its views, so using them before the next bind
        // would throw NullPointerException.
        target.mTvTitle = null;
        target.mSdv = null;
        target.mVideo = null;
        target.mTvLabel = null;
    }
}
