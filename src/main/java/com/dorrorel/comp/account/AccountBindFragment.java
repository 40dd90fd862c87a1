/*
 * Screen for binding a phone number to an account: the user enters a phone number, requests a
 * six-digit code, then submits phone, code and the uname argument through the presenter. Text
 * watchers recompute which buttons and clear icons are enabled after every edit. The code button's
 * 60-second countdown starts only when onVerifySuccess reports a successful send. A clipboard
 * listener and a keyboard visibility listener share clipboardCode and keyboardVisible, so a copied
 * six-digit code is offered as a tap-to-paste strip only while the keyboard is open. Results come
 * back through the listener callbacks and are shown as snackbars; a successful bind posts a
 * refresh event and closes the activity with RESULT_OK after half a second.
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

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.basic.utils.DeviceUtilKt;
import com.dorrorel.comp.account.internal.AccountListener;
import com.dorrorel.comp.account.presenter.AccountBindPresenter;
import com.dorrorel.comp.account.utils.RefreshEvent;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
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

@NBSInstrumented
@RequiresPresenter(AccountBindPresenter.class)
public class AccountBindFragment extends AbsFragment<AccountBindPresenter> implements AccountListener<Response>, AccountListener.VerifyListener<VerifyStatusEntity> {
    @BindView(R2.id.item_phone)
    EditText mItemPhone;
    @BindView(R2.id.item_clean_phone)
    ImageView mItemCleanPhone;
    @BindView(R2.id.item_verification_code)
    EditText mItemVerificationCode;
    @BindView(R2.id.item_clean_verification_code)
    ImageView mItemCleanVerificationCode;
    @BindView(R2.id.item_btn_code)
    CountDownButton mItemBtnCode;
    @BindView(R2.id.btn_ok)
    Button mBtnOk;
    @BindView(R2.id.item_error)
    TextView mItemError;
    @BindView(R2.id.item_help)
    TextView mItemHelp;
    @BindView(R2.id.cl)
    CoordinatorLayout mCl;
    @BindView(R2.id.clipboard_view)
    LinearLayout mClipboardView;
    @BindView(R2.id.verify_code_view)
    TextView mVerifyCodeView;
    /**
     * Recomputed by inspectionInputStatus from whether each field is non-empty; that method is
     * also the only reader of both flags.
     */
    private boolean hasVerifyCode;
    private boolean hasPhone;
    // verify code type
    private String verifyCodeType;
    // uname
    private String uname;
    /**
     * Created lazily by onShowProgress and set back to null on dismiss, so the first show after a
     * dismiss builds a new dialog.
     */
    private AlertDialog progressDialog;
    private ClipboardManager clipboardManager;
    /**
     * Kept so onDestroyView can unregister this same listener instance from the system clipboard.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;
    /**
     * Last clipboard text that passed isVerifyCode, or null; the keyboard listener shows the paste
     * strip only when this is non-empty.
     */
    private String clipboardCode = null;
    /**
     * Written by the keyboard listener; checkClipboard reads it to decide whether a newly copied
     * code is shown at once.
     */
    private boolean keyboardVisible = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_account_bind_phone, inflater, container);
        // initViews must follow setContentView because it configures the bound button and text
        // fields.
        initViews();
        Bundle args = getArguments();
        verifyCodeType = args.getString("type_verify_code");
        // An empty verify code type falls back to "1", which is then sent with every code request
        // through getVerifyCodeType.
        if (TextExtensionKt.isEmpty(verifyCodeType)) {
            verifyCodeType = "1";
        }
        // uname may be null; it is passed unchanged to getVerifyStatus when OK is tapped.
        uname = args.getString("uname");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClipboardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the offered code into the code field, which fires that field's watcher
                // and so re-enables OK if a phone is present, then clears the offer.
                mItemVerificationCode.setText(mVerifyCodeView.getText().toString());
                findRecyclerView();
            }
        });
        clipboardManager = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The listener is stored in clipChangedListener as it is registered, so onDestroyView can
        // remove exactly this instance.
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener = new android.content.ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                checkClipboard(getContext());
            }
        });

        // Keyboard visibility is tracked only when attached to an activity; otherwise
        // keyboardVisible stays false and checkClipboard keeps the paste strip hidden.
        if (getActivity() != null)
            KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean isOpen) {
                    keyboardVisible = isOpen;
                    if (isOpen) {
                        Rect r = new Rect();
                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        // heightDiff is the decor view height minus the bottom of the visible
                        // frame; for example, a 1920-pixel decor with a visible bottom of 1100
                        // gives 820, which counts as open.
                        int heightDiff = getActivity().getWindow().getDecorView().getHeight() -
                                r.bottom;
                        if (heightDiff > 200) { // if more than 200, means keyboard is open
                            if (!TextUtils.isEmpty(clipboardCode)) {
                                mVerifyCodeView.setText(clipboardCode);
                                mClipboardView.setVisibility(View.VISIBLE);
                            } else {
                                mClipboardView.setVisibility(View.GONE);
                            }
                        } else {
                            mClipboardView.setVisibility(View.GONE);
                        }
                    } else {
                        // keyboard is closed
                        mClipboardView.setVisibility(View.GONE);
                    }
                }
            });
    }

    /**
     * Hides the paste strip and forgets the offered code; it runs after a paste and before each
     * new code request, so the old code is not offered again until the clipboard changes.
     */
    private void findRecyclerView() {
        mClipboardView.setVisibility(View.GONE);
        mVerifyCodeView.setText("");
        clipboardCode = null;
    }

    /**
     * Reads only the first clip item, coerced to text. A six-digit, all-digit string becomes
     * clipboardCode and is shown only while the keyboard is up; any other text clears the offer.
     * The null view checks cover a clipboard change that arrives after the view fields have been
     * cleared.
     */
    private void checkClipboard(Context context) {
        if (!clipboardManager.hasPrimaryClip() || mClipboardView == null || mVerifyCodeView == null) {
            return;
        }
        ClipData mClipData = clipboardManager.getPrimaryClip();
        if (mClipData == null) {
            return;
        }
        if (mClipData != null && mClipData.getItemCount() > 0) {
            ClipData.Item item = mClipData.getItemAt(0);
            String code = item.coerceToText(context).toString();
            if (isVerifyCode(code)) {
                clipboardCode = code;
                mVerifyCodeView.setText(code);
                if (keyboardVisible)
                    mClipboardView.setVisibility(View.VISIBLE);
                else
                    mClipboardView.setVisibility(View.GONE);
            } else {
                clipboardCode = null;
                mClipboardView.setVisibility(View.GONE);
            }
        }

    }

    private boolean isVerifyCode(String str) {
        // For example, "042917" passes, while "42917" (five characters) and "04291a" (not all
        // digits) fail.
        return !TextUtils.isEmpty(str) && str.length() == 6 && isDigits(str);
    }

    private boolean isDigits(String pwd) {
        // "[0-9]*" also matches an empty string, so empty input is turned away by the caller's
        // emptiness and length checks, not here.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(pwd);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the time the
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

    @Deprecated
    public static void open(ContextHelper helper) {
        AccountContainerActivityKt.open(helper, AccountBindFragment.class.getName(), null, 1);
    }

    /**
     * args may carry "type_verify_code" and "uname", which onCreateView reads.
     */
    public static void open(ContextHelper helper, Bundle args) {
        AccountContainerActivityKt.open(helper, AccountBindFragment.class.getName(), args, 1);
    }

    /**
     * Like open, but the host receives a result under requestCode; onAccountSuccess sets RESULT_OK
     * before finishing.
     */
    public static void openForResult(ContextHelper helper, @NonNull Bundle args, int requestCode) {
        AccountContainerActivityKt.openForResult(helper, requestCode, AccountBindFragment.class.getName(), args, 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button finishes the hosting activity.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Sets a 60-second countdown that ticks once per second and starts both action buttons
     * disabled. It then attaches watchers so every edit of either field re-evaluates button state.
     */
    private void initViews() {
        setHasOptionsMenu(true);
        setTitle(R.string.account_bind_phone_text_bind);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));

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
     * Checks only emptiness, not format. For example, a 3-digit phone still enables the code
     * button, and inspectPhone rejects it on tap.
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

        // While mItemBtnCode reports isStarted(), its enabled state is left to the countdown
        // listener, so typing cannot re-enable it early.
        if (!mItemBtnCode.isStarted())
            mItemBtnCode.setEnabled(hasPhone);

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

        // OK is enabled only when both fields are non-empty.
        if (hasPhone && hasVerifyCode) {
            mBtnOk.setEnabled(true);
        } else {
            mBtnOk.setEnabled(false);
        }
    }

    /**
     * Reuses an existing dialog and calls show only when it is not already visible, so repeated
     * calls just update the message. The user cannot cancel it; it closes through
     * onDismissProgress.
     */
    public void onShowProgress(String msg) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(getContext());

        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Works when no dialog exists; the field is reset so the next show creates a fresh dialog from
     * the current context.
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

    @OnClick({R2.id.item_btn_code, R2.id.item_clean_phone, R2.id.item_clean_verification_code, R2.id.btn_ok, R2.id.item_help})
    public void onViewClicked(View view) {
        // When offline, a code or OK tap only shows the generic network error through
        // onShowFailed(null), and no request is sent.
        if (!isConnected() && (view.getId() == R.id.item_btn_code || view.getId() == R.id.btn_ok)) {
            onShowFailed(null);
            return;
        }
        int id = view.getId();
        if (id == R.id.item_btn_code) {
            // The countdown listener is attached once, on the first valid tap, and reused for
            // every later countdown.
            if (inspectPhone()) {
                if (mItemBtnCode.getListener() == null) {
                    mItemBtnCode.setListener(new CountDownButton.PumpListener() {
                        @Override
                        public void onStart() {
                            mItemBtnCode.setEnabled(false);
                        }

                        @NonNull
                        @Override
                        public String onTick(int current) {
                            // Fills the retry mask with the remaining seconds; for example, 42
                            // fills it with "42".
                            return getResources().getString(R.string.account_text_retry_after_seconds_mask, String.valueOf(current));
                        }

                        @NonNull
                        @Override
                        public String onFinish() {
                            // Re-enables the code button when the countdown ends and returns the
                            // label it should show again.
                            mItemBtnCode.setEnabled(true);
                            return getResources().getString(R.string.account_text_request_validator_code);
                        }
                    });
                }
                // Clears any offered clipboard code and hides the keyboard before the send
                // request; the countdown itself starts only in onVerifySuccess.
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
            // Both fields are validated again here because the OK button's enabled state only
            // reflects non-empty input; a null message shows the dialog with no text.
            if (inspectPhone() && inspectVerifyCode()) {
                onShowProgress(null);
                getPresenter().getVerifyStatus(getPhone(), getVerifyCode(), getUname());
            }
        } else if (id == R.id.item_help) {
            AccountHelpFragment.open(this);
        }
    }

    protected void onPump() {
        mItemBtnCode.pump();
    }

    protected void onClean(EditText editText, ImageView clean) {
        if (editText == null || clean == null) {
            return;
        }
        // Clearing the text fires the field's watcher, which recomputes button state; hiding the
        // icon here matches what that watcher does.
        editText.setText(null);
        clean.setVisibility(View.GONE);
    }

    /**
     * Only a length below six is rejected here; longer codes pass this check.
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

    /**
     * A phone needs at least 11 characters; for example, a 10-character entry gets the format
     * error, and an empty one gets the input prompt.
     */
    protected boolean inspectPhone() {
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
    public void onVerifySuccess(VerifyStatusEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity.success()) {
            onShowSuccess(entity.getVerifyMsg());
            onPump();
        } else {
            onShowFailed(entity.getVerifyMsg());
        }
    }

    @Override
    public String getVerifyCode() {
        return mItemVerificationCode.getText().toString();
    }

    protected String getPhone() {
        return mItemPhone.getText().toString();
    }

    public String getVerifyCodeType() {
        return verifyCodeType;
    }

    public String getUname() {
        return uname;
    }

    /**
     * Receives events of any type on the main thread and ignores them; EventBus registration in
     * onStart requires the class to declare a subscriber method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listener(Object event) {
    }

    @Override
    public void onAccountFailure(String message) {
        onShowFailed(message);
    }

    @Override
    public void onAccountSuccess(Response response) {
        if (response == null) {
            return;
        }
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
        // Falls back to the generic network error when offline or when message is empty; for
        // example, onShowFailed(null) while online also shows the network error.
        message = !isConnected() || TextUtils.isEmpty(message) ? getString(R.string.basicui_text_net_error) : message;
        UIUtilsKt.showSnackBar(mCl, message);
    }

    protected void onShowSuccess(String message) {
        // An empty success message shows nothing.
        if (TextExtensionKt.isEmpty(message)) {
            return;
        }
        UIUtilsKt.showSnackBar(mCl, message);
    }

}
