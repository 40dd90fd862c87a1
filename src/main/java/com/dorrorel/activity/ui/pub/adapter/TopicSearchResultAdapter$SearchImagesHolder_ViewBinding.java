/*
 * Binds the three views of a TopicSearchResultAdapter.SearchImagesHolder to its fields and clears
 * them again. The constructor looks up sdv, tv_title and tv_count in the source view as required
 * views of the given types. unbind nulls those fields and the stored target, so a second call
 * throws IllegalStateException.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class TopicSearchResultAdapter$SearchImagesHolder_ViewBinding implements Unbinder {
    private TopicSearchResultAdapter.SearchImagesHolder target;

    @UiThread
    public TopicSearchResultAdapter$SearchImagesHolder_ViewBinding(TopicSearchResultAdapter.SearchImagesHolder target, View source) {
        this.target = target;

        target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicSearchResultAdapter.SearchImagesHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any repeated unbind fail the check above.
        this.target = null;

        target.mSdv = null;
        target.mTvTitle = null;
        target.mTvCount = null;
    }
}
