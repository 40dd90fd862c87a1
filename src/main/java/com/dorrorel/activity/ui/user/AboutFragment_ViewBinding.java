/*
 * Connects AboutFragment's view fields and click handlers to the inflated layout, and disconnects
 * them again in unbind. The constructor looks up each id in the source view, casts the view where
 * a field is needed, and stores it in the fragment. Views that get a listener are also kept here,
 * so unbind can detach them. unbind works only once: it clears target first and throws if target
 * is already null.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class AboutFragment_ViewBinding implements Unbinder {
    /**
     * A null target means the bindings have already been cleared.
     */
    private AboutFragment target;

    /**
     * These views have listeners attached, so they are kept for unbind to detach.
     */
    private View viewVersion;
    private View viewRight;
    private View viewXcar;
    private View viewTest;
    private View viewConfirm;
    private View viewLogo;

    @UiThread
    public AboutFragment_ViewBinding(final AboutFragment target, View source) {
        this.target = target;

        // One local variable is reused for each lookup that needs both a field and a listener.
        View view;
        // The description string is used only in the error raised when the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.ll_about_version, "field 'mLlVersion' and method 'onVersionClicked'");
        target.mLlVersion = Utils.castView(view, R.id.ll_about_version, "field 'mLlVersion'", LinearLayout.class);
        viewVersion = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
        // one has been released, so a double tap calls onVersionClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVersionClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_about_right, "field 'mLlRight' and method 'onQualificationClicked'");
        target.mLlRight = Utils.castView(view, R.id.ll_about_right, "field 'mLlRight'", LinearLayout.class);
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onQualificationClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_about_xcar, "field 'mLlXcar' and method 'onXcarClicked'");
        target.mLlXcar = Utils.castView(view, R.id.ll_about_xcar, "field 'mLlXcar'", LinearLayout.class);
        viewXcar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onXcarClicked(v);
            }
        });
        // Views with no handler are looked up and cast in one step, and no extra reference is
        // kept.
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.about_tv_version, "field 'mTvVersion'", TextView.class);
        target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mLlVerParent = Utils.findRequiredViewAsType(source, R.id.ll_about_version_parent, "field 'mLlVerParent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_test, "field 'mLlTest' and method 'onTestClick'");
        target.mLlTest = Utils.castView(view, R.id.ll_test, "field 'mLlTest'", LinearLayout.class);
        viewTest = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTestClick(v);
            }
        });
        target.mTvYear = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_year, "field 'mTvYear'", TextView.class);
        // btn_confirm and iv_logo are bound only for their handlers; no fragment field receives
        // them.
        view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.btn_confirm, "method 'confirm'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_logo, "method 'enableJsFirst'");
        viewLogo = view;
        // A plain long-click listener is used here, and it returns whatever enableJsFirst returns,
        // so its false leaves the long press unconsumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.enableJsFirst(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutFragment target = this.target;
        // A second unbind fails here instead of passing null fields around.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated call fails at the check above.
        this.target = null;

        // The fragment's fields are nulled so it no longer holds views from the layout.
        target.mLlVersion = null;
        target.mLlRight = null;
        target.mLlXcar = null;
        target.mTvVersion = null;
        target.mCl = null;
        target.mLlVerParent = null;
        target.mLlTest = null;
        target.mTvYear = null;

        // Each listener is detached before its view reference is dropped, so those views no longer
        // reach the fragment through their handlers.
        viewVersion.setOnClickListener(null);
        viewVersion = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewXcar.setOnClickListener(null);
        viewXcar = null;
        viewTest.setOnClickListener(null);
        viewTest = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewLogo.setOnLongClickListener(null);
        viewLogo = null;
    }
}
