/*
 * Shows the saved accounts in a swipeable list where the user can switch to, remove or add an
 * account, and closes itself once a login or switch finishes. Setup happens in findRecyclerView,
 * which builds the touch guard and swipe manager and then asks the presenter for accounts. The
 * accounts are shown through update, which wraps the adapter for swiping on first use and only
 * refreshes the data afterwards. Row and add-button callbacks hand work to the presenter or
 * AccountManager, and setResultAndClosed is the single exit path shared by taps and event-bus
 * events.
 */
package com.dorrorel.comp.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.adapter.AccountsAdapter;
import com.dorrorel.comp.account.event.AccountMessageEvent;
import com.dorrorel.comp.account.event.NeedRefreshXbbTopicNews;
import com.dorrorel.comp.account.presenter.AccountPresenter;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.data.Account;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.AccountPathsKt;
import com.dorrorel.core.AbsFragment;

import java.util.Collections;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(AccountPresenter.class)
@NBSInstrumented
public class AccountFragment extends AbsFragment<AccountPresenter> {

    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * Set from the RecyclerView in update, so after the first call it holds the swipe-wrapped
     * adapter rather than accountsAdapter.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Adapter returned by the swipe manager; it is released with WrapperAdapterUtils in
     * onDestroyView.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewSwipeManager swipeManager;
    /**
     * Confirmation dialog, built on first use and then reused for later swipe-button clicks.
     */
    private Dialog dialog;
    /**
     * Unwrapped adapter, kept so data updates and item lookups skip the swipe wrapper.
     */
    private AccountsAdapter accountsAdapter;
    /**
     * Adapter position of the last row clicked; the reused dialog's OK button reads it when
     * pressed, so it acts on the row tapped most recently.
     */
    private int selectedPosition;

    public static void open(ContextHelper helper) {
        // Uses request code 1001, the same code the add button passes when it starts login.
        AccountContainerActivityKt.openForResult(helper, 1001, AccountFragment.class.getName(), null, 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_account, inflater, container);
        findRecyclerView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means the login and switch subscribers fire
        // only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return handled;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown order: dismiss the dialog, release the swipe manager and touch guard, detach
        // the animator and adapter from the view, then release the wrapper adapter chain.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (swipeManager != null) {
            swipeManager.release();
            swipeManager = null;
        }
        if (touchGuardManager != null) {
            touchGuardManager.release();
            touchGuardManager = null;
        }
        if (mRv != null) {
            mRv.setItemAnimator(null);
            mRv.setAdapter(null);
            mRv = null;
        }

        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        adapter = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1002 is the code setResultAndClosed sets, so that result skips the reload; any
        // other result code, including a cancel, fetches the accounts again.
        if (resultCode != 1002) {
            getPresenter().getAccounts();
        }
    }

    public void update(List<Account> accounts) {

        // A null adapter on the view means this is the first load, so the swipe wrapper is built
        // and attached; later loads only pass the new list to accountsAdapter.
        adapter = mRv.getAdapter();
        if (adapter == null) {
            accountsAdapter = new AccountsAdapter(accounts);
            accountsAdapter.setOnAddClickListener(addClickListener);
            accountsAdapter.setEventListener(eventListener);
            adapter = accountsAdapter;
            wrappedAdapter = swipeManager.createWrappedAdapter(accountsAdapter);      // wrap for swiping
            mRv.setAdapter(wrappedAdapter);  // requires *wrapped* adapter
            swipeManager.attachRecyclerView(mRv);
        } else {
            accountsAdapter.update(accounts);
        }
    }

    /**
     * Common exit path, used by a tap on the current account, by a login overdue removal and by
     * both event-bus subscribers.
     */
    public void setResultAndClosed() {
        // The result is set only when the fragment is still attached, but the refresh event is
        // posted and finish is called in every case.
        if (getActivity() != null)
            getActivity().setResult(1002);
        EventBus.getDefault().post(new NeedRefreshXbbTopicNews());
        finish();
    }

    private RecyclerViewTouchActionGuardManager touchGuardManager;

    /**
     * Configures the toolbar and back button as well as the list. The swipe manager is created
     * here but attached only in update, once an adapter exists.
     */
    private void findRecyclerView() {
        setHasOptionsMenu(true);
        setTitle(R.string.account_text_setting_account);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        touchGuardManager = new RecyclerViewTouchActionGuardManager();
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchGuardManager.setEnabled(true);

        swipeManager = new RecyclerViewSwipeManager();

        final GeneralItemAnimator animator = new SwipeDismissItemAnimator();
        // Change animations are turned off for the swipe dismiss animator.
        animator.setSupportsChangeAnimations(false);

        mRv.setItemAnimator(animator);

        touchGuardManager.attachRecyclerView(mRv);
        // The first load is requested last, so swipeManager is already set when update wraps the
        // adapter.
        getPresenter().getAccounts();
    }

    private AccountsAdapter.EventListener eventListener = new AccountsAdapter.EventListener() {
        @Override
        public void onItemViewClicked(View v) {
            // NO_POSITION is returned when the row is not bound to an adapter position, for
            // example during a removal animation, so the click is ignored.
            selectedPosition = mRv.getChildAdapterPosition(v);
            if (selectedPosition == RecyclerView.NO_POSITION) {
                return;
            }
            List<Account> accounts = accountsAdapter.getItems();
            // The row's uid is turned into a string and compared with the logged-in uid, so
            // tapping the current account only closes the screen.
            if (String.valueOf(accountsAdapter.getItem(selectedPosition).getUid()).equals(LoginUtil.getInstance().getUid())) {
                setResultAndClosed();
                return;
            } else if (!accountsAdapter.getItem(selectedPosition).getPinned()) {
                Account account = accounts.get(selectedPosition);
                LoginUtil loginUtil = LoginUtil.getInstance();

                if (TextExtensionKt.isEmpty(account.getTelephone())) {
                    List<Account> result = AccountManager.delete(account);
                    if (result != null) {
                        // AccountManager.delete may return null, in which case the list is left as
                        // it is.
                        update(result);
                    }
                    AccountMessageEvent.post(getString(R.string.account_text_login_overdue_tips));
                    setResultAndClosed();
                } else {
                    getPresenter().switchAccount(account, loginUtil);
                }
            }
        }

        @Override
        public void onItemPinned(int itemPosition) {
        }

        @Override
        public void onUnderSwipeableViewButtonClicked(View v) {
            selectedPosition = mRv.getChildAdapterPosition(v);
            if (selectedPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (dialog == null) {
                // Both buttons use the default dismiss behaviour, so the same Dialog instance can
                // be shown again on later swipe-button clicks.
                dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.account_text_confirm_to_exit_warning))
                        .setPositiveButton(getResources().getString(R.string.account_text_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                List<Account> accounts = accountsAdapter.getItems();
                                // The last element of the list from getItems is removed before the
                                // list is passed to the presenter, wrapped in a synchronized view,
                                // along with selectedPosition.
                                accounts.remove(accountsAdapter.getItems().size() - 1);
                                getPresenter().deleteAccount(Collections.synchronizedList(accounts), selectedPosition, LoginUtil.getInstance());

                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.account_text_cancel), null)
                        .show();

            }
            dialog.show();
        }
    };

    private AccountsAdapter.OnAddClickListener addClickListener = new AccountsAdapter.OnAddClickListener() {
        @Override
        public void onAddClickListener(View v) {
            click(v);
            // Starts login with request code 1001, the same code that open uses.
            AccountPathsKt.login(getContext(), 1001);
        }
    };

    /**
     * Both subscribers run on the main thread, so setResultAndClosed can touch the activity
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLogin(LoginUtil.LoginInEvent event){
        setResultAndClosed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerSwitchLogin(LoginUtil.SwitchAccountEvent event){
        setResultAndClosed();
    }
}
