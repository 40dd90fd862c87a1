/*
 * Runs the settings screen's background jobs on AsyncTasks: it measures the Fresco main disk
 * cache, removes the signed-in account and picks the next one, and switches to a given account.
 * Each public entry first calls cancelTasks, so starting any job cancels an older one of any kind
 * that is still running, and onDestroy cancels them as well. Results reach the SettingFragment
 * through stashOrRun, and each onPostExecute skips delivery if its task was cancelled. The DAO
 * session built from the shared SQLite helper lives as long as the presenter and is used by the
 * account removal task.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.user.SettingFragment;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.comp.account.AccountManager;
import com.dorrorel.comp.account.event.AccountMessageEvent;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.AccountDao;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.Account;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.LoginEntity;

import java.text.DecimalFormat;
import java.util.List;

public class SettingPresenter extends BasePresenter<SettingFragment> {

    /**
     * Opened on the writable database when the presenter is constructed, so the application
     * context must already be available at that point.
     */
    private DaoMaster daoMaster = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getWritableDatabase());

    private DaoSession daoSession = daoMaster.newSession();

    /**
     * These three handles exist so that cancelTasks can reach whichever job is still running.
     */
    private AsyncTask<Void, Void, List<Account>> exitTask;

    private AsyncTask<Void, Void, String> cacheTask;

    private AsyncTask<Void, Void, Void> switchTask;

    public void checkCache() {
        // This also cancels any running exit or switch task, not just an earlier size check.
        cancelTasks();
        cacheTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The size is measured off the main thread and formatted here, so onPostExecute
                // only hands finished text to the view.
                long size = Fresco.getImagePipelineFactory().getMainFileCache().getSize();// size in bytes
                return formatCacheSize(size);
            }

            @Override
            protected void onPostExecute(final String sizeText) {
                if (!isCancelled()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onCacheCalculateComplete(sizeText);
                        }
                    });
                }
            }
        };
        cacheTask.execute();
    }

    public void exitAccount() {
        cancelTasks();
        exitTask = new AsyncTask<Void, Void, List<Account>>() {

            @Override
            protected List<Account> doInBackground(Void... params) {
                AccountDao accountDao = daoSession.getAccountDao();
                // Long.parseLong throws on a null, empty or non-numeric uid; the catch swallows
                // that, so the remaining accounts are still listed.
                String uid = LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
                try {
                    accountDao.deleteByKey(Long.parseLong(uid));
                } catch (Exception ignored) {
                }
                // These are the accounts left after the delete, in the order
                // AccountManager.listDesc returns them; the first is treated as the next account
                // to use.
                return AccountManager.listDesc(daoSession);
            }

            @Override
            protected void onPostExecute(final List<Account> accounts) {
                if (!isCancelled()) {
                    stashOrRun(new PresenterRunnableImpl() {
                        @Override
                        public void iRun(@NonNull UIRunnableHelper helper) {
                            SettingFragment fragment = (SettingFragment) helper;
                            // With no accounts left, the user is signed out and the update is
                            // ended.
                            if (accounts.size() == 0) {
                                fragment.loginOut();
                                fragment.updateComplete();
                            } else {
                                Account account = accounts.get(0);
                                // An account without a telephone is not switched to: all stored
                                // accounts are deleted, the user is signed out and a login-expired
                                // message is posted.
                                if (TextUtil.isEmpty(account.getTelephone())) {
                                    AccountManager.deleteAll();
                                    fragment.loginOut();
                                    AccountMessageEvent.post(fragment.getString(R.string.text_login_overdue_tips));
                                    fragment.updateComplete();
                                } else {
                                    // Unlike the other branches, this one does not call
                                    // updateComplete; this presenter's switchAccount calls it once
                                    // its own task ends.
                                    fragment.switchAccount(toLoginEntity(account));
                                }
                            }
                        }
                    });
                }
            }
        };
        exitTask.execute();
    }

    public void switchAccount(final LoginEntity loginEntity, final LoginUtil loginUtil) {
        cancelTasks();
        switchTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // The switch runs off the main thread, and the view hears only updateComplete,
                // with no result or error.
                loginUtil.switchAccount(loginEntity);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (!isCancelled()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().updateComplete();
                        }
                    });
                }
            }
        };
        switchTask.execute();
    }

    /**
     * Uses binary megabytes. For example, 0 gives "0 M", 50000 bytes gives "0.1 M", 524288 gives
     * "0.5 M", 1000000 gives "0.9 M", 1572864 gives "1.5 M" and 2097152 gives "2 M".
     */
    private String formatCacheSize(long size) {
        DecimalFormat df = new DecimalFormat("#.0");
        if (size <= 0) {
            return "0 M";
        } else if (size < 104858L) {// below 0.1 MB
            return "0.1 M";
        } else if (size < 943718L) {// below 0.9 MB
            // The #.0 pattern drops the leading zero, so 524288 bytes formats as ".5"; the "0"
            // prefix makes it "0.5".
            return "0" + df.format(size / (1024.0 * 1024.0)) + " M";
        } else if (size >= 943718L && size < 1024 * 1024) {
            return "0.9 M";
        }
        String s = df.format(size / (1024.0 * 1024.0));
        // A whole value such as "2.0" loses its last two characters and becomes "2", while "1.5"
        // is kept as it is.
        if (s.substring(s.length() - 1, s.length()).equals("0")) {
            s = s.substring(0, s.length() - 2);
        }
        return s + " M";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTasks();
    }

    /**
     * Uses cancel(true), which interrupts a running job; a cancelled task then delivers nothing to
     * the view.
     */
    private void cancelTasks() {
        if (exitTask != null && !exitTask.isCancelled()) {
            exitTask.cancel(true);
        }
        if (cacheTask != null && !cacheTask.isCancelled()) {
            cacheTask.cancel(true);
        }
        if (switchTask != null && !switchTask.isCancelled()) {
            switchTask.cancel(true);
        }
    }

    /**
     * Copies the stored account's credentials into the entity that the fragment's switchAccount
     * takes, turning the numeric uid into a string.
     */
    private LoginEntity toLoginEntity(Account account) {
        LoginEntity loginEntity = new LoginEntity();
        loginEntity.setAuth(account.getAuth());
        loginEntity.setCookie(account.getCookie());
        loginEntity.setIcon(account.getIcon());
        loginEntity.setTelephone(account.getTelephone());
        loginEntity.setUid(String.valueOf(account.getUid()));
        loginEntity.setUname(account.getUserName());
        return loginEntity;
    }


}
