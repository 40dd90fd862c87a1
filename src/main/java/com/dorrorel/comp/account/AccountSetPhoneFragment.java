/*
 * Shows a screen that sends a verification code to the phone number passed in the arguments, lets
 * the user type or paste the six-digit code, and submits it. onCreateView reads the arguments,
 * wires the views and requests a code through the presenter right away. A successful verify result
 * starts the 60-second countdown on the code button, and a failure re-enables the button. Pressing
 * OK sends phone and code through the presenter, and onAccountSuccess then posts a CloseEvent,
 * opens AccountResetPhoneFragment with the phone and finishes. Alongside this, a clipboard
 * listener and a keyboard-visibility listener share clipboardCode and keyboardVisible to offer a
 * tap-to-fill hint while the keyboard is open.
 */
package com.dorrorel.comp.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.basic.utils.DeviceUtilKt;
import com.dorrorel.comp.account.event.CloseEvent;
import com.dorrorel.comp.account.internal.AccountListener;
import com.dorrorel.comp.account.presenter.AccountSetPhonePresenter;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.VerifyStatusEntity;
import com.dorrorel.lib.widgets.view.CountDownButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * getPresenter() returns the AccountSetPhonePresenter named here; results are handled through the
 * two AccountListener interfaces this fragment implements.
 */
@RequiresPresenter(AccountSetPhonePresenter.class)
public class AccountSetPhoneFragment extends AbsFragment<AccountSetPhonePresenter>
        implements AccountListener<Response>, AccountListener.VerifyListener<VerifyStatusEntity> {

    @BindView(R.id.item_describe)
    TextView mItemDescribe;
    @BindView(R.id.item_verification_code)
    EditText mItemVerificationCode;
    @BindView(R.id.item_clean_verification_code)
    ImageView mItemCleanVerificationCode;
    @BindView(R.id.item_btn_code)
    CountDownButton mItemBtnCode;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.clipboard_view)
    LinearLayout mClipboardView;
    @BindView(R.id.verify_code_view)
    TextView mVerifyCodeView;

    /**
     * Read from the type_verify_code argument and passed unchanged with each code request.
     */
    private String verifyCodeType;
    private String phone;
    /**
     * Mirrors whether the code field is non-empty and is recomputed on every text change.
     */
    private boolean hasInput;
    /**
     * Created lazily by onShowProgress and set back to null by onDismissProgress, so those two
     * methods keep at most one dialog alive.
     */
    private AlertDialog progressDialog;

    private ClipboardManager clipboardManager;
    /**
     * Last valid six-digit code seen on the clipboard, or null; written by checkClipboard and
     * clearClipboardCode and read by the keyboard listener.
     */
    private String clipboardCode = null;
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;

    /**
     * Last state reported by the keyboard listener; checkClipboard uses it to decide whether the
     * hint may show.
     */
    private boolean keyboardVisible = false;

    public AccountSetPhoneFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews, obtainVerifyCode and setPhone all touch the @BindView fields, so they run
        // only after setContentView and expect those fields to be set by then.
        View rootView = setContentView(R.layout.fragment_account_set_password, inflater, container);
        Bundle bundle = getArguments();
        // The arguments must carry phone and type_verify_code, and a code request goes out every
        // time the view is created.
        phone = bundle.getString("phone");
        verifyCodeType = bundle.getString("type_verify_code");
        initViews();
        obtainVerifyCode();
        setPhone(phone);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the hint copies the shown code into the input, which runs the TextWatcher and
        // enables OK, and then hides the hint.
        mClipboardView.setOnClickListener(v -> {
            mItemVerificationCode.setText(mVerifyCodeView.getText().toString());
            clearClipboardCode();
        });

        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                checkClipboard(getContext());
            }
        };
        // Each clipboard change re-runs checkClipboard until onDestroyView removes this listener.
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);

        if (getActivity() != null) {
            KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean isOpen) {
                    keyboardVisible = isOpen;
                    if (isOpen) {
                        Rect r = new Rect();
                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
                        // The height of the decor view below the visible frame is taken as the
                        // keyboard height. For example, a decor height of 2000 and a visible
                        // bottom of 1250 give 750, which is above the 200-pixel threshold, so a
                        // stored code is offered.
                        int keyboardHeight = screenHeight - r.bottom;

                        if (keyboardHeight > 200 && !TextUtils.isEmpty(clipboardCode)) {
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
    }

    /**
     * 隐藏并清空剪切板中的验证码提示
     */
    private void clearClipboardCode() {
        mClipboardView.setVisibility(View.GONE);
        mVerifyCodeView.setText("");
        // With the code nulled, the keyboard listener will not show the hint again until a new
        // valid code is copied.
        clipboardCode = null;
    }

    /**
     * 检测剪切板内容
     */
    private void checkClipboard(Context context) {
        // The view checks guard against a clipboard change arriving while the bound views are
        // null.
        if (!clipboardManager.hasPrimaryClip() || mClipboardView == null || mVerifyCodeView == null)
            return;
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            // Only the first clip item is checked, and coerceToText turns items that are not text,
            // such as URIs, into text.
            CharSequence addedText = clip.getItemAt(0).coerceToText(context);
            String addedTextString = addedText.toString();
            if (isValidCode(addedTextString)) {
                clipboardCode = addedTextString;
                mVerifyCodeView.setText(addedTextString);
                // A valid code is stored even while the keyboard is hidden, so the keyboard
                // listener can still show it later.
                if (keyboardVisible) {
                    mClipboardView.setVisibility(View.VISIBLE);
                } else {
                    mClipboardView.setVisibility(View.GONE);
                }
            } else {
                // Any other clipboard content discards the stored code.
                clipboardCode = null;
                mClipboardView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Accepts exactly six digits: 123456 passes, while 12345, 1234567 and 12a456 fail.
     */
    private boolean isValidCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        if (code.length() != 6) {
            return false;
        }

        if (!isNumeric(code)) {
            return false;
        }

        return true;
    }

    private boolean isNumeric(String str) {
        // matches() needs the whole string to be digits; the empty string would match, but
        // isValidCode rejects it first.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events arrive only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // The countdown is stopped, the clipboard listener removed and the progress dialog
        // dismissed before the view is torn down.
        if (mItemBtnCode != null) {
            mItemBtnCode.stop();
        }
        if (clipboardManager != null && clipChangedListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
            clipChangedListener = null;
        }
        onDismissProgress();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listener(Object object) {
    }

    public static void open(ContextHelper helper, Bundle bundle) {
        // Starts the account container with this fragment's class name and the given arguments,
        // which must include phone and type_verify_code.
        AccountContainerActivityKt.open(helper, AccountSetPhoneFragment.class.getName(), bundle, 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow finishes the whole hosting activity.
        if (id == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        setHasOptionsMenu(true);
        setTitle(R.string.account_text_setting_account_verify_name);

        int defaultResId = R.drawable.ic_back_selector;
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, defaultResId));

        // 60 ticks of 1 second each; onTick turns the remaining value into the retry text.
        mItemBtnCode.setPumpSeconds(60);
        mItemBtnCode.setPumpIntervalSeconds(1);

        // Both buttons start disabled. The code button is re-enabled by the countdown's onFinish
        // or a failed code request, and OK only by input in the field.
        mItemBtnCode.setEnabled(false);
        mBtnOk.setEnabled(false);

        // Every edit goes through inspectionInputStatus, including those made by the clean button
        // and the clipboard hint.
        mItemVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inspectionInputStatus();
            }
        });
    }

    /**
     * Any non-empty text enables OK and shows the clear icon; inspectVerifyCode checks the length
     * later.
     */
    protected void inspectionInputStatus() {
        if (getVerifyCode().length() > 0) {
            hasInput = true;
        } else {
            hasInput = false;
        }

        if (hasInput) {
            mItemCleanVerificationCode.setVisibility(View.VISIBLE);
        } else {
            mItemCleanVerificationCode.setVisibility(View.GONE);
        }

        if (hasInput) {
            mBtnOk.setEnabled(true);
        } else {
            mBtnOk.setEnabled(false);
        }

    }

    /**
     * An existing dialog is reused and only its message changes. It cannot be cancelled by back or
     * by touches outside.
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

    public void onDismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next onShowProgress
        // builds a fresh dialog.
        progressDialog = null;
    }

    protected boolean isConnected() {
        return DeviceUtilKt.isNetworkAvailable(getContext());
    }

    @OnClick({R.id.item_btn_code, R.id.item_clean_verification_code, R.id.btn_ok, R.id.item_help})
    public void onViewClicked(View view) {
        // The code and OK clicks need a network. When offline, the null message becomes the
        // network error text.
        if (!isConnected() && (view.getId() == R.id.item_btn_code || view.getId() == R.id.btn_ok)) {
            onShowFailed(null);
            return;
        }

        switch (view.getId()) {
            case R.id.item_btn_code:
                obtainVerifyCode();
                break;
            case R.id.item_clean_verification_code:
                onClean(mItemVerificationCode, mItemCleanVerificationCode);
                break;
            case R.id.btn_ok:
                // Submits only a code of at least six characters, under a progress dialog with a
                // null message.
                if (inspectVerifyCode()) {
                    onShowProgress(null);
                    getPresenter().setPassword("1", getPhone(), getVerifyCode(), null);
                }
                break;
            case R.id.item_help:
                AccountHelpFragment.open(this);
                break;
        }
    }

    protected void onClean(EditText editText, ImageView imageView) {
        if (editText == null || imageView == null) {
            return;
        }
        editText.setText(null);
        imageView.setVisibility(View.GONE);
    }

    protected void obtainVerifyCode() {
        // The listener is installed only on the first call, and later requests reuse it.
        if (mItemBtnCode.getListener() == null) {
            mItemBtnCode.setListener(new CountDownButton.PumpListener() {
                @Override
                public void onStart() {
                    // When the countdown starts, the button stays disabled until onFinish
                    // re-enables it.
                    mItemBtnCode.setEnabled(false);
                }

                @NonNull
                @Override
                public String onTick(int remainingValue) {
                    return getResources().getString(R.string.account_text_retry_after_seconds_mask, String.valueOf(remainingValue));
                }

                @NonNull
                @Override
                public String onFinish() {
                    mItemBtnCode.setEnabled(true);
                    return getResources().getString(R.string.account_text_request_validator_code);
                }
            });
        }

        // A pending clipboard code from an earlier request is dropped before a new one is asked
        // for.
        clearClipboardCode();

        ViewExtensionKt.hideSoftInput(mItemVerificationCode);
        onShowProgress(getString(R.string.account_text_loading_code));
        // onVerifySuccess starts the countdown only when the result reports success; otherwise the
        // button is re-enabled there or in onVerifyFailed.
        getPresenter().getVerifyStatusCode(getPhone(), getVerifyCodeType());
    }

    protected void onPump() {
        mItemBtnCode.pump();
    }

    /**
     * Empty codes and codes shorter than six characters are rejected with the same message; longer
     * codes pass.
     */
    protected boolean inspectVerifyCode() {
        if (TextExtensionKt.isEmpty(getVerifyCode())) {
            onShowFailed(getString(R.string.account_text_setting_account_verify_code_error));
            return false;
        }

        if (getVerifyCode().length() < 6) {
            onShowFailed(getString(R.string.account_text_setting_account_verify_code_error));
            return false;
        }

        return true;
    }

    @Deprecated
    protected boolean inspectPhone() {
        if (TextExtensionKt.isEmpty(getPhone())) {
            onShowFailed(getString(R.string.account_text_please_input_telephone));
            return false;
        }

        // Requires at least 11 characters; longer input passes this check.
        if (getPhone().length() < 11) {
            onShowFailed(getString(R.string.account_text_setting_account_format_error));
            return false;
        }

        return true;
    }

    @Override
    public void onVerifyFailed(String failed) {
        if (mItemBtnCode != null) {
            mItemBtnCode.setEnabled(true);
        }
        onShowFailed(failed);
    }

    @Override
    public void onVerifySuccess(VerifyStatusEntity result) {
        // A null result is ignored and leaves the code button as it is.
        if (result == null) {
            return;
        }

        if (result.success()) {
            onShowSuccess(result.getVerifyMsg());
            onPump();
        } else {
            mItemBtnCode.setEnabled(true);
            onShowFailed(result.getVerifyMsg());
        }
    }

    @Override
    public String getVerifyCode() {
        return mItemVerificationCode.getText().toString();
    }

    public String getVerifyCodeType() {
        return verifyCodeType;
    }

    protected String getPhone() {
        return phone;
    }

    protected void setPhone(String phoneText) {
        // Any value that is not exactly 11 characters long leaves the description text unchanged.
        if (TextExtensionKt.isEmpty(phoneText)) {
            return;
        }

        if (phoneText.length() != 11) {
            return;
        }

        // Keeps the first three and last four characters, so 12345678901 becomes 123****8901, and
        // that masked part is highlighted in the description.
        String simplePhoneText = String.format("%1$s%2$s%3$s",
                phoneText.substring(0, 3),
                "****",
                phoneText.substring(phoneText.length() - 4));
        String text = String.format(getString(R.string.account_text_verify_describe_content), simplePhoneText);
        int color = ThemeUtil.getColor(getContext(), R.attr.color_blue_normal, R.color.color_blue_normal);
        mItemDescribe.setText(TextExtensionKt.highlightKeywords(text,
                new String[]{simplePhoneText},
                color));
    }

    @Override
    public void onAccountFailure(String failed) {
        onShowFailed(failed);
    }

    @Override
    public void onAccountSuccess(Response result) {
        if (result == null) {
            return;
        }

        onShowSuccess(result.getMessage());

        // CloseEvent is posted before the reset screen opens with the same phone and this screen
        // finishes.
        CloseEvent.post();

        Bundle bundle = new Bundle();
        bundle.putString("phone", getPhone());

        AccountResetPhoneFragment.open(this, bundle);
        finish();
    }

    protected void onShowFailed(String message) {
        String defaultMessage = getString(R.string.basicui_text_net_error);

        // While offline, every failure shows the network error, whatever message was passed in.
        if (!isConnected() || TextUtils.isEmpty(message)) {
            message = defaultMessage;
        }

        UIUtilsKt.showSnackBar(mCl, message);
    }

    protected void onShowSuccess(String message) {
        // Empty success messages show nothing.
        if (TextExtensionKt.isEmpty(message)) {
            return;
        }

        UIUtilsKt.showSnackBar(mCl, message);
    }

}
