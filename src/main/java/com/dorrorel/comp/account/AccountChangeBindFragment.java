/*
 * Shows the bound phone number in masked form and starts the flow for changing it. onCreateView
 * reads the "phone" and "type_change_bind" arguments, falls back to type "1" when the type is
 * empty, and writes the masked number into mItemPhone. Tapping the change button hands the phone,
 * the type and a fixed verify-code type "6" to AccountVerifyPhoneFragment. While started, the
 * fragment is registered on the default EventBus and finishes itself when a CloseEvent arrives, so
 * a later screen in the flow can close it.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.DeviceUtilKt;
import com.dorrorel.comp.account.event.CloseEvent;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.utils.UIUtilsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class AccountChangeBindFragment extends AbsFragment {
    @BindView(R.id.item_phone)
    TextView mItemPhone;
    @BindView(R.id.btn_change)
    Button mBtnChange;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    /**
     * Replaced by a new dialog on every onShowProgress call and set back to null by
     * onDismissProgress.
     */
    private AlertDialog progressDialog;
    private String phone;
    /**
     * Passed on unchanged to the verify screen; falls back to "1" when the argument is empty.
     */
    private String changeBindType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_account_change_bind_phone, inflater, container);
        // Sets up the options menu, title and back icon before any argument is read.
        findRecyclerView();
        // The arguments are dereferenced directly, so open must be called with a non-null bundle.
        Bundle bundle = getArguments();
        phone = bundle.getString("phone");
        changeBindType = bundle.getString("type_change_bind");
        if (TextExtensionKt.isEmpty(changeBindType)) {
            changeBindType = "1";
        }
        // setPhone leaves the label unchanged unless the number has exactly 11 characters.
        setPhone(phone);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart pairs with unregistration in onStop, so CloseEvent is only
        // received while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public static void open(ContextHelper contextHelper, Bundle bundle) {
        AccountContainerActivityKt.open(contextHelper, AccountChangeBindFragment.class.getName(), bundle, 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The enter and exit instrumentation calls must bracket every return path, which is why
        // the exit call is repeated before each return.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            // Home closes the whole host activity, not just this fragment.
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
        setTitle(R.string.account_text_change_bound_telephone);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeListener(CloseEvent event) {
        finish();
    }

    public void onShowProgress(String msg) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch can dismiss the dialog; only onDismissProgress closes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void onDismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next onShowProgress always starts
        // from a fresh dialog.
        progressDialog = null;
    }

    protected boolean isConnected() {
        return DeviceUtilKt.isNetworkAvailable(getContext());
    }

    @OnClick(R.id.btn_change)
    public void onViewClicked(View view) {
        click(view);
        Bundle bundle = new Bundle();
        // The raw, unmasked number from the arguments is forwarded, not the masked label text.
        bundle.putString("phone", getPhone());
        bundle.putString("type_change_bind", getChangeBindType());
        // The verify-code type is fixed for this flow; only the change-bind type comes from the
        // arguments.
        bundle.putString("type_verify_code", "6");
        AccountVerifyPhoneFragment.open(this, bundle);
    }

    /**
     * 设置手机号
     *
     * @param phone 手机号
     */
    protected void setPhone(String phone) {
        if (TextExtensionKt.isEmpty(phone)) return;
        // Any length other than 11 leaves the label untouched; an empty number returns earlier.
        if (phone.length() != 11) return;
        // Keeps the first three and last four characters and masks the rest, e.g. "12345678901"
        // becomes "123****8901".
        mItemPhone.setText(String.format("%1$s%2$s%3$s", phone.substring(0, 3), "****",
                phone.substring(phone.length() - 4)));
    }

    /**
     * 获取手机号
     *
     * @return 手机号
     */
    protected String getPhone() {
        return phone;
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

    public String getChangeBindType() {
        return changeBindType;
    }
}
