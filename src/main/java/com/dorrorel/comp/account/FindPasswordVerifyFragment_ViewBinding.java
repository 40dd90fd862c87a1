/*
 * Connects the FindPasswordVerifyFragment layout to the fragment's fields and forwards text edits
 * and clicks to its handlers. The constructor fills the required fields and gives listeners to the
 * code input, the OK button, the countdown button, the clear icon and the service-number view. For
 * each of those, it keeps a reference to the view here. unbind uses those references to detach
 * every listener, nulls the fragment's fields, and throws if it is called a second time.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.lib.widgets.view.CountDownButton;

public class FindPasswordVerifyFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; a null value is what marks the bindings as already cleared.
     */
    private FindPasswordVerifyFragment target;
    /**
     * The code input's view and watcher are kept together so unbind removes exactly this watcher.
     */
    private View codeView;
    private TextWatcher codeTextWatcher;
    private View okView;
    private View countDownView;
    private View clearCodeView;
    private View serviceNumberView;

    @UiThread
    public FindPasswordVerifyFragment_ViewBinding(final FindPasswordVerifyFragment target, View source) {
        this.target = target;

        View view;
        // The phone label gets no listener, so it is only assigned to the fragment.
        target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_code, "field 'mEt' and method 'pwdAfterTextChanged'");
        target.mEt = Utils.castView(view, R.id.et_code, "field 'mEt'", EditText.class);
        codeView = view;
        // Only afterTextChanged forwards, so the fragment recomputes button and clear-icon state
        // once per completed edit.
        codeTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.pwdAfterTextChanged();
            }
        };
        ((TextView) view).addTextChangedListener(codeTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBt' and method 'onButtonClick'");
        target.mBt = Utils.castView(view, R.id.btn_ok, "field 'mBt'", Button.class);
        okView = view;
        // Debounced, so a quick double tap on OK does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl_snack_layout, "field 'mCl'", CoordinatorLayout.class);
        view = Utils.findRequiredView(source, R.id.cdb_code, "field 'mCdbGetCode' and method 'onCountDownClick'");
        target.mCdbGetCode = Utils.castView(view, R.id.cdb_code, "field 'mCdbGetCode'", CountDownButton.class);
        countDownView = view;
        // Debounced like the others, so a double tap asks for only one new code.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCountDownClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear_code, "field 'mIvClearCode' and method 'onClearCode'");
        target.mIvClearCode = Utils.castView(view, R.id.iv_clear_code, "field 'mIvClearCode'", ImageView.class);
        clearCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearCode(v);
            }
        });
        // The clipboard suggestion views are plain fields, and their listeners are set up by the
        // fragment itself.
        target.mClipboardView = Utils.findRequiredViewAsType(source, R.id.clipboard_view, "field 'mClipboardView'", LinearLayout.class);
        target.mVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'mVerifyCodeView'", TextView.class);
        // Bound only for its click handler, with no fragment field.
        view = Utils.findRequiredView(source, R.id.view_service_number, "method 'onServiceNumClick'");
        serviceNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onServiceNumClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FindPasswordVerifyFragment target = this.target;
        // A second unbind fails here instead of on the view fields nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the guard catches every later call.
        this.target = null;

        target.mTvTel = null;
        target.mEt = null;
        target.mBt = null;
        target.mCl = null;
        target.mCdbGetCode = null;
        target.mIvClearCode = null;
        target.mClipboardView = null;
        target.mVerifyCodeView = null;

        ((TextView) codeView).removeTextChangedListener(codeTextWatcher);
        codeTextWatcher = null;
        codeView = null;
        okView.setOnClickListener(null);
        okView = null;
        countDownView.setOnClickListener(null);
        countDownView = null;
        clearCodeView.setOnClickListener(null);
        clearCodeView = null;
        serviceNumberView.setOnClickListener(null);
        serviceNumberView = null;
    }
}
