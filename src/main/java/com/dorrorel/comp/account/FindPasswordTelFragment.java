/*
 * First step of password recovery: the user enters a phone number, and the fragment asks
 * FindPasswordTelPresenter for its verification status. A watcher enables the OK button and shows
 * the clear icon only while the field is non-empty. Pressing OK, or send/done/go on the keyboard,
 * submits the number behind a progress dialog that cannot be cancelled. On success, the Refresh
 * callback opens FindPasswordVerifyFragment for a result, passing the typed number and the
 * entity's telephone. When that screen returns result 1013, this fragment sets the same result and
 * finishes.
 */
package com.dorrorel.comp.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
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
import com.dorrorel.basic.utils.PhoneUtil;
import com.dorrorel.comp.account.presenter.FindPasswordTelPresenter;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.data.entity.VerifyStatusEntity;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(FindPasswordTelPresenter.class)
@NBSInstrumented
public class FindPasswordTelFragment extends AbsFragment<FindPasswordTelPresenter>
        implements Refresh<VerifyStatusEntity> {

    @BindView(R2.id.cl_snack_layout)
    CoordinatorLayout mCl;
    @BindView(R2.id.et_phone)
    EditText mEt;
    @BindView(R2.id.btn_ok)
    Button mBt;
    @BindView(R2.id.iv_clear_phone)
    ImageView mIvClearPhone;

    /**
     * Holds a ProgressDialog under its AlertDialog supertype; it is null until onShowProgress runs
     * and null again after onDismissProgress.
     */
    private AlertDialog progressDialog;

    public static void openForResult(ContextHelper contextHelper) {
        // No arguments bundle is passed; 1013 matches the result code that onActivityResult checks
        // for.
        AccountContainerActivityKt.openForResult(contextHelper, 1013, FindPasswordTelFragment.class.getName(), null, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the phone field visible above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = setContentView(R.layout.fragment_find_password_tel, inflater, container);
        setHasOptionsMenu(true);
        setTitle(getResources().getString(R.string.account_text_find_password));
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));

        setupListeners();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the PhoneUtil.dialWithWarning call in onServiceNumClick.
        PhoneUtil.destroyDialog();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Back arrow hides the keyboard before finishing so it is not left open.
        if (item.getItemId() == android.R.id.home){
            ViewExtensionKt.hideSoftInput(mEt);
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
    public void onRefreshSuccess(VerifyStatusEntity entity) {
        // The typed number is trimmed before being passed on, so " 123 " becomes "123".
        FindPasswordVerifyFragment.openForResult(this, mEt.getText().toString().trim(), entity.getTelephone());
    }

    @Override
    public void onRefreshFailure(String message) {
        UIUtilsKt.showSnackBar(mCl, message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1013 is forwarded; any other result code, such as RESULT_CANCELED, leaves
        // this screen open, and the request code is not checked.
        if (resultCode == 1013){
            getActivity().setResult(1013);
            finish();
        }
    }

    @OnClick(R2.id.btn_ok)
    public void onButtonClick(View view) {
        findRecyclerView();
    }

    private void findRecyclerView() {
        // The progress dialog is shown before the request starts, so the user cannot edit or
        // resubmit while it runs.
        onShowProgress();
        getPresenter().getVerifyStatusCode(mEt.getText().toString());
        ViewExtensionKt.hideSoftInput(mEt);
    }

    @OnClick(R2.id.tv_service_num)
    public void onServiceNumClick(View view) {
        PhoneUtil.dialWithWarning(getContext(), getString(R.string.account_text_service_tel), false, null);
    }

    @OnClick(R2.id.iv_clear_phone)
    void onClearPhone(View view){
        // Clearing the text fires the watcher, which disables OK and hides this icon.
        mEt.setText("");
    }

    @OnTextChanged(value = R2.id.et_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void pwdAfterTextChanged() {
        // For example, typing one character enables the button and shows the clear icon, and
        // deleting it reverses both.
        if (mEt.getText().toString().length() == 0){
            mBt.setEnabled(false);
            mIvClearPhone.setVisibility(View.GONE);
        }else {
            mBt.setEnabled(true);
            mIvClearPhone.setVisibility(View.VISIBLE);
        }
    }

    public void onShowProgress() {
        progressDialog = new ProgressDialog(getContext());
        // The message is always the loading text; unlike the password screen, this dialog takes no
        // argument.
        progressDialog.setMessage(getString(R.string.account_text_loading_code));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void onDismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }


    private void setupListeners() {
        // The initial state matches an empty field, because the watcher runs only on later edits.
        mIvClearPhone.setVisibility(View.GONE);
        mBt.setEnabled(false);
        mEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO){
                    // The keyboard action submits only while OK is enabled, meaning the field is
                    // non-empty; returning false lets the editor's default handling still run.
                    if (mBt.isEnabled()){
                        findRecyclerView();
                    }
                }
                return false;
            }
        });
    }

}
