/*
 * Loads the personal centre's data and runs third-party login for it, handing every result to
 * PersonalCenterFragment through stashOrRun. Network requests are tagged with the presenter itself
 * and cache reads with cacheTag, so cancelAllTask can drop both groups. A network profile answer
 * cancels the pending cache read. Draft counting and account storage run in AsyncTasks held in
 * fields, and each task is cancelled before it is replaced. Login runs in stages: loginWeibo,
 * loginWinXin or loginQQ gets the platform's credentials, thirdLoginRequest or qqLoginRequest
 * sends them to the server, and thirdLogin stores the chosen account.
 */
package com.dorrorel.activity.ui.user.presenter;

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

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.user.PersonalCenterFragment;
import com.dorrorel.comp.account.AccountManager;
import com.dorrorel.comp.account.LoginRegisterFragment;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.DraftDao;
import com.dorrorel.comp.db.dao.XBBDraftDao;
import com.dorrorel.comp.db.data.Account;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.deprecated.RequestManager;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.core.utils.HeadersUtils;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.Friends;
import com.dorrorel.data.entity.LoginEntity;
import com.dorrorel.data.entity.PersonalCenterMsgNumber;
import com.dorrorel.data.entity.PersonalInfo;
import com.dorrorel.data.entity.PromotionRecommendEntities;
import com.dorrorel.data.entity.ThirdLoginEntity;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter of the personal centre: the profile (cache first, then the network), the friends'
 * updates, the message, order and draft counts, the promotions and the third-party logins started
 * from the logged-out header.
 */
public class PersonalCenterPresenter extends RefreshAndMorePresenter<PersonalCenterFragment, Friends, Friends> {

    /** The friends' updates, a page at a time. */
    private static final String FRIENDS_UPDATES_URL = API.HTTPS_HOST + "user/friend/updates?offset=%s&limit=%s";
    /** The promotions and operating feeds shown under the personal centre's promotion entry. */
    private static final String PROMOTION_URL = API.HTTPS_HOST + "user/personal/promotion";
    /**
     * Page size of the friends' updates, sent with offset 0 on the first page.
     */
    private static final int LIMIT = 20;

    /** Tag of the cache loads, cancelled apart from the network loads. */
    private final Object cacheTag = new Object();
    /**
     * Set from outside; until it is set, refreshDraftNumber does nothing.
     */
    private DaoSession daoSession;
    private AsyncTask<Void, Void, int[]> draftTask;
    private AsyncTask<Void, Void, Void> loginTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAllTask();
        // The login task is cancelled only here, not in cancelAllTask.
        cancelLoginTask();
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Drops the requests and the draft count still running (e.g. for another account).
     */
    public void cancelAllTask() {
        // The tag this also covers the third-party login requests, because executeLogin uses the
        // same tag.
        RequestManager.cancelAll(this);
        RequestManager.cancelAll(cacheTag);
        if (draftTask != null && !draftTask.isCancelled()) {
            draftTask.cancel(true);
        }
    }

    /**
     * Shows the profile stored for uid, if any.
     */
    public void loadPersonalInfoFromCache(String uid) {
        // Uses the same URL as the network load, through userInfoUrl. Only the cache callback is
        // given, so a missing, failed or unsuccessful cached profile shows nothing.
        PrivacyRequest<PersonalInfo> request = new PrivacyRequest<>(userInfoUrl(uid), PersonalInfo.class,
                new CacheCallBack<PersonalInfo>() {
                    @Override
                    public void onCacheResponse(final PersonalInfo response) {
                        if (response != null && response.isSuccess()) {
                            stashOrRun(new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    getView().onPersonalInfoCacheSuccess(response);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCacheErrorResponse(VolleyError error) {
                    }
                });
        request.setShouldCache(true);
        request.converter(new UnzipConverter<PersonalInfo>());
        request.needCookie();
        RequestManager.executeRequest(request, cacheTag);
    }

    /**
     * Loads uid's profile from the network, then the first page of the friends' updates.
     */
    public void loadPersonalInfoFromNet(String uid, final boolean isFriendsRefresh) {
        PrivacyRequest<PersonalInfo> request = new PrivacyRequest<>(userInfoUrl(uid), PersonalInfo.class,
                new CallBack<PersonalInfo>() {
                    @Override
                    public void onResponse(final PersonalInfo response) {
                        // The pending cache read is cancelled on both outcomes.
                        RequestManager.cancelAll(cacheTag);
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                if (response.isSuccess()) {
                                    getView().onRefreshPersonalInfoSuccess(response, isFriendsRefresh);
                                } else {
                                    getView().onRefreshPersonalInfoFail(response.getMessage());
                                }
                            }
                        });
                        // The friends' updates load only after a successful profile.
                        if (response.isSuccess()) {
                            loadFriendsUpdates();
                        }
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        RequestManager.cancelAll(cacheTag);
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                getView().onRefreshPersonalInfoFail(RequestManager.convertErrorToMessage(error));
                            }
                        });
                    }
                });
        request.setShouldCache(true);
        request.converter(new UnzipConverter<PersonalInfo>());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    private void loadFriendsUpdates() {
        // The offset is reset and the first page is requested with offset 0 and LIMIT, for example
        // offset=0&limit=20.
        resetOffset();
        String url = String.format(Locale.getDefault(), FRIENDS_UPDATES_URL, 0, LIMIT);
        PrivacyRequest<Friends> request = new PrivacyRequest<>(url, Friends.class, new CallBack<Friends>() {
            @Override
            public void onResponse(Friends response) {
                if (response.isSuccess()) {
                    onRefreshSuccess(response);
                    // A hasMore of 0 passes true to onMoreFinal, so paging stops after this page.
                    onMoreFinal(response.getHasMore() == 0);
                } else {
                    onRefreshFailure(response.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }
        });
        request.converter(new UnzipConverter<Friends>());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    /**
     * The self-media level of the profile becomes the logged-in account's.
     */
    public void updateSelfMediaInfo(PersonalInfo personalInfo) {
        // Stored only while an account is logged in.
        if (personalInfo != null && LoginUtil.getInstance().checkLogin()) {
            LoginUtil.getInstance().setSelfMediaLevel(personalInfo.getMediaLevel());
        }
    }

    /**
     * The unread counts of the logged-in user.
     */
    public void refreshMsgNumber() {
        PrivacyRequest<PersonalCenterMsgNumber> request = new PrivacyRequest<>(API.REFRESH_MSG_NUMBER,
                PersonalCenterMsgNumber.class, new CallBack<PersonalCenterMsgNumber>() {
            @Override
            public void onResponse(final PersonalCenterMsgNumber response) {
                if (response != null && response.isSuccess()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onShowRefreshMsgNumber(response);
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.needCookie();
        request.converter(new UnzipConverter<PersonalCenterMsgNumber>());
        RequestManager.executeRequest(request, this);
    }

    /**
     * The order count of the mall, from the same counts.
     */
    public void getGoGoOrderNum() {
        // Uses the same endpoint as refreshMsgNumber but passes on only the mall order count.
        // Failures in both are silent.
        PrivacyRequest<PersonalCenterMsgNumber> request = new PrivacyRequest<>(API.REFRESH_MSG_NUMBER,
                PersonalCenterMsgNumber.class, new CallBack<PersonalCenterMsgNumber>() {
            @Override
            public void onResponse(final PersonalCenterMsgNumber response) {
                if (response != null && response.isSuccess()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().getOrderNumSuccess(response.getGogoOrderNum());
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.needCookie();
        request.converter(new UnzipConverter<PersonalCenterMsgNumber>());
        RequestManager.executeRequest(request, this);
    }

    /**
     * The promotions; a failed load counts as none.
     */
    public void getPromotionData() {
        PrivacyRequest<PromotionRecommendEntities> request = new PrivacyRequest<>(PROMOTION_URL,
                PromotionRecommendEntities.class, new CallBack<PromotionRecommendEntities>() {
            @Override
            public void onResponse(PromotionRecommendEntities response) {
                // The view gets null both for an unsuccessful answer and for a network error.
                deliver(response != null && response.isSuccess() ? response : null);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                deliver(null);
            }

            private void deliver(final PromotionRecommendEntities entities) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().getPromotionDataSuccess(entities);
                    }
                });
            }
        });
        request.converter(new UnzipConverter<PromotionRecommendEntities>());
        RequestManager.executeRequest(request, this);
    }

    /**
     * Counts the logged-in user's post and short-video drafts off the main thread.
     */
    public void refreshDraftNumber() {
        // No session, no count. A running count is cancelled first; AsyncTask.cancel stops its
        // onPostExecute, so only the latest count reaches the view.
        if (daoSession == null) {
            return;
        }
        if (draftTask != null && !draftTask.isCancelled()) {
            draftTask.cancel(true);
        }
        draftTask = new AsyncTask<Void, Void, int[]>() {
            @Override
            protected int[] doInBackground(Void... params) {
                LoginUtil loginUtil = LoginUtil.getInstance(XcarKt.sGetApplicationContext());
                // clear() empties the session's identity cache, so the counts come from the
                // database rather than from cached entities.
                daoSession.clear();
                // Post drafts are matched by the uid string and short-video drafts by the long
                // uid; both counts are cast to int.
                long posts = daoSession.getDraftDao().queryBuilder()
                        .where(DraftDao.Properties.UserId.eq(loginUtil.getUid())).count();
                long xbbs = daoSession.getXBBDraftDao().queryBuilder()
                        .where(XBBDraftDao.Properties.UserId.eq(loginUtil.getUidLong())).count();
                return new int[]{(int) posts, (int) xbbs};
            }

            @Override
            protected void onPostExecute(final int[] counts) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        PersonalCenterFragment view = getView();
                        // Posts first, short videos second, and their sum as the badge: 3 and 2
                        // show 5.
                        view.onPostDraftCount(counts[0]);
                        view.onXbbDraftCount(counts[1]);
                        view.onNumberUpdate(counts[0] + counts[1]);
                    }
                });
            }
        };
        draftTask.execute();
    }

    public void loginWeibo(int loginType) {
        authorize(ShareSDK.getPlatform(SinaWeibo.NAME), loginType);
    }

    public void loginWinXin(int loginType) {
        authorize(ShareSDK.getPlatform(Wechat.NAME), loginType);
    }

    /**
     * QQ hands on its union id as the open id and the nickname (for the improve-info page).
     */
    public void loginQQ(final int loginType) {
        final Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.SSOSetting(false);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                authorizationFailed(loginType);
            }

            @Override
            public void onComplete(Platform platform, int action, final HashMap<String, Object> map) {
                // QQ succeeds only if both the nickname in the user map and the union id in the
                // platform database are present; otherwise the fragment gets an authorization
                // failure.
                final PlatformDb db = qq.getDb();
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull PersonalCenterFragment fragment) {
                        if (map == null || map.get("nickname") == null || db.get("unionid") == null) {
                            fragment.onThirdLoginAuthorizationFailed(loginType);
                        } else {
                            fragment.onQQLoginAuthorizationSuccess(loginType, db.get("unionid"),
                                    map.get("nickname").toString());
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                authorizationCancelled();
            }
        });
        // Any previous authorization is removed so the user authorizes again. showUser starts the
        // flow, whose outcome arrives in the listener set above, so that listener must be set
        // first.
        qq.removeAccount(true);
        ShareSDK.removeCookieOnAuthorize(true);
        qq.showUser(null);
    }

    /**
     * Weibo and WeChat: the platform's token and user id go to the server's third-party login.
     */
    private void authorize(final Platform platform, final int loginType) {
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform p, int action, Throwable throwable) {
                authorizationFailed(loginType);
            }

            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> map) {
                final PlatformDb db = platform.getDb();
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull PersonalCenterFragment fragment) {
                        // The token and user id are passed on as the platform database holds them,
                        // without checks.
                        fragment.onThirdLoginAuthorizationSuccess(loginType, db.getToken(), db.getUserId());
                    }
                });
            }

            @Override
            public void onCancel(Platform p, int action) {
                authorizationCancelled();
            }
        });
        platform.removeAccount(true);
        ShareSDK.removeCookieOnAuthorize(true);
        platform.showUser(null);
    }

    private void authorizationFailed(final int loginType) {
        stashOrRun(new PresenterRunnableImpl() {
            @Override
            public void iRun(@NonNull PersonalCenterFragment fragment) {
                fragment.onThirdLoginAuthorizationFailed(loginType);
            }
        });
    }

    private void authorizationCancelled() {
        stashOrRun(new PresenterRunnableImpl() {
            @Override
            public void iRun(@NonNull PersonalCenterFragment fragment) {
                fragment.onDismissLoginProgress();
            }
        });
    }

    /**
     * The server's login with the Weibo or WeChat authorization.
     */
    public void thirdLoginRequest(final int loginType, final String token, final String uid) {
        // THIRD_LOGIN is formatted with the login type, token and uid; the QQ URL below takes the
        // union id and three empty strings.
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getTHIRD_LOGIN(), loginType, token, uid);
        loginRequest(url, loginType, token, uid);
    }

    /**
     * The server's login with the QQ union id.
     */
    public void qqLoginRequest(final int loginType, final String unionId, final String nickname) {
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getQQLOGIN_URL(), unionId, "", "", "");
        loginRequest(url, loginType, unionId, nickname);
    }

    /**
     * Sends a third-party login to the server; the answer goes on with the login type and the authorization (the
     * Weibo/WeChat token and user id, or the QQ union id and nickname).
     */
    private void loginRequest(String url, final int loginType, final String first, final String second) {
        PrivacyRequest<ThirdLoginEntity> request = new PrivacyRequest<>(url, ThirdLoginEntity.class,
                new CallBack<ThirdLoginEntity>() {
                    @Override
                    public void onResponse(final ThirdLoginEntity entity) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull PersonalCenterFragment fragment) {
                                // Login type 3 is handled as a QQ answer; any other type goes
                                // through the Weibo/WeChat rules.
                                if (loginType == 3) {
                                    onQQLoginAnswer(fragment, entity, loginType, first, second);
                                } else {
                                    onThirdLoginAnswer(fragment, entity, loginType, first, second);
                                }
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        loginFailed(RequestManager.convertErrorToMessage(error));
                    }
                });
        executeLogin(request);
    }

    private void executeLogin(PrivacyRequest<ThirdLoginEntity> request) {
        // Login answers are never cached and carry the app headers. The tag this lets
        // cancelAllTask drop them.
        request.needCookie();
        request.converter(new UnzipConverter<ThirdLoginEntity>());
        request.setShouldCache(false);
        request.headers(HeadersUtils.getHeaders(XcarKt.sGetApplicationContext()));
        RequestManager.executeRequest(request, this);
    }

    /**
     * A new account completes its information; a bound one logs in; an unbound one binds a phone
     * first. Any answer but status 1 is a failure.
     */
    private void onThirdLoginAnswer(PersonalCenterFragment fragment, ThirdLoginEntity entity, int loginType,
                                    String token, String uid) {
        // The failure message is empty when there is no entity or no message. isNew is checked
        // before isBound, so a new account always goes to improve-info, after the recommend-page
        // event.
        if (entity == null || entity.getStatus() != 1) {
            fragment.onThirdLoginFailed(entity == null || TextUtils.isEmpty(entity.getMessage())
                    ? "" : entity.getMessage());
        } else if (entity.isNew()) {
            EventBus.getDefault().post(new LoginRegisterFragment.OpenRecommendPageEvent());
            fragment.onThirdLoginImproveInformation(loginType, token, uid, entity.getUname());
        } else if (entity.isBound()) {
            fragment.onThirdLoginToLogin(entity);
        } else {
            fragment.onThirdLoginUnbindindTel(loginType, token, uid, entity.getUname(), entity.getUid());
        }
    }

    /**
     * Login status 1 logs in; 2001 (an account QQ has not joined yet) completes its information; any other shows the
     * server's message.
     */
    private void onQQLoginAnswer(PersonalCenterFragment fragment, ThirdLoginEntity entity, int loginType,
                                 String unionId, String nickname) {
        // The status must be 1 before the login status is looked at; an unknown login status shows
        // getLoginMsg.
        if (entity == null || entity.getStatus() != 1) {
            fragment.onThirdLoginFailed(entity == null || TextUtils.isEmpty(entity.getMessage())
                    ? "" : entity.getMessage());
        } else if (entity.getLoginStatus() == 1) {
            fragment.onThirdLoginToLogin(entity);
        } else if (entity.getLoginStatus() == 2001) {
            fragment.onQQLoginImproveInformation(loginType, unionId, nickname);
        } else {
            fragment.onThirdLoginFailed(entity.getLoginMsg());
        }
    }

    private void loginFailed(final String message) {
        stashOrRun(new PresenterRunnableImpl() {
            @Override
            public void iRun(@NonNull PersonalCenterFragment fragment) {
                fragment.onThirdLoginFailed(message);
            }
        });
    }

    /**
     * Stores the account and logs it in (or switches to it) off the main thread.
     */
    public void thirdLogin(final LoginEntity entity) {
        // A previous storing task is cancelled first, so only the latest login reaches
        // onThirdLoginSuccess.
        cancelLoginTask();
        loginTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                DaoMaster daoMaster = new DaoMaster(AppSQLiteOpenHelper.getHelper(
                        XcarKt.sGetApplicationContext()).getWritableDatabase());
                AccountManager.add(daoMaster.newSession(), toAccount(entity));
                LoginUtil loginUtil = LoginUtil.getInstance();
                // Not logged in means a login; a different uid means a switch; the same uid only
                // refreshes the stored entity.
                if (!loginUtil.checkLogin()) {
                    loginUtil.loginIn(entity);
                } else if (!loginUtil.getUid().equals(entity.getUid())) {
                    loginUtil.switchAccount(entity);
                } else {
                    loginUtil.setLoginEntity(entity);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull PersonalCenterFragment fragment) {
                        fragment.onThirdLoginSuccess();
                    }
                });
            }
        };
        loginTask.execute();
    }

    private void cancelLoginTask() {
        if (loginTask != null && !loginTask.isCancelled()) {
            loginTask.cancel(true);
        }
    }

    private static Account toAccount(LoginEntity entity) {
        long uid;
        // A uid that is not a number, including null, becomes 0: "abc" stores 0. The two fixed 0
        // arguments are constants not taken from the entity.
        try {
            uid = Long.parseLong(entity.getUid());
        } catch (Exception e) {
            uid = 0;
        }
        return new Account(uid, entity.getUname(), entity.getIcon(), entity.getCookie(),
                entity.getAuth(), entity.getTelephone(), 0L, entity.getVipStatus(),
                entity.getInsiderStatus(), 0, entity.getSelfMediaLevel());
    }

    private static String userInfoUrl(String uid) {
        // Shared by the cache and network loads, so both use one URL for the same uid.
        return String.format(Locale.getDefault(), API.USER_INFO_URL, uid);
    }
}
