/*
 * Connects a PostAdsPictureFragment to its inflated views. The constructor finds the image and the
 * skip button by id, casts them into the fragment's fields, and routes their clicks to onOpenAds
 * and onSkipAds. unbind reverses all of this.
 */
package com.dorrorel.activity.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class PostAdsPictureFragment_ViewBinding implements Unbinder {
    private PostAdsPictureFragment target;

    /**
     * The bound views are kept here so unbind can detach their listeners.
     */
    private View sdvView;
    private View btnSkipView;

    @UiThread
    public PostAdsPictureFragment_ViewBinding(final PostAdsPictureFragment target, View source) {
        this.target = target;

        // findRequiredView fails with a message built from this description if the id is missing.
        // The two ids come from different R classes.
        View view = Utils.findRequiredView(source, R.id.sdv, "field 'mSdv' and method 'onOpenAds'");
        target.mSdv = Utils.castView(view, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        sdvView = view;
        // Rapid repeated taps are debounced before reaching onOpenAds.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenAds(p0);
            }
        });
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.btn_skip, "field 'mBtnSkip' and method 'onSkipAds'");
        target.mBtnSkip = Utils.castView(view, com.dorrorel.activity.R.id.btn_skip, "field 'mBtnSkip'", Button.class);
        btnSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkipAds(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PostAdsPictureFragment target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSdv = null;
        target.mBtnSkip = null;

        // Removing the listeners stops the views from holding a reference to the fragment after
        // unbinding.
        sdvView.setOnClickListener(null);
        sdvView = null;
        btnSkipView.setOnClickListener(null);
        btnSkipView = null;
    }
}
