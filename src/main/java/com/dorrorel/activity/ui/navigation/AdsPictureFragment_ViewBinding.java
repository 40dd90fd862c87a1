/*
 * Binds AdsPictureFragment's image view and skip button from an inflated view and routes their
 * clicks to onOpenAds and onSkipAds, and unbind reverses each step. The constructor runs on the UI
 * thread and must finish before the fragment reads mSdv or mBtnSkip. unbind may run only once.
 */
package com.dorrorel.activity.ui.navigation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class AdsPictureFragment_ViewBinding implements Unbinder {
    private AdsPictureFragment target;

    private View viewSdv;
    private View viewBtnSkip;

    @UiThread
    public AdsPictureFragment_ViewBinding(final AdsPictureFragment target, View source) {
        this.target = target;

        View view;
        // The sdv id comes from com.dorrorel.bbs.R to match the fragment's @BindView. Keep both on the
        // same R.
        view = Utils.findRequiredView(source, R.id.sdv, "field 'mSdv' and method 'onOpenAds'");
        target.mSdv = Utils.castView(view, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        viewSdv = view;
        // DebouncingOnClickListener drops clicks that arrive too soon after an accepted one, so a
        // double tap does not run the ad handling twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOpenAds(clicked);
            }
        });
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.btn_skip,
                "field 'mBtnSkip' and method 'onSkipAds'");
        target.mBtnSkip = Utils.castView(view, com.dorrorel.activity.R.id.btn_skip, "field 'mBtnSkip'", Button.class);
        viewBtnSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSkipAds(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AdsPictureFragment target = this.target;
        // Clearing target first makes any second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the fragment's view fields are null, which showAdView and loadAdImage check
        // before using them.
        target.mSdv = null;
        target.mBtnSkip = null;

        viewSdv.setOnClickListener(null);
        viewSdv = null;
        viewBtnSkip.setOnClickListener(null);
        viewBtnSkip = null;
    }
}
