/*
 * Drives the saved-accounts screen: it lists the accounts stored in the local database, switches
 * the signed-in account and deletes accounts. Each operation runs as an AsyncTask whose result
 * reaches AccountFragment through stashOrRun. The three task fields share one DaoSession built at
 * construction, and every public operation first calls cancelTasks, so starting one cancels any
 * earlier list, switch or delete task. Deleting the signed-in account picks another stored account
 * to switch to. When that account has no telephone, it instead wipes all stored logins, signs out
 * and closes the page. loginFlag ties deletion to the EventBus login listener registered in
 * onCreate.
 */
package com.dorrorel.comp.account.presenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.AccountFragment;
import com.dorrorel.comp.account.AccountManager;
import com.dorrorel.comp.account.R;
import com.dorrorel.comp.account.event.AccountMessageEvent;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.Account;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.deprecated.DeprecatedPresenter;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.LoginEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountPresenter extends DeprecatedPresenter<AccountFragment, Void, Void> {
    private AsyncTask<Void, Void, List<Account>> listTask;
    private AsyncTask<Void, Void, List<Account>> deleteTask;
    private AsyncTask<Void, Void, Void> switchTask;

    /**
     * Built when the presenter is constructed, on the writable database from the application
     * context; the session below is shared by the list and delete tasks, which read and write
     * through it on worker threads.
     */
    private DaoMaster daoMaster = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getWritableDatabase());
    private DaoSession daoSession = daoMaster.newSession();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Reset on each creation, so the login listener closes the page until a delete of the
        // signed-in account sets the flag to 1.
        loginFlag = 0;
    }

    public void getAccounts() {
        cancelTasks();
        listTask = new AsyncTask<Void, Void, List<Account>>() {

            @Override
            protected List<Account> doInBackground(Void... params) {
                return loadAccounts(params);
            }

            @Override
            protected void onPostExecute(List<Account> accounts) {
                showAccounts(accounts);
            }

            // Runs on the AsyncTask worker thread; the list from listDesc reaches the fragment
            // unchanged.
            protected List<Account> loadAccounts(Void... params) {
                return AccountManager.listDesc(daoSession);
            }

            protected void showAccounts(final List<Account> accounts) {
                // onPostExecute runs on the main thread; the isCancelled check keeps a list from a
                // superseded task out of the view.
                if (!isCancelled()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().update(accounts);
                        }
                    });
                }
            }
        };
        listTask.execute();
    }

    public void switchAccount(final Account account, final LoginUtil loginUtil) {
        cancelTasks();
        // Choosing the account that is already signed in does nothing beyond cancelling other
        // tasks: no task starts and the page stays open.
        if (!account.getUserName().equals(loginUtil.getUname())) {
            switchTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return switchInBackground(params);
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    onSwitched(aVoid);
                }

                protected Void switchInBackground(Void... params) {
                    // Uses the LoginUtil singleton from getInstance, not the loginUtil argument;
                    // the argument is only read for the name comparison above.
                    LoginUtil loginUtil = LoginUtil.getInstance();
                    loginUtil.switchAccount(toLoginEntity(account));
                    return null;
                }

                protected void onSwitched(Void aVoid) {
                    if (!isCancelled()) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                // The page closes only after switchAccount has returned on the
                                // worker thread.
                                getView().setResultAndClosed();
                            }
                        });
                    }
                }
            };
            switchTask.execute();
        }
    }

    public void deleteAccount(final List<Account> accounts, final int position, final LoginUtil loginUtil) {
        cancelTasks();
        // Read on the calling thread before the task starts; position must be a valid index into
        // accounts, or get throws here.
        final Account target = accounts.get(position);
        deleteTask = new AsyncTask<Void, Void, List<Account>>() {

            @Override
            protected List<Account> doInBackground(Void... params) {
                return deleteInBackground(params);
            }

            @Override
            protected void onPostExecute(List<Account> accounts) {
                onDeleted(accounts);
            }

            protected List<Account> deleteInBackground(Void... params) {
                // Deleting any account other than the signed-in one just removes it and returns
                // the refreshed list from AccountManager.delete.
                if (!target.getUserName().equals(loginUtil.getUname())) {
                    return AccountManager.delete(daoSession, target);
                } else {
                    // Marks that the signed-in account is being deleted, so listenerLogin stops
                    // closing the page until onCreate resets the flag.
                    loginFlag = 1;
                    // The signed-in account is the last of several rows, so the code falls back to
                    // the first row. For example, with 3 accounts and position 2 it switches to
                    // accounts.get(0).
                    if (position == accounts.size() - 1 && accounts.size() > 1) {
                        final Account switchAccount = accounts.get(0);
                        // 切换非手机号账号
                        if (TextExtensionKt.isEmpty(switchAccount.getTelephone())) {
                            // 需要移除所有登录信息并结束页面
                            AccountManager.deleteAll();
                            // Every stored account is removed and the session ends. The task
                            // returns null, which onDeleted treats as no accounts left, and signs
                            // out again.
                            loginUtil.loginOut();
                            stashOrRun(new PresenterRunnableImpl() {
                                @Override
                                public void iRun(@NonNull UIRunnableHelper helper) {
                                    updateFragment((AccountFragment) helper);
                                }

                                public void updateFragment(@NonNull AccountFragment fragment) {
                                    AccountMessageEvent.post(fragment.getString(R.string.account_text_login_overdue_tips));
                                    fragment.setResultAndClosed();
                                }
                            });
                            return null;
                        } else {
                            loginUtil.switchAccount(toLoginEntity(switchAccount));
                            // The old signed-in row is deleted only after the login has moved to
                            // the other account.
                            return AccountManager.delete(daoSession, target);
                        }
                    } else {
                        // Here either the row is not the last one or it is the only one; the
                        // account deletes itself through the attached session.
                        Account account = accounts.get(position);
                        account.__setDaoSession(daoSession);
                        account.delete();
                        if (accounts.size() > 1) {
                            // position + 1 stays in range because the last-row case was handled
                            // above. For example, position 0 of 3 switches to accounts.get(1).
                            final Account switchAccount = accounts.get(position + 1);
                            // 切换非手机号账号
                            if (TextExtensionKt.isEmpty(switchAccount.getTelephone())) {
                                // 需要移除所有登录信息并结束页面
                                AccountManager.deleteAll();
                                loginUtil.loginOut();
                                stashOrRun(new PresenterRunnableImpl() {
                                    @Override
                                    public void iRun(@NonNull UIRunnableHelper helper) {
                                        updateFragment((AccountFragment) helper);
                                    }

                                    public void updateFragment(@NonNull AccountFragment fragment) {
                                        AccountMessageEvent.post(fragment.getString(R.string.account_text_login_overdue_tips));
                                        fragment.setResultAndClosed();
                                    }
                                });
                                return null;
                            } else {
                                loginUtil.switchAccount(toLoginEntity(switchAccount));
                                // The row was already deleted above, so listDesc returns the
                                // remaining accounts without a call to AccountManager.delete.
                                return AccountManager.listDesc(daoSession);
                            }
                        } else {
                            // The sole stored account was just deleted; if listDesc comes back
                            // empty, onDeleted signs out.
                            return AccountManager.listDesc(daoSession);
                        }
                    }
                }

            }

            protected void onDeleted(final List<Account> accounts) {
                if (!isCancelled()) {
                    stashOrRun(new PresenterRunnableImpl() {
                        @Override
                        public void iRun(@NonNull UIRunnableHelper helper) {
                            updateFragment((AccountFragment) helper);
                        }

                        public void updateFragment(@NonNull AccountFragment fragment) {
                            // A null result (from the wipe-all branches) or an empty list means no
                            // account is left, so the session ends before the view redraws; update
                            // still receives that null or empty list.
                            if (accounts == null || accounts.size() == 0) {
                                loginUtil.loginOut();
                            }
                            AccountPresenter.this.getView().update(accounts);
                        }
                    });
                }
            }
        };
        deleteTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running list, switch or delete task and drops the EventBus registration made
        // in onCreate.
        cancelTasks();
        EventBus.getDefault().unregister(this);
    }

    private void cancelTasks() {
        // cancel(true) may interrupt a running doInBackground; once a task is cancelled, AsyncTask
        // calls onCancelled instead of onPostExecute.
        if (listTask != null && !listTask.isCancelled()) {
            listTask.cancel(true);
        }
        if (switchTask != null && !switchTask.isCancelled()) {
            switchTask.cancel(true);
        }
        if (deleteTask != null && !deleteTask.isCancelled()) {
            deleteTask.cancel(true);
        }
    }

    private LoginEntity toLoginEntity(final Account account) {
        LoginEntity entity = new LoginEntity();
        entity.setAuth(account.getAuth());
        entity.setCookie(account.getCookie());
        entity.setIcon(account.getIcon());
        entity.setTelephone(account.getTelephone());
        // The stored uid is turned into text, for example 1024 becomes "1024"; the other fields
        // are copied as they are.
        entity.setUid(String.valueOf(account.getUid()));
        entity.setUname(account.getUserName());
        entity.setIsVip(account.getIsVip());
        entity.setIsInsider(account.getIsInsider());
        entity.setLastSignDay(account.getLastSignDay());
        return entity;
    }

    private int loginFlag;

    /**
     * Delivered on the main thread; any LoginInEvent closes the page with a result unless a delete
     * of the signed-in account has set loginFlag to 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLogin(LoginUtil.LoginInEvent event) {
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (loginFlag == 0) {
                    loginFlag = 0;
                    getView().setResultAndClosed();
                }
            }
        });
    }
}
