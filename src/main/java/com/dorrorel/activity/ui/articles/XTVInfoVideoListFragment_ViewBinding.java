/*
 * Binds a video info fragment's views on top of what the parent binding class binds, and sends
 * debounced clicks on the fullscreen cover to the fragment's onImageClick. The parent constructor
 * runs first, so the parent's fields are already set when these are looked up. unbind clears this
 * class's fields and the cover listener, then calls the parent's unbind. A second unbind throws.
 */
package com.dorrorel.activity.ui.articles;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.ui.base.PreFragment_ViewBinding;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.reply.ParticipateView;

public class XTVInfoVideoListFragment_ViewBinding extends PreFragment_ViewBinding {
    private XTVInfoVideoListFragment fragment;
    private View coverView;

    @UiThread
    public XTVInfoVideoListFragment_ViewBinding(final XTVInfoVideoListFragment xbbVideoInfoDetailFragment, View view) {
        super(xbbVideoInfoDetailFragment, view);
        this.fragment = xbbVideoInfoDetailFragment;
        xbbVideoInfoDetailFragment.mFurtherActionView = Utils.findRequiredViewAsType(view, R.id.fav, "field 'mFurtherActionView'", FurtherActionView.class);
        // A single lookup serves both the field and the click handler, so the description names
        // both of them in any missing-view error.
        View findRequiredView = Utils.findRequiredView(view, com.dorrorel.activity.R.id.iv_fullscreen_cover, "field 'mIvFullscreenCover' and method 'onImageClick'");
        xbbVideoInfoDetailFragment.mIvFullscreenCover = Utils.castView(findRequiredView, com.dorrorel.activity.R.id.iv_fullscreen_cover, "field 'mIvFullscreenCover'", FrameLayout.class);
        // The raw cover view is kept so that unbind can detach its listener later.
        this.coverView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                xbbVideoInfoDetailFragment.onImageClick(view);
            }
        });
        xbbVideoInfoDetailFragment.mPtv = Utils.findRequiredViewAsType(view, com.dorrorel.activity.R.id.pv_xbb, "field 'mPtv'", ParticipateView.class);
    }

    @Override
    public void unbind() {
        XTVInfoVideoListFragment xbbVideoInfoDetailFragment = this.fragment;
        if (xbbVideoInfoDetailFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.fragment = null;
            xbbVideoInfoDetailFragment.mFurtherActionView = null;
            xbbVideoInfoDetailFragment.mIvFullscreenCover = null;
            xbbVideoInfoDetailFragment.mPtv = null;
            // The anonymous listener captures the fragment, so removing it drops the fragment
            // reference held by the view.
            this.coverView.setOnClickListener(null);
            this.coverView = null;
            super.unbind();
        }
    }
}
