/*
 * Shows the username and password login form. The name field is prefilled from the logged-in user
 * and then from the saved sp_account preference, and the login button is enabled only when both
 * fields are non-empty. Logging in and switching to phone login are posted as EventBus events, and
 * finding a password opens FindPasswordTelFragment. The fragment itself handles clearing the
 * fields, showing or hiding the password, and the offline check.
 */
package com.dorrorel.comp.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.comp.account.event.UserNameLoginEvent;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.core.utils.UIUtilsKt;

import org.greenrobot.eventbus.EventBus;

public class AccountUNameLoginFragment extends AbsFragment {

    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.iv_clear_name)
    ImageView mIvClearName;
    @BindView(R.id.iv_clear_pwd)
    ImageView mIvClearPwd;
    @BindView(R.id.iv_show_pwd)
    ImageView mIvShowPwd;
    @BindView(R.id.ll)
    LinearLayout mLl;

    public static AccountUNameLoginFragment newInstance(){
        return new AccountUNameLoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_account_login, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A non-empty saved sp_account name overrides the logged-in name set here.
        if (LoginUtil.getInstance().checkLogin())
            mEtName.setText(LoginUtil.getInstance().getUname());

        String sp_name = SharePreferenceUtil.getStringValue(getActivity(), "sp_account");
        if (!TextUtils.isEmpty(sp_name)) {
            mEtName.setText(sp_name);
            // The cursor is placed after the prefilled name.
            mEtName.setSelection(sp_name.length());
        }
    }

    @OnClick(R.id.btn_login)
    void login(View view) {
        // 隐藏键盘
        hideKeyboard();

        // While offline, nothing is posted and only a snackbar shows.
        if (!NetworkUtils.isConnected()) {
            UIUtilsKt.showSnackBar(mLl, getString(R.string.account_text_net_error));
            return;
        }

        // The current field texts are passed on in a LoginEvent; the login itself is left to
        // whatever subscribes to that event.
        EventBus.getDefault().post(new UserNameLoginEvent.LoginEvent(getNameText(), getPwdText()));
    }

    @OnClick(R.id.iv_show_pwd)
    void showPwd(View view) {
        // The icon's selected state tracks visibility: when selected, the password shows as plain
        // text.
        if (!mIvShowPwd.isSelected()) {
            mIvShowPwd.setSelected(true);
            mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // The cursor is moved back to the end after each change of input type.
            mEtPwd.setSelection(mEtPwd.getText().toString().length());
        } else {
            mIvShowPwd.setSelected(false);
            mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEtPwd.setSelection(mEtPwd.getText().toString().length());
        }
    }

    @OnClick(R.id.iv_clear_name)
    void clearName(View view) {
        // Clearing the name also empties the saved sp_account value, so it is not filled in again
        // next time.
        SharePreferenceUtil.setValue(getActivity(),"sp_account","");
        mEtName.setText("");
    }

    @OnClick(R.id.iv_clear_pwd)
    void clearPwd(View view) {
        mEtPwd.setText("");
    }

    @OnClick(R.id.tv_phonenumber_login)
    void phoneLoginJumpEvent(View view) {
        EventBus.getDefault().post(new UserNameLoginEvent.JumpPhoneEvent());
    }

    @OnTextChanged(value = {R.id.et_name}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void nameAfterTextChanged() {
        // Both text watchers call updateLoginButton, so the button follows both fields, and each
        // clear icon shows only while its field has text.
        updateLoginButton();
        mIvClearName.setVisibility(TextUtils.isEmpty(getNameText()) ? View.GONE : View.VISIBLE);
    }

    @OnTextChanged(value = {R.id.et_pwd}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void pwdAfterTextChanged() {
        updateLoginButton();
        mIvClearPwd.setVisibility(TextUtils.isEmpty(getPwdText()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Enabled only when both name and password are non-empty.
     */
    private void updateLoginButton(){
        if (!TextExtensionKt.isEmpty(getNameText()) && !TextExtensionKt.isEmpty(getPwdText()))
            mBtnLogin.setEnabled(true);
        else mBtnLogin.setEnabled(false);
    }

    private void hideKeyboard() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Only the currently focused view, if there is one, has the soft keyboard hidden.
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                ViewExtensionKt.hideSoftInput(focus);
            }
        }
    }

    private String getNameText() {
        return mEtName.getText().toString();
    }

    private String getPwdText() {
        return mEtPwd.getText().toString();
    }

    @OnClick(R.id.tv_find_pwd)
    void jumpToFindPassword(View v) {
        click(v);
        FindPasswordTelFragment.openForResult(this);
    }

}
