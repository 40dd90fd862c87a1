/*
 * Connects LoginValidatorFragment's fields and handlers to a view tree. The constructor fills six
 * view fields. It adds a TextWatcher to the code field that forwards afterTextChanged, and
 * debounced click listeners on the clear, get-code and OK views that call onClearInput, onGetCode
 * and onCheck. It keeps each view it listens on, and the watcher, so unbind can detach exactly
 * what it added.
 */
package com.dorrorel.comp.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.lib.widgets.view.CountDownButton;

public class LoginValidatorFragment_ViewBinding implements Unbinder {
    private LoginValidatorFragment target;

    private View codeView;
    /**
     * Kept because removeTextChangedListener needs the same watcher instance that was added.
     */
    private TextWatcher codeViewTextWatcher;
    private View clearView;
    private View getCodeView;
    private View okView;

    @UiThread
    public LoginValidatorFragment_ViewBinding(final LoginValidatorFragment target, View source) {
        this.target = target;

        View view;
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        // One lookup serves both the mEtCode field and the watcher; castView checks that the view
        // really is an EditText before it is assigned.
        view = Utils.findRequiredView(source, R.id.et_code, "field 'mEtCode' and method 'afterTextChanged'");
        target.mEtCode = Utils.castView(view, R.id.et_code, "field 'mEtCode'", EditText.class);
        codeView = view;
        // Only afterTextChanged forwards to the fragment; the other two callbacks are left empty.
        codeViewTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterTextChanged();
            }
        };
        ((TextView) view).addTextChangedListener(codeViewTextWatcher);
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClearInput'");
        target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
        clearView = view;
        // Debounced like the other click listeners, so a rapid double tap reaches onClearInput
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearInput(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cdb_code, "field 'mCdbGetCode' and method 'onGetCode'");
        target.mCdbGetCode = Utils.castView(view, R.id.cdb_code, "field 'mCdbGetCode'", CountDownButton.class);
        getCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetCode(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onCheck'");
        target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheck(p0);
            }
        });
        // The snack layout is bound last; nothing above uses it during binding.
        target.mSnackLayout = Utils.findRequiredViewAsType(source, R.id.cl_snack_layout, "field 'mSnackLayout'", CoordinatorLayout.class);
    }

    /**
     * target is cleared first, so a second call throws instead of touching nulled views. The
     * fragment's six fields are then nulled, the watcher is removed before its reference is
     * dropped, and each click listener is detached.
     */
    @Override
    @CallSuper
    public void unbind() {
        LoginValidatorFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEtPhone = null;
        target.mEtCode = null;
        target.mIvClear = null;
        target.mCdbGetCode = null;
        target.mBtnOk = null;
        target.mSnackLayout = null;

        ((TextView) codeView).removeTextChangedListener(codeViewTextWatcher);
        codeViewTextWatcher = null;
        codeView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
