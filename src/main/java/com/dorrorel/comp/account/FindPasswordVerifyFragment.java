/*
 * Second step of password recovery: it shows the masked phone number, counts down before a new SMS
 * code may be requested, and submits the typed code through the presenter. On a successful check
 * it opens the new-password page and closes when that page reports result code 1013. It also
 * watches the system clipboard. When the primary clip becomes a six-digit number, that number is
 * kept in clipboardCode and offered as a tap-to-fill suggestion. Both the clipboard listener and
 * the keyboard listener set the suggestion's visibility, sharing clipboardCode and
 * keyboardVisible, so it shows only while the soft keyboard is open. Each request first opens a
 * non-cancelable progress dialog, which onDismissProgress closes.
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.basic.utils.PhoneUtil;
import com.dorrorel.comp.account.presenter.FindPasswordVerifyPresenter;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.data.entity.VerifyStatusEntity;
import com.dorrorel.lib.widgets.view.CountDownButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(FindPasswordVerifyPresenter.class)
public class FindPasswordVerifyFragment extends AbsFragment<FindPasswordVerifyPresenter> implements Refresh<VerifyStatusEntity> {
    /**
     * Argument keys written by openForResult and read back in onCreate.
     */
    public static final String KEY_TEL = "tel";
    public static final String KEY_MASKED_TEL = "masked_tel";
    @BindView(R2.id.tv_tel)
    TextView mTvTel;
    @BindView(R2.id.et_code)
    EditText mEt;
    @BindView(R2.id.btn_ok)
    Button mBt;
    @BindView(R2.id.cl_snack_layout)
    CoordinatorLayout mCl;
    @BindView(R2.id.cdb_code)
    CountDownButton mCdbGetCode;
    @BindView(R2.id.iv_clear_code)
    ImageView mIvClearCode;
    @BindView(R2.id.clipboard_view)
    LinearLayout mClipboardView;
    @BindView(R2.id.verify_code_view)
    TextView mVerifyCodeView;

    /**
     * mTel is the full number sent with every request, while mMaskedTel is used only for the
     * on-screen text.
     */
    private String mTel;
    private String mMaskedTel;
    private ClipboardManager clipboardManager;
    /**
     * Last clipboard text that passed isValidCode, or null when there is nothing to suggest.
     */
    private String clipboardCode = null;
    /**
     * Set by the keyboard listener and read by checkClipboard to decide whether a new suggestion
     * appears at once.
     */
    private boolean keyboardVisible = false;
    /**
     * Held so onDestroyView can unregister the exact listener that was added.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;

    /**
     * Dialog opened by the latest onShowProgress call; onDismissProgress sets it back to null.
     */
    private AlertDialog progressDialog;

    public static void openForResult(ContextHelper helper, String tel, String maskedTel) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TEL, tel);
        bundle.putString(KEY_MASKED_TEL, maskedTel);
        // The request code here is 1013, the same number onActivityResult treats as the
        // finished-flow result code.
        AccountContainerActivityKt.openForResult(helper, 1013,
                FindPasswordVerifyFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments bundle built by openForResult is present.
        mTel = getArguments().getString(KEY_TEL);
        mMaskedTel = getArguments().getString(KEY_MASKED_TEL);
        // Pan mode shifts the window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews reads the view fields, so it runs only after the layout has been set here.
        View view = setContentView(R.layout.fragment_find_password_verify, inflater, container);
        setHasOptionsMenu(true);
        setTitle(getResources().getString(R.string.account_text_find_password));
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the suggestion copies its text into the input, then clears the suggestion state
        // so the same clip is not offered again until the clipboard changes.
        mClipboardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEt.setText(mVerifyCodeView.getText().toString());
                findRecyclerView();
            }
        });
        //获取剪切板管理器
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        //设置内容变化的监听器
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                checkClipboard(getContext());
            }
        });
        if (getActivity() != null) {
            KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean isOpen) {
                    // Recorded before the branch so later clipboard changes know the current
                    // keyboard state.
                    keyboardVisible = isOpen;
                    if (isOpen) {
                        //虚拟键盘弹起
                        Rect r = new Rect();
                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                        // Height of the decor view hidden below the visible frame, in pixels. For
                        // example, a decor height of 1920 with r.bottom at 1100 gives 820, which
                        // is over 200, so the suggestion shows if a code is stored. A small strip
                        // such as a navigation bar stays under the threshold and keeps it hidden.
                        int displayHight = getActivity().getWindow().getDecorView().getHeight() - r.bottom;
                        if (displayHight > 200 && !TextUtils.isEmpty(clipboardCode)) {//虚拟键盘弹出，且剪切板的为验证码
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
     * Hides the suggestion and forgets the stored code.
     */
    private void findRecyclerView() {
        mClipboardView.setVisibility(View.GONE);
        mVerifyCodeView.setText("");
        clipboardCode = null;
    }

    /**
     * 读取剪贴板中的验证码
     *
     * @param context 上下文
     */
    private void checkClipboard(Context context) {
        // Returns early when the clipboard changes while the bound views are null, as they are
        // after unbinding.
        if (!clipboardManager.hasPrimaryClip() || mClipboardView == null || mVerifyCodeView == null) {
            return;
        }
        //获取剪贴板的剪贴数据集
        ClipData clipData = clipboardManager.getPrimaryClip();
        String content;
        // An empty clip changes nothing, so any earlier suggestion stays as it was.
        if (clipData != null && clipData.getItemCount() > 0) {
            //从数据集中获取（粘贴）第一条文本数据
            CharSequence text = clipData.getItemAt(0).coerceToText(context);
            content = text.toString();
            // Text that is not a code hides the suggestion and drops any earlier clipboardCode.
            if (isValidCode(content)) {
                clipboardCode = content;
                mVerifyCodeView.setText(content);
                // A new code appears right away only when the keyboard is already open; otherwise
                // the keyboard listener shows it once the keyboard opens.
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
        // For example, "123456" passes, while "12345" (five characters) and "12a456" (a letter)
        // fail.
        if (!TextUtils.isEmpty(code) && code.length() == 6 && isDigitsOnly(code)) {
            return true;
        }
        return false;
    }

    private boolean isDigitsOnly(String code) {
        // matches() must cover the whole string, so any non-digit fails; an empty string would
        // match, but the length check has already ruled it out.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(code);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown started in initViews before the views go away.
        mCdbGetCode.stop();
        // Without this, clipboard changes would keep calling checkClipboard after the view is
        // destroyed.
        if (clipboardManager != null && clipChangedListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
            clipChangedListener = null;
        }
        PhoneUtil.destroyDialog();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Hides the keyboard before the activity closes.
            ViewExtensionKt.hideSoftInput(mEt);
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onRefreshSuccess(VerifyStatusEntity data) {
        // A new code was sent, so the 60-second countdown starts again.
        mCdbGetCode.pump();
    }

    @Override
    public void onRefreshFailure(String message) {
        UIUtilsKt.showSnackBar(mCl, message);
    }

    //事件结果回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1013 from the password page means the whole flow is done. The same code is passed on to
        // this activity's caller and the page is closed.
        if (resultCode == 1013) {
            getActivity().setResult(1013);
            this.finish();
        }
    }


    public void onVerifyFailed(String message) {
        UIUtilsKt.showSnackBar(mCl, message);
    }


    public void onVerifySuccess() {
        //提交验证码正确流程走至密码修改页面
        String tel = mTel;
        // Opened for result from this fragment so the page's outcome reaches onActivityResult
        // here.
        FindPasswordPwdFragment.openForResult(this, tel);
    }

    @OnClick(R2.id.btn_ok)
    public void onButtonClick(View v) {
        submitCode();

    }

    /**
     * Shared by the OK button and the keyboard's send, done and go actions.
     */
    private void submitCode() {
        ViewExtensionKt.hideSoftInput(mEt);
        onShowProgress(getString(R.string.account_text_doing_validate));
        // Sends the input text exactly as typed; length is not checked here, only non-emptiness
        // through the button state.
        getPresenter().verifyStatusCode(mTel, mEt.getText().toString());
    }

    @OnClick(R2.id.cdb_code)
    public void onCountDownClick(View v) {
        // Drops any earlier clipboard suggestion before asking for a fresh code.
        findRecyclerView();
        ViewExtensionKt.hideSoftInput(mEt);
        onShowProgress(getString(R.string.account_text_loading_code));
        getPresenter().getVerifyStatusCode(mTel);

    }

    @OnClick(R2.id.view_service_number)
    public void onServiceNumClick(View v) {
        PhoneUtil.dialWithWarning(getContext(), getString(R.string.account_text_service_tel), false, null);
    }

    @OnClick(R2.id.iv_clear_code)
    void onClearCode(View v) {
        mEt.setText("");
    }

    @OnTextChanged(value = R2.id.et_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void pwdAfterTextChanged() {
        // Any non-empty text enables submission; the six-digit rule applies only to clipboard
        // suggestions.
        if (mEt.getText().toString().length() == 0) {
            mBt.setEnabled(false);
            mIvClearCode.setVisibility(View.GONE);
        } else {
            mBt.setEnabled(true);
            mIvClearCode.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        mIvClearCode.setVisibility(View.GONE);
        mTvTel.setText(getString(R.string.account_text_has_been_send_to_tel_mask, mMaskedTel));
        mBt.setEnabled(false);
        mEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard action submits only while the button is enabled, that is, while the
                // field is non-empty. Returning false leaves the event unconsumed, so the default
                // editor handling still runs.
                if ((actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO) && mBt.isEnabled()){
                    submitCode();
                }
                return false;
            }
        });
        // Counts down 60 seconds in 1-second steps; onTick builds the label from the seconds left.
        mCdbGetCode.setPumpSeconds(60);
        mCdbGetCode.setPumpIntervalSeconds(1);
        mCdbGetCode.setListener(new CountDownButton.PumpListener() {
            @Override
            public void onStart() {
                // Disabled for the whole countdown so a new code cannot be requested early, and
                // re-enabled in onFinish.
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
                return getResources().getString(R.string.account_text_request_validator_code);
            }
        });
        // The countdown starts as soon as the page opens.
        mCdbGetCode.pump();
    }

    public void onShowProgress(String content) {
        // A new dialog is created for each call; it cannot be canceled by touch or Back, so only
        // onDismissProgress closes it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(content);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void onDismissProgress() {
        // If nothing is showing, the call only clears the field.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
