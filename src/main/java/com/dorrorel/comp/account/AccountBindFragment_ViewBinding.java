/*
 * Binds the fragment's view fields to views found by id in the inflated layout. It routes clicks
 * on the two clear icons, the code button, the OK button and the help text to onViewClicked
 * through debouncing listeners. Each required lookup fails with a message naming the field if the
 * id is missing or the view has the wrong type. unbind then nulls the fragment's fields and
 * detaches the listeners from the clickable views it kept.
 */
package com.dorrorel.comp.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.lib.widgets.view.CountDownButton;

public class AccountBindFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private AccountBindFragment target;

    /**
     * Kept apart from the fragment's fields because unbind nulls those first and still needs these
     * views to remove their click listeners.
     */
    private View cleanPhoneView;
    private View cleanVerificationCodeView;
    private View btnCodeView;
    private View btnOkView;
    private View helpView;

    @UiThread
    public AccountBindFragment_ViewBinding(final AccountBindFragment target, View source) {
        this.target = target;

        View view;
        target.mItemPhone = Utils.findRequiredViewAsType(source, R.id.item_phone, "field 'mItemPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.item_clean_phone, "field 'mItemCleanPhone' and method 'onViewClicked'");
        target.mItemCleanPhone = Utils.castView(view, R.id.item_clean_phone, "field 'mItemCleanPhone'", ImageView.class);
        cleanPhoneView = view;
        // DebouncingOnClickListener collapses taps that arrive in quick succession, so a rapid
        // double tap on a view leads to one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mItemVerificationCode = Utils.findRequiredViewAsType(source, R.id.item_verification_code, "field 'mItemVerificationCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.item_clean_verification_code, "field 'mItemCleanVerificationCode' and method 'onViewClicked'");
        target.mItemCleanVerificationCode = Utils.castView(view, R.id.item_clean_verification_code, "field 'mItemCleanVerificationCode'", ImageView.class);
        cleanVerificationCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_btn_code, "field 'mItemBtnCode' and method 'onViewClicked'");
        target.mItemBtnCode = Utils.castView(view, R.id.item_btn_code, "field 'mItemBtnCode'", CountDownButton.class);
        btnCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
        target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // mItemError is bound but has no click handler.
        target.mItemError = Utils.findRequiredViewAsType(source, R.id.item_error, "field 'mItemError'", TextView.class);
        view = Utils.findRequiredView(source, R.id.item_help, "field 'mItemHelp' and method 'onViewClicked'");
        target.mItemHelp = Utils.castView(view, R.id.item_help, "field 'mItemHelp'", TextView.class);
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mClipboardView = Utils.findRequiredViewAsType(source, R.id.clipboard_view, "field 'mClipboardView'", LinearLayout.class);
        target.mVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'mVerifyCodeView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountBindFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItemPhone = null;
        target.mItemCleanPhone = null;
        target.mItemVerificationCode = null;
        target.mItemCleanVerificationCode = null;
        target.mItemBtnCode = null;
        target.mBtnOk = null;
        target.mItemError = null;
        target.mItemHelp = null;
        target.mCl = null;
        target.mClipboardView = null;
        target.mVerifyCodeView = null;

        // Detaching the listeners stops the views from calling back into the fragment after
        // unbinding.
        cleanPhoneView.setOnClickListener(null);
        cleanPhoneView = null;
        cleanVerificationCodeView.setOnClickListener(null);
        cleanVerificationCodeView = null;
        btnCodeView.setOnClickListener(null);
        btnCodeView = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;
        helpView.setOnClickListener(null);
        helpView = null;
    }
}
