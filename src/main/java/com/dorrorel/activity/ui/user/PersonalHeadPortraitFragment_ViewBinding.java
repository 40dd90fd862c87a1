/*
 * Connects a PersonalHeadPortraitFragment to its inflated layout. The constructor looks up the
 * image, the change-portrait button and the coordinator layout into the fragment's fields, and
 * forwards clicks on the image, that button and a cancel button to the fragment's handlers. The
 * clicked views are kept here so unbind can detach their listeners. Unbind may run only once, and
 * after it the fragment holds no view references.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class PersonalHeadPortraitFragment_ViewBinding implements Unbinder {
    private PersonalHeadPortraitFragment target;

    private View sdvImageView;
    private View changePortraitView;
    private View cancelView;

    @UiThread
    public PersonalHeadPortraitFragment_ViewBinding(final PersonalHeadPortraitFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.sdv_image, "field 'mSdvImage' and method 'onImageClick'");
        target.mSdvImage = Utils.castView(view, R.id.sdv_image, "field 'mSdvImage'", SimpleDraweeView.class);
        sdvImageView = view;
        // The debouncing listener merges rapid repeat taps into a single onImageClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.btn_change_portrait, "field 'mBtn' and method 'onChangePortrait'");
        target.mBtn = Utils.castView(view, com.dorrorel.activity.R.id.btn_change_portrait, "field 'mBtn'", Button.class);
        changePortraitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangePortrait(p0);
            }
        });
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        // Cancel has a handler but no field, so its view is kept only to clear the listener in
        // unbind.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalHeadPortraitFragment target = this.target;
        // A second call finds target already null and throws instead of touching views that were
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSdvImage = null;
        target.mBtn = null;
        target.mCl = null;

        sdvImageView.setOnClickListener(null);
        sdvImageView = null;
        changePortraitView.setOnClickListener(null);
        changePortraitView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
