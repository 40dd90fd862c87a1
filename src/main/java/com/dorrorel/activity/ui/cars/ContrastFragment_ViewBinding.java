/*
 * Connects ContrastFragment to its inflated layout: the constructor finds each required view,
 * assigns it to the fragment's fields and attaches debounced click listeners that call contrast,
 * doDelete and doClearDelete. unbind reverses this by clearing the fields and detaching those
 * listeners, and it may be called only once per binding.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class ContrastFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already gone.
     */
    private ContrastFragment target;

    @UiThread
    public ContrastFragment_ViewBinding(final ContrastFragment target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        View view = Utils.findRequiredView(source, R.id.btn_start_contrast, "field 'mBtnStartContrast' and method 'contrast'");
        target.mBtnStartContrast = Utils.castView(view, R.id.btn_start_contrast, "field 'mBtnStartContrast'", Button.class);
        // Kept so unbind can detach the listener; the same is done for the delete and clear
        // buttons below.
        startContrastView = view;
        // The debouncing listener filters out rapid repeated taps before the fragment method runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.contrast(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'doDelete'");
        target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doDelete(v);
            }
        });

        target.mLlDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'mLlDelete'", LinearLayout.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mBtnAddContrast = Utils.findRequiredViewAsType(source, R.id.btn_add_contrast, "field 'mBtnAddContrast'", Button.class);
        target.mLayoutAddContrast = Utils.findRequiredView(source, com.dorrorel.activity.R.id.layout_add_contrast, "field 'mLayoutAddContrast'");
        // The clear button has no field, only a click handler, so only its view reference is
        // stored.
        view = Utils.findRequiredView(source, R.id.btn_clear, "method 'doClearDelete'");
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClearDelete(v);
            }
        });
    }

    private View startContrastView;
    private View deleteView;
    private View clearView;

    @CallSuper
    @Override
    public void unbind() {
        ContrastFragment target = this.target;
        // A second unbind finds target already null and throws rather than clearing the bindings
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mMsv = null;
        target.mBtnStartContrast = null;
        target.mBtnDelete = null;
        target.mLlDelete = null;
        target.mCl = null;
        target.mBtnAddContrast = null;
        target.mLayoutAddContrast = null;

        // Detaching listeners keeps the views from holding on to this binding and the fragment
        // after unbinding.
        startContrastView.setOnClickListener(null);
        startContrastView = null;

        deleteView.setOnClickListener(null);
        deleteView = null;

        clearView.setOnClickListener(null);
        clearView = null;
    }
}
