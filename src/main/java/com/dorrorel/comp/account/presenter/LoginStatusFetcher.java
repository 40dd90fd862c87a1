/*
 * Logs a user in either by username and password or by telephone and verification code, sending a
 * POST through RequestManager and handing the decoded LoginEntity to a Listener. Both start
 * overloads tag their request with this single shared instance, so stop can cancel them by tag. A
 * successful login status starts a LoginTask, which writes the account to the local database and
 * updates LoginUtil off the main thread before reporting onSuccess. The loginTask field is the
 * state shared by start, the callbacks and stop.
 */
package com.dorrorel.comp.account.presenter;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.util.EncryptUtil;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.AccountManager;
import com.dorrorel.comp.account.LoginRegisterFragment;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.comp.account.utils.AccountTrackerKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.account.utils.TimeUtilKt;
import com.dorrorel.comp.account.utils.sensor.AccountSensorUtilKt;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.data.Account;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.deprecated.RequestManager;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.core.internal.Listener;
import com.dorrorel.core.utils.HeadersUtils;
import com.dorrorel.data.entity.LoginEntity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginStatusFetcher {
    public static final String LOGIN_TYPE_DEFAULT = "";
    public static final String LOGIN_TYPE_MOBILE = "mobile";

    /**
     * Holds the task from the latest successful login; stop cancels it so that onLoginDone does
     * not call the listener.
     */
    private LoginTask loginTask;

    private LoginStatusFetcher() {
    }

    /**
     * Returns the instance that InstanceHolder creates on first access, so every caller shares one
     * loginTask and one request tag.
     */
    public static LoginStatusFetcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Throws IllegalArgumentException when TextExtensionKt.isEmpty reports the text as empty;
     * loginPost uses it to reject a missing username or password before anything is sent.
     */
    private static void checkNotEmpty(CharSequence text) {
        if (TextExtensionKt.isEmpty(text)) {
            throw new IllegalArgumentException("input CharSequence must not be null!");
        }
    }

    private static boolean isNotEmpty(CharSequence text) {
        return !TextExtensionKt.isEmpty(text);
    }

    /**
     * Password login calls stop first, so an earlier request or pending LoginTask cannot report to
     * the new listener. It then builds the form with loginPost, using the password encrypted
     * against deviceId.
     */
    public void start(@NonNull String username, @NonNull String password,@NonNull String deviceId,
                      @Nullable String telephone, @Nullable String areaCode, @Nullable String kaptcha,
                      @NonNull final Listener listener) {
        stop();
        final Map<String, String> map = loginPost(username,
                EncryptUtil.encryptPassword(password, deviceId), telephone, areaCode, kaptcha);

        CallBack<LoginEntity> callBack = new CallBack<LoginEntity>() {
            @Override
            public void onResponse(LoginEntity response) {
                handleLogin(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                error(listener, RequestManager.convertErrorToMessage(listener.getContext(), error));
                // Sends the failed URL and the parameters to tracking with the password replaced
                // by "***"; when the error has no message, its class name is used instead.
                AccountTrackerKt.trackNetWorkingError(AccountAPIServiceKt.getLOGIN_URL(), username + ",***," + deviceId + ","
                        + telephone + "," + areaCode + "," + kaptcha, error.getMessage() == null ? error.getClass().toString() : error.getMessage());
            }

            // Checks the response envelope first and then loginStatus: 1 persists the login, 2001
            // calls onTelephoneAbsent, 2002 passes the entity's telephone to onSuspicion, and any
            // other status fails with getLoginMsg. A failed envelope fails with getMessage.
            public void handleLogin(LoginEntity entity) {
                if (entity.isSuccess()) {
                    int loginStatus = entity.getLoginStatus();
                    if (isSuccess(loginStatus)) {
                        // The recommend page event is posted for new accounts or when TimeUtilKt
                        // reports a last login more than three months old, and only for statuses 1
                        // and 2001.
                        if (entity.isNew() || TimeUtilKt.isMoreThanThreeMonth(entity.getLastLogin())) {
                            EventBus.getDefault().post(new LoginRegisterFragment.OpenRecommendPageEvent());
                        }

                        // Assigning the field before execute lets stop find and cancel this task.
                        loginTask = new LoginTask(listener, entity);
                        loginTask.execute();
                    } else if (isTelephoneAbsent(loginStatus)) {
                        if (entity.isNew() || TimeUtilKt.isMoreThanThreeMonth(entity.getLastLogin())) {
                            EventBus.getDefault().post(new LoginRegisterFragment.OpenRecommendPageEvent());
                        }

                        // Hands back the plain password rather than the encrypted one, so the
                        // listener can log in again after collecting a telephone.
                        listener.onTelephoneAbsent(username, password);
                    } else if (isSuspicious(loginStatus)) {
                        listener.onSuspicion(entity.getTelephone());
                    } else {
                        error(listener, entity.getLoginMsg());
                    }
                } else {
                    error(listener, entity.getMessage());
                }
            }
        };

        // method 1: POST
        PrivacyRequest<LoginEntity> request = new PrivacyRequest<>(1, AccountAPIServiceKt.getLOGIN_URL(),
                LoginEntity.class, callBack);
        request.converter(new UnzipConverter<LoginEntity>());
        // The raw cast lets the String map pass as the Object map that body expects; the values
        // stay strings.
        request.body((Map<String, Object>) (Map) map);
        request.headers(HeadersUtils.getHeaders(XcarKt.sGetApplicationContext()));

        // Tagging with this lets stop cancel the request through RequestManager.cancelAll.
        RequestManager.executeRequest(request, this);
    }

    /**
     * Telephone-code login posts pincode and telephone to the telephone login URL. Only status 1
     * counts as success here; 2001 and 2002 fall through to onFailure with getLoginMsg.
     */
    public void start(@NonNull String telephone, @NonNull String code, @NonNull final Listener listener) {
        // method 1: POST
        PrivacyRequest<LoginEntity> request = new PrivacyRequest<>(1, AccountAPIServiceKt.getTEL_LOGIN_URL(),
                LoginEntity.class,
                new CallBack<LoginEntity>() {
                    @Override
                    public void onResponse(LoginEntity response) {
                        handleLogin(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error(listener, RequestManager.convertErrorToMessage(listener.getContext(), error));
                        AccountTrackerKt.trackNetWorkingError(AccountAPIServiceKt.getTEL_LOGIN_URL(), telephone + ",***", error.getMessage() == null ? error.getClass().toString() : error.getMessage());
                    }

                    public void handleLogin(LoginEntity entity) {
                        if (entity.isSuccess()) {
                            int loginStatus = entity.getLoginStatus();
                            if (isSuccess(loginStatus)) {

                                // New accounts are tracked as a telephone registration and always
                                // get the recommend page. Returning accounts are tracked as a
                                // telephone login and get the page only after more than three
                                // months away.
                                if (entity.isNew()) {
                                    EventBus.getDefault().post(new LoginRegisterFragment.OpenRecommendPageEvent());
                                    AccountSensorUtilKt.trackRegister("telephone", "personal");
                                    AccountTrackerKt.registerTracker("telephone");
                                } else {
                                    if (TimeUtilKt.isMoreThanThreeMonth(entity.getLastLogin())) {
                                        EventBus.getDefault().post(new LoginRegisterFragment.OpenRecommendPageEvent());
                                    }
                                    AccountTrackerKt.loginTracker("2", "telephone", null);
                                }

                                loginTask = new LoginTask(listener, entity);
                                loginTask.execute();
                            } else {
                                error(listener, entity.getLoginMsg());
                            }
                        } else {
                            error(listener, entity.getMessage());
                        }
                    }
                });

        request.converter(new UnzipConverter<LoginEntity>());
        request.body("pincode", code);
        request.body("telephone", telephone);

        RequestManager.executeRequest(request, this);
    }

    protected void error(@NonNull Listener listener, String error) {
        listener.onFailure(error);
    }

    /**
     * Cancels every request tagged with this instance and the pending LoginTask. cancel(false)
     * does not interrupt a database write that is already running, but a cancelled AsyncTask skips
     * onPostExecute, so the listener gets no onSuccess.
     */
    public void stop() {
        RequestManager.cancelAll(this);
        if (loginTask != null) {
            loginTask.cancel(false);
        }
    }

    /**
     * Builds the login form. uname and password are required and throw IllegalArgumentException
     * when empty. Optional fields are added only when non-empty: areaCode goes under "pincodeTel"
     * and kaptcha under "pincode". For example, telephone null, areaCode "86" and kaptcha "" give
     * a map holding only uname, password and pincodeTel.
     */
    public Map<String, String> loginPost(String username, String password, String telephone,
                                         String areaCode, String kaptcha) {
        checkNotEmpty(username);
        checkNotEmpty(password);

        Map<String, String> map = new HashMap<>();

        map.put("uname", username);
        map.put("password", password);

        if (isNotEmpty(telephone)) {
            map.put("telephone", telephone);
        }

        if (isNotEmpty(areaCode)) {
            map.put("pincodeTel", areaCode);
        }

        if (isNotEmpty(kaptcha)) {
            map.put("pincode", kaptcha);
        }

        return map;
    }

    /**
     * A uid that cannot be parsed as a long, such as null or "abc", leaves uid at 0 instead of
     * failing; two constructor arguments are always passed as 0.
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

    /**
     * Together with the two methods below, these are the status checks the handlers use: 1 is
     * success, 2002 is suspicious and 2001 is telephone absent.
     */
    protected boolean isSuccess(int status) {
        return status == 1;
    }

    protected boolean isSuspicious(int status) {
        return status == 2002;
    }

    protected boolean isTelephoneAbsent(int status) {
        return status == 2001;
    }

    /**
     * Runs the database write and the LoginUtil update on a background thread, then reports on the
     * main thread; as an inner class it uses the enclosing fetcher's toAccount.
     */
    class LoginTask extends AsyncTask<Void, Void, Void> {

        private Listener listener;
        private LoginEntity entity;

        private LoginTask(Listener listener, LoginEntity entity) {
            this.listener = listener;
            this.entity = entity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return persistLogin(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onLoginDone(aVoid);
        }

        /**
         * Stores the account through AccountManager and then updates the login state: loginIn when
         * nobody is logged in, switchAccount when another uid is logged in, and setLoginEntity for
         * the same uid.
         */
        protected Void persistLogin(Void... params) {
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

        /**
         * The isCancelled check keeps a stopped login from reaching the listener; onSuccess is
         * always called with false.
         */
        protected void onLoginDone(Void aVoid) {
            super.onPostExecute(aVoid);

            if (isCancelled()) {
                return;
            }

            listener.onSuccess(false);
        }

    }

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class, which
     * makes creation lazy and thread-safe without locking.
     */
    static class InstanceHolder {

        public static final LoginStatusFetcher INSTANCE = new LoginStatusFetcher();
    }
}
