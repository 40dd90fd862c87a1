/*
 * Binds the views of a FindPasswordTelFragment layout to the fragment's fields and routes their
 * events to its handler methods. The constructor looks up each view from the source root and casts
 * it onto the target. For every view that gets a listener, it also keeps its own reference and
 * attaches either a text watcher or a debounced click listener. unbind reverses all of this
 * through the kept references and may run only once, since a second call throws.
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

public class FindPasswordTelFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that as the marker that bindings are
     * already cleared.
     */
    private FindPasswordTelFragment target;
    /**
     * Kept so unbind can remove the watcher from the same view it was added to.
     */
    private View phoneView;
    private TextWatcher phoneTextWatcher;
    private View okView;
    private View clearPhoneView;
    private View serviceNumberView;

    @UiThread
    public FindPasswordTelFragment_ViewBinding(final FindPasswordTelFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.et_phone, "field 'mEt' and method 'pwdAfterTextChanged'");
        target.mEt = Utils.castView(view, R.id.et_phone, "field 'mEt'", EditText.class);
        phoneView = view;
        // Only afterTextChanged forwards to the fragment, so pwdAfterTextChanged sees the final
        // text after each edit; the other two callbacks exist only to satisfy TextWatcher.
        phoneTextWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(phoneTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBt' and method 'onButtonClick'");
        target.mBt = Utils.castView(view, R.id.btn_ok, "field 'mBt'", Button.class);
        okView = view;
        // Butter Knife's debouncing listener drops repeat clicks that arrive while one is being
        // handled, so a double tap does not fire onButtonClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        // The snackbar layout gets no listener, so no separate view reference is kept for it.
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl_snack_layout, "field 'mCl'", CoordinatorLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_clear_phone, "field 'mIvClearPhone' and method 'onClearPhone'");
        target.mIvClearPhone = Utils.castView(view, R.id.iv_clear_phone, "field 'mIvClearPhone'", ImageView.class);
        clearPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearPhone(v);
            }
        });
        // This view is bound only for its click handler and is not stored on the fragment.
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
        FindPasswordTelFragment target = this.target;
        // Guards against a second unbind, which would otherwise dereference the view fields
        // already set to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fragment fields, so the guard trips on any repeat call.
        this.target = null;

        target.mEt = null;
        target.mBt = null;
        target.mCl = null;
        target.mIvClearPhone = null;

        ((TextView) phoneView).removeTextChangedListener(phoneTextWatcher);
        phoneTextWatcher = null;
        phoneView = null;
        okView.setOnClickListener(null);
        okView = null;
        clearPhoneView.setOnClickListener(null);
        clearPhoneView = null;
        serviceNumberView.setOnClickListener(null);
        serviceNumberView = null;
    }
}
