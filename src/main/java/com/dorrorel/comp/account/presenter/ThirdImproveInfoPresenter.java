/*
 * Presenter behind ThirdImproveInfoFragment that sends a verification-code request, submits a
 * phone, code and name form, and runs a login request built from a type, access token, open id and
 * name. It then saves a LoginEntity to the local account database and login state. Each network
 * callback wraps its view work in a PresenterRunnableImpl passed to stashOrRun, then dismisses
 * progress and reports through the fragment or the inherited onRefresh handlers. The only mutable
 * state is loginTask, the pending background save. onDestroy cancels both the requests tagged with
 * this presenter and that task.
 */
package com.dorrorel.comp.account.presenter;

import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.AccountManager;
import com.dorrorel.comp.account.R;
import com.dorrorel.comp.account.ThirdImproveInfoFragment;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.data.Account;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.deprecated.DeprecatedPresenter;
import com.dorrorel.core.deprecated.RequestManager;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.core.utils.HeadersUtils;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.LoginEntity;
import com.dorrorel.data.entity.RegisterEntity;
import com.dorrorel.data.entity.ThirdLoginEntity;
import com.dorrorel.data.entity.VerifyStatusEntity;

import java.util.Locale;

public class ThirdImproveInfoPresenter extends DeprecatedPresenter<ThirdImproveInfoFragment, VerifyStatusEntity, VerifyStatusEntity> {

    /**
     * Holds the pending save started by login, so that a later login call or onDestroy can cancel
     * it.
     */
    private AsyncTask<Void, Void, Void> loginTask;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests were executed with this presenter as tag, so cancelling by tag drops every
        // in-flight request from this class before the login task is also cancelled.
        RequestManager.cancelAll(this);
        cancelLoginTask();
    }

    public void getVerifyStatusCode(int type, String phone) {
        // The code type sent is "1" when type is 3 and "3" for any other value, for example type 3
        // gives "1" and type 2 gives "3"; it is formatted into the URL together with the phone.
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getACCOUNT_VERIFYCODE(),
                type == 3 ? "1" : "3", phone);
        PrivacyRequest<VerifyStatusEntity> request = new PrivacyRequest<VerifyStatusEntity>(url, VerifyStatusEntity.class, new CallBack<VerifyStatusEntity>() {
            @Override
            public void onResponse(VerifyStatusEntity response) {
                handleResponse(response);
            }

            public void handleResponse(final VerifyStatusEntity response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ThirdImproveInfoFragment view) {
                        view.onDismissProgress();
                        // Both isSuccess() and success() must be true to reach onRefreshSuccess;
                        // either failing gives the same onRefreshFailure with the response's
                        // msg().
                        if (response.isSuccess()) {
                            if (response.success()) {
                                onRefreshSuccess(response);
                            } else {
                                onRefreshFailure(response.msg());
                            }
                        } else {
                            onRefreshFailure(response.msg());
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ThirdImproveInfoFragment view) {
                        view.onDismissProgress();
                        onRefreshFailure(error);
                    }
                });
            }
        });

        // The unzip converter has to be set before executeRequest, because it is how the response
        // body is turned into a VerifyStatusEntity.
        request.converter(new UnzipConverter<VerifyStatusEntity>());
        executeRequest(request, this);
    }

    public void commit(String uid, String telephone, String code, String uname, final int type, String accessToken, String openId, final int trackType) {
        // The leading 1 selects the request method (POST in Volley's numbering), which matches the
        // form fields added through body() below.
        PrivacyRequest<RegisterEntity> request = new PrivacyRequest<RegisterEntity>(1, AccountAPIServiceKt.getIMPROVE_INFO_URL_VER82(), RegisterEntity.class, new CallBack<RegisterEntity>() {
            @Override
            public void onResponse(RegisterEntity response) {
                handleResponse(response);
            }

            public void handleResponse(final RegisterEntity response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ThirdImproveInfoFragment view) {
                        if (response.isSuccess()) {
                            // Only errorCode 1 on a successful response counts as a commit; this
                            // is the one path that does not dismiss progress before calling the
                            // view.
                            if (response.getErrorCode() == 1) {
                                view.onCommitSuccess(response);
                            } else {
                                view.onDismissProgress();
                                view.onCommitFailed(response.getErrorMsg());
                            }
                        } else {
                            view.onDismissProgress();
                            // On a failed response, errorCode 0 or 1 shows getMessage(), and any
                            // other code shows getErrorMsg().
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
                    public void iRun(@NonNull ThirdImproveInfoFragment view) {
                        view.onDismissProgress();
                        view.onCommitFailed(RequestManager.convertErrorToMessage(error));
                    }
                });
            }
        });

        // With trackType 2, uid is sent unconditionally and type, accessToken and accessUid are
        // left out entirely.
        if (trackType == 2) {
            request.body("uid", uid);
        } else {
            if (type == 3) {
                // For type 3, uid is sent only when there is no access token; for example a token
                // "abc" with uid "5" sends no uid, while an empty token with uid "5" sends it.
                if (TextExtensionKt.isEmpty(accessToken) && !TextExtensionKt.isEmpty(uid)) {
                    request.body("uid", uid);
                }
            } else {
                if (!TextExtensionKt.isEmpty(uid)) {
                    request.body("uid", uid);
                }
            }

            // These three fields are added whether or not the values are empty, so the server
            // always receives them outside trackType 2.
            request.body("type", type);
            request.body("accessToken", accessToken);
            request.body("accessUid", openId);
        }

        // Telephone, pincode and uname are common to every branch above.
        request.body("telephone", telephone);
        request.body("pincode", code);
        request.body("uname", uname);

        request.needCookie();
        request.converter(new UnzipConverter<RegisterEntity>());
        executeRequest(request, this);
    }

    public void commit(String type, String access_token, String openid, String headName) {
        // Only headName is URI-encoded; type, access_token and openid go into the format string as
        // they are.
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getQQLOGIN_URL(), type, access_token, openid, Uri.encode(headName));
        PrivacyRequest<ThirdLoginEntity> request = new PrivacyRequest<ThirdLoginEntity>(url,
                ThirdLoginEntity.class, new CallBack<ThirdLoginEntity>() {
            @Override
            public void onResponse(ThirdLoginEntity response) {
                handleResponse(response);
            }

            public void handleResponse(final ThirdLoginEntity response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ThirdImproveInfoFragment view) {
                        view.onDismissProgress();
                        // A loginStatus of 1 means success, and the ThirdLoginEntity fields are
                        // copied into a fresh LoginEntity; VIP, insider and self-media values are
                        // not set here.
                        if (response.getLoginStatus() == 1) {
                            LoginEntity loginEntity = new LoginEntity();
                            loginEntity.setLoginStatus(1);
                            loginEntity.setLoginMsg(XcarKt.sGetApplicationContext().getString(R.string.account_text_login_success));
                            loginEntity.setUid(response.getUid());
                            loginEntity.setUname(response.getUname());
                            loginEntity.setIcon(response.getIcon());
                            loginEntity.setCookie(response.getCookieId());
                            loginEntity.setAuth(response.getBbs_auth());
                            loginEntity.setTelephone(response.getTelephone());
                            view.onCommitSuccess(loginEntity);
                        } else {
                            view.onCommitFailed(response.getLoginMsg());
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ThirdImproveInfoFragment view) {
                        view.onDismissProgress();
                        view.onCommitFailed(RequestManager.convertErrorToMessage(error));
                    }
                });
            }
        });
        // Unlike the other two requests, this one disables caching, adds the shared headers and
        // goes straight to RequestManager.executeRequest with this as tag, so onDestroy still
        // cancels it.
        request.needCookie();
        request.converter(new UnzipConverter<ThirdLoginEntity>());
        request.setShouldCache(false);
        request.headers(HeadersUtils.getHeaders(XcarKt.sGetApplicationContext()));
        RequestManager.executeRequest(request, this);
    }


    public void login(final LoginEntity loginEntity) {
        // Cancelling first ensures that only the latest login save can finish and notify the view.
        cancelLoginTask();
        loginTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // 数据库操作
                Account account = toAccount(loginEntity);
                // The account row is written through a new DAO session on the writable database,
                // in doInBackground so that database work stays off the main thread.
                AccountManager.add(new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getWritableDatabase()).newSession()
                        , account);
                // If a user is already logged in with a different uid, the app switches accounts;
                // the same uid replaces the stored entity; with no login at all, loginIn is used.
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
                // onPostExecute runs on the UI thread; the success callback still goes through
                // stashOrRun and reads the view through getView().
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

    private Account toAccount(LoginEntity loginEntity) {
        // uid stays 0 when parsing fails, for example for a null or "abc" uid, so a non-numeric id
        // is saved as account 0.
        long uid = 0;
        try {
            uid = Long.parseLong(loginEntity.getUid());
        } catch (Exception e) {
        }

        // The seventh field (0L) and the fourth Integer field (0) are fixed values; every other
        // field comes from the LoginEntity.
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
        // cancel(true) also interrupts a running doInBackground; a task that is already cancelled
        // is left alone.
        if (null != loginTask && !loginTask.isCancelled()) {
            loginTask.cancel(true);
        }
    }
}
