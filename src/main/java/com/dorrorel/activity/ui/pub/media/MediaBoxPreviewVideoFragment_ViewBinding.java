/*
 * Attaches the preview fragment's player, coordinator layout, check view and recycler view from
 * its content view, and nulls them again on unbind. Each lookup fails immediately if the layout
 * lacks the id or the view has a different type. The coordinator layout's id comes from the bbs
 * module's R class and the rest from the activity module's.
 */
package com.dorrorel.activity.ui.pub.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrarel.library.SimpleNorraRelPlayer;
import com.dorrorel.activity.R;

public class MediaBoxPreviewVideoFragment_ViewBinding implements Unbinder {

    private MediaBoxPreviewVideoFragment target;

    @UiThread
    public MediaBoxPreviewVideoFragment_ViewBinding(MediaBoxPreviewVideoFragment target, View source) {
        this.target = target;

        target.mPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'mPlayer'", SimpleNorraRelPlayer.class);
        target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mCheckView = Utils.findRequiredViewAsType(source, R.id.check_view, "field 'mCheckView'", ImageView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaBoxPreviewVideoFragment target = this.target;
        // A second unbind throws, because target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayer = null;
        target.mCl = null;
        target.mCheckView = null;
        target.mRv = null;
    }
}
