/*
 * Drives the phone-binding page: a code request, then one of two ways to finish. For a user-name
 * account, bindTelephone hands the credentials, phone and code to LoginValidator. For a
 * third-party sign-in, commit posts a form whose fields depend on trackType and type, and reports
 * the answer to the page. Given a LoginEntity, login saves the account and updates LoginUtil on an
 * AsyncTask before telling the page. onDestroy cancels both the network requests and that task.
 */
package com.dorrorel.comp.account.presenter;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.AccountManager;
import com.dorrorel.comp.account.BindPhoneFragment;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.account.utils.LoginValidator;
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
import com.dorrorel.data.entity.VerifyStatusEntity;

import java.util.Locale;

/**
 * Presenter of the phone binding: sends the code, then either signs the user-name account in with the phone and
 * its code, or submits the third-party form and stores the resulting account locally.
 */
public class BindPhonePresenter extends DeprecatedPresenter<BindPhoneFragment, Void, Void> {

    /**
     * Holds at most one save: login cancels any earlier task before replacing it.
     */
    private AsyncTask<Void, Void, Void> loginTask;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels by this presenter as the tag, the same object executeRequest was given.
        RequestManager.cancelAll(this);
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so a closed page
        // gets no onLoginSuccess.
        cancelLoginTask();
    }

    public void getVerifyStatusCode(String phone, String type) {
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getACCOUNT_VERIFYCODE(), type, phone);
        PrivacyRequest<VerifyStatusEntity> request = new PrivacyRequest<VerifyStatusEntity>(url, VerifyStatusEntity.class, new CallBack<VerifyStatusEntity>() {
            @Override
            public void onResponse(final VerifyStatusEntity response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull BindPhoneFragment view) {
                        view.onDismissProgress();
                        if (response.isSuccess()) {
                            view.onVerifySuccess(response);
                        } else {
                            view.onVerifyFailed(response.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull BindPhoneFragment view) {
                        view.onDismissProgress();
                        // The page gets the text RequestManager builds from the error, not the raw
                        // getMessage used elsewhere.
                        view.onVerifyFailed(RequestManager.convertErrorToMessage(error));
                    }
                });
            }
        });
        request.converter(new UnzipConverter<VerifyStatusEntity>());
        executeRequest(request, this);
    }

    /**
     * Signs the user-name account in together with the phone and its code, which binds the phone.
     */
    public void bindTelephone(String userName, String password, String phone, String code) {
        BindPhoneFragment view = getView();
        if (view != null) {
            // A presenter with no view sends nothing, since the fragment itself must be passed to
            // connectTelephone.
            LoginValidator.getInstance().connectTelephone(userName, password, phone, code, view);
        }
    }

    public void commit(String uid, String telephone, String code, String uname, final int type, String accessToken, String openId, final int trackType) {
        PrivacyRequest<RegisterEntity> request = new PrivacyRequest<RegisterEntity>(1, AccountAPIServiceKt.getIMPROVE_INFO_URL_VER82(), RegisterEntity.class, new CallBack<RegisterEntity>() {
            @Override
            public void onResponse(RegisterEntity response) {
                handleResponse(response);
            }

            // This is not an override; onResponse only delegates to it.
            public void handleResponse(final RegisterEntity response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull BindPhoneFragment view) {
                        // Only success with error code 1 leaves the progress indicator up. Every
                        // other outcome dismisses it before onCommitFailed.
                        if (response.isSuccess()) {
                            if (response.getErrorCode() == 1) {
                                view.onCommitSuccess(response);
                            } else {
                                view.onDismissProgress();
                                view.onCommitFailed(response.getErrorMsg());
                            }
                        } else {
                            view.onDismissProgress();
                            // A failed response with error code 0 or 1 reports its general
                            // message. Any other code reports its error message; for example, code
                            // 5 goes to getErrorMsg.
                            if (response.getErrorCode() == 0 || response.getErrorCode() == 1) {
                                view.onCommitFailed(response.getMessage());
                            } else {
                                view.onCommitFailed(response.getErrorMsg());
                            }
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull BindPhoneFragment view) {
                        view.onDismissProgress();
                        view.onCommitFailed(RequestManager.convertErrorToMessage(error));
                    }
                });
            }
        });

        // With trackType 2 the form carries only uid, telephone, pincode and uname, with no type,
        // token or third-party uid.
        if (trackType == 2) {
            request.body("uid", uid);
        } else {
            // For type 3 the uid is sent only when the access token is empty and the uid is not.
            // For example, an empty token with uid 42 sends uid=42, while any non-empty token
            // sends no uid.
            if (type == 3) {
                if (TextExtensionKt.isEmpty(accessToken) && !TextExtensionKt.isEmpty(uid)) {
                    request.body("uid", uid);
                }
            } else {
                // Other types send the uid whenever it is non-empty.
                if (!TextExtensionKt.isEmpty(uid)) {
                    request.body("uid", uid);
                }
            }

            // These three fields are added with no emptiness check, and accessUid carries openId.
            request.body("type", type);
            request.body("accessToken", accessToken);
            request.body("accessUid", openId);
        }

        request.body("telephone", telephone);
        request.body("pincode", code);
        request.body("uname", uname);

        request.needCookie();
        request.converter(new UnzipConverter<RegisterEntity>());
        executeRequest(request, this);
    }

    public void login(final LoginEntity loginEntity) {
        cancelLoginTask();
        // The database write and the LoginUtil update run off the main thread, as AccountManager's
        // callers are meant to.
        loginTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // 数据库操作
                Account account = toAccount(loginEntity);
                // add stamps the login time on the account, which puts it first in
                // AccountManager.listDesc.
                AccountManager.add(new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getWritableDatabase()).newSession()
                        , account);
                // The stored uid is the receiver of equals, so it must not be null once checkLogin
                // is true. Because the comparison is on strings, "42" and "042" count as different
                // accounts.
                if (LoginUtil.getInstance().checkLogin()) {
                    if (!LoginUtil.getInstance().getUid().equals(loginEntity.getUid())) {
                        //多账号
                        LoginUtil.getInstance().switchAccount(loginEntity);
                    } else {
                        //替换
                        LoginUtil.getInstance().setLoginEntity(loginEntity);
                    }
                } else {
                    //新账号
                    LoginUtil.getInstance().loginIn(loginEntity);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // onPostExecute runs on the main thread after doInBackground, so the page
                        // hears of the login only once the account is saved and LoginUtil is
                        // updated.
                        getView().onLoginSuccess();
                    }
                });
            }
        };
        loginTask.execute();
    }

    private Account toAccount(LoginEntity loginEntity) {
        long uid = 0;
        try {
            // A uid that doesn't parse as a long, such as "abc" or null, leaves 0 as the key of
            // the stored account.
            uid = Long.parseLong(loginEntity.getUid());
        } catch (Exception e) {
        }

        // Fields come from the entity in constructor order; the 0L and the literal Integer 0 are
        // not taken from it.
        return new Account(
                uid,
                loginEntity.getUname(),
                loginEntity.getIcon(),
                loginEntity.getCookie(),
                loginEntity.getAuth(),
                loginEntity.getTelephone(),
                0L,
                Integer.valueOf(loginEntity.getVipStatus()),
                Integer.valueOf(loginEntity.getInsiderStatus()),
                Integer.valueOf(0),
                Integer.valueOf(loginEntity.getSelfMediaLevel()));
    }

    private void cancelLoginTask() {
        // A task already cancelled is left alone, and cancelling a finished task has no effect.
        if (null != loginTask && !loginTask.isCancelled()) {
            loginTask.cancel(true);
        }
    }
}
