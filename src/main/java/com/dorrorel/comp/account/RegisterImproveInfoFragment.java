/*
 * Second step of account registration: it collects a display name and a password for the phone
 * number passed in the arguments, registers through the presenter, and then turns the register
 * response into a login. Text watchers on both fields keep the clear icons and the OK button in
 * sync, and the button is enabled only when both fields are non-empty. Pressing OK, or using an
 * IME send, done or go action, shows a blocking progress dialog and calls the presenter. A
 * successful register builds a LoginEntity and asks the presenter to log in, and onLoginSuccess
 * closes the dialog and finishes with result 1015. Failures are shown as a snack bar on the
 * coordinator layout.
 */
package com.dorrorel.comp.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.comp.account.presenter.RegisterImproveInfoPresenter;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.data.entity.LoginEntity;
import com.dorrorel.data.entity.RegisterEntity;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(RegisterImproveInfoPresenter.class)
@NBSInstrumented
public class RegisterImproveInfoFragment extends AbsFragment<RegisterImproveInfoPresenter> implements Refresh<RegisterEntity> {

    /**
     * Argument key under which openForResult stores the phone number that onCreate reads back.
     */
    public static final String KEY_TEL = "tel";

    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.iv_show_pwd)
    ImageView mIvShowPwd;
    @BindView(R.id.btn_ok)
    Button mBtn;
    @BindView(R.id.cl_snack_layout)
    CoordinatorLayout mCl;

    @BindView(R.id.iv_clear_name)
    ImageView mIvClearName;
    @BindView(R.id.iv_clear_pwd)
    ImageView mIvClearPwd;

    /**
     * Each flag mirrors whether its field is non-empty, and the OK button is enabled only when
     * both are true; for example, name "a" with an empty password leaves the button disabled.
     */
    private boolean pwdValid;
    private boolean nameValid;

    /**
     * Replaced on each onShowProgress call and set back to null by onDismissProgress.
     */
    private AlertDialog progressDialog;

    private String tel;

    /**
     * Packs the phone number into a bundle and opens this fragment in the account container with
     * request code 1015, the same value onLoginSuccess passes to setResult.
     */
    public static void openForResult(ContextHelper helper, final String tel) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TEL, tel);
        AccountContainerActivityKt.openForResult(helper, 1015, RegisterImproveInfoFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();

        Bundle args = getArguments();
        // Expects arguments built by openForResult; tel is held for the later register call and is
        // not checked for null or empty here.
        tel = args.getString(KEY_TEL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_register_improve_info, inflater, container);
        initToolbar();
        initViews();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path pairs this instrumentation enter call with a matching exit call before
        // returning.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The toolbar home button finishes the whole host activity rather than popping only this
        // fragment.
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
    public void onRefreshStart() {

    }

    @Override
    public void onRefreshSuccess(RegisterEntity entity) {

        // Copies the register response into a login record with status 1 and the localized
        // login-success message, then hands it to the presenter's login step.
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

    @Override
    public void onRefreshFailure(String msg) {
        UIUtilsKt.showSnackBar(mCl, msg);
    }

    /**
     * Closes the progress dialog first, then sets result 1015 on the host activity before
     * finishing, so the result goes back with the finish.
     */
    public void onLoginSuccess() {
        onDismissProgress();
        getActivity().setResult(1015);
        finish();
    }

    @OnClick(R.id.btn_ok)
    public void onRegisterClick(View v) {
        register();
    }

    private void register() {
        // The dialog is neither cancelable nor closed by outside touches, so it stays up until
        // onDismissProgress runs.
        onShowProgress(getString(R.string.account_text_register_ing));
        getPresenter().register(tel, mEtName.getText().toString(), mEtPwd.getText().toString());
    }

    @OnClick(R.id.iv_show_pwd)
    void showPwd(View v) {
        // The icon's selected state records the current mode, and unselected means masked.
        // Changing the input type can move the cursor, so each branch puts it back at the end of
        // the text.
        if (!mIvShowPwd.isSelected()) {
            mIvShowPwd.setSelected(true);
            mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mEtPwd.setSelection(mEtPwd.getText().toString().length());
        } else {
            mIvShowPwd.setSelected(false);
            mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEtPwd.setSelection(mEtPwd.getText().toString().length());
        }
    }

    @OnClick(R.id.iv_clear_name)
    public void onNameClearClick(View v) {
        mEtName.setText("");
    }

    @OnClick(R.id.iv_clear_pwd)
    public void onPwdClearClick(View v) {
        mEtPwd.setText("");
    }

    @OnTextChanged(value = R.id.et_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void phoneAfterTextChanged() {
        int length = mEtName.getText().toString().length();
        if (length == 0) {
            mIvClearName.setVisibility(View.INVISIBLE);
            nameValid = false;
        } else {
            mIvClearName.setVisibility(View.VISIBLE);
            nameValid = true;
        }
        mBtn.setEnabled(nameValid && pwdValid);
    }

    @OnTextChanged(value = R.id.et_pwd, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void codeAfterTextChanged() {
        CharSequence text = mEtPwd.getText();
        int length = text.toString().length();
        if (length == 0) {
            pwdValid = false;
            mIvClearPwd.setVisibility(View.GONE);
            // With the clear icon GONE, the show icon is pinned to the parent's right edge.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvShowPwd.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mIvShowPwd.setLayoutParams(layoutParams);
        } else {
            pwdValid = true;
            mIvClearPwd.setVisibility(View.VISIBLE);
            // Move the show-password icon to the left of the clear icon
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvShowPwd.getLayoutParams();
            // Passing 0 removes the ALIGN_PARENT_RIGHT rule, so only LEFT_OF sets the show icon's
            // horizontal position next to the now-visible clear icon.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.LEFT_OF, mIvClearPwd.getId());
            mIvShowPwd.setLayoutParams(layoutParams);
        }
        mBtn.setEnabled(nameValid && pwdValid);
    }

    public void onShowProgress(String msg) {
        // A new dialog is created on every call, and the field keeps only the latest one.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void onDismissProgress() {
        // Leaves the dialog alone when none exists or it is already hidden, and clears the field
        // either way.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    private void initToolbar() {
        setHasOptionsMenu(true);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        setTitle(R.string.account_text_register);
    }

    private void initViews() {
        // Sets the same state the watchers would produce for two empty fields, since no text
        // change has fired yet.
        mBtn.setEnabled(false);
        mIvClearPwd.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvShowPwd.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mIvShowPwd.setLayoutParams(layoutParams);
        mIvClearName.setVisibility(View.INVISIBLE);

        mEtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The isEnabled check applies the button's both-fields-non-empty rule, so the
                // keyboard action cannot submit incomplete input. Returning false lets the editor
                // go on with its default handling of the action.
                if ((actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO)
                        && mBtn.isEnabled()) {
                    register();
                }
                return false;
            }
        });
    }
}
