/*
 * Screen that asks for a verification code for a phone number and checks the code the user types,
 * ending its activity with RESULT_OK on success. openForResult packs phone, name and password into
 * arguments, and onCreate reads them back. onCreateView shows the masked phone, sets up the
 * countdown button and wires the keyboard action. getCode and checkCode go through the presenter,
 * which is expected to answer through the public on* methods that show progress and snack-bar
 * messages or close the screen.
 */
package com.dorrorel.comp.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.comp.account.presenter.LoginValidatorPresenter;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.lib.widgets.view.CountDownButton;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(LoginValidatorPresenter.class)
@NBSInstrumented
public class LoginValidatorFragment extends AbsFragment<LoginValidatorPresenter> {
    /**
     * These six fields are filled by LoginValidatorFragment_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(R2.id.cl_snack_layout) CoordinatorLayout mSnackLayout;
    @BindView(R2.id.iv_clear)        ImageView         mIvClear;
    @BindView(R2.id.btn_ok)          Button            mBtnOk;
    @BindView(R2.id.et_phone)        EditText          mEtPhone;
    @BindView(R2.id.et_code)         EditText          mEtCode;
    @BindView(R2.id.cdb_code)        CountDownButton   mCdbGetCode;

    /**
     * Never left empty after onCreate: if TextExtensionKt.isEmpty reports it empty, it is replaced
     * by "" so maskPhone and getCode get a string.
     */
    private String       phoneNumber;
    private String       userName;
    private String       password;
    private AlertDialog  progressDialog;

    /**
     * The keys must match those read in onCreate; the request code and the trailing 1 are passed
     * to LoginValidatorActivity.openForResult unchanged.
     */
    public static void openForResult(int request,
                                     @NonNull ContextHelper start,
                                     @NonNull String phone,
                                     @NonNull String name,
                                     @NonNull String pwd) {
        final Bundle bundle = new Bundle();
        bundle.putString("key_phone", phone);
        bundle.putString("key_name", name);
        bundle.putString("key_pwd", pwd);
        LoginValidatorActivity.openForResult(start, request, bundle, 1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        // Requires arguments on the fragment, as openForResult provides; name and password are
        // passed to checkCode as they were stored.
        phoneNumber = getArguments().getString("key_phone");
        userName = getArguments().getString("key_name");
        password = getArguments().getString("key_pwd");
        if(TextExtensionKt.isEmpty(phoneNumber)){
            phoneNumber="";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = setContentView(R.layout.fragment_login_validator, inflater, container);

        replaceActionBar(getToolBar());
        allowBack(true, getResourcesId(getContext(),R.attr.ic_back_selector, R.drawable.ic_back_selector));
        setHasOptionsMenu(true);

        // Only the masked number is shown; getCode and checkCode use the stored phoneNumber. For
        // example, "13812345678" is displayed as "138****5678".
        mEtPhone.setText(getResources().getString(R.string.account_text_login_validator_phone, maskPhone(phoneNumber)));

        // The countdown runs 60 seconds with a one-second step. It starts only from
        // onGetCodeSuccess, so a failed request leaves the button ready to press again.
        mCdbGetCode.setPumpSeconds(60);
        mCdbGetCode.setPumpIntervalSeconds(1);

        mCdbGetCode.setListener(new CountDownButton.PumpListener() {
            @Override
            public void onStart() {

            }
            @NonNull
            @Override
            public String onTick(int countDownSecond) {
                // Each tick relabels the button with the remaining seconds, for example 59, then
                // 58, down to the onFinish label.
                return getResources().getString(R.string.account_text_login_get_code_again, String.valueOf(countDownSecond));
            }
            @NonNull
            @Override
            public String onFinish() {
                return getResources().getString(R.string.account_text_request_validator_code);
            }
        });

        // Send, Done and Go on the code keyboard submit the same way as the OK button. Returning
        // false leaves the event unconsumed, so the keyboard's default handling still runs.
        mEtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO) {
                    findRecyclerView();
                }
                return false;
            }
        });

        // Sets the clear button's first state before any text change fires afterTextChanged.
        updateClearButton();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown before super.onDestroyView, so no more ticks run against a view that
        // is being torn down.
        mCdbGetCode.stop();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The Up arrow hides the keyboard and finishes without setResult, so the caller gets the
        // default canceled result. The NBS enter and exit calls bracket both return paths.
        if (item.getItemId() == android.R.id.home) {
            ViewExtensionKt.hideSoftInput(mEtCode);
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @OnClick(R2.id.cdb_code)
    void onGetCode(View view) {
        getPresenter().getCode(phoneNumber);
    }

    @OnClick(R2.id.iv_clear)
    void onClearInput(View view) {
        mEtCode.setText("");
    }

    @OnClick(R2.id.btn_ok)
    void onCheck(View view) {
        findRecyclerView();
    }

    /**
     * Shared submit path for the OK button and the keyboard action. An empty code shows a hint and
     * stops. Otherwise it hides the keyboard and sends name, password, phone and code to the
     * presenter.
     */
    private void findRecyclerView() {
        if (!isInputValid()) return;
        ViewExtensionKt.hideSoftInput(mEtCode);
        getPresenter().checkCode(userName, password, phoneNumber, getInputCode());
    }

    @OnTextChanged(value = R2.id.et_code,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged() {
        updateClearButton();
    }

    /**
     * Each call builds a new dialog and overwrites the field. The dialog can't be canceled by back
     * or an outside touch, so it stays up until onDismissProgress.
     */
    public void onShowProgress(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Can be called when no dialog exists or the dialog is already hidden; the field is reset to
     * null either way.
     */
    public void onDismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog=null;
    }

    /**
     * Returns RESULT_OK with no data; this is the only path here that sets RESULT_OK.
     */
    public void onCheckSuccess() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * The given string is shown as the snack-bar text exactly as it arrives.
     */
    public void onCheckFail(String code) {
        UIUtilsKt.showSnackBar(mSnackLayout,code);
    }

    public void onGetCodeError() {
        UIUtilsKt.showSnackBar(mSnackLayout,getString(R.string.account_text_login_validator_code_post_fail));
    }

    public void onGetCodeError(String code) {
        UIUtilsKt.showSnackBar(mSnackLayout,code);
    }

    /**
     * The countdown starts here, after the code request succeeded, and then a success message is
     * shown.
     */
    public void onGetCodeSuccess() {
        mCdbGetCode.pump();
        UIUtilsKt.showSnackBar(mSnackLayout,getResources().getString(R.string.account_text_login_validator_code_post_success));
    }

    private boolean isInputValid() {
        if (TextExtensionKt.isEmpty(getInputCode())) {
            UIUtilsKt.showSnackBar(mSnackLayout,getResources().getString(R.string.account_text_login_validator_code_in));
            return false;
        }
        return true;
    }

    /**
     * An empty code hides the clear button, and INVISIBLE keeps its layout space. Non-empty text
     * shows it only while the field has focus; non-empty text without focus leaves the current
     * visibility unchanged.
     */
    private void updateClearButton() {
        if (TextExtensionKt.isEmpty(getInputCode())) {
            mIvClear.setVisibility(View.INVISIBLE);
        } else if (mEtCode.isFocused()) {
            mIvClear.setVisibility(View.VISIBLE);
        }
    }

    private String getInputCode() {
        return mEtCode.getText().toString();
    }

    /**
     * Replaces the characters at indexes 3 to 6 with '*' and keeps the rest. A short string is
     * masked only as far as it reaches, so "12345" becomes "123**" and "12" is returned unchanged.
     */
    private String maskPhone(@NonNull String src) {
        final char[] srcChars = src.toCharArray();
        for (int i = 0; i < srcChars.length; i++) {
            if (i == 3 || i == 4 || i == 5 || i == 6) srcChars[i] = '*';
        }
        return new String(srcChars);
    }
}
