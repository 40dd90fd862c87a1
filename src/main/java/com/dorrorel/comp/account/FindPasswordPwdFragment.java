/*
 * Screen where the user types a new password twice for the phone number passed in its arguments,
 * then submits it through FindPasswordPwdPresenter. Text watchers keep two flags that enable the
 * OK button only while both fields are non-empty. Pressing OK, or send/done/go on the repeat
 * field, compares the two texts. If they match, the fragment shows a blocking progress dialog and
 * asks the presenter to verify. The presenter answers through the Refresh callbacks: success sets
 * activity result 1013 and finishes, failure shows a snackbar, and eye icons switch each field
 * between hidden and visible text.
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
import android.view.WindowManager;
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
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.comp.account.presenter.FindPasswordPwdPresenter;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.data.entity.FindPasswordEntity;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(FindPasswordPwdPresenter.class)
@NBSInstrumented
public class FindPasswordPwdFragment extends AbsFragment<FindPasswordPwdPresenter>
        implements Refresh<FindPasswordEntity> {

    /**
     * Filled by FindPasswordPwdFragment_ViewBinding and set to null again by its unbind.
     */
    @BindView(R2.id.cl_snack_layout)
    CoordinatorLayout mCl;
    @BindView(R2.id.btn_ok)
    Button mBt;
    @BindView(R2.id.et_pwd)
    EditText mEt;
    @BindView(R2.id.et_pwd_repeat)
    EditText mEtRepeat;
    @BindView(R2.id.iv_show_new_pwd)
    ImageView mIvShowNewPwd;
    @BindView(R2.id.iv_show_confirm_pwd)
    ImageView mIvShowConfirmPwd;

    /**
     * Whether each password field currently holds text; the OK button is enabled only while both
     * are true.
     */
    private boolean hasNewPwd;
    private boolean hasRepeatPwd;

    /**
     * Holds a ProgressDialog under its AlertDialog supertype; it is null until onShowProgress runs
     * and null again after onDismissProgress.
     */
    private AlertDialog progressDialog;
    /**
     * Phone number read from the arguments in onCreate and sent to the presenter together with the
     * new password.
     */
    private String tel;

    public static final String KEY_TEL = "tel";

    /**
     * Starts the account container with this fragment and the number stored under KEY_TEL, passing
     * 1013, the same value onRefreshSuccess sets as the activity result.
     */
    public static void openForResult(ContextHelper contextHelper, String tel) {
        Bundle args = new Bundle();
        args.putString(KEY_TEL, tel);
        AccountContainerActivityKt.openForResult(contextHelper, 1013,
                FindPasswordPwdFragment.class.getName(), args, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments bundle built by openForResult; without it getArguments() is null
        // and this line throws.
        tel = getArguments().getString(KEY_TEL);
        // Pan mode keeps the focused field visible above the keyboard without resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = setContentView(R.layout.fragment_find_password_pwd, inflater, container);
        // Required so onOptionsItemSelected receives the toolbar's home (back) item.
        setHasOptionsMenu(true);
        setTitle(getResources().getString(R.string.account_text_set_new_pwd));
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));

        setupListeners();

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Back arrow: the keyboard is hidden from both fields before finishing so it is not left
        // open.
        if (item.getItemId() == android.R.id.home){
            ViewExtensionKt.hideSoftInput(mEtRepeat);
            ViewExtensionKt.hideSoftInput(mEt);
            getActivity().finish();
            // Every return path calls the Exit hook to pair with the Enter call at the top.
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
    public void onRefreshSuccess(FindPasswordEntity entity) {
        ViewExtensionKt.hideSoftInput(mEtRepeat);
        ViewExtensionKt.hideSoftInput(mEt);
        // 1013 is the result code FindPasswordTelFragment checks for in onActivityResult.
        getActivity().setResult(1013);
        finish();
    }

    @Override
    public void onRefreshFailure(String message) {
        UIUtilsKt.showSnackBar(mCl, message);
    }

    @OnClick(R2.id.btn_ok)
    public void onButtonClick(View view) {
        findRecyclerView();
    }

    private void findRecyclerView() {
        // Exact string comparison, so "abc" and "abc " count as different; a mismatch only shows a
        // snackbar and nothing is sent.
        if (!mEtRepeat.getText().toString().equals(mEt.getText().toString())){
            UIUtilsKt.showSnackBar(mCl, getString(R.string.account_text_pwd_is_not_consistent));
        }else {
            onShowProgress(getString(R.string.account_text_new_pwd_is_being_set));
            // The first field's raw text is what gets sent; the repeat field is used only for the
            // equality check.
            getPresenter().verifyStatusCode(tel, mEt.getText().toString());
        }
    }

    @OnTextChanged(value = R2.id.et_pwd, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void pwdAfterTextChanged() {
        // Recomputes only this field's flag and combines it with the other field's cached flag;
        // for example, "a" here with an empty repeat field leaves the button disabled.
        if (mEt.getText().toString().length() == 0){
            hasNewPwd = false;
        }else {
            hasNewPwd = true;
        }
        mBt.setEnabled(hasNewPwd && hasRepeatPwd);
    }

    @OnTextChanged(value = R2.id.et_pwd_repeat, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void pwdRepeatAfterTextChanged() {
        if (mEtRepeat.getText().toString().length() == 0){
            hasRepeatPwd = false;
        }else {
            hasRepeatPwd = true;
        }
        mBt.setEnabled(hasNewPwd && hasRepeatPwd);
    }

    private void setupListeners() {
        // The button starts disabled because both flags start false and the watchers fire only on
        // later edits.
        mBt.setEnabled(false);
        mEtRepeat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO){
                    // Checking isEnabled stops the keyboard action from submitting while either
                    // field is empty; returning false lets the editor's default handling of the
                    // action still run.
                    if (mBt.isEnabled()){
                        findRecyclerView();
                    }
                }
                return false;
            }
        });
        mEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_NEXT){
                    // Any of these actions on the first field moves focus to the repeat field;
                    // returning true consumes the action so the default handling does not also
                    // run.
                    mEtRepeat.setFocusable(true);
                    mEtRepeat.setFocusableInTouchMode(true);
                    mEtRepeat.requestFocus();
                }
                return true;
            }
        });
    }

    public void onShowProgress(String message) {
        // Neither back nor an outside touch cancels this dialog, so it stays up until
        // onDismissProgress is called.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void onDismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so a later call has
        // nothing left to dismiss.
        progressDialog = null;
    }

    @OnClick(R2.id.iv_show_new_pwd)
    void showNewPwd(View view){
        // The icon's selected state tracks visibility: selected means the password is shown as
        // plain text.
        if (!mIvShowNewPwd.isSelected()){
            mIvShowNewPwd.setSelected(true);
            mEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Puts the cursor back at the end of the text after the input type change.
            mEt.setSelection(mEt.getText().toString().length());
        }else {
            mIvShowNewPwd.setSelected(false);
            mEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEt.setSelection(mEt.getText().toString().length());
        }
    }

    @OnClick(R2.id.iv_show_confirm_pwd)
    void showConfirmPwd(View view){
        // Same toggle as showNewPwd, applied to the repeat field and its icon.
        if (!mIvShowConfirmPwd.isSelected()){
            mIvShowConfirmPwd.setSelected(true);
            mEtRepeat.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mEtRepeat.setSelection(mEtRepeat.getText().toString().length());
        }else {
            mIvShowConfirmPwd.setSelected(false);
            mEtRepeat.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEtRepeat.setSelection(mEtRepeat.getText().toString().length());
        }
    }
}
