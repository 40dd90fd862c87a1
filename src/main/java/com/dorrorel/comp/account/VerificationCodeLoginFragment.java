/*
 * Runs the code-entry step of phone login. It shows the masked number, runs a 60-second resend
 * countdown, and turns the entered code into a hashed value that goes to the presenter's
 * phoneLogin. onCreate reads the area code and phone from the arguments, and onViewCreated uses
 * them for display and for each request. A clipboard listener and a keyboard listener share
 * clipboardCode and keyboardVisible to decide when a paste banner appears. The public result
 * methods update the UI for each request outcome, and onDestroyView detaches the countdown and the
 * clipboard listener.
 */
package com.dorrorel.comp.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.foolchen.volley.util.EncryptUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.basic.utils.AppUtilsKt;
import com.dorrorel.comp.account.presenter.VerificationCodeLoginPresenter;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.account.view.VerificationCodeView;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.data.entity.VerifyStatusEntity;
import com.dorrorel.lib.widgets.view.CountDownButton;

import java.text.MessageFormat;
import java.util.regex.Pattern;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(VerificationCodeLoginPresenter.class)
public class VerificationCodeLoginFragment extends AbsFragment<VerificationCodeLoginPresenter> {
    /**
     * Argument keys; when KEY_MESSAGE is absent, the snack bar shown in onViewCreated falls back
     * to the default success text.
     */
    public static final String KEY_AREA_CODE = "key_area_code";
    public static final String KEY_PHONE = "key_phone";
    public static final String KEY_MESSAGE = "key_message";

    private String areaCode;
    /**
     * Spaces are stripped in onCreate, so "123 4567 8901" becomes "12345678901" before masking and
     * before any request.
     */
    private String phone;
    /**
     * Holds at most one dialog, because onShowProgress dismisses any previous one before it
     * creates a new one.
     */
    private ProgressDialog progressDialog;
    @BindView(R2.id.tv_phone)
    TextView mTvPhone;

    @BindView(R2.id.cdb_code)
    CountDownButton mCdbGetCode;

    @BindView(R2.id.cl)
    CoordinatorLayout mCl;

    @BindView(R2.id.ver_code)
    VerificationCodeView mInputCodeView;
    @BindView(R2.id.clipboard_view)
    LinearLayout mClipboardView;
    @BindView(R2.id.verify_code_view)
    TextView mVerifyCodeView;

    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;
    /**
     * The last valid 6-digit code seen on the clipboard, or null. checkClipboard sets it, the
     * keyboard listener reads it and resetClipboardState clears it.
     */
    private String clipboardCode = null;
    /**
     * Starts true, so a code that is copied before any keyboard event shows the banner at once.
     */
    private boolean keyboardVisible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, areaCode and phone stay null.
        if (getArguments() != null) {
            areaCode = getArguments().getString(KEY_AREA_CODE);
            phone = getArguments().getString(KEY_PHONE);
            if (!TextUtils.isEmpty(phone)) {
                phone = phone.replace(" ", "");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_verification_code_login, inflater, container);
    }


    /**
     * Builds a string from the version name. Dots are removed, the text is cut at the first "B" or
     * "GM", and the result is padded to at least three characters. For example "3.2.1B5" becomes
     * "321B5" and then "321", while "4.0GM1" becomes "40" and then "400".
     */
    private String findRecyclerView() {

        String versionName = AppUtilsKt.getVersionName(getContext()).replace(".", "");

        // "B" is tested first, so a name that contains both markers is cut at "B".
        if (versionName.contains("B")) {
            versionName = versionName.split("B")[0];
        } else if (versionName.contains("GM")) {
            versionName = versionName.split("GM")[0];
        }


        // "3.2.1" gives "321", which stays unchanged, while "3.2" gives "32", which becomes "320".
        if (versionName.length() <= 2) {

            versionName = versionName + "0";

        }
        return versionName;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Opens the keyboard on the code input as soon as the view exists.
        mInputCodeView.showSoftInput(getActivity());
        String phone = this.phone;
        // Keeps the first three and last four digits of any run of eleven digits, so "12345678901"
        // shows as "123****8901". A number without eleven consecutive digits is shown as is.
        mTvPhone.setText(MessageFormat.format(getString(R.string.account_ver_code_phone), areaCode, phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")));
        mInputCodeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete(String code) {
                mInputCodeView.hideSoftInput(getActivity());
                onShowProgress(getString(R.string.account_text_doing_validate));
                // The stored platform value selects the verify key. When it is missing, the dialog
                // is closed and no login request is sent.
                String platform = SharePreferenceUtil.getStringValue(getContext(),"app_praise_type", null);
                if (platform == null) {
                    onDismissProgress();
                    return;
                }
                // The account is sent as "areaCode-phone", for example "86-12345678901". The hash
                // input is code + "1" + version string + key, so code "123456" with version
                // "3.2.1" hashes "1234561321" followed by the key.
                getPresenter().phoneLogin(areaCode + "-" + phone, EncryptUtil.MD5(code + "1" + findRecyclerView()+ LoginUtil.getInstance().getVerifyKey(platform)));
            }

            @Override
            public void deleteContent() {

            }

        });


        // Counts down from 60 in 1-second ticks. The button stays disabled until onFinish enables
        // it, and onStart disables it again on each restart.
        mCdbGetCode.setPumpSeconds(60);
        mCdbGetCode.setPumpIntervalSeconds(1);
        mCdbGetCode.setEnabled(false);
        mCdbGetCode.setListener(new CountDownButton.PumpListener() {
            @Override
            public void onStart() {
                mCdbGetCode.setEnabled(false);
            }

            @Override
            @NonNull
            public String onTick(int leftSeconds) {
                return getResources().getString(R.string.account_text_retry_after_seconds_mask_code, String.valueOf(leftSeconds));
            }

            @Override
            @NonNull
            public String onFinish() {
                mCdbGetCode.setEnabled(true);
                return getResources().getString(R.string.account_text_login_get_code_again_code);
            }
        });

        // Starts the first countdown on entry, so resending is unavailable for the first 60
        // seconds.
        mCdbGetCode.pump();

        mClipboardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Copies the banner's code into the input. resetClipboardState then hides the
                // banner and forgets the code, so it is not offered twice.
                mInputCodeView.getEditText().setText(mVerifyCodeView.getText().toString());
                resetClipboardState();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Registered here and removed in onDestroyView.
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                checkClipboard(getContext());
            }
        };
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
        if (getActivity() != null) {
            // Keyboard height is the decor view height minus the bottom of the visible frame. For
            // example, 2000 − 1200 = 800, which passes the check, so the banner shows if a code is
            // stored.
            KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean isOpen) {
                    // 剪切板逻辑
                    keyboardVisible = isOpen;
                    if (isOpen) {
                        Rect rectangle = new Rect();
                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                        // 计算键盘高度
                        int keyboardHeight = getActivity().getWindow().getDecorView().getHeight() - rectangle.bottom;
                        
                        // 如果键盘高度大于阈值，说明键盘可见
                        if (keyboardHeight > 200 && !TextUtils.isEmpty(clipboardCode)) { // 200为键盘高度阈值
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


        if (getArguments() != null) {
            // Shown once on each view creation.
            UIUtilsKt.showSnackBar(mCl, getArguments().getString(KEY_MESSAGE, getString(R.string.account_text_login_validator_code_post_success)));
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown and detaches the clipboard listener, so neither reaches views after
        // they are released.
        mCdbGetCode.stop();
        if (clipboardManager != null && clipChangedListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
        }
        super.onDestroyView();
    }

    @OnClick(R2.id.cdb_code)
    public void onRetryClick(View view) {
        // Drops any offered clipboard code before a new code is requested.
        resetClipboardState();
        mInputCodeView.hideSoftInput(getActivity());
        onShowProgress(getString(R.string.account_text_loading_code));
        // Uses the same "areaCode-phone" account format as the login request.
        getPresenter().getVerifyStatusCode(areaCode + "-" + phone);
    }


    @OnClick(R2.id.iv_close)
    void close(View view) {
        finish();
    }

    public void getCodeSuccess(VerifyStatusEntity entity) {
        // Restarts the full 60-second countdown and reopens the keyboard for the new code.
        mCdbGetCode.pump();
        mInputCodeView.showSoftInput(getActivity());
    }

    public void onCodeFailure(String message) {
        UIUtilsKt.showSnackBar(mCl, message);
    }

    /**
     * Repeated calls replace the dialog instead of stacking dialogs. The dialog cannot be
     * cancelled by the back key or an outside touch, so it stays until onDismissProgress.
     */
    public void onShowProgress(String text) {
        onDismissProgress();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(text);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Does nothing harmful when no dialog is showing, and always clears the reference.
     */
    public void onDismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
    }

    public void onSuccess(boolean entity) {
        // Stores the space-stripped phone under "sp_phone", then returns RESULT_OK to the host
        // activity and closes it.
        SharePreferenceUtil.setValue(getActivity(), "sp_phone", phone);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    public void onFailure(String message) {
        // Clears the entered digits so the user can type a new code.
        mInputCodeView.clearCode();
        UIUtilsKt.showSnackBar(mCl, message);
    }

    /**
     * 检查剪贴板中是否有合法验证码
     */
    private void checkClipboard(Context context) {

        // Returns early when there is no clip or when the views are null, as they are after
        // unbind; clipboardCode is left unchanged in that case.
        if (!clipboardManager.hasPrimaryClip() || mClipboardView == null || mVerifyCodeView == null) {
            return;
        }
        
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            // Only the first item is read. coerceToText turns non-text items into a string as
            // well.
            String clipboardText = clipData.getItemAt(0).coerceToText(context).toString();

            // 检查剪贴板内容是否为6位数字
            if (isValidCode(clipboardText)) {
                clipboardCode = clipboardText; // 更新 clipboardCode 字段
                mVerifyCodeView.setText(clipboardText);
                // 只有在键盘显示时，才显示剪切板View
                if (keyboardVisible) {
                    mClipboardView.setVisibility(View.VISIBLE);
                } else {
                    mClipboardView.setVisibility(View.GONE);
                }

            } else {
                // A clip that does not match clears the stored code and hides the banner; a clip
                // with no items changes nothing.
                clipboardCode = null;
                mClipboardView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 检查是否为合法的6位数字验证码
     *
     * @param code 待检查的字符串
     * @return 是否为合法验证码
     */
    private boolean isValidCode(String code) {
        // "123456" passes, while "12345" and "12a456" fail. The empty check matters because the
        // digit pattern alone accepts "".
        return !TextUtils.isEmpty(code) && code.length() == 6 && isAllDigits(code);
    }

    /**
     * 检查字符串中是否全为数字
     *
     * @param str 待检查的字符串
     * @return 是否全为数字
     */
    private boolean isAllDigits(String str) {
        // Must match the whole string; "*" also accepts the empty string.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Called after a banner tap and before a resend request.
     */
    private void resetClipboardState() {
        mClipboardView.setVisibility(View.GONE);
        mVerifyCodeView.setText("");
        clipboardCode = null; // 重置 clipboardCode
    }
}
