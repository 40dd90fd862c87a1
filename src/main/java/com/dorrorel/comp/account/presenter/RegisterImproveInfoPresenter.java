/*
 * Finishes a registration by posting the telephone, user name and password, then persists the
 * resulting login. register reports through onRefreshSuccess or onRefreshFailure. login runs a
 * background task that stores the account and updates LoginUtil before telling the view
 * onLoginSuccess. The loginTask field is shared by login, cancelLoginTask and onDestroy, and
 * onDestroy also cancels the requests tagged with this presenter.
 */
package com.dorrorel.comp.account.presenter;

import android.os.AsyncTask;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.comp.account.AccountManager;
import com.dorrorel.comp.account.RegisterImproveInfoFragment;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.data.Account;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.deprecated.DeprecatedPresenter;
import com.dorrorel.core.deprecated.RequestManager;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.LoginEntity;
import com.dorrorel.data.entity.RegisterEntity;

public class RegisterImproveInfoPresenter extends DeprecatedPresenter<RegisterImproveInfoFragment, RegisterEntity, RegisterEntity> {

    /**
     * The most recent persist task started by login; each call to login replaces it.
     */
    private AsyncTask<Void, Void, Void> loginTask;

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.cancelAll(this);
        cancelLoginTask();
    }

    /**
     * cancel(true) may interrupt the background thread, and a cancelled AsyncTask skips
     * onPostExecute, so onLoginSuccess is not delivered.
     */
    private void cancelLoginTask() {
        if (loginTask != null && !loginTask.isCancelled()) {
            loginTask.cancel(true);
        }
    }

    /**
     * Sends action 2 with the three fields as a POST that carries cookies and is decoded by
     * UnzipConverter; results are applied to the view through stashOrRun.
     */
    public void register(String telephone, String uname, String password) {
        // method 1: POST
        PrivacyRequest<RegisterEntity> request = new PrivacyRequest<RegisterEntity>(1,
                AccountAPIServiceKt.getREGISTER_URL(), RegisterEntity.class, new CallBack<RegisterEntity>() {
            @Override
            public void onResponse(RegisterEntity response) {
                handleRegister(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onDismissProgress();
                        onRefreshFailure(error);
                    }
                });
            }

            private void handleRegister(final RegisterEntity entity) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // Only an ok envelope with errorCode 1 counts as registered; that branch
                        // leaves the progress visible and passes the entity to onRefreshSuccess.
                        // Both failure branches dismiss the progress first, using getErrorMsg when
                        // errorCode is not 1 and getMessage when the envelope failed.
                        if (entity.isSuccess()) {
                            if (entity.getErrorCode() == 1) {
                                onRefreshSuccess(entity);
                            } else {
                                getView().onDismissProgress();
                                onRefreshFailure(entity.getErrorMsg());
                            }
                        } else {
                            getView().onDismissProgress();
                            onRefreshFailure(entity.getMessage());
                        }
                    }
                });
            }
        });

        request.body("action", 2);
        request.body("telephone", telephone);
        request.body("uname", uname);
        request.body("password", password);
        request.needCookie();
        request.converter(new UnzipConverter<RegisterEntity>());
        executeRequest(request, this);
    }

    /**
     * Cancelling the earlier persist task before starting a new one keeps two logins from both
     * reaching onLoginSuccess.
     */
    public void login(final LoginEntity entity) {
        cancelLoginTask();

        loginTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return persistLogin(params);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onLoginDone(aVoid);
            }

            // Adds the account to the database, then calls loginIn when nobody is logged in,
            // switchAccount when a different uid is logged in, and setLoginEntity when the same
            // uid is logged in.
            private Void persistLogin(Void... params) {
                DaoMaster daoMaster = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext())
                        .getWritableDatabase());

                AccountManager.add(daoMaster.newSession(), toAccount(entity));

                if (LoginUtil.getInstance().checkLogin()) {
                    if (!LoginUtil.getInstance().getUid().equals(entity.getUid())) {
                        LoginUtil.getInstance().switchAccount(entity);
                    } else {
                        LoginUtil.getInstance().setLoginEntity(entity);
                    }
                } else {
                    LoginUtil.getInstance().loginIn(entity);
                }

                return null;
            }

            private void onLoginDone(Void aVoid) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onLoginSuccess();
                    }
                });
            }
        };
        loginTask.execute();
    }

    /**
     * A uid that does not parse as a long leaves uid at 0; two constructor arguments are always 0.
     */
    private Account toAccount(LoginEntity entity) {
        long uid = 0;
        try {
            uid = Long.parseLong(entity.getUid());
        } catch (Exception e) {
        }

        return new Account(uid, entity.getUname(), entity.getIcon(), entity.getCookie(),
                entity.getAuth(), entity.getTelephone(), 0, entity.getVipStatus(),
                entity.getInsiderStatus(), 0, entity.getSelfMediaLevel());
    }
}
