/*
 * Collects a name, an 11-digit phone number and a verification code, asks
 * ThirdImproveInfoPresenter to send the code, submits the form through the presenter and finally
 * logs in and finishes the host activity with RESULT_OK. Launch values written by openForResult
 * are read back in onCreate and forwarded by submitForm to the presenter. The code request reports
 * through the Refresh callbacks, where success starts the countdown button. onCommitSuccess,
 * onCommitFailed and onLoginSuccess are public callbacks for the submit and login outcome. A
 * clipboard listener and a keyboard listener share pendingCode and keyboardVisible to offer a
 * copied six-digit code as a tap-to-fill suggestion while the keyboard is open.
 */
package com.dorrorel.comp.account;

import android.app.Activity;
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.comp.account.presenter.ThirdImproveInfoPresenter;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.data.entity.LoginEntity;
import com.dorrorel.data.entity.RegisterEntity;
import com.dorrorel.data.entity.VerifyStatusEntity;
import com.dorrorel.lib.widgets.view.CountDownButton;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(ThirdImproveInfoPresenter.class)
@NBSInstrumented
public class ThirdImproveInfoFragment extends AbsFragment<ThirdImproveInfoPresenter> implements Refresh<VerifyStatusEntity> {
    public static final int FROM_IMPROVE = 1;
    public static final int FROM_BIND = 2;

    /**
     * Packs the six launch values into a Bundle under the KEY_ constants and opens this fragment
     * by class name inside the account container for a result. onCreate reads the same keys back,
     * so a key renamed here must be renamed there as well.
     */
    public static void openForResult(ContextHelper contextHelper, int type, String token, String tuid, String name, String auid, int from) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putString(KEY_TOKEN, token);
        bundle.putString(KEY_TUID, tuid);
        bundle.putString(KEY_NAME, name);
        bundle.putString(KEY_AUID, auid);
        bundle.putInt(KEY_FROM, from);
        AccountContainerActivityKt.openForResult(contextHelper, 1023, ThirdImproveInfoFragment.class.getName(), bundle, 1);
    }
    public static final String KEY_TYPE = "type";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_TUID = "tuid";
    public static final String KEY_NAME = "name";
    public static final String KEY_AUID = "auid";
    public static final String KEY_FROM = "from";
    /**
     * Launch state copied from the arguments in onCreate. With arguments present, a missing key
     * gives -1 for loginType and fromSource and an empty string for the text values. With no
     * arguments at all, the fields keep their Java defaults of 0 and null.
     */
    private int loginType;
    private String token;
    private String tuid;
    private String userName;
    private String auid;
    private int fromSource;


    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.cdb_code)
    CountDownButton mCdbGetCode;
    @BindView(R.id.btn_ok)
    Button mBtn;
    @BindView(R.id.cl_snack_layout)
    CoordinatorLayout mCl;
    @BindView(R.id.lct_declaration)
    LinksClickableTextView mLinkTextView;
    @BindView(R.id.iv_clear_name)
    ImageView mIvClearName;
    @BindView(R.id.iv_clear_phone)
    ImageView mIvClearPhone;
    @BindView(R.id.iv_clear_code)
    ImageView mIvClearCode;

    /**
     * Holds the most recently shown dialog so that onDismissProgress can close it. It is set back
     * to null on dismissal.
     */
    private AlertDialog progressDialog;

    /**
     * Non-empty flags for each input, kept by the after-text-changed handlers and combined to
     * enable the submit button.
     */
    private boolean nameFilled;
    private boolean phoneFilled;
    private boolean codeFilled;

    /**
     * Registered in onViewCreated and removed in onDestroyView, so clipboard changes stop reaching
     * checkClipboard once the views are gone.
     */
    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;
    @BindView(R.id.clipboard_view)
    LinearLayout mClipboardView;
    @BindView(R.id.verify_code_view)
    TextView mVerifyCodeView;
    /**
     * Last clipboard text that passed isValidCode. It is kept so the keyboard listener can show it
     * when the keyboard opens later, and it is null when there is nothing to suggest.
     */
    private String pendingCode = null;

    /**
     * Written only by the keyboard listener. checkClipboard reads it to decide whether to show a
     * newly copied code at once.
     */
    private boolean keyboardVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            loginType = getArguments().getInt(KEY_TYPE, -1);
            token = getArguments().getString(KEY_TOKEN, "");
            tuid = getArguments().getString(KEY_TUID, "");
            userName = getArguments().getString(KEY_NAME, "");
            auid = getArguments().getString(KEY_AUID, "");
            fromSource = getArguments().getInt(KEY_FROM, -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews dereferences the bound view fields, so it runs only after setContentView has
        // inflated the layout.
        final View root = setContentView(R.layout.fragment_third_improve_info, inflater, container);
        setupActionBar();
        initViews();
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the suggestion copies its text into the code field, then clears the suggestion
        // and pendingCode.
        mClipboardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                mEtCode.setText(mVerifyCodeView.getText().toString());
                hideClipboardView();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // While registered, the listener calls checkClipboard on every primary clip change.
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 注册监听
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
                    if (isOpen) {
                        Rect r = new Rect();
                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int heightDiff = getActivity().getWindow().getDecorView().getHeight() - r.bottom;
                        // heightDiff is the decor view height minus the bottom of the visible
                        // frame. For example, a 2000-pixel decor with a visible bottom of 1200
                        // gives 800, which is above 200, so a pending code is shown. A difference
                        // such as 100 hides the suggestion even when a code is pending.
                        if (heightDiff > 200 && !TextUtils.isEmpty(pendingCode)) {
                            mVerifyCodeView.setText(pendingCode);
                            mClipboardView.setVisibility(View.VISIBLE);
                        } else {
                            mClipboardView.setVisibility(View.GONE);
                        }
                    } else {
                        // 键盘被关闭
                        mClipboardView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    //隐藏验证码智能识别布局
    private void hideClipboardView() {
        // Resets all suggestion state together: the view is hidden, its text is emptied and
        // pendingCode is cleared. A reopened keyboard then shows nothing until the clipboard
        // changes again with a valid code.
        mClipboardView.setVisibility(View.GONE);
        mVerifyCodeView.setText("");
        pendingCode = null;
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown and unregisters the clipboard listener before the superclass tears
        // down the views. Nulling the listener means a repeated call skips the removal.
        mCdbGetCode.stop();
        if (clipboardManager != null && clipChangedListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
            clipChangedListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each return path calls the matching exit after this enter call, and a new branch must do
        // the same. The home branch hides the keyboard for all three fields and finishes the
        // activity without setting a result.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            ViewExtensionKt.hideSoftInput(mEtPhone);
            ViewExtensionKt.hideSoftInput(mEtCode);
            ViewExtensionKt.hideSoftInput(mEtName);
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return handled;
        }
    }

    @Override
    public void onRefreshSuccess(VerifyStatusEntity entity) {
        // Handles a successful getVerifyStatusCode request. pump starts the 60-second countdown
        // set up in initViews.
        UIUtilsKt.showSnackBar(mCl, getString(R.string.account_text_login_validator_code_post_success));
        mCdbGetCode.pump();
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onRefreshFailure(String error) {
        UIUtilsKt.showSnackBar(mCl, error);
    }

    /**
     * Only the first clip item is read, coerced to text. A valid six-digit code becomes
     * pendingCode and is shown right away only if the keyboard is open. Any other text clears
     * pendingCode and hides the suggestion. An empty clip leaves the state unchanged. The view
     * null check covers clipboard changes arriving after the bindings were cleared.
     */
    private void checkClipboard(Context context) {
        if (!clipboardManager.hasPrimaryClip()) {
            return;
        }
        if (mClipboardView == null || mVerifyCodeView == null) return;
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            CharSequence text = clip.getItemAt(0).coerceToText(context);
            String code = text.toString();
            if (isValidCode(code)) {
                pendingCode = code;
                mVerifyCodeView.setText(code);
                if (keyboardVisible) {
                    mClipboardView.setVisibility(View.VISIBLE);
                } else {
                    mClipboardView.setVisibility(View.GONE);
                }
            } else {
                pendingCode = null;
                mClipboardView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Accepts exactly six characters that are all ASCII digits. "123456" passes, "12345" fails on
     * length and "12a456" fails the digit check. Null or empty text returns false.
     */
    private boolean isValidCode(String text) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(text)) {
            if (text.length() == 6) {
                isValid = isDigitsOnly(text);
            }
        }
        return isValid;
    }

    /**
     * Matches the whole string against [0-9]*, so an empty string would count as digits.
     * isValidCode never passes one because of its length check. Only ASCII 0-9 are accepted.
     */
    private boolean isDigitsOnly(String input) {
        boolean isDigitsOnly = true;
        String pattern = "[0-9]*";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);
        if (!m.matches()) {
            isDigitsOnly = false;
        }
        return isDigitsOnly;
    }

    public void onCommitFailed(String errorMsg) {
        UIUtilsKt.showSnackBar(mCl, errorMsg);
    }

    /**
     * Turns the registration result into a LoginEntity with status 1 and a success message. It
     * copies uid, name, icon, cookie id, auth and telephone, then hands the entity to the
     * presenter's login. The dialog shown by submitForm stays up until onLoginSuccess dismisses
     * it.
     */
    public void onCommitSuccess(RegisterEntity registerEntity) {
        LoginEntity entity = new LoginEntity();
        entity.setLoginStatus(1);
        entity.setLoginMsg(getString(R.string.account_text_login_success));
        entity.setUid(registerEntity.getUid());
        entity.setUname(registerEntity.getUname());
        entity.setIcon(registerEntity.getIcon());
        entity.setCookie(registerEntity.getCookieId());
        entity.setAuth(registerEntity.getBbs_auth());
        entity.setTelephone(registerEntity.getTelephone());
        getPresenter().login(entity);

    }

    /**
     * A LoginEntity result already has the needed shape, so it goes straight to login.
     */
    public void onCommitSuccess(LoginEntity loginEntity) {
        getPresenter().login(loginEntity);
    }

    /**
     * Closes the progress dialog and finishes the host activity with RESULT_OK, which reaches the
     * caller of openForResult.
     */
    public void onLoginSuccess() {
        onDismissProgress();
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @OnClick(R.id.btn_ok)
    public void onCommitClick(View v) {
        submitForm();
    }

    /**
     * Checks the phone in three steps, each with its own message. The length must be exactly 11,
     * the first character must be 1, and LoginUtil must not flag the number; "12345678901" passes
     * the first two steps. The code and name are not checked here and are left to the button
     * enable state.
     */
    private void submitForm() {
        // The length check runs first, so substring(0, 1) always has a character to read.
        if (mEtPhone.getText().length() != 11) {
            UIUtilsKt.showSnackBar(mCl, getString(R.string.account_text_third_login_error_phone));
        } else if (!mEtPhone.getText().toString().substring(0, 1).equals("1")) {
            UIUtilsKt.showSnackBar(mCl, getString(R.string.account_text_otp_errorphone));
        } else if (LoginUtil.getInstance().isContainsIllegaPhone(mEtPhone.getText().toString())) {
            UIUtilsKt.showSnackBar(mCl, getString(R.string.account_text_otp_errorphone));
        } else {
            // The dialog shown here is closed by onLoginSuccess.
            onShowProgress(getString(R.string.account_text_submitting));
            // When loginType is 3, the shorter commit sends tuid, phone, code and the launch
            // userName instead of the typed name. Every other type sends auid, phone, code, the
            // typed name, loginType, token, tuid and fromSource.
            if (loginType == 3) {
                getPresenter().commit(tuid, mEtPhone.getText().toString(), mEtCode.getText().toString(), userName);
            } else {
                getPresenter().commit(auid, mEtPhone.getText().toString(), mEtCode.getText().toString(), mEtName.getText().toString(), loginType, token, tuid, fromSource);
            }
        }
    }

    @OnClick(R.id.cdb_code)
    public void onRetryClick(View v) {
        // The countdown listener is installed on the first click and reused afterward. It disables
        // the button while counting, labels each tick with the remaining seconds, and re-enables
        // the button with a get-again label at the end.
        if (mCdbGetCode.getListener() == null) {
            mCdbGetCode.setListener(new CountDownButton.PumpListener() {
                @Override
                public void onStart() {
                    mCdbGetCode.setEnabled(false);
                }

                @NonNull
                @Override
                public String onTick(int seconds) {
                    return getResources().getString(R.string.account_text_retry_after_seconds_mask, String.valueOf(seconds));
                }

                @NonNull
                @Override
                public String onFinish() {
                    mCdbGetCode.setEnabled(true);
                    return getResources().getString(R.string.account_text_login_get_code_again_code);
                }
            });
        }
        // Uses the same three phone checks and messages as submitForm, so both paths reject the
        // same numbers.
        if (mEtPhone.getText().length() != 11) {
            UIUtilsKt.showSnackBar(mCl, getString(R.string.account_text_third_login_error_phone));
        } else if (!mEtPhone.getText().toString().substring(0, 1).equals("1")) {
            UIUtilsKt.showSnackBar(mCl, getString(R.string.account_text_otp_errorphone));
        } else if (LoginUtil.getInstance().isContainsIllegaPhone(mEtPhone.getText().toString())) {
            UIUtilsKt.showSnackBar(mCl, getString(R.string.account_text_otp_errorphone));
        } else {
            // Clears any earlier suggestion before a new code is requested.
            hideClipboardView();
            ViewExtensionKt.hideSoftInput(mEtPhone);
            onShowProgress(getString(R.string.account_text_loading_code));
            // The result arrives through onRefreshSuccess or onRefreshFailure, and only success
            // starts the countdown.
            getPresenter().getVerifyStatusCode(loginType, mEtPhone.getText().toString());
        }
    }

    @OnTextChanged(value = R.id.et_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void nameAfterTextChanged() {
        // This handler includes nameFilled in the button state. The phone and code handlers enable
        // the button from phone and code alone, so the handler that ran last decides.
        if (mEtName.getText().toString().length() == 0) {
            nameFilled = false;
            mIvClearName.setVisibility(View.GONE);
        } else {
            nameFilled = true;
            mIvClearName.setVisibility(View.VISIBLE);
        }
        mBtn.setEnabled(phoneFilled && codeFilled && nameFilled);
    }

    @OnTextChanged(value = R.id.et_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void phoneAfterTextChanged() {
        if (mEtPhone.getText().toString().length() == 0) {
            phoneFilled = false;
            mIvClearPhone.setVisibility(View.GONE);
        } else {
            phoneFilled = true;
            mIvClearPhone.setVisibility(View.VISIBLE);
        }
        // While a countdown runs, the button's enabled state belongs to the countdown listener, so
        // typing in the phone field does not re-enable it early.
        if (!mCdbGetCode.isStarted()) {
            mCdbGetCode.setEnabled(phoneFilled);
        }

        mBtn.setEnabled(phoneFilled && codeFilled);
    }

    @OnTextChanged(value = R.id.et_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void codeAfterTextChanged() {
        if (mEtCode.getText().toString().length() == 0) {
            codeFilled = false;
            mIvClearCode.setVisibility(View.GONE);
        } else {
            codeFilled = true;
            mIvClearCode.setVisibility(View.VISIBLE);
        }
        mBtn.setEnabled(phoneFilled && codeFilled);
    }


    /**
     * Setting empty text fires the matching after-text-changed handler, which hides the clear icon
     * and updates the flags and the button.
     */
    @OnClick(R.id.iv_clear_name)
    void onClearName(View view) {
        mEtName.setText("");
    }

    @OnClick(R.id.iv_clear_phone)
    void onClearPhone(View view) {
        mEtPhone.setText("");
    }

    @OnClick(R.id.iv_clear_code)
    void onClearCode(View view) {
        mEtCode.setText("");
    }

    private void setupActionBar() {
        setHasOptionsMenu(true);
        // setHasOptionsMenu lets the home arrow reach onOptionsItemSelected. The back icon is
        // looked up from the theme attribute together with a default drawable.
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        setTitle(R.string.account_text_third_improve_info);
    }

    public void onShowProgress(String msg) {
        // A new dialog is created on each call and made non-cancelable, so neither back nor an
        // outside touch closes it. Only onDismissProgress does.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void onDismissProgress() {
        // A missing or already hidden dialog is skipped, and the reference is cleared in every
        // case.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
    }

    private void initViews() {
        mIvClearName.setVisibility(View.GONE);
        mIvClearPhone.setVisibility(View.GONE);
        mIvClearCode.setVisibility(View.GONE);

        // Prefills the name from the launch arguments. If the text watcher is already attached, a
        // non-empty name counts as filled.
        mEtName.setText(userName);
        // Editor actions move focus from name to phone to code. Returning true consumes every
        // action, including unlisted ones.
        mEtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    mEtPhone.setFocusable(true);
                    mEtPhone.setFocusableInTouchMode(true);
                    mEtPhone.requestFocus();
                }
                return true;
            }
        });

        mEtPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    mEtCode.setFocusable(true);
                    mEtCode.setFocusableInTouchMode(true);
                    mEtCode.requestFocus();
                }
                return true;
            }
        });

        mEtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent extra) {
                // Send, done or go on the code field submits only when the button is enabled, so
                // the keyboard follows the same filled checks as a tap.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO) {
                    if (mBtn.isEnabled()) {
                        submitForm();
                    }
                }

                return true;
            }
        });

        // The countdown runs 60 seconds in 1-second steps. The button starts disabled until the
        // phone field has text.
        mCdbGetCode.setPumpSeconds(60);
        mCdbGetCode.setPumpIntervalSeconds(1);
        mCdbGetCode.setEnabled(false);

        // Any span click in the declaration opens the help page, whatever position or content was
        // tapped.
        mLinkTextView.setSpanClickListener(new LinksClickableTextView.SpanClickListener() {
            @Override
            public void onClick(View clickedView, int position, String content) {
                AccountHelpFragment.open(ThirdImproveInfoFragment.this);
            }
        });
    }
}
