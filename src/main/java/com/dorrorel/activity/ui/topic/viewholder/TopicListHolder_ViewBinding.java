/*
 * Connects the six fields of a TopicListHolder to the views in its row, and detaches them again in
 * unbind. The constructor fills every field from source, and unbind may run only once.
 */
package com.dorrorel.activity.ui.topic.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class TopicListHolder_ViewBinding implements Unbinder {
    private TopicListHolder target;

    @UiThread
    public TopicListHolder_ViewBinding(TopicListHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when source has no view with that id;
        // the typed lookups also throw when the view has another type, so a layout missing one of
        // these views fails while the row is created, not during a bind.
        target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", SimpleDraweeView.class);
        target.mTvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'mTvSection'", TextView.class);
        target.mTvSeeNum = Utils.findRequiredViewAsType(source, R.id.tv_see_num, "field 'mTvSeeNum'", TextView.class);
        target.mViewSpace = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_space, "field 'mViewSpace'");
        target.mFrameRoot = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.frame_root, "field 'mFrameRoot'", FrameLayout.class);
        target.mViewSeparate = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_separate, "field 'mViewSeparate'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicListHolder target = this.target;
        // Clearing target first makes a second unbind throw, and nulling the fields stops the
        // holder from referencing the row's views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIv = null;
        target.mTvSection = null;
        target.mTvSeeNum = null;
        target.mViewSpace = null;
        target.mFrameRoot = null;
        target.mViewSeparate = null;
    }
}
