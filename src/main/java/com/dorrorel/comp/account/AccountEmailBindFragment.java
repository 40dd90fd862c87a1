/*
 * Lets the user enter an email address and send a bind request through AccountEmailBindPresenter.
 * A TextWatcher re-runs inspectionInputStatus after every edit, showing the clear icon and
 * enabling the send button only while the trimmed text is non-empty. On send it checks the network
 * and the address, shows a blocking progress dialog and calls bindEmail; results arrive through
 * the AccountListener callbacks. On success it opens AccountEmailWaitFragment with the entered
 * address and finishes. A CloseEvent on EventBus while started also finishes it.
 */
package com.dorrorel.comp.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.DeviceUtilKt;
import com.dorrorel.comp.account.event.CloseEvent;
import com.dorrorel.comp.account.internal.AccountListener;
import com.dorrorel.comp.account.presenter.AccountEmailBindPresenter;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.data.entity.Response;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
@RequiresPresenter(AccountEmailBindPresenter.class)
public class AccountEmailBindFragment extends AbsFragment<AccountEmailBindPresenter>
        implements AccountListener<Response> {
    @BindView(R.id.item_email)
    EditText mItemEmail;
    @BindView(R.id.item_clean_email)
    ImageView mItemCleanEmail;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    /**
     * Recomputed from the trimmed text on every edit; read only inside inspectionInputStatus.
     */
    private boolean hasInput;

    private boolean sending;
    /**
     * Reused across onShowProgress calls until onDismissProgress sets it back to null.
     */
    private AlertDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_account_email_bind, inflater, container);
        findRecyclerView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the views are torn down so it does not stay on screen
        // after this view is gone.
        sending = false;
        onDismissProgress();
        super.onDestroyView();
    }

    public static void open(ContextHelper contextHelper) {
        // No arguments are passed because this fragment reads none.
        AccountContainerActivityKt.open(contextHelper, AccountEmailBindFragment.class.getName(), null, 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean superResult = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return superResult;
    }

    private void findRecyclerView() {
        setHasOptionsMenu(true);
        setTitle(R.string.account_text_setting_account_email_bind_name);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        // The field starts empty, so send stays disabled until the watcher sees some text.
        mBtnSend.setEnabled(false);
        mItemEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each change, including the setText(null) done by onClean, so clearing
                // also hides the icon and disables send.
                inspectionInputStatus();
            }
        });
    }

    /**
     * 检查输入状态
     */
    protected void inspectionInputStatus() {
        // Uses the trimmed text, so input of only spaces counts as empty: "   " trims to length 0,
        // hiding the clear icon and disabling send.
        if (getEmail().length() > 0) {
            hasInput = true;
        } else {
            hasInput = false;
        }
        if (hasInput) {
            mItemCleanEmail.setVisibility(View.VISIBLE);
        } else {
            mItemCleanEmail.setVisibility(View.GONE);
        }
        if (hasInput) {
            mBtnSend.setEnabled(true);
        } else {
            mBtnSend.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeListener(CloseEvent event) {
        finish();
    }

    public void onShowProgress(String msg) {
        // Repeated calls reuse one dialog and only update its message; show is skipped when it is
        // already visible.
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

    protected boolean isConnected() {
        return DeviceUtilKt.isNetworkAvailable(getContext());
    }

    @OnClick({R.id.btn_send, R.id.item_clean_email})
    public void onViewClicked(View view) {
        // The network check runs before click(view); passing null makes onShowFailed show the
        // generic network-error text.
        if (!isConnected()) {
            onShowFailed(null);
            return;
        }
        click(view);
        int id = view.getId();
        if (id == R.id.btn_send) {
            // validateEmail rejects only an empty address; any non-empty text is sent to the
            // presenter.
            if (validateEmail()) {
                onShowProgress(null);
                getPresenter().bindEmail(getEmail());
            }
        } else if (id == R.id.item_clean_email) {
            onClean(mItemEmail, mItemCleanEmail);
            // Restores clickability after the clear tap, since no request follows it.
            resume();
        }
    }

    /**
     * 清除输入
     *
     * @param item_phone   输入框
     * @param item_phone_b 清除按钮
     */
    protected void onClean(EditText item_phone, final ImageView item_phone_b) {
        // Both views must be present; otherwise nothing is cleared.
        if (item_phone != null && item_phone_b != null) {
            item_phone.setText(null);
            item_phone_b.setVisibility(View.GONE);
        }
    }

    /**
     * 校验邮箱地址
     *
     * @return 是否成功
     */
    private boolean validateEmail() {
        if (TextExtensionKt.isEmpty(getEmail())) {
            // Clickability is restored before the error is shown so the user can tap send again.
            resume();
            onShowFailed(getString(R.string.account_text_setting_account_email_error));
            return false;
        }
        return true;
    }

    /**
     * 邮箱地址
     *
     * @return 邮箱地址
     */
    public String getEmail() {
        return mItemEmail.getText().toString().trim();
    }

    @Override
    public void onAccountFailure(String errMsg) {
        // Restores clickability so the user can retry after a failed request.
        resume();
        onShowFailed(errMsg);
    }

    @Override
    public void onAccountSuccess(Response model) {
        resume();
        // A null response ends here with no message and no navigation, leaving this screen open.
        if (model == null) return;
        onShowSuccess(model.getMessage());
        Bundle bundle = new Bundle();
        // The address is read from the field again at success time and passed on under the "email"
        // key that the wait screen reads.
        bundle.putString("email", getEmail());
        AccountEmailWaitFragment.open(this, bundle);
        // Closes this screen after starting the wait screen.
        finish();
    }

    /**
     * 显示错误信息
     *
     * @param errorMessage 错误信息
     */
    protected void onShowFailed(String errorMessage) {
        // When the device is offline, the generic network-error text replaces even a non-empty
        // message.
        if (!isConnected() || TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.basicui_text_net_error);
        }
        UIUtilsKt.showSnackBar(mCl, errorMessage);
    }

    /**
     * 显示成功信息
     *
     * @param message 成功信息
     */
    protected void onShowSuccess(String message) {
        if (TextExtensionKt.isEmpty(message)) return;
        UIUtilsKt.showSnackBar(mCl, message);
    }

    /**
     * 恢复Clickable情况
     */
    protected void resume() {
        // Guards against the base class's clickable helper not being set.
        if (mClickableUtil != null) {
            mClickableUtil.resume();
        }
    }
}
