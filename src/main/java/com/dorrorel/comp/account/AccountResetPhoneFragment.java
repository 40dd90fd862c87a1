/*
 * Lets the user set a new password for the phone number passed in the "phone" argument, using a
 * new-password field and a confirm field. Text watchers on both fields re-run
 * inspectionInputStatus, which shows each field's clear icon and enables OK only when both fields
 * hold non-blank text. An OK tap checks the network, checks that the two entries match, then shows
 * a progress dialog and hands the trimmed confirm text to the presenter. The presenter reports
 * back through onAccountFailure or onAccountSuccess. A successful reply shows its message and
 * closes the screen 500 ms later, and a CloseEvent on the event bus closes it while the fragment
 * is started.
 */
package com.dorrorel.comp.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.basic.utils.DeviceUtilKt;
import com.dorrorel.comp.account.event.CloseEvent;
import com.dorrorel.comp.account.internal.AccountListener;
import com.dorrorel.comp.account.presenter.AccountResetPhonePresenter;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.Response;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 重置密码页面
 */
@RequiresPresenter(AccountResetPhonePresenter.class)
@NBSInstrumented
public class AccountResetPhoneFragment extends AbsFragment<AccountResetPhonePresenter> implements AccountListener<com.dorrorel.data.entity.Response> {
    public static final int FALSE = 0;
    @BindView(R.id.item_new)
    EditText mItemNew;
    @BindView(R.id.item_new_status)
    ImageView mItemNewStatus;
    @BindView(R.id.item_clean_new)
    ImageView mItemCleanNew;
    @BindView(R.id.item_confirm)
    EditText mItemConfirm;
    @BindView(R.id.item_confirm_status)
    ImageView mItemConfirmStatus;
    @BindView(R.id.item_clean_confirm)
    ImageView mItemCleanConfirm;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    /**
     * Typed as AlertDialog but always created as a ProgressDialog. It is reused while it exists
     * and reset to null on dismissal.
     */
    private AlertDialog progressDialog;
    /**
     * Read once in onCreateView and sent unchanged as the phone argument of every setPassword
     * call.
     */
    private String phone;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(R.layout.fragment_account_reset_phone, inflater, container);
        findRecyclerView();
        // The fragment must be opened with arguments holding a "phone" string, as open() does
        // through its bundle. A missing key yields null.
        phone = getArguments().getString("phone");
        return contentView;
    }

    /**
     * Registration is tied to onStart and onStop, so closeListener receives CloseEvents only while
     * the fragment is started. Events posted while it is stopped are not delivered to it.
     */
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
        // Dismisses before the view is torn down, so a progress dialog left showing by a pending
        // request does not outlive the view.
        onDismissProgress();
        super.onDestroyView();
    }

    /**
     * Starts the account container activity with this fragment's class name and the caller's
     * bundle. The bundle must carry "phone" (see onCreateView).
     */
    public static void open(ContextHelper contextHelper, Bundle bundle) {
        AccountContainerActivityKt.open(contextHelper, AccountResetPhoneFragment.class.getName(), bundle, 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The instrumentation enter call is matched by an exit call on each of the two return
        // paths.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    /**
     * Sets up the toolbar and starts OK disabled, because both fields are empty at first. The two
     * watchers then keep the button state in step with the text.
     */
    private void findRecyclerView() {
        setHasOptionsMenu(true);
        setTitle(R.string.account_text_setting_account_reset_password_name);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        mBtnOk.setEnabled(false);

        mItemNew.addTextChangedListener(new TextWatcher() {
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
        mItemConfirm.addTextChangedListener(new TextWatcher() {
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

    @Deprecated
    protected void defaultItemStatus() {
        reverseItemNewStatus();
        reverseItemConfirmStatus();
    }

    /**
     * Pins the confirm status icon to the parent's right edge by adding ALIGN_PARENT_RIGHT to its
     * existing layout params.
     */
    protected void reverseItemConfirmStatus() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                mItemConfirmStatus.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mItemConfirmStatus.setLayoutParams(params);
    }

    protected void reverseItemNewStatus() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                mItemNewStatus.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mItemNewStatus.setLayoutParams(params);
    }

    /**
     * addRule with anchor 0 removes ALIGN_PARENT_RIGHT, so the icon is laid out only by LEFT_OF
     * the clear icon and the two rules do not fight. toLeftOfItemNewStatus below does the same for
     * the new-password row.
     */
    protected void toLeftOfItemConfirmStatus() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                mItemConfirmStatus.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        params.addRule(RelativeLayout.LEFT_OF, mItemCleanConfirm.getId());
        mItemConfirmStatus.setLayoutParams(params);
    }

    protected void toLeftOfItemNewStatus() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                mItemNewStatus.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        params.addRule(RelativeLayout.LEFT_OF, mItemCleanNew.getId());
        mItemNewStatus.setLayoutParams(params);
    }

    /**
     * Both checks use the trimmed text, so whitespace counts as empty. For example, "   " in the
     * new field hides its clear icon and keeps OK disabled.
     */
    protected void inspectionInputStatus() {
        boolean itemnew = getItemNew().length() > 0;
        boolean itemconfirm = getItemConfirm().length() > 0;

        if (itemnew)
            mItemCleanNew.setVisibility(View.VISIBLE);
        else
            mItemCleanNew.setVisibility(View.GONE);

        if (itemconfirm)
            mItemCleanConfirm.setVisibility(View.VISIBLE);
        else
            mItemCleanConfirm.setVisibility(View.GONE);

        // OK requires text in both fields, but not matching text. Matching is checked only on tap,
        // in isPasswordMatched.
        if (itemnew && itemconfirm)
            mBtnOk.setEnabled(true);
        else
            mBtnOk.setEnabled(false);
    }

    /**
     * Runs on the main thread whatever thread posted the event, so finish() is called from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeListener(CloseEvent event) {
        finish();
    }

    /**
     * A null message is allowed; the dialog then shows no text. The dialog cannot be cancelled by
     * touch or back, so it stays up until onDismissProgress.
     */
    public void onShowProgress(String message) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public void onDismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Cleared even when the dialog was not showing, so the next onShowProgress builds a fresh
        // dialog from the current context.
        progressDialog = null;
    }

    protected boolean isConnected() {
        return DeviceUtilKt.isNetworkAvailable(getContext());
    }

    public String getPhone() {
        return phone;
    }

    @OnClick({R.id.item_new_status, R.id.item_clean_new, R.id.item_confirm_status, R.id.item_clean_confirm, R.id.btn_ok, R.id.item_new, R.id.item_confirm})
    public void onViewClicked(View view) {
        // This network check comes before the switch. Offline, an OK tap does nothing except show
        // the network error, since a null message falls back to it.
        if (!isConnected() && view.getId() == R.id.btn_ok) {
            onShowFailed(null);
            return;
        }
        // The two EditTexts are also routed here by the binding but match no case, so tapping them
        // does nothing.
        switch (view.getId()) {
            case R.id.item_new_status://新密码切换显示隐藏状态
                toggle(mItemNew, mItemNewStatus);
                break;
            case R.id.item_clean_new://清空新密码输入框
                onClean(mItemNew, mItemCleanNew);
                break;
            case R.id.item_confirm_status://确认密码切换显示隐藏状态
                toggle(mItemConfirm, mItemConfirmStatus);
                break;
            case R.id.item_clean_confirm://清空确认密码输入框
                onClean(mItemConfirm, mItemCleanConfirm);
                break;
            case R.id.btn_ok:
                // click(view) comes first. Each way this attempt can end (mismatch, failure reply,
                // success reply) later calls resume().
                click(view);
                if (isPasswordMatched()) {
                    onShowProgress(null);
                    ViewExtensionKt.hideSoftInput(mItemConfirm);
                    // Sends the trimmed confirm text. When the passwords match, this equals the
                    // trimmed new text.
                    getPresenter().setPassword("2", getPhone(), null, getItemConfirm());
                }
                break;
        }
    }

    protected void onClean(EditText editText, ImageView view) {
        if (editText == null || view == null)
            return;
        editText.setText(null);
        view.setVisibility(View.GONE);
    }

    /**
     * Switches a field between hidden and visible password and swaps its eye icon to match. Only
     * the two exact input types below are handled. Any other type, such as a numeric password,
     * leaves the field and icon unchanged.
     */
    protected void toggle(EditText editText, ImageView view) {
        if (editText == null || view == null)
            return;
        switch (editText.getInputType()) {
            // TYPE_CLASS_TEXT (0x1) | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (0x90) = 0x91. A
            // visible field becomes 0x81 (hidden) and gets the hide icon.
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
                int resourcesId = getResourcesId(getContext(), R.attr.account_ic_password_hide, R.drawable.account_ic_password_hide);
                view.setImageResource(resourcesId);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Puts the cursor back after the last character once the input type has changed.
                editText.setSelection(editText.getText().length());
                break;
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD:
                int id = getResourcesId(getContext(), R.attr.account_ic_password_show, R.drawable.account_ic_password_show);
                view.setImageResource(id);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                editText.setSelection(editText.getText().length());
                break;
        }
    }

    //密码是否一致
    private boolean isPasswordMatched() {
        // Compares trimmed values, so "abc " and "abc" count as equal. On a mismatch the click
        // lock is released and the mismatch message is shown.
        if (getItemNew().equals(getItemConfirm()))
            return true;
        resume();
        onShowFailed(getString(R.string.account_text_setting_account_password_error));
        return false;
    }

    public String getItemNew() {
        // Trimmed text is used for the button state, for matching and for the value submitted.
        return mItemNew.getText().toString().trim();
    }

    public String getItemConfirm() {
        return mItemConfirm.getText().toString().trim();
    }

    /**
     * The failure text comes from the presenter. An empty value, or no network, falls back to the
     * network error in onShowFailed.
     */
    @Override
    public void onAccountFailure(String desc) {
        resume();
        onShowFailed(desc);
    }

    @Override
    public void onAccountSuccess(Response response) {
        resume();
        // resume() runs before the null check, so OK becomes usable again even when the reply
        // carries no response and nothing else happens.
        if (response == null) {
            return;
        }
        onShowSuccess(response.getMessage());
        // The 500 ms delay leaves the success snackbar on screen briefly before the screen closes.
        // This happens even when the message is empty and no snackbar was shown.
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                finish();
            }
        }, 500);
    }

    /**
     * Whenever the device is offline, the network error replaces any given message, so a server
     * message is not shown while offline.
     */
    protected void onShowFailed(String message) {
        if (!isConnected() || TextUtils.isEmpty(message)) {
            message = getString(R.string.basicui_text_net_error);
        }
        UIUtilsKt.showSnackBar(mCl, message);
    }

    /**
     * An empty description shows nothing, but the caller's delayed finish still runs.
     */
    protected void onShowSuccess(String desc) {
        if (TextExtensionKt.isEmpty(desc))
            return;
        UIUtilsKt.showSnackBar(mCl, desc);
    }

    /**
     * Forwards to mClickableUtil only when it is non-null. Called after every OK outcome, so the
     * paired click(view) call is undone.
     */
    protected void resume() {
        if (mClickableUtil != null)
            mClickableUtil.resume();
    }
}
