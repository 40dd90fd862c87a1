/*
 * Shows the signed-in user's phone, password and email rows and sends each row tap to the screen
 * for binding, changing or verifying that item. Account data comes from the presenter through
 * onAccountSuccess or onAccountFailure, and a refresh runs when the view is created and again
 * whenever a RefreshEvent arrives while the fragment is started. onAccountSuccess sets the
 * phoneBound, emailBound and phone state, and onViewClicked reads that state to choose a target
 * screen. Each row also needs text in its TextView before it acts, so an offline refresh that
 * clears the rows disables them.
 */
package com.dorrorel.comp.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.DeviceUtilKt;
import com.dorrorel.basic.utils.PhoneUtil;
import com.dorrorel.comp.account.internal.AccountListener;
import com.dorrorel.comp.account.presenter.AccountAndSecurityPresenter;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.account.utils.RefreshEvent;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.data.entity.AccountInformation;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(AccountAndSecurityPresenter.class)
@NBSInstrumented
public class AccountAndSecurityFragment extends AbsFragment<AccountAndSecurityPresenter> implements
        AccountListener<AccountInformation> {

    @BindView(R2.id.item_content_1)
    TextView mItemPhone;
    @BindView(R2.id.item_content_2)
    TextView mItemPassword;
    @BindView(R2.id.item_content_3)
    TextView mItemEmail;
    @BindView(R2.id.item_describe)
    LinksClickableTextView mItemDescribe;
    @BindView(R2.id.cl)
    CoordinatorLayout mCl;
    @BindView(R2.id.item_container_1)
    RelativeLayout itemContainer1;
    @BindView(R2.id.item_container_2)
    RelativeLayout itemContainer2;
    @BindView(R2.id.item_container_3)
    RelativeLayout itemContainer3;
    /**
     * Created lazily by onShowProgress and set back to null by onDismissProgress, so a later show
     * builds a new dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Set from the last onAccountSuccess and reset in onDestroyView; onViewClicked uses it to pick
     * between bind and change flows.
     */
    private boolean phoneBound;
    private boolean emailBound;
    /**
     * Unmasked telephone from the last successful load; the phone row shows only a masked form of
     * it.
     */
    private String phone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_account_and_security, inflater, container);
        // This configures mItemDescribe, so it must run after the layout has been set.
        findRecyclerView();
        onRefresh();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so RefreshEvents are received only between start and
        // stop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Dismisses any showing dialog before the view goes away; the bound flags are cleared so
        // stale state is not used before the next load.
        onDismissProgress();
        phoneBound = false;
        emailBound = false;
        super.onDestroyView();
    }

    public void onRefresh() {

        // Offline, no request is made: onAccountFailure(null) shows the generic network error and
        // the rows are emptied.
        if (isConnected()) {
            getPresenter().getAccountInformation();
        } else {
            onAccountFailure(null);
            onClear();
        }
    }

    public static void open(ContextHelper helper) {
        // Launches the account container activity hosting this fragment by class name, with no
        // arguments.
        AccountContainerActivityKt.open(helper, AccountAndSecurityFragment.class.getName(), null, 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path is bracketed by the Enter and Exit instrumentation calls, so each
        // branch calls Exit before returning.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            // The toolbar back arrow closes the hosting activity rather than popping a fragment.
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return handled;
        }
    }

    private void findRecyclerView() {
        /* 标题和返回键的小操作 */
        setHasOptionsMenu(true);
        setTitle(R.string.account_text_setting_account_and_security);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));

        // Tapping a phone-number link in the description shows a phone dialog for that number;
        // click and resume bracket the handling.
        mItemDescribe.setSpanClickListener(new LinksClickableTextView.SpanClickListener() {
            @Override
            public void onClick(View v, int position, String telString) {
                click(v);
                PhoneUtil.showPhoneDialog(getContext(), telString);
                resume();
            }
        });

    }

    /**
     * Delivered on the main thread because onRefresh may update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshlistener(RefreshEvent event) {
        onRefresh();
    }

    public void onShowProgress(String message) {
        // The dialog is reused across calls, so repeated calls only update the message and never
        // stack dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }

        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        // Neither back nor outside touches can close it; only onDismissProgress does.
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void onDismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        progressDialog = null;
    }


    protected boolean isConnected() {
        return DeviceUtilKt.isNetworkAvailable(getContext());
    }

    @Override
    public void onAccountFailure(String message) {
        String showMessage;
        // Falls back to the generic network message when offline or when no message is given, e.g.
        // null or "" becomes the net-error string, while a server message is shown only when
        // connected.
        if (!isConnected() || TextUtils.isEmpty(message)) {
            showMessage = getString(R.string.basicui_text_net_error);
        } else {
            showMessage = message;
        }
        UIUtilsKt.showSnackBar(mCl, showMessage);
    }

    @Override
    public void onAccountSuccess(AccountInformation data) {
        // A null result is ignored and leaves the rows as they were.
        if (data == null) {
            return;
        }
        this.phone = data.getTelephone();
        if (TextUtils.isEmpty(phone)) {
            mItemPhone.setText(getString(R.string.account_text_setting_account_not_bind));
            phoneBound = false;
        } else {
            // Masks the middle of the number, keeping the first three and last four characters,
            // e.g. "13812345678" is shown as "138****5678".
            mItemPhone.setText(String.format("%1$s%2$s%3$s", phone.substring(0, 3), "****",
                    phone.substring(phone.length() - 4)));
            phoneBound = true;
        }
        mItemPassword.setText(getString(R.string.account_text_setting_account_modify));

        String email = data.getEmail();
        if (TextUtils.isEmpty(email)) {
            mItemEmail.setText(getString(R.string.account_text_setting_account_not_bind));
            emailBound = false;
        } else {
            mItemEmail.setText(email);
            emailBound = true;
        }

        // Publishes the bound state to the LoginUtil singleton so code elsewhere can read it.
        LoginUtil.getInstance().setPhone(phoneBound);
        LoginUtil.getInstance().setEmail(emailBound);


    }

    /**
     * Returns the unmasked phone from the last successful load, or null if none has arrived yet.
     */
    public String getExpressPhone() {
        return phone;
    }

    /**
     * Empties the rows, which also makes hasItemPhone, hasItemPassword and hasItemEmail false, so
     * taps do nothing until data loads again.
     */
    public void onClear() {
        mItemPhone.setText(null);
        mItemPassword.setText(null);
        mItemEmail.setText(null);
    }

    @OnClick({R2.id.item_container_1, R2.id.item_container_2, R2.id.item_container_3})
    public void onViewClicked(View view) {
        // Each branch that opens no screen calls resume() to pair with this click call.
        click(view);
        int id = view.getId();
        if (id == R.id.item_container_1) {
            // The phone row opens a change-bind screen with the current number when a phone is
            // bound, otherwise the bind screen.
            if (hasItemPhone()) {
                if (phoneBound) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    bundle.putString("type_change_bind", "1");
                    AccountChangeBindFragment.open(this, bundle);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("type_verify_code", "1");
                    AccountBindFragment.open(this, bundle);

                }
            } else {
                resume();
            }

        } else if (id == R.id.item_container_2) {
            // Changing the password needs a bound phone, because the next screen takes the phone
            // for a verify code of type "7"; without one a tip is shown instead.
            if (hasItemPhone() && hasItemPassword()) {
                if (phoneBound) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", getExpressPhone());
                    bundle.putString("type_verify_code", "7");
                    AccountSetPhoneFragment.open(this, bundle);
                } else {
                    onAccountFailure(getString(R.string.account_text_setting_account_password_tips));
                    resume();

                }
            } else {
                resume();
            }

        } else if (id == R.id.item_container_3) {
            // Email actions also require a bound phone first.
            if (hasItemPhone() && hasItemEmail()) {
                if (phoneBound) {
                    // An already bound email goes to identity verification with type codes "8" and
                    // "2" before changing; an unbound email goes straight to the email bind
                    // screen.
                    if (emailBound) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", getExpressPhone());
                        bundle.putString("type_verify_code", "8");
                        //已绑定邮箱的用户先验证身份
                        bundle.putString("type_change_bind", "2");
                        AccountIdentityVerifyFragment.open(this, bundle);

                    } else {
                        AccountEmailBindFragment.open(this);
                    }
                } else {
                    // Shows the tip through onAccountFailure, which shows the network error
                    // instead when offline.
                    onAccountFailure(getString(R.string.account_text_setting_account_password_tips));
                    resume();
                }
            } else {
                resume();
            }

        }
    }

    protected void resume() {
        // Guarded because mClickableUtil may be null.
        if (mClickableUtil != null) {
            mClickableUtil.resume();
        }
    }

    /**
     * True only when the row has visible non-blank text, so it turns false after onClear.
     */
    public final boolean hasItemPhone() {
        return !TextExtensionKt.isEmpty(mItemPhone.getText().toString().trim());
    }

    public final boolean hasItemPassword() {
        return !TextExtensionKt.isEmpty(mItemPassword.getText().toString().trim());
    }

    public final boolean hasItemEmail() {
        return !TextExtensionKt.isEmpty(mItemEmail.getText().toString().trim());
    }

}
