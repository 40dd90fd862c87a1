/*
 * Drives the login and register screen: password login through LoginValidator, a verification-code
 * request, Weibo, WeChat and QQ authorization through ShareSDK, the matching server exchanges
 * through Volley PrivacyRequests, and local storage of a third-party login. Every outcome goes
 * back to LoginRegisterFragment by wrapping the call in a PresenterRunnableImpl handed to
 * stashOrRun, and each iRun receives a non-null fragment. Third-party sign-in runs in stages, and
 * each stage reports to its own fragment callbacks. The stages are platform authorization
 * (loginWeibo, loginWinXin, loginQQ), the server exchange (thirdLoginRequest, qqLoginRequest) and
 * local persistence (thirdLogin). The loggingIn flag, loginTask and userName are the state kept
 * between calls.
 */
package com.dorrorel.comp.account.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.mob.tools.utils.Strings;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Printer;
import com.dorrorel.comp.account.AccountManager;
import com.dorrorel.comp.account.LoginRegisterFragment;
import com.dorrorel.comp.account.R;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.comp.account.utils.AccountTrackerKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.account.utils.LoginValidator;
import com.dorrorel.comp.account.utils.TimeUtilKt;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.data.Account;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.deprecated.DeprecatedPresenter;
import com.dorrorel.core.deprecated.RequestManager;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.core.internal.Listener;
import com.dorrorel.core.utils.HeadersUtils;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.Entity;
import com.dorrorel.data.entity.LoginEntity;
import com.dorrorel.data.entity.ThirdLoginEntity;
import com.dorrorel.data.entity.VerifyStatusEntity;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * The view type given here is the fragment passed to every iRun, so callbacks can call
 * fragment-only methods such as onThirdLoginToLogin without a cast.
 */
public class LoginRegisterPresenter extends DeprecatedPresenter<LoginRegisterFragment, Entity, Entity> {

    /**
     * Log tag is the simple class name, so QQ flow messages can be filtered by it.
     */
    private Printer logger = Logger.t(LoginRegisterPresenter.class.getSimpleName());

    /**
     * Guards login against re-entry. Nothing in this class clears it, so after one call further
     * password logins are ignored until setLogin(false) is called.
     */
    private boolean loggingIn;
    /**
     * At most one local-persistence task is kept here, and thirdLogin cancels the previous one
     * before creating a new one.
     */
    private AsyncTask<Void, Void, Void> loginTask;
    /**
     * Last user name passed to login, recorded even if that login later fails, and read back
     * through getUserName.
     */
    private String userName;

    public LoginRegisterPresenter() {
    }

    /**
     * Only way to reset the re-entry guard from outside, for example after the fragment has
     * handled a success, failure or cancel.
     */
    public void setLogin(boolean loggingIn) {
        this.loggingIn = loggingIn;
    }

    /**
     * Starts a password login. Each Listener outcome first dismisses the progress indicator and
     * then forwards the same arguments to the matching fragment method.
     */
    public void login(Context context, final String userName, String password) {
        // A second call while loggingIn is true returns before any progress UI or validator call,
        // so double taps do not start parallel logins.
        if (loggingIn) return;
        loggingIn = true;
        // With no attached view the progress text is skipped, but the login itself still proceeds.
        if (getView() != null)
            getView().onShowProgress("正在登录…");

        this.userName = userName;
        // The anonymous Listener captures this presenter, so its callbacks reach whatever view is
        // attached when the result arrives rather than the one present at call time.
        LoginValidator.getInstance().login(userName, password, new Listener() {
            @Override
            public void onSuccess(final boolean daily) {
                // The daily flag from the validator is passed through unchanged to
                // fragment.onSuccess.
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull LoginRegisterFragment fragment) {
                        fragment.onDismissProgress();
                        fragment.onSuccess(daily);
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull LoginRegisterFragment fragment) {
                        fragment.onDismissProgress();
                        fragment.showErrorMessage(message);
                    }
                });
            }

            @Override
            public void onSuspicion(final String message) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull LoginRegisterFragment fragment) {
                        fragment.onDismissProgress();
                        fragment.onSuspicion(message);
                    }
                });
            }

            // The inner userName parameter shadows both the method parameter and the field, so the
            // fragment receives the name supplied by the validator.
            @Override
            public void onTelephoneAbsent(final String userName, final String userHash) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull LoginRegisterFragment fragment) {
                        fragment.onDismissProgress();
                        fragment.onTelephoneAbsent(userName, userHash);
                    }
                });
            }

            @Override
            public void onCancel(final boolean byUser) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull LoginRegisterFragment fragment) {
                        fragment.onDismissProgress();
                        fragment.onCancel(byUser);
                    }
                });
            }

            // Supplies a Context to the validator on demand.
            @Override
            public Context getContext() {
                // Both the view and its context can be null while the fragment is detached, hence
                // both checks.
                if (getView() != null && getView().getContext() != null)
                    return getView().getContext();
                // Falls back to the application context, so the validator always gets a non-null
                // Context when one of them is available.
                return XcarKt.sGetApplicationContext();
            }
        });
    }

    /**
     * Asks the server to send a verification code to phoneNum and reports the server's verdict to
     * the fragment.
     */
    public void getVerifyStatusCode(String phoneNum) {
        // AccountAPIServiceKt.getACCOUNT_VERIFYCODE() is a format pattern whose first placeholder
        // receives the literal "9" and whose second receives the phone number.
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getACCOUNT_VERIFYCODE(), "9", phoneNum);
        PrivacyRequest<VerifyStatusEntity> request = new PrivacyRequest<>(url, VerifyStatusEntity.class,
                new CallBack<VerifyStatusEntity>() {
                    @Override
                    public void onResponse(VerifyStatusEntity response) {
                        // Successful HTTP responses are routed through handleVerifyStatus so that
                        // both the success and error paths dismiss progress.
                        handleVerifyStatus(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures show the generic network-error string, not the Volley
                        // message.
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull LoginRegisterFragment fragment) {
                                fragment.onDismissProgress();
                                fragment.showErrorMessage(XcarKt.sGetApplicationContext().getString(R.string.basicui_text_net_error));
                            }
                        });
                    }

                    // Maps the decoded entity onto the fragment. Only when both isSuccess() and
                    // success() are true does onCodeSuccess run.
                    public void handleVerifyStatus(final VerifyStatusEntity verifyStatus) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull LoginRegisterFragment fragment) {
                                fragment.onDismissProgress();
                                // The nested if/else sends both failure cases, a false isSuccess()
                                // or a true isSuccess() with a false success(), to
                                // showErrorMessage with the server's msg().
                                if (verifyStatus.isSuccess())
                                    if (verifyStatus.success())
                                        fragment.onCodeSuccess(verifyStatus);
                                    else
                                        fragment.showErrorMessage(verifyStatus.msg());
                                else fragment.showErrorMessage(verifyStatus.msg());
                            }
                        });
                    }
                });
        // Response bodies go through UnzipConverter before being parsed into VerifyStatusEntity.
        request.converter(new UnzipConverter<VerifyStatusEntity>());
        executeRequest(request, this);
    }

    /**
     * Exchanges third-party credentials with the server. The URL is rebuilt from the same three
     * arguments whenever a failure is tracked, so the tracked URL matches the requested one.
     */
    public void thirdLoginRequest(final int loginType, final String openId, final String token) {
        PrivacyRequest<ThirdLoginEntity> thirdLoginRequest = new PrivacyRequest<>(
                buildThirdLoginUrl(loginType, openId, token),
                ThirdLoginEntity.class, new CallBack<ThirdLoginEntity>() {
            @Override
            public void onResponse(ThirdLoginEntity response) {
                handleThirdLogin(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The user first sees the converted Volley error, then the failure is recorded for
                // tracking.
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull LoginRegisterFragment fragment) {
                        fragment.onThirdLoginFailed(RequestManager.convertErrorToMessage(error));
                        // The tracking detail joins the three inputs with commas, for example
                        // loginType 2, openId "a", token "b" gives "2,a,b". A missing Volley
                        // message is replaced by the account network-error string.
                        AccountTrackerKt.trackNetWorkingError(buildThirdLoginUrl(loginType, openId, token)
                                , loginType + "," + openId + "," + token, error.getMessage() != null
                                        ? error.getMessage() : getView().getString(R.string.account_text_net_error));
                    }
                });
            }

            // Decides the next fragment step from the server answer.
            public void handleThirdLogin(final ThirdLoginEntity loginEntity) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull LoginRegisterFragment fragment) {
                        // Every branch sits inside this check, so an answer whose status is not 1
                        // produces no fragment callback at all.
                        if (loginEntity.getStatus() == 1) {
                            // Login status 2135 is reported as a failure, and an empty loginMsg is
                            // replaced by the account network-error string.
                            if (loginEntity.getLoginStatus() == 2135) {
                                String loginMsg = loginEntity.getLoginMsg();
                                loginMsg = TextUtils.isEmpty(loginMsg) ?
                                        Strings.getString(R.string.account_text_net_error) : loginMsg;
                                getView().onThirdLoginFailed(loginMsg);
                            } else if (loginEntity.isNew()) {
                                // New accounts always trigger OpenRecommendPageEvent on the
                                // default EventBus before the fragment is asked to collect profile
                                // information.
                                EventBus.getDefault().post(new LoginRegisterFragment.OpenRecommendPageEvent());
                                fragment.onThirdLoginImproveInformation(loginType, openId, token, loginEntity.getUname());
                            } else {
                                // Returning users also get OpenRecommendPageEvent, but only when
                                // isMoreThanThreeMonth reports true for lastLogin.
                                if (TimeUtilKt.isMoreThanThreeMonth(loginEntity.getLastLogin()))
                                    EventBus.getDefault().post(new LoginRegisterFragment.OpenRecommendPageEvent());
                                // Only login types 1 and 2 are tracked, with labels "webo" and
                                // "wechat". Any other type logs nothing here.
                                if (loginType == 1)
                                    AccountTrackerKt.loginTracker("2", "webo", null);
                                else if (loginType == 2)
                                    AccountTrackerKt.loginTracker("2", "wechat", null);
                                // A bound account proceeds straight to login with the whole
                                // entity. An unbound one is sent to the phone-binding step along
                                // with the user name and uid from the answer.
                                if (loginEntity.isBound()) {
                                    fragment.onThirdLoginToLogin(loginEntity);
                                } else {
                                    fragment.onThirdLoginUnbindindTel(loginType, openId, token,
                                            loginEntity.getUname(), loginEntity.getUid());
                                }

                            }
                        }
                    }
                });

            }


        });
        // Cookies, unzipping, disabled caching and the app headers are all configured before
        // executeRequest queues the request.
        thirdLoginRequest.needCookie();
        thirdLoginRequest.converter(new UnzipConverter<ThirdLoginEntity>());
        thirdLoginRequest.setShouldCache(false);
        thirdLoginRequest.headers(HeadersUtils.getHeaders(XcarKt.sGetApplicationContext()));
        RequestManager.executeRequest(thirdLoginRequest, this);
    }

    /**
     * QQ variant of the server exchange. The URL carries only uid, with empty strings for mobile,
     * verification code and verify token, while pass is kept only for the improve-information
     * callback.
     */
    public void qqLoginRequest(final int loginType, final String uid, final String pass) {
        PrivacyRequest<ThirdLoginEntity> request = new PrivacyRequest<>(
                buildQqLoginUrl(uid, "", "", ""),
                ThirdLoginEntity.class, new CallBack<ThirdLoginEntity>() {
            @Override
            public void onResponse(ThirdLoginEntity response) {
                handleQqLogin(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull LoginRegisterFragment fragment) {
                        fragment.onThirdLoginFailed(RequestManager.convertErrorToMessage(error));
                        // Unlike the generic exchange, only uid is tracked as the request detail.
                        AccountTrackerKt.trackNetWorkingError(buildQqLoginUrl(uid, "", "", ""),
                                uid, error.getMessage() != null
                                        ? error.getMessage() : fragment.getString(R.string.account_text_net_error));
                    }
                });
            }

            // The debug line is logged for every decoded answer, including ones that end in
            // failure.
            public void handleQqLogin(final ThirdLoginEntity loginEntity) {
                logger.d("qqLogin.request success");
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull LoginRegisterFragment fragment) {
                        // Branches on loginStatus alone, without checking status first as
                        // handleThirdLogin does.
                        switch (loginEntity.getLoginStatus()) {
                            // 1 means the server accepted the QQ identity and the fragment can
                            // finish login with this entity.
                            case 1:
                                fragment.onThirdLoginToLogin(loginEntity);
                                break;
                            // 2001 routes to the QQ improve-information step with the original
                            // loginType, uid and pass.
                            case 2001:
                                fragment.onQQLoginImproveInformation(loginType, uid, pass);
                                break;
                            // Any other code shows the server's loginMsg as the failure text.
                            default:
                                fragment.onThirdLoginFailed(loginEntity.getLoginMsg());
                                break;
                        }
                    }
                });

            }


        });
        request.needCookie();
        request.converter(new UnzipConverter<ThirdLoginEntity>());
        request.setShouldCache(false);
        request.headers(HeadersUtils.getHeaders(XcarKt.sGetApplicationContext()));
        RequestManager.executeRequest(request, this);
    }

    /**
     * 第三方微博登录
     */
    public void loginWeibo(final int loginType) {
        // Weibo authorization. The listener must be set before removeAccount and showUser so that
        // every callback of this attempt lands in it.
        final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull final LoginRegisterFragment fragment) {
                                fragment.getMainThreadHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        fragment.onThirdLoginAuthorizationFailed(loginType);
                                    }
                                });
                            }
                        });
                    }
                });
            }

            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> hashMap) {
                // exportData is called on the callback's platform, but its return value is unused.
                // The token and user id come from the Weibo platform's own PlatformDb.
                platform.getDb().exportData();
                // db is captured as final so the posted Runnable reads the token and user id after
                // the hop to the main thread.
                final PlatformDb db = weibo.getDb();
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull final LoginRegisterFragment fragment) {
                        fragment.getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Posting to the fragment's main-thread handler matters because
                                // ShareSDK callbacks are not guaranteed to arrive on the UI
                                // thread.
                                fragment.onThirdLoginAuthorizationSuccess(loginType,
                                        db.getToken(), db.getUserId());
                            }
                        });
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull final LoginRegisterFragment fragment) {
                        fragment.getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.onDismissProgress();
                            }
                        });
                    }
                });
            }
        });
        // Clearing any stored account and authorization cookies first forces a fresh authorization
        // instead of reusing a previous session.
        weibo.removeAccount(true);
        ShareSDK.removeCookieOnAuthorize(true);
        // showUser(null) requests the authorized user's own profile, which starts authorization
        // when needed. The result comes back only through the listener above.
        weibo.showUser(null);
    }

    /**
     * 第三方微信登录
     */
    public void loginWinXin(final int loginType) {
        // WeChat authorization follows the same sequence as loginWeibo, with SSOSetting(false)
        // applied before the listener is attached.
        final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.SSOSetting(false);
        wechat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull final LoginRegisterFragment fragment) {
                        fragment.getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.onThirdLoginAuthorizationFailed(loginType);
                            }
                        });
                    }
                });
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> map) {
                // As in the Weibo flow, the token and user id passed on come from the WeChat
                // platform's PlatformDb, not from the result map.
                platform.getDb().exportData();
                final PlatformDb db = wechat.getDb();
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull final LoginRegisterFragment fragment) {
                        fragment.getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.onThirdLoginAuthorizationSuccess(loginType,
                                        db.getToken(), db.getUserId());
                            }
                        });
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull final LoginRegisterFragment fragment) {
                        fragment.getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.onDismissProgress();
                            }
                        });
                    }
                });
            }
        });
        // Account removal and cookie clearing happen on every call, so each WeChat login starts
        // without a cached authorization.
        wechat.removeAccount(true);
        ShareSDK.removeCookieOnAuthorize(true);
        wechat.showUser(null);
    }

    /**
     * QQ authorization. Unlike the other two flows it reports a unionid and nickname instead of a
     * token and user id, and it calls the fragment without posting to its main-thread handler.
     */
    public void loginQQ(final int loginType) {
        final Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.SSOSetting(false);
        qq.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                logger.d("qqLogin>>>onError");
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull LoginRegisterFragment fragment) {
                        fragment.onThirdLoginAuthorizationFailed(loginType);
                    }
                });
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   final HashMap<String, Object> map) {
                logger.d("qqLogin>>>onComplete");
                // The exported data is discarded, and the unionid is read from qq.getDb() below.
                platform.getDb().exportData();
                final PlatformDb db = qq.getDb();
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull LoginRegisterFragment fragment) {
                        String nickname;
                        String openid;
                        // Both the nickname from the profile map and the unionid from the platform
                        // store are required. If either is null, the authorization is reported as
                        // failed even though ShareSDK completed.
                        if (map.get("nickname") == null || db.get("unionid") == null) {
                            fragment.onThirdLoginAuthorizationFailed(loginType);
                        } else {
                            nickname = map.get("nickname").toString();
                            openid = db.get("unionid");
                            // The unionid is passed as openid, so later server calls identify QQ
                            // users by it.
                            fragment.onQQLoginAuthorizationSuccess(loginType, openid, nickname);
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                logger.d("qqLogin>>>onCancel");
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull LoginRegisterFragment fragment) {
                        fragment.onDismissProgress();
                    }
                });
            }
        });
        // Clears the previous QQ session before showUser starts a new authorization.
        qq.removeAccount(true);
        ShareSDK.removeCookieOnAuthorize(true);
        qq.showUser(null);
    }

    /**
     * Stores a server-approved third-party login locally and then tells the fragment. Database and
     * login-state work run on an AsyncTask background thread, and the fragment callback runs in
     * onPostExecute on the UI thread.
     */
    public void thirdLogin(final LoginEntity entityParam) {
        // Cancelling first keeps at most one task pending. With AsyncTask, a cancelled task gets
        // onCancelled instead of onPostExecute, so a superseded task never reports success.
        cancelLoginTask();
        loginTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // A new DaoMaster wraps the writable database on each run, and the account row is
                // saved before the in-memory login state changes.
                DaoMaster daoMaster = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getWritableDatabase());
                AccountManager.add(daoMaster.newSession(), toAccount(entityParam));
                // Three cases: logged in as another uid switches accounts, logged in as the same
                // uid only refreshes the stored entity, and not logged in performs a fresh login.
                if (LoginUtil.getInstance().checkLogin() ) {
                    if (!LoginUtil.getInstance().getUid().equals(entityParam.getUid())) {
                        LoginUtil.getInstance().switchAccount(entityParam);
                    } else {
                        LoginUtil.getInstance().setLoginEntity(entityParam);
                    }

                } else {
                    LoginUtil.getInstance().loginIn(entityParam);
                }
                return null;
            }

            // Runs on the UI thread after doInBackground returns. Its Void argument is always
            // null.
            @Override
            protected void onPostExecute(Void aVoid) {
                onLoginDone(aVoid);
            }

            protected void onLoginDone(Void entity) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull LoginRegisterFragment fragment) {
                        fragment.onThirdLoginSuccess();
                    }
                });
            }
        };
        // The task is started immediately, and loginTask keeps the reference so the next call can
        // cancel it.
        loginTask.execute();
    }

    /**
     * Builds the Account row from the login entity.
     */
    private Account toAccount(LoginEntity entity) {
        long uid;
        try {
            // The uid arrives as a string and is parsed to a long.
            uid = Long.parseLong(entity.getUid());
        } catch (Exception e) {
            // Any parse failure, such as a null or non-numeric uid, stores 0 instead of aborting
            // the save.
            uid = 0;
        }
        // Two of the Account fields are fixed at 0L and 0 rather than taken from the entity.
        return new Account(uid, entity.getUname(), entity.getIcon(), entity.getCookie(),
                entity.getAuth(), entity.getTelephone(), 0L, entity.getVipStatus(),
                entity.getInsiderStatus(), 0, entity.getSelfMediaLevel());
    }

    private void cancelLoginTask() {
        // Only a task not already cancelled is cancelled. The argument true allows its running
        // thread to be interrupted.
        if (loginTask != null && !loginTask.isCancelled())
            loginTask.cancel(true);
    }

    /**
     * Fills the QQ login pattern with openId, mobile, verification code and verify token, in that
     * order.
     */
    private String buildQqLoginUrl(String openId, String mobile, String vertifycode, String verifyToken) {
        return String.format(Locale.getDefault(), AccountAPIServiceKt.getQQLOGIN_URL(), openId, mobile, vertifycode, verifyToken);
    }

    /**
     * Fills the third-party pattern with the type as the first argument, followed by the two
     * strings in the order given.
     */
    private String buildThirdLoginUrl(int type, String accessToken, String id) {
        return String.format(Locale.getDefault(), AccountAPIServiceKt.getTHIRD_LOGIN(), type, accessToken, id);
    }

    /**
     * Returns null until login has been called at least once.
     */
    public String getUserName() {
        return userName;
    }
}
