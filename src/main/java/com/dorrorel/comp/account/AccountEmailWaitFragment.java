/*
 * Waits while an email bind is pending, offering a check and a resend. The address comes from the
 * "email" argument set by AccountEmailBindFragment. btn_ok calls
 * AccountEmailWaitPresenter.checkEmail, and btn_retry shows a progress dialog and calls
 * rebindEmail with the stored address; results arrive through onEmailSuccess, onEmailFailure and
 * onEmailRetry. On success it shows the message, posts RefreshEvent and finishes half a second
 * later. While started it also finishes on a CloseEvent from EventBus.
 */
package com.dorrorel.comp.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.DeviceUtilKt;
import com.dorrorel.comp.account.event.CloseEvent;
import com.dorrorel.comp.account.internal.AccountListener;
import com.dorrorel.comp.account.presenter.AccountEmailWaitPresenter;
import com.dorrorel.comp.account.utils.RefreshEvent;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.Response;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
@RequiresPresenter(AccountEmailWaitPresenter.class)
public class AccountEmailWaitFragment extends AbsFragment<AccountEmailWaitPresenter>
        implements AccountListener.EmailListener<Response> {
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.btn_retry)
    Button mBtnRetry;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    private AlertDialog progressDialog;
    /**
     * Read once from the arguments in onCreateView and used for every resend.
     */
    private String email;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_account_email_wait, inflater, container);
        findRecyclerView();
        Bundle bundle = getArguments();
        // The arguments are dereferenced directly, so open must be given a bundle.
        email = bundle.getString("email");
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
        // The dialog is dismissed before the views are torn down so it does not remain after the
        // view is gone.
        onDismissProgress();
        super.onDestroyView();
    }

    public static void open(ContextHelper contextHelper, Bundle bundle) {
        AccountContainerActivityKt.open(contextHelper, AccountEmailWaitFragment.class.getName(), bundle, 1);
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
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeListener(CloseEvent closeEvent) {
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

    @OnClick({R.id.btn_ok, R.id.btn_retry})
    public void onViewClicked(View view) {
        // Offline taps stop here, before click(view), and show the generic network-error text.
        if (!isConnected()) {
            onShowFailed(null);
            return;
        }
        click(view);
        int id = view.getId();
        if (id == R.id.btn_ok) {
            // The check runs without a progress dialog, unlike a resend.
            getPresenter().checkEmail();
        } else if (id == R.id.btn_retry) {
            onShowProgress(null);
            // Resends to the address received from the previous screen, not to anything typed
            // here.
            getPresenter().rebindEmail(getEmail());
        }
    }

    @Override
    public void onEmailFailure(String errMsg) {
        // Restores clickability so either button can be tapped again after a failure.
        resume();
        onShowFailed(errMsg);
    }

    @Override
    public void onEmailSuccess(Response model) {
        resume();
        // A null response ends here with no message, no refresh event and no closing.
        if (model == null) return;
        onShowSuccess(model.getMessage());
        // Posted before the delayed finish, so listeners hear about the change while this screen
        // is still open.
        RefreshEvent.post();
        // The 500 ms delay keeps the screen and its success snackbar visible briefly before
        // closing.
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                AccountEmailWaitFragment.this.finish();
            }
        }, 500L);
    }

    @Override
    public void onEmailRetry(Response model) {
        resume();
        // A null resend response only restores clickability and shows nothing.
        if (model == null) return;
        onShowSuccess(model.getMessage());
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
        // An empty message shows no snackbar at all.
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

    public String getEmail() {
        return email;
    }
}
