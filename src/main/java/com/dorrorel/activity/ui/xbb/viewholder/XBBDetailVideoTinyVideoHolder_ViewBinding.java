/*
 * Binds the single video player view of XBBDetailVideoTinyVideoHolder and clears it on unbind. The
 * long-article binding extends this class and calls this unbind last. The lookup throws if the
 * view is missing or is not a DetailNorraRelPlayer.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrarel.library.DetailNorraRelPlayer;
import com.dorrorel.bbs.R;

public class XBBDetailVideoTinyVideoHolder_ViewBinding implements Unbinder {
    private XBBDetailVideoTinyVideoHolder mTarget;

    @UiThread
    public XBBDetailVideoTinyVideoHolder_ViewBinding(XBBDetailVideoTinyVideoHolder target, View source) {
        mTarget = target;

        // This id comes from com.dorrorel.bbs.R, so every subclass layout must contain a player
        // with it.
        target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", DetailNorraRelPlayer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XBBDetailVideoTinyVideoHolder target = mTarget;
        // A repeated unbind throws here because mTarget was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        mTarget = null;

        target.mVideoPlayer = null;
    }
}
