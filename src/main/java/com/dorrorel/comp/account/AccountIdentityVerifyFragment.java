/*
 * Runs an identity check by SMS code for the phone number passed in the fragment arguments. On
 * creation it masks and shows the number and at once asks the presenter for a code. A successful
 * request starts the button's 60-second countdown. The typed code, once it has at least six
 * characters, is sent with the phone and change-bind type for verification. On account success the
 * email-bind screen opens and this one finishes. A clipboard listener and a keyboard listener
 * share clipboardCode and keyboardVisible, so a six-digit code copied to the clipboard is offered
 * as a tappable hint while the keyboard is open.
 */
package com.dorrorel.comp.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.basic.utils.DeviceUtilKt;
import com.dorrorel.comp.account.internal.AccountListener;
import com.dorrorel.comp.account.presenter.AccountIdentityVerifyPresenter;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.VerifyStatusEntity;
import com.dorrorel.lib.widgets.view.CountDownButton;

import java.util.regex.Pattern;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The two listener interfaces give the fragment two callback pairs:
 * onAccountSuccess/onAccountFailure with a Response, and onVerifySuccess/onVerifyFailed with a
 * VerifyStatusEntity.
 */
@RequiresPresenter(AccountIdentityVerifyPresenter.class)
@NBSInstrumented
public class AccountIdentityVerifyFragment extends AbsFragment<AccountIdentityVerifyPresenter> implements AccountListener<Response>, AccountListener.VerifyListener<VerifyStatusEntity> {

    @BindView(R.id.item_describe)
    TextView mItemDescribe;
    @BindView(R.id.item_verification_code)
    EditText mItemVerificationCode;
    @SuppressWarnings("all")
    @BindView(R.id.item_clean_verification_code)
    ImageView mItemCleanVerificationCode;
    @BindView(R.id.item_btn_code)
    CountDownButton mItemBtnCode;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.item_error)
    TextView mItemError;
    @SuppressWarnings("all")
    @BindView(R.id.item_help)
    TextView mItemHelp;

    @SuppressWarnings("AccessStaticViaInstance")
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.clipboard_view)
    LinearLayout mClipboardView;
    @BindView(R.id.verify_code_view)
    TextView mVerifyCodeView;
    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;
    /**
     * Null whenever no valid code is pending. Only checkClipboard sets it, and only for six-digit
     * text; an invalid clip or findRecyclerView clears it.
     */
    private String clipboardCode = null;//剪切板里的验证码，键盘弹出时用于悬浮提示

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews configures the widget fields, so it runs only after the layout has been set.
        final View view = setContentView(R.layout.fragment_account_identity_verify, inflater,container);
        initViews();
        Bundle bundle = getArguments();
        phone = bundle.getString("phone");
        verifyCodeType = bundle.getString("type_verify_code");
        // A missing or empty verify-code type falls back to "8", and a missing or empty
        // change-bind type falls back to "2".
        if (TextExtensionKt.isEmpty(verifyCodeType)) verifyCodeType = "8";
        changeBindType = bundle.getString("type_change_bind");
        if (TextExtensionKt.isEmpty(changeBindType)) changeBindType = "2";
        // The code is requested as soon as the view is created, before the user taps anything.
        obtainVerifyCode();
        // setPhone shows nothing unless the number has exactly 11 characters.
        setPhone(phone);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClipboardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the hint copies the offered code into the input. findRecyclerView then
                // hides the hint and forgets the code, so it is not offered again.
                mItemVerificationCode.setText(mVerifyCodeView.getText().toString());
                findRecyclerView();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The listener added here is removed again in onDestroyView.
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                //在这里对获取到的内容进行处理
                checkClipboard(getContext());
            }

        };
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
        // Keyboard tracking is skipped when the fragment has no host activity.
        if (getActivity() == null) return;
        KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // Recorded so that checkClipboard, which runs on clipboard changes, knows whether
                // the hint may be shown.
                keyboardVisible = isOpen;
                if (isOpen) {//键盘弹出时，显示剪切板里的验证码
                    //判断键盘是否弹出，
                    Rect r = new Rect();
                    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    //获取屏幕的高度
                    int screenHeight = getActivity().getWindow().getDecorView().getHeight();
                    //计算出键盘的高度
                    int heightDifference = screenHeight - r.bottom;
                    // The hint is shown only when the hidden part of the window exceeds 200 pixels
                    // and a code is stored. For example, a decor height of 1920 and a visible
                    // bottom of 1100 give 820, so a stored code appears.
                    if (heightDifference > 200 && !TextUtils.isEmpty(clipboardCode)) {
                        mVerifyCodeView.setText(clipboardCode);
                        mClipboardView.setVisibility(View.VISIBLE);
                    } else {
                        mClipboardView.setVisibility(View.GONE);
                    }
                } else {
                    mClipboardView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Resets the clipboard hint: hides it, empties its text and drops clipboardCode.
     */
    private void findRecyclerView() {
        mClipboardView.setVisibility(View.GONE);
        mVerifyCodeView.setText("");
        clipboardCode = null;
    }

    /**
     * Reads the first clip item as text. A valid code is stored, and the hint is shown only while
     * the keyboard is open; anything else clears the stored code and hides the hint. An empty
     * clipboard or a clip with no items leaves the state unchanged.
     */
    private void checkClipboard(Context context) {
        if (!clipboardManager.hasPrimaryClip()) {
            return;
        }
        // Returns when the bound view fields have already been cleared.
        if (mClipboardView == null || mVerifyCodeView == null) return;
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            // coerceToText turns non-text items into text, so every kind of clip is tested.
            String text = item.coerceToText(context).toString();
            if (isVerifyCodeValid(text)) {
                clipboardCode = text;
                mVerifyCodeView.setText(text);
                if (keyboardVisible) {
                    mClipboardView.setVisibility(View.VISIBLE);
                } else {
                    mClipboardView.setVisibility(View.GONE);
                }
            } else {
                clipboardCode = null;
                mClipboardView.setVisibility(View.GONE);
            }
        }
    }

    private boolean isVerifyCodeValid(String text) {
        // For example, "123456" passes, while "12345" and "12345a" fail.
        return (!TextUtils.isEmpty(text) && text.length() == 6 && isDigitsOnly(text));
    }

    private boolean isDigitsOnly(String text) {
        // The pattern also matches "", but the length check already rules that out; it is compiled
        // on every call.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(text).matches();
    }

    private boolean keyboardVisible = false;


    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the subscription active only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listener(Object object) {
    }

    private String verifyCodeType, changeBindType;
    /**
     * Mirrors whether the input is non-empty; inspectionInputStatus keeps it up to date.
     */
    private boolean hasVerifyCode;
    private boolean loading;
    /**
     * Created lazily by onShowProgress and set back to null by onDismissProgress.
     */
    private AlertDialog progressDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroyView() {
        // The countdown is stopped and the clipboard listener removed before the views are torn
        // down.
        if (mItemBtnCode != null) mItemBtnCode.stop();
        if (clipboardManager != null && clipChangedListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
        }
        loading = false;
        // Dismisses any dialog still showing, so none is left behind after the view is gone.
        onDismissProgress();
        super.onDestroyView();
    }

    /**
     * @deprecated 请使用{@link AccountIdentityVerifyFragment#open(ContextHelper, Bundle)}必须传递参数
     */
    @Deprecated
    public static void open(ContextHelper context) {
        AccountContainerActivityKt.open(context, AccountIdentityVerifyFragment.class.getName(), null, 1);
    }

    /**
     * args should carry "phone" and may carry "type_verify_code" and "type_change_bind", the keys
     * onCreateView reads.
     */
    public static void open(ContextHelper context, Bundle args) {
        AccountContainerActivityKt.open(context, AccountIdentityVerifyFragment.class.getName(), args, 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Home finishes the whole host activity. Both return paths call the matching exit hook
        // after the enter hook.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean selected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return selected;
    }

    private void initViews() {
        setHasOptionsMenu(true);
        setTitle(R.string.account_text_setting_account_verify_name);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        // The countdown runs 60 steps of 1 second. Both buttons start disabled: the countdown's
        // onFinish re-enables the code button, and the text watcher enables OK.
        mItemBtnCode.setPumpSeconds(60);
        mItemBtnCode.setPumpIntervalSeconds(1);
        mItemBtnCode.setEnabled(false);
        mBtnOk.setEnabled(false);
        mItemVerificationCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-evaluates the clear icon and the OK button.
                inspectionInputStatus();
            }
        });
    }

    /**
     * Any non-empty text, even one character, shows the clear icon and enables OK. The
     * six-character minimum is checked only when OK is tapped, by inspectVerifyCode.
     */
    protected void inspectionInputStatus() {
        if (getVerifyCode().length() > 0) hasVerifyCode = true;
        else hasVerifyCode = false;
        if (hasVerifyCode) mItemCleanVerificationCode.setVisibility(View.VISIBLE);
        else mItemCleanVerificationCode.setVisibility(View.GONE);
        if (hasVerifyCode) mBtnOk.setEnabled(true);
        else mBtnOk.setEnabled(false);
    }

    /**
     * The dialog is reused while it exists and cannot be cancelled by the user. It is shown only
     * if not already showing, so repeated calls just update the message.
     */
    public void onShowProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Setting the field to null makes the next onShowProgress build a fresh dialog from the
     * current context.
     */
    public void onDismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    protected boolean isConnected() {
        return DeviceUtilKt.isNetworkAvailable(getContext());
    }

    @OnClick({R.id.item_btn_code, R.id.item_clean_verification_code, R.id.btn_ok, R.id.item_help})
    public void onViewClicked(View view) {
        // When offline a code or OK tap only shows the network error, through a null message.
        if (!isConnected() && (view.getId() == R.id.item_btn_code || view.getId() == R.id.btn_ok)) {
            onShowFailed(null);
            return;
        }
        // The offline check runs before the switch, so help and clear taps still work without a
        // network.
        switch (view.getId()) {

            case R.id.item_help:
                AccountHelpFragment.open(AccountIdentityVerifyFragment.this);
                break;

            case R.id.item_clean_verification_code:// 验证码
                onClean(mItemVerificationCode, mItemCleanVerificationCode);
                break;

            case R.id.item_btn_code:// 获取验证码
                // A code is requested only for a valid phone; inspectPhone has already shown the
                // reason otherwise.
                if (inspectPhone()) {
                    obtainVerifyCode();
                }
                break;

            case R.id.btn_ok:
                if (!inspectPhone()) return;
                if (!inspectVerifyCode()) return;
                // Each check stops at its first failure with a snackbar. The change-bind type is
                // sent here, not the verify-code type.
                getPresenter().getVerifyStatus(getPhone(), getVerifyCode(), getChangeBindType());
                break;
            default:
                break;
        }
    }

    protected void onClean(EditText editText, ImageView view) {
        if (editText == null || view == null) return;
        editText.setText(null);
        view.setVisibility(View.GONE);
    }

    /**
     * The listener is installed only once; later calls keep the first one. Any clipboard hint is
     * cleared and the keyboard hidden before the progress dialog appears. The countdown is not
     * started here; onVerifySuccess starts it through onPump.
     */
    protected void obtainVerifyCode() {
        if (mItemBtnCode.getListener() == null) {
            mItemBtnCode.setListener(new CountDownButton.PumpListener() {
                @Override
                public void onStart() {
                    mItemBtnCode.setEnabled(false);
                }

                @NonNull
                @Override
                public String onTick(int second) {
                    // Builds the label for each tick; for example, at second 45 the value "45" is
                    // formatted into the retry text.
                    return getResources().getString(R.string.account_text_retry_after_seconds_mask, String.valueOf(second));
                }

                @NonNull
                @Override
                public String onFinish() {
                    // Re-enables the button so a new code can be requested.
                    mItemBtnCode.setEnabled(true);
                    return getResources().getString(R.string.account_text_request_validator_code);
                }
            });
        }
        findRecyclerView();
        ViewExtensionKt.hideSoftInput(mItemVerificationCode);
        onShowProgress(getString(R.string.account_text_loading_code));
        getPresenter().getVerifyStatusCode(getPhone(), getVerifyCodeType());
    }

    protected void onPump() {
        mItemBtnCode.pump();
    }

    protected boolean inspectVerifyCode() {
        // An empty code and a short code show the same message. Only a lower bound applies, so
        // "12345" is rejected but "1234567" passes.
        if (TextExtensionKt.isEmpty(getVerifyCode())) {//验证码为空
            onShowFailed(getString(R.string.account_text_setting_account_verify_code_error));
            return false;

        } else if (getVerifyCode().length() < 6) {//验证码长度不足
            onShowFailed(getString(R.string.account_text_setting_account_verify_code_error));
            return false;
        }
        return true;
    }

    private String phone;

    protected boolean inspectPhone() {
        // For example, "12345" gives the format error. A number longer than 11 characters passes
        // here, although setPhone would not display it.
        if (TextExtensionKt.isEmpty(getPhone())) {//手机号为空
            onShowFailed(getString(R.string.account_text_please_input_telephone));
            return false;
        } else if (getPhone().length() < 11) {//手机号不足
            onShowFailed(getString(R.string.account_text_setting_account_format_error));
            return false;
        }
        return true;
    }

    @Override
    public void onVerifyFailed(String message) {
        onShowFailed(message);
    }

    @Override
    public void onVerifySuccess(VerifyStatusEntity verifyStatusEntity) {
        // A null entity is ignored. On success the message is shown and the countdown starts; on
        // failure the message is shown, or the network error if it is empty.
        if (verifyStatusEntity == null) return;
        if (verifyStatusEntity.success()) {
            onShowSuccess(verifyStatusEntity.getVerifyMsg());
            onPump();
        } else {
            onShowFailed(verifyStatusEntity.getVerifyMsg());
        }
    }

    @Override
    public String getVerifyCode() {
        return mItemVerificationCode.getText().toString();
    }

    protected String getPhone() {
        return phone;
    }

    protected void setPhone(String phone) {
        if (TextExtensionKt.isEmpty(phone)) return;
        if (phone.length() != 11) return;
        // For example, "12345678901" becomes "123****8901", which is also the highlighted keyword.
        String content = String.format("%1$s%2$s%3$s", phone.substring(0, 3), "****", phone.substring(phone.length() - 4));
        String describe = String.format(getString(R.string.account_text_verify_describe_content), content);
        int color = ThemeUtil.getColor(getContext(), R.attr.color_blue_normal, R.color.color_blue_normal);
        mItemDescribe.setText(TextExtensionKt.highlightKeywords(describe, new String[]{content}, color));
    }

    public String getVerifyCodeType() {
        return this.verifyCodeType;
    }

    public String getChangeBindType() {
        return this.changeBindType;
    }

    @Override
    public void onAccountFailure(String message) {
        onShowFailed(message);
    }

    @Override
    public void onAccountSuccess(Response response) {
        // A null response is ignored. Otherwise the email-bind screen opens and this screen
        // finishes.
        if (response == null) return;
        onShowSuccess(response.getMessage());
        AccountEmailBindFragment.open(this);
        finish();
    }

    protected void onShowFailed(String message) {
        String info;
        // Being offline overrides any message, so even a server message shows the network error
        // text.
        if (!isConnected() || TextUtils.isEmpty(message)) {
            info = getString(R.string.basicui_text_net_error);
        } else {
            info = message;
        }
        UIUtilsKt.showSnackBar(mCl,info);
    }

    protected void onShowSuccess(String message) {
        // An empty success message produces no snackbar.
        if (TextExtensionKt.isEmpty(message)) {
            return;
        }
        UIUtilsKt.showSnackBar(mCl,message);
    }
}
