/*
 * Connects the login fragment's layout to its view fields and forwards text edits and clicks to
 * its handler methods, and unbind undoes all of this. The constructor finds each required view in
 * source, casts it where the fragment has a field for it, and attaches a text watcher or click
 * listener. It keeps its own reference to every view that has a listener, so unbind can detach
 * exactly those listeners later. The constructor must run once, and unbind at most once after it;
 * a second unbind throws.
 */
package com.dorrorel.comp.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AccountUNameLoginFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live. unbind nulls it first, and a null value is how a repeated
     * unbind is detected.
     */
    private AccountUNameLoginFragment target;

    /**
     * Views that carry a listener are kept here, with their watchers, because unbind needs the
     * same instances to remove them.
     */
    private View etNameView;
    private TextWatcher nameTextWatcher;
    private View clearNameView;
    private View pwdView;
    private TextWatcher pwdTextWatcher;
    private View showPwdView;
    private View clearPwdView;
    private View loginView;
    private View phoneLoginView;
    private View forgetPwdView;

    @UiThread
    public AccountUNameLoginFragment_ViewBinding(final AccountUNameLoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source. The description string only
        // serves to name the field and method in that error.
        view = Utils.findRequiredView(source, R.id.et_name, "field 'mEtName' and method 'nameAfterTextChanged'");
        // castView checks that the found view is really an EditText before assigning it to the
        // fragment's field.
        target.mEtName = Utils.castView(view, R.id.et_name, "field 'mEtName'", EditText.class);
        etNameView = view;
        // Only afterTextChanged forwards, so the fragment is told once per edit, after the text
        // has changed. The other two callbacks are empty.
        nameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.nameAfterTextChanged();
            }
        };
        ((TextView) view).addTextChangedListener(nameTextWatcher);
        view = Utils.findRequiredView(source, R.id.iv_clear_name, "field 'mIvClearName' and method 'clearName'");
        target.mIvClearName = Utils.castView(view, R.id.iv_clear_name, "field 'mIvClearName'", ImageView.class);
        clearNameView = view;
        // Butter Knife's debouncing listener drops a repeated click that arrives before its
        // re-enable is posted back to the main thread. That blocking is shared by all debounced
        // views, so two fast taps on different buttons also collapse to one.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearName(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd' and method 'pwdAfterTextChanged'");
        target.mEtPwd = Utils.castView(view, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
        pwdView = view;
        pwdTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.pwdAfterTextChanged();
            }
        };
        ((TextView) view).addTextChangedListener(pwdTextWatcher);
        view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'mIvShowPwd' and method 'showPwd'");
        target.mIvShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'mIvShowPwd'", ImageView.class);
        showPwdView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPwd(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear_pwd, "field 'mIvClearPwd' and method 'clearPwd'");
        target.mIvClearPwd = Utils.castView(view, R.id.iv_clear_pwd, "field 'mIvClearPwd'", ImageView.class);
        clearPwdView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearPwd(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'login'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
        loginView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login(v);
            }
        });
        // mLl gets no listener, so it is found and cast in one step and no view reference is kept
        // for unbind.
        target.mLl = Utils.findRequiredViewAsType(source, R.id.ll, "field 'mLl'", LinearLayout.class);
        // This view is bound only for its click, so the fragment has no field for it and the
        // description names only the method.
        view = Utils.findRequiredView(source, R.id.tv_phone_login, "method 'phoneLoginJumpEvent'");
        phoneLoginView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.phoneLoginJumpEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'jumpToFindPassword'");
        forgetPwdView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jumpToFindPassword(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AccountUNameLoginFragment target = this.target;
        // Calling unbind a second time lands here because target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's fields stops it from holding onto views that no longer belong to
        // a live layout.
        target.mEtName = null;
        target.mIvClearName = null;
        target.mEtPwd = null;
        target.mIvShowPwd = null;
        target.mIvClearPwd = null;
        target.mBtnLogin = null;
        target.mLl = null;

        ((TextView) etNameView).removeTextChangedListener(nameTextWatcher);
        // The watcher has just been removed from etNameView using both references, so they can
        // only be dropped after that removal.
        nameTextWatcher = null;
        etNameView = null;
        // Detaching click listeners releases the anonymous listeners, which hold the target
        // fragment.
        clearNameView.setOnClickListener(null);
        clearNameView = null;
        ((TextView) pwdView).removeTextChangedListener(pwdTextWatcher);
        pwdTextWatcher = null;
        pwdView = null;
        showPwdView.setOnClickListener(null);
        showPwdView = null;
        clearPwdView.setOnClickListener(null);
        clearPwdView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        phoneLoginView.setOnClickListener(null);
        phoneLoginView = null;
        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
    }
}
