/*
 * Runs a screen where the user enters a phone number and a six-digit code, requests that code
 * through the presenter, and then either binds the phone to a username/password account or commits
 * the phone for another account and logs in. The arguments read in onCreate choose the path: a
 * non-empty user name or password selects bindTelephone and code type "1"; otherwise commit is
 * used with type "3". Text watchers keep the clear icons and both buttons in step with the fields.
 * A clipboard listener and a keyboard listener together offer a copied six-digit code in a strip
 * that fills the code field when tapped. Presenter callbacks come back through the listener
 * methods, which show snackbars, hide the progress dialog and close the activity with RESULT_OK on
 * success.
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
import com.dorrorel.comp.account.presenter.BindPhonePresenter;
import com.dorrorel.comp.account.utils.RefreshEvent;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.internal.Listener;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.LoginEntity;
import com.dorrorel.data.entity.RegisterEntity;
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

@RequiresPresenter(BindPhonePresenter.class)
@NBSInstrumented
public class BindPhoneFragment extends AbsFragment<BindPhonePresenter>
        implements AccountListener.VerifyListener<VerifyStatusEntity>, Listener {
    public static final int FROM_BIND = 2;
    public static final int FROM_IMPROVE = 1;
    /**
     * Argument keys read in onCreate. A missing key leaves the String field null and the int field
     * 0.
     */
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_TUID = "tuid";
    public static final String KEY_NAME = "name";
    public static final String KEY_AUID = "auid";
    public static final String KEY_FROM = "from";
    /**
     * The last clipboard text that passed isValidCode, or null. It is shown in the strip only
     * while the keyboard is open.
     */
    private String clipboardCode = null;
    /**
     * Written by the keyboard listener and read by checkClipboard to decide whether a newly copied
     * code is shown right away.
     */
    private boolean keyboardVisible = false;
    @BindView(R.id.item_error)
    TextView mItemError;
    @BindView(R.id.item_phone)
    EditText mItemPhone;
    @BindView(R.id.item_clean_phone)
    ImageView mItemCleanPhone;
    @BindView(R.id.item_verification_code)
    EditText mItemVerificationCode;
    @BindView(R.id.item_clean_verification_code)
    ImageView mItemCleanVerificationCode;
    @BindView(R.id.item_btn_code)
    CountDownButton mItemBtnCode;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.item_help)
    TextView mItemHelp;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.clipboard_view)
    LinearLayout mClipboardView;
    @BindView(R.id.verify_code_view)
    TextView mVerifyCodeView;
    /**
     * Cached by every isConnected call and reset to false in onDestroyView.
     */
    private boolean connected;
    /**
     * Recomputed from the field text on every edit by inspectionInputStatus.
     */
    private boolean hasPhone;
    private boolean hasVerifyCode;
    private String userName;
    private String password;
    private int type;
    private String token;
    private String tuid;
    private String name;
    private String auid;
    private int from;
    /**
     * Created on first use in onShowProgress and nulled in onDismissProgress, so the next show
     * builds a new dialog.
     */
    private AlertDialog progressDialog;
    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        Bundle bundle = getArguments();
        // With no arguments, every field stays null or 0, so isOrdinaryAccount is false and the OK
        // click takes the commit path.
        if (bundle != null) {
            userName = bundle.getString(KEY_USER_NAME);
            password = bundle.getString(KEY_PASSWORD);
            type = bundle.getInt(KEY_TYPE);
            token = bundle.getString(KEY_TOKEN);
            tuid = bundle.getString(KEY_TUID);
            name = bundle.getString(KEY_NAME);
            auid = bundle.getString(KEY_AUID);
            from = bundle.getInt(KEY_FROM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_bind_phone, inflater, container);
        // initViews works on the bound buttons and edit texts, so it has to run after the layout
        // has been set.
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the strip copies the offered code into the code field. findRecyclerView then
        // hides the strip and forgets the code, so the same code is not offered again.
        mClipboardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mItemVerificationCode.setText(mVerifyCodeView.getText().toString());
                findRecyclerView();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Every change to the system clipboard re-checks it. The listener is removed in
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
                    keyboardVisible = isOpen;
                    if(isOpen){
                        Rect r = new Rect();
                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
                        // The difference is the part of the window hidden below the visible frame.
                        // For example, a 1920 px decor view with a visible frame ending at 1100
                        // gives 820, which is above 200, so the strip shows; a difference of 150
                        // hides it.
                        int heightDifference = screenHeight - r.bottom;
                        // Only offer the copied code when the keyboard really takes up screen space
                        if (heightDifference > 200 && !TextUtils.isEmpty(clipboardCode)) {
                            mVerifyCodeView.setText(clipboardCode);
                            mClipboardView.setVisibility(View.VISIBLE);
                        } else {
                            mClipboardView.setVisibility(View.GONE);
                        }
                    }else {
                        mClipboardView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Hides the clipboard strip and clears both the shown text and the remembered code. It is
     * called after the strip is tapped and before a new code is requested.
     */
    private void findRecyclerView() {
        mClipboardView.setVisibility(View.GONE);
        mVerifyCodeView.setText("");
        clipboardCode = null;
    }

    private void checkClipboard(Context context) {
        // The null checks cover a clipboard change that arrives while the bound views are null.
        if (!clipboardManager.hasPrimaryClip() || mClipboardView == null || mVerifyCodeView == null) {
            return;
        }

        ClipData clipData = clipboardManager.getPrimaryClip();
        // Only the first clip item is read. coerceToText turns non-text items into text before the
        // code check. A clip with no items leaves the current offer unchanged.
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            CharSequence text = item.coerceToText(context);
            String code = text.toString();
            // A valid code is remembered and shown, but the strip appears only if the keyboard is
            // open at that moment. Any other copied text drops the remembered code and hides the
            // strip.
            if (isValidCode(code)) {
                clipboardCode = code;
                mVerifyCodeView.setText(code);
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

    private boolean isValidCode(String code) {
        // For example, "123456" passes, "12345" fails the length check, and "12a456" fails the
        // digit check.
        return !TextUtils.isEmpty(code) && code.length() == 6 && isDigitsOnly(code);
    }

    private boolean isDigitsOnly(String str) {
        // matches() requires the whole string to be made of 0-9. The pattern accepts an empty
        // string, but isValidCode rejects empty text first.
        if (!Pattern.compile("[0-9]*").matcher(str).matches()) {
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus requires the registered object to have a @Subscribe method, which listener
        // supplies. Each registration is paired with the unregister in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Teardown stops the countdown, marks the fragment disconnected, detaches the clipboard
        // listener so checkClipboard stops running, and dismisses any dialog, all before super
        // clears the view.
        if (mItemBtnCode != null) {
            mItemBtnCode.stop();
        }
        connected = false;
        if (clipboardManager != null && clipChangedListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
        }
        BindPhoneFragment.this.onDismissProgress();
        super.onDestroyView();
    }

    private void initViews() {

        // The options menu is enabled so that the home button reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
        setTitle(getResources().getString(R.string.account_bind_phone_text_bind));
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));

        // The countdown runs 60 seconds and ticks once a second. Both buttons start disabled until
        // inspectionInputStatus sees input.
        mItemBtnCode.setPumpSeconds(60);
        mItemBtnCode.setPumpIntervalSeconds(1);
        mItemBtnCode.setEnabled(false);
        mBtnOk.setEnabled(false);

        mItemPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit to either field re-runs the same check, so the button states always
                // match both fields.
                inspectionInputStatus();
            }
        });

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
     * Checks only whether each field is empty; length rules are applied on click by inspectPhone
     * and inspectVerifyCode. The code button is changed only when its countdown has not started,
     * so typing during a countdown cannot re-enable it.
     */
    protected void inspectionInputStatus() {
        if (getPhone().length() > 0) {
            hasPhone = true;
        } else {
            hasPhone = false;
        }
        if (getVerifyCode().length() > 0) {
            hasVerifyCode = true;
        } else {
            hasVerifyCode = false;
        }

        if (!mItemBtnCode.isStarted()) {
            mItemBtnCode.setEnabled(hasPhone);
        }

        if (hasPhone) {
            mItemCleanPhone.setVisibility(View.VISIBLE);
        } else {
            mItemCleanPhone.setVisibility(View.GONE);
        }

        if (hasVerifyCode) {
            mItemCleanVerificationCode.setVisibility(View.VISIBLE);
        } else {
            mItemCleanVerificationCode.setVisibility(View.GONE);
        }

        if (hasPhone && hasVerifyCode) {
            mBtnOk.setEnabled(true);
        }else {
            mBtnOk.setEnabled(false);
        }
    }

    /**
     * Reuses an existing dialog and only updates its message, which may be null as on the OK
     * click. Back and outside touches cannot cancel it, so only onDismissProgress closes it.
     */
    public void onShowProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setMessage(msg);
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
        progressDialog = null;
    }


    @OnClick({R.id.item_btn_code, R.id.item_clean_phone, R.id.item_clean_verification_code, R.id.btn_ok, R.id.item_help})
    public void onViewClicked(View view) {
        // The code and OK clicks need the network. Offline, they only show the generic network
        // error.
        if (!isConnected() && (view.getId() == R.id.item_btn_code || view.getId() == R.id.btn_ok)) {
            onShowFailed(null);
            return;
        }
        // The connectivity check has already passed for the two network buttons, so each branch
        // below can act directly.
        int id = view.getId();
        if (id == R.id.item_btn_code) {
            if (inspectPhone()) {
                // The countdown listener is installed on the first code request and kept for later
                // ones.
                if (mItemBtnCode.getListener() == null) {
                    mItemBtnCode.setListener(new CountDownButton.PumpListener() {
                        @Override
                        public void onStart() {
                            mItemBtnCode.setEnabled(false);
                        }

                        @NonNull
                        @Override
                        public String onTick(int message) {
                            return getResources().getString(R.string.account_text_retry_after_seconds_mask, String.valueOf(message));
                        }

                        @NonNull
                        @Override
                        public String onFinish() {
                            mItemBtnCode.setEnabled(true);
                            return getResources().getString(R.string.account_text_request_validator_code);
                        }
                    });
                }
                // Any earlier clipboard offer is cleared before a new code is requested. The
                // countdown does not start here but in onVerifySuccess, and only if the server
                // reports success.
                findRecyclerView();
                ViewExtensionKt.hideSoftInput(mItemPhone);
                onShowProgress(getString(R.string.account_text_loading_code));
                getPresenter().getVerifyStatusCode(getPhone(), getVerifyCodeType());
            }
        } else if (id == R.id.item_clean_phone) {
            onClean(mItemPhone, mItemCleanPhone);
        } else if (id == R.id.item_clean_verification_code) {
            onClean(mItemVerificationCode, mItemCleanVerificationCode);
        } else if (id == R.id.btn_ok) {
            if (inspectPhone() && inspectVerifyCode()) {
                onShowProgress(null);
                ViewExtensionKt.hideSoftInput(mItemVerificationCode);
                // The same OK button leads to two presenter calls. Ordinary accounts bind with
                // their credentials; the others commit using the auid, name, type, token, tuid and
                // from values passed in as arguments.
                if (isOrdinaryAccount()) {
                    getPresenter().bindTelephone(getUserName(), getPassword(), getPhone(), getVerifyCode());
                } else {
                    getPresenter().commit(auid, getPhone(), getVerifyCode(), getName(), type, token, tuid, from);
                }
            }
        } else if (id == R.id.item_help) {
            AccountHelpFragment.open(this);
        }
    }

    protected boolean isOrdinaryAccount() {
        // True when either credential is non-empty. For example, userName "a" with password null
        // gives true, and both null gives false.
        return !TextExtensionKt.isEmpty(getUserName()) || !TextExtensionKt.isEmpty(getPassword());
    }

    protected void onPump() {
        mItemBtnCode.pump();
    }

    protected void onClean(EditText et, ImageView iv) {
        if (et == null || iv == null) {
            return;
        }
        et.setText(null);
        iv.setVisibility(View.GONE);
    }

    protected boolean inspectVerifyCode() {
        // The code must have at least 6 characters. "12345" fails with the same error as an empty
        // field, while "1234567" passes this check.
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

    protected boolean inspectPhone() {
        // An empty field gets a prompt to enter a number. Anything shorter than 11 characters,
        // such as a 10-digit entry, gets the format error.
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

    protected boolean isConnected() {
        // Assigns the fresh network state to connected and returns it in one step.
        return connected = DeviceUtilKt.isNetworkAvailable(getContext());
    }

    @Override
    public void onVerifyFailed(String message) {
        onShowFailed(message);
    }

    @Override
    public void onVerifySuccess(VerifyStatusEntity entity) {
        // A null entity is ignored, so no snackbar is shown and no countdown starts.
        if (entity == null) return;
        if (entity.success()) {
            onShowSuccess(entity.getVerifyMsg());
            // The countdown starts only after a successful verification request.
            onPump();
        } else {
            onShowFailed(entity.getVerifyMsg());
        }
    }

    protected String getPhone() {
        return mItemPhone.getText().toString();
    }

    @Override
    public String getVerifyCode() {
        return mItemVerificationCode.getText().toString();
    }

    public String getVerifyCodeType() {
        // The code type sent with the request follows the account path: "1" for ordinary accounts
        // and "3" otherwise.
        if (isOrdinaryAccount()) {
            return "1";
        }
        return "3";
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public int getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public String getTUid() {
        return tuid;
    }

    public String getName() {
        return name;
    }

    public String getAUid() {
        return auid;
    }

    public int getFrom() {
        return from;
    }

    @Deprecated
    public void onAccountFailure(String message) {
        onShowFailed(message);
    }

    @Deprecated
    public void onAccountSuccess(Response response) {
        // A non-null response shows its message, posts a RefreshEvent, and after 500 ms sets
        // RESULT_OK and finishes.
        if (response == null) return;
        onShowSuccess(response.getMessage());
        RefreshEvent.post();
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getActivity().setResult(Activity.RESULT_OK);
                finish();
            }
        }, 500L);
    }

    protected void onShowFailed(String message) {
        String text;
        // When offline, the network error is shown even if a message was given. An empty message
        // also falls back to that text. Calling isConnected here also refreshes connected.
        if (!isConnected() || TextUtils.isEmpty(message)) {
            text = getString(R.string.basicui_text_net_error);
        } else {
            text = message;
        }
        UIUtilsKt.showSnackBar(mCl, text);
    }

    protected void onShowSuccess(String message) {
        // An empty success message shows nothing.
        if (TextExtensionKt.isEmpty(message)) return;
        UIUtilsKt.showSnackBar(mCl, message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Home closes the host activity directly instead of going through the superclass.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from onSuspicion and code 2 from onTelephoneAbsent. An OK result
        // for 1 closes the screen at once; for 2 it goes through onSuccess with its message and
        // delay.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            onSuccess(false);
        }
    }

    @Override
    public void onSuccess(boolean synchronize) {
        // Shows a fixed success text, then after 500 ms sets RESULT_OK on the activity and
        // finishes.
        onShowSuccess("绑定成功");
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getActivity().setResult(Activity.RESULT_OK);
                finish();
            }
        }, 500L);
    }

    @Override
    public void onFailure(String message) {
        // The dialog is dismissed before the error is shown, so the snackbar is not hidden behind
        // it.
        onDismissProgress();
        onShowFailed(message);
    }

    @Override
    public void onSuspicion(String message) {
        // The validator is opened with request code 1, and its OK result is handled in
        // onActivityResult.
        LoginValidatorFragment.openForResult(1, this, message, userName, password);
    }

    @Override
    public void onCancel(boolean canceled) {
    }

    @Override
    public void onTelephoneAbsent(String code, String message) {
        // The phone activity is opened with request code 2, so its OK result leads to onSuccess.
        BindPhoneActivity.openForResult(this, userName, password, 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listener(Object entity) {
    }

    public void onCommitFailed(String message) {
        onShowFailed(message);
    }

    public void onCommitSuccess(RegisterEntity entity) {
        // Builds a logged-in entity from the registration result, with status 1 and the login
        // success text, and hands it to the presenter. The progress dialog stays open until
        // onLoginSuccess.
        LoginEntity loginEntity = new LoginEntity();
        loginEntity.setLoginStatus(1);
        loginEntity.setLoginMsg(getString(R.string.account_text_login_success));
        loginEntity.setUid(entity.getUid());
        loginEntity.setUname(entity.getUname());
        loginEntity.setIcon(entity.getIcon());
        loginEntity.setCookie(entity.getCookieId());
        loginEntity.setAuth(entity.getBbs_auth());
        loginEntity.setTelephone(entity.getTelephone());
        getPresenter().login(loginEntity);
    }

    public void onLoginSuccess() {
        // Closes the dialog left open since the OK click, then finishes through onSuccess.
        BindPhoneFragment.this.onDismissProgress();
        onSuccess(false);
    }
}
