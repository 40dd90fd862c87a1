/*
 * Binds the fragment's view fields and its failure-layout click to views inside an inflated
 * layout, and undoes both in unbind. The constructor looks up each view by id and assigns it to
 * the matching field; Utils throws if a required view is missing or has the wrong type, and the
 * description string names the field in that error. Clicks on the failure layout reach
 * onRefreshClick through a debouncing listener. unbind clears every field and the listener, and
 * can run only once per binding.
 */
package com.dorrorel.activity.ui.images;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class AuthorImageSetFragment_ViewBinding implements Unbinder {
    private AuthorImageSetFragment target;

    /**
     * Held so unbind can detach the click listener it set.
     */
    private View failureView;

    @UiThread
    public AuthorImageSetFragment_ViewBinding(final AuthorImageSetFragment target, View source) {
        this.target = target;

        target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMultiStateView'", MultiStateView.class);
        target.mImagesSetView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rv_images_set, "field 'mImagesSetView'", EndlessRecyclerView.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mAuthorSdv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.author_sdv, "field 'mAuthorSdv'", SimpleDraweeView.class);
        target.mIv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.author_iv_v, "field 'mIv'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mLlUser = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_user, "field 'mLlUser'", LinearLayout.class);

        // The description names the handler method so a missing failure layout yields a clear
        // error.
        failureView = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRefreshClick'");
        // The debouncing listener drops rapid repeat taps, so one burst of taps triggers only a
        // single retry.
        failureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRefreshClick(view);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        AuthorImageSetFragment target = this.target;
        // target is cleared first, so a second unbind call finds null and throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to views of a layout that is going
        // away.
        target.mMultiStateView = null;
        target.mImagesSetView = null;
        target.mCl = null;
        target.mAuthorSdv = null;
        target.mIv = null;
        target.mTvName = null;
        target.mLlUser = null;

        // Removing the listener drops its reference to the fragment before the view reference is
        // released.
        failureView.setOnClickListener(null);
        failureView = null;
    }
}
