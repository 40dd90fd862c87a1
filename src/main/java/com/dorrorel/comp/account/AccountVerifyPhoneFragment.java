/*
 * Fragment that asks for an SMS verification code for a phone number passed in its arguments, lets
 * the user type or paste the code, and submits it through AccountVerifyPhonePresenter.
 * onCreateView reads the arguments, prepares the views and requests a code right away. Results
 * come back through the AccountListener callbacks: a successful code request starts the resend
 * countdown, and a successful check either hands the code to a parent fragment or activity, or
 * moves on to the bind screen. A clipboard listener and a keyboard-visibility listener share
 * clipboardVerifyCode and keyboardVisible to decide when to offer a 6-digit code from the
 * clipboard as a one-tap fill.
 */
package com.dorrorel.comp.account;

import android.app.Activity;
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
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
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

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.basic.utils.DeviceUtilKt;
import com.dorrorel.comp.account.event.CloseEvent;
import com.dorrorel.comp.account.internal.AccountListener;
import com.dorrorel.comp.account.internal.VerifyPhoneListener;
import com.dorrorel.comp.account.presenter.AccountVerifyPhonePresenter;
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

@RequiresPresenter(AccountVerifyPhonePresenter.class)
@NBSInstrumented
public class AccountVerifyPhoneFragment extends AbsFragment<AccountVerifyPhonePresenter> implements
        AccountListener<Response>,
        AccountListener.VerifyListener<VerifyStatusEntity> {
    /**
     * The view fields below are filled by Butter Knife view binding once the layout is set, and
     * they are read throughout the fragment.
     */
    @BindView(R2.id.about_mark1)
    AppBarLayout mAppBar;
    @BindView(2131492938)
    CoordinatorLayout mCl;
    @BindView(R2.id.btn_ok)
    Button mBtnOk;
    @BindView(2131493069)
    EditText mItemVerificationCode;
    @BindView(R2.id.item_clean_verification_code)
    ImageView mItemCleanVerificationCode;
    @BindView(R2.id.item_btn_code)
    CountDownButton mItemBtnCode;
    @BindView(2131493061)
    TextView mItemDescribe;
    @BindView(2131492946)
    LinearLayout mClipboardView;
    @BindView(2131493349)
    TextView mVerifyCodeView;

    /**
     * Created lazily by onShowProgress, reused while shown, and set to null by onDismissProgress.
     */
    private AlertDialog progressDialog;
    private String phone;
    private String verifyCodeType;
    private String changeBindType;
    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;
    /**
     * Last clipboard text that passed isValidVerifyCode. It is null when there is none or after
     * the suggestion has been used or dismissed.
     */
    private String clipboardVerifyCode = null;
    /**
     * Written by the keyboard-visibility listener and read by checkClipboard, so a clipboard
     * change only shows the suggestion while the keyboard is open.
     */
    private boolean keyboardVisible = false;
    private boolean hideToolbar = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = setContentView(R.layout.fragment_account_verify_phone, inflater, container);
        Bundle argument = getArguments();
        // Values read from the arguments: phone feeds setPhone and both presenter calls, and
        // verifyCodeType decides where onAccountSuccess goes next.
        phone = argument.getString("phone");
        changeBindType = argument.getString("type_change_bind");
        verifyCodeType = argument.getString("type_verify_code");
        hideToolbar = argument.getBoolean("keyHideToolbar");
        // initViews must run before obtainVerifyCode, because it sets up the countdown button that
        // obtainVerifyCode attaches its listener to. The code is then requested as soon as the
        // screen opens.
        initViews();
        obtainVerifyCode();
        setPhone(phone);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the suggestion copies the shown code into the input. findRecyclerView then hides
        // the suggestion and forgets the code, so it is offered only once.
        mClipboardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemVerificationCode.setText(mVerifyCodeView.getText().toString());
                findRecyclerView();
            }
        });
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Every change to the primary clip is re-checked. The listener is removed in
        // onDestroyView.
        clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                checkClipboard(getContext());
            }
        };
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
        if (getActivity() != null) {
            KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean isOpen) {
                    // The callback can arrive after the view is gone, when the bound views are
                    // null, so it returns without touching them.
                    if (mClipboardView == null) {
                        return;
                    }
                    AccountVerifyPhoneFragment.this.keyboardVisible = isOpen;
                    if (isOpen == true) {
                        Rect r = new Rect();
                        //获取当前界面可视部分
                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        //获取屏幕的高度
                        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
                        // The suggestion appears only when the gap between the decor height and
                        // the visible frame's bottom is over 200 pixels and a valid code is
                        // stored. For example, a height of 1920 with r.bottom at 1100 gives 820,
                        // so the view is shown; a gap of 0 hides it.
                        if ((screenHeight - r.bottom) > 200 && !TextUtils.isEmpty(clipboardVerifyCode)) {
                            mVerifyCodeView.setText(clipboardVerifyCode);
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
     * Resets the paste suggestion: it hides the view, empties its text and drops the stored code.
     */
    private void findRecyclerView() {
        mClipboardView.setVisibility(View.GONE);
        mVerifyCodeView.setText("");
        clipboardVerifyCode = null;

    }

    private void checkClipboard(Context context) {
        // When the clipboard is empty or the views are gone, the method returns and keeps the
        // previously stored code.
        if (!clipboardManager.hasPrimaryClip() || mClipboardView ==null ||mVerifyCodeView ==null) {
            return;
        }
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            // Only the first clip item is checked. coerceToText turns non-text items such as URIs
            // into text before validation.
            CharSequence charSequence = item.coerceToText(context);
            String code = charSequence.toString();
            if (isValidVerifyCode(code)) {
                clipboardVerifyCode = code;
                mVerifyCodeView.setText(code);
                // A valid code is always stored, but it is shown only if the keyboard is open.
                // Otherwise the keyboard listener shows it later, when the keyboard opens.
                if (keyboardVisible) {
                    mClipboardView.setVisibility(View.VISIBLE);
                } else {
                    mClipboardView.setVisibility(View.GONE);
                }

            } else {
                clipboardVerifyCode = null;
                mClipboardView.setVisibility(View.GONE);
            }
        }
    }

    private boolean isValidVerifyCode(String code) {
        // Accepts exactly six digits. "123456" passes, while "12345" fails on length and "12a456"
        // fails isNumeric.
        if (TextUtils.isEmpty(code) || code.length() != 6 || !isNumeric(code)) {
            return false;
        }
        return true;
    }


    private boolean isNumeric(String str) {
        // matches() tests the whole string, so every character must be a digit.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from start to stop, so events are delivered only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Stopping the countdown keeps its ticks from updating the button after the view is torn
        // down.
        if (mItemBtnCode != null) {
            mItemBtnCode.stop();
        }
        // The listener is removed and nulled so a clipboard change after this point cannot reach
        // checkClipboard.
        if (clipboardManager != null && clipChangedListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
            clipChangedListener = null;
        }
        // The dialog is dismissed before the view goes, so it does not outlive the window it
        // belongs to.
        onDismissProgress();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listener(Object event) {

    }

    public static void open(ContextHelper contextHelper, Bundle bundle) {
        AccountContainerActivityKt.open(contextHelper, AccountVerifyPhoneFragment.class.getName(), bundle, 1);
    }

    public static void openForResult(ContextHelper contextHelper, Bundle bundle, int requestCode) {
        AccountContainerActivityKt.openForResult(contextHelper, requestCode, AccountVerifyPhoneFragment.class.getName(), bundle, 1);
    }

    /**
     * Builds the fragment directly with its arguments, for embedding rather than opening through
     * the container activity. onAccountSuccess checks whether a parent fragment is a
     * VerifyPhoneListener.
     */
    public static AccountVerifyPhoneFragment getInstance(Bundle bundle) {
        AccountVerifyPhoneFragment verifyPhoneFragment = new AccountVerifyPhoneFragment();
        verifyPhoneFragment.setArguments(bundle);
        return verifyPhoneFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the whole hosting activity, not only this fragment.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        setHasOptionsMenu(true);
        if (hideToolbar) {
            mAppBar.setVisibility(View.GONE);
        }
        setTitle(R.string.account_text_setting_account_verify_name);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        // The resend countdown runs for 60 seconds and ticks once per second.
        mItemBtnCode.setPumpSeconds(60);
        mItemBtnCode.setPumpIntervalSeconds(1);
        // Both buttons start disabled. The code button is enabled by the countdown's onFinish, and
        // OK is enabled by inspectionInputStatus once there is input.
        mItemBtnCode.setEnabled(false);
        mBtnOk.setEnabled(false);
        mItemVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                inspectionInputStatus();

            }
        });
    }

    protected void inspectionInputStatus() {

        // Any non-empty input shows the clear icon and enables OK. The 6-character minimum is
        // checked only on click, in inspectVerifyCode.
        boolean vcFlag = getVerifyCode().length() > 0;

        if (vcFlag) {
            mItemCleanVerificationCode.setVisibility(View.VISIBLE);
        } else {
            mItemCleanVerificationCode.setVisibility(View.GONE);
        }

        if (vcFlag) {
            mBtnOk.setEnabled(true);
        } else {
            mBtnOk.setEnabled(false);
        }

    }

    public void onShowProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled by the user, so it stays up until onDismissProgress is
        // called.
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void onDismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is nulled even if the dialog was not showing, so the next onShowProgress
        // builds a fresh dialog.
        progressDialog = null;
    }

    protected boolean isConnected() {
        return DeviceUtilKt.isNetworkAvailable(getContext());
    }

    @OnClick({R2.id.item_btn_code, R2.id.item_clean_verification_code, R2.id.btn_ok, R2.id.item_help})
    public void onViewClicked(View v) {
        // A null result from ClickUtilsKt.click stops handling of this click.
        if (ClickUtilsKt.click(v) == null) {
            return;
        }
        // When offline, a code or OK click only shows the network error through onShowFailed.
        if (!isConnected() && (v.getId() == R.id.item_btn_code || v.getId() == R.id.btn_ok)) {
            onShowFailed(null);
            return;
        }
        int id = v.getId();
        if (id == R.id.item_btn_code) {
            obtainVerifyCode();
        } else if (id == R.id.item_clean_verification_code) {
            onClean(mItemVerificationCode, mItemCleanVerificationCode);
        } else if (id == R.id.btn_ok) {
            // inspectVerifyCode shows its own error, so a failed check simply skips the request.
            if (inspectVerifyCode()) {
                onShowProgress(null);
                getPresenter().getVerifyStatus(getPhone(), getVerifyCode(), getChangeBindType());
            }
        } else if (id == R.id.item_help) {
            AccountHelpFragment.open(this);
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
        // The countdown listener is attached only on the first call; later calls reuse it. It
        // disables the button while counting, shows the seconds left, and re-enables it with the
        // request text when the count ends.
        if (mItemBtnCode.getListener() == null) {
            mItemBtnCode.setListener(new CountDownButton.PumpListener() {
                @Override
                public void onStart() {
                    mItemBtnCode.setEnabled(false);
                }

                @Override
                @NonNull
                public String onTick(int secondsLeft) {
                    // 剩余多少重新获取
                    return getResources().getString(R.string.account_text_retry_after_seconds_mask, String.valueOf(secondsLeft));
                }

                @Override
                @NonNull
                public String onFinish() {
                    mItemBtnCode.setEnabled(true);
                    return getResources().getString(R.string.account_text_request_validator_code);
                }
            });
        }
        // Any pending paste suggestion is cleared before a new code is requested.
        findRecyclerView();
        // 隐藏键盘
        ViewExtensionKt.hideSoftInput(mItemVerificationCode);
        // The loading message is shown before the request, while the presenter fetches the code
        // for phone and verifyCodeType.
        onShowProgress(getString(R.string.account_text_loading_code));
        getPresenter().getVerifyStatusCode(getPhone(), getVerifyCodeType());
    }

    protected void onPump() {
        // Starts the 60-second countdown set up in initViews and obtainVerifyCode.
        mItemBtnCode.pump();
    }

    protected boolean inspectVerifyCode() {

        // Empty input and input shorter than 6 characters get the same error. Input of 6 or more
        // characters passes.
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
        // An empty phone gets the input prompt, and fewer than 11 characters gets the format
        // error.
        if (TextExtensionKt.isEmpty(getPhone())) {
            onShowFailed(getString(R.string.account_text_please_input_telephone));
            return false;
        }

        if (getPhone().length() < 11) {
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
    public void onVerifySuccess(VerifyStatusEntity statusEntity) {
        // A null status is ignored silently, with no message shown.
        if (statusEntity == null) {
            return;
        }
        // Success shows the returned message and starts the resend countdown. Failure shows the
        // message, or the network error text when it is empty.
        if (statusEntity.success()) {
            onShowSuccess(statusEntity.getVerifyMsg());
            onPump();
        } else {
            onShowFailed(statusEntity.getVerifyMsg());
        }
    }

    @Override
    public String getVerifyCode() {
        return mItemVerificationCode.getText().toString();
    }

    public String getVerifyCodeType() {
        return verifyCodeType;
    }

    public String getChangeBindType() {
        return changeBindType;
    }

    protected String getPhone() {
        return phone;
    }

    protected void setPhone(String phone) {

        // Phones that are empty or not exactly 11 characters leave the description unchanged.
        if (TextExtensionKt.isEmpty(phone)) {
            return;
        }
        if (phone.length() != 11) {
            return;
        }
        // Keeps the first 3 and last 4 characters around a fixed "****". For example,
        // "12345678901" becomes "123****8901".
        String phoneMask = String.format("%1$s%2$s%3$s", phone.substring(0, 3), "****", phone.substring(phone.length() - 4));
        String format = String.format(getString(R.string.account_text_verify_describe_content), phoneMask);
        // The masked number is inserted into the description and highlighted in the theme's blue.
        mItemDescribe.setText(TextExtensionKt.highlightKeywords(format, new String[]{phoneMask}, ThemeUtil.getColor(getContext(), R.attr.color_blue_normal, R.color.color_blue_normal)));
    }

    @Override
    public void onAccountFailure(String message) {
        onShowFailed(message);
    }

    @Override
    public void onAccountSuccess(Response response) {
        // A null response is ignored without any message.
        if (response == null) {
            return;
        }

        onShowSuccess(response.getMessage());
        // Type "11" returns the entered code to the caller. Any other type posts CloseEvent, opens
        // AccountBindFragment with type "1" and finishes.
        if (verifyCodeType.equals("11")) {

            Fragment parent = getParentFragment();
            // A parent fragment implementing VerifyPhoneListener gets the code directly. Otherwise
            // the activity finishes with RESULT_OK and the code in the "pincode" extra.
            if (parent instanceof VerifyPhoneListener) {
                VerifyPhoneListener verifyPhoneListener = (VerifyPhoneListener) parent;
                verifyPhoneListener.onVerifyPhone(getVerifyCode());
            } else {
                Intent intent = new Intent();
                intent.putExtra("pincode", getVerifyCode());
                getActivity().setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            CloseEvent.post();//关闭上一页
            Bundle bundle = new Bundle();
            bundle.putString("type_verify_code", "1");
            AccountBindFragment.open(this, bundle);
            finish();
        }


    }

    protected void onShowFailed(String message) {
        String content;
        // Being offline or having an empty message both show the generic network error. This is
        // why onShowFailed(null) is used for the offline case.
        if (!isConnected() || TextUtils.isEmpty(message)) {
            content = getString(R.string.basicui_text_net_error);
        } else {
            content = message;
        }
        UIUtilsKt.showSnackBar(mCl, content);
    }

    protected void onShowSuccess(String message) {
        // An empty success message shows nothing, so callers can pass server text without checking
        // it first.
        if (TextExtensionKt.isEmpty(message)) {
            return;
        }
        UIUtilsKt.showSnackBar(mCl, message);
    }
}
