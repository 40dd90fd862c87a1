/*
 * Drives a user's home page by sending cookie-carrying, unzip-converted requests through
 * RequestManager and passing their results to HomePageFragment. The profile is read twice from the
 * same URL. loadCache tags its request with the lock object, while refresh tags its request with
 * the presenter, so refresh can cancel the cache read once its own answer or error arrives.
 * Follow, quote and blacklist results reach the view through the inherited stashOrRun rather than
 * by calling the view directly. Posting a quote with text is a two-step chain: getUids fetches a
 * quote value, then sendQuote posts the item with it.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.support.annotation.NonNull;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.user.Event.FollowEvent;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.CommEntity;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.PersonalInfo;
import com.dorrorel.data.entity.XBBUids;
import com.dorrorel.data.entity.XbbItemInfo;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class HomePagePresenter extends RefreshAndMorePresenter<HomePageFragment, PersonalInfo, PersonalInfo> {

    // Tag of the cache request, cancelled once the refresh request has finished
    private Object lock = new Object();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are cancelled by tag, and the cache read is registered under lock rather than
        // the presenter, so both tags must be cancelled.
        cancelAll();
    }

    /**
     * Cancelling only this would leave a pending cache read registered under lock.
     */
    public void cancelAll() {
        RequestManager.cancelAll(this);
        RequestManager.cancelAll(lock);
    }

    /**
     * Marks the refresh start, then fetches the profile from the network. A body whose success
     * flag is false is reported as a failure with the server's message, just as a network error is
     * reported with its converted message.
     */
    public void refresh(String uid) {
        onRefreshStart();
        String url = buildUserInfoUrl(uid);
        PrivacyRequest request = new PrivacyRequest<>(url, PersonalInfo.class, new CallBack<PersonalInfo>() {
            @Override
            public void onResponse(PersonalInfo response) {
                handleRefreshResult(response);
            }

            private void handleRefreshResult(PersonalInfo response) {
                // Runs before delivering, so a cache read that is still pending is dropped instead
                // of landing after the fresh profile.
                RequestManager.cancelAll(lock);
                if (response.isSuccess()) {
                    onRefreshSuccess(response);
                } else {
                    onRefreshFailure(response.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                RequestManager.cancelAll(lock);
                onRefreshFailure(VolleyErrorUtils.convertErrorToMessage(volleyError));
            }
        });
        // Keeps the response cached under this URL, which is the same URL that loadCache and
        // getFollowStatus build from buildUserInfoUrl.
        request.setShouldCache(true);
        request.converter(new UnzipConverter<PersonalInfo>());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    /**
     * Reads the user-info URL through a CacheCallBack under the lock tag, so refresh can cancel
     * it. A null or unsuccessful cached body is not shown, and cache errors are ignored.
     */
    public void loadCache(String uid) {
        String url = buildUserInfoUrl(uid);
        PrivacyRequest request = new PrivacyRequest<>(url, PersonalInfo.class, new CacheCallBack<PersonalInfo>() {
            @Override
            public void onCacheResponse(PersonalInfo cacheResponse) {
                handleCacheResult(cacheResponse);
            }

            private void handleCacheResult(PersonalInfo response) {
                if (response != null && response.isSuccess()) {
                    onCacheSuccess(response);
                }

                // Runs even when nothing was shown, so the cache step is recorded as done whatever
                // the cached content was.
                setCacheSuccess(true);
            }

            @Override
            public void onCacheErrorResponse(VolleyError exception) {

            }
        });
        request.setShouldCache(true);
        request.converter(new UnzipConverter<PersonalInfo>());
        request.needCookie();
        RequestManager.executeRequest(request, lock);
    }

    /**
     * When isSelf is true, the id goes in field "fuid"; otherwise it goes in "uid". The action is
     * passed through unchanged. On success, a FollowChangedEvent carrying the uid and the server's
     * state is posted on the default EventBus before the view is told, so other subscribers see
     * the change too.
     */
    public void follow(final int action, final String uid, boolean isSelf) {
        PrivacyRequest request = new PrivacyRequest<>(
                getFollowMethod(isSelf),
                getFollowUrl(isSelf),
                FollowResponse.class,
                new CallBack<FollowResponse>() {
                    @Override
                    public void onResponse(FollowResponse response) {
                        handleFollowResult(response);
                    }

                    private void handleFollowResult(final FollowResponse response) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                // A null response is reported with an empty message and an
                                // unsuccessful one with the server's message. Neither case posts
                                // an event.
                                if (response == null || !response.isSuccess()) {
                                    getView().onFollowFailed(response == null ? "" : response.getMessage());
                                    return;
                                }
                                // uid must be a decimal number here, or Long.parseLong throws
                                // NumberFormatException inside uiRun.
                                EventBus.getDefault().post(
                                        new FollowEvent.FollowChangedEvent(
                                                Long.parseLong(uid),
                                                response.getState()));
                                getView().onFollowSuccess(action, response);
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                getView().onFollowFailed(VolleyErrorUtils
                                        .convertErrorToMessage(volleyError));
                            }
                        });
                    }
                }
        );
        request.body("action", action);
        if (isSelf) {
            request.body("fuid", uid);
        } else {
            request.body("uid", uid);
        }
        request.needCookie();
        request.converter(new UnzipConverter<FollowResponse>());
        executeRequest(request, this);
    }

    /**
     * Both this method and getFollowUrl switch on the same isSelf flag, so the request method code
     * and the endpoint always change together.
     */
    private int getFollowMethod(boolean isSelf) {
        if (isSelf) {
            return 0;
        } else {
            return 1;
        }
    }

    private String getFollowUrl(boolean isSelf) {
        if (isSelf) {
            return API.SELF_MEDIA_FOLLOW_CANCEL_FOLLOW_URL;
        } else {
            return API.FOLLOW_CANCEL_FOLLOW_URL;
        }
    }

    /**
     * Fetches the full profile only to read its follow status. Errors and unsuccessful bodies
     * leave the fragment unchanged. The update goes through a PresenterRunnableImpl, whose iRun
     * receives a UIRunnableHelper.
     */
    public void getFollowStatus(String uid) {
        String url = buildUserInfoUrl(uid);
        PrivacyRequest request = new PrivacyRequest<>(url, PersonalInfo.class, new CallBack<PersonalInfo>() {
            @Override
            public void onResponse(PersonalInfo response) {
                handleFollowStatus(response);
            }

            private void handleFollowStatus(final PersonalInfo response) {
                if (response != null && response.isSuccess()) {
                    stashOrRun(new PresenterRunnableImpl() {
                        @Override
                        public void iRun(@NonNull UIRunnableHelper helper) {
                            // The cast assumes the helper passed to iRun is this presenter's
                            // HomePageFragment; any other type would throw ClassCastException.
                            applyToFragment((HomePageFragment) helper);
                        }

                        protected void applyToFragment(@NonNull final HomePageFragment fragment) {
                            fragment.setFollowStatus(response.getFollowStatus());
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(final VolleyError volleyError) {

            }
        });
        request.setShouldCache(true);
        request.converter(new UnzipConverter<PersonalInfo>());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    private String buildUserInfoUrl(String uid) {
        // Fills uid into the format pattern. refresh, loadCache and getFollowStatus all call this,
        // so they request identical URLs.
        return String.format(Locale.getDefault(), API.USER_INFO_URL, uid);
    }

    /**
     * Posts a quote of xbbItem, sending isRelay as "addcomment", and disables caching. Failure has
     * three paths: a null body gives an empty message, isSuccess false gives getMessage, and
     * isSuccess true with isOperateSuccess false gives getErrorMsg. Success also passes
     * getErrorMsg to the view as its message.
     */
    public void sendQuote(final XbbItemInfo xbbItem, String uid, final String text, String quote, final int isRelay) {

        PrivacyRequest request = new PrivacyRequest<>(1, API.XBB_QUOTE_URL, CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(CommEntity commEntity) {
                handleSendQuoteResult(commEntity);
            }

            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onSendQuoteFail(xbbItem, VolleyErrorUtils.convertErrorToMessage(volleyError));
                    }
                });

            }

            private void handleSendQuoteResult(final CommEntity commEntity) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (commEntity == null) {
                            getView().onSendQuoteFail(xbbItem, "");
                        } else {
                            if (commEntity.isSuccess()) {
                                if (commEntity.isOperateSuccess()) {
                                    getView().onSendQuoteSuccess(xbbItem, commEntity.getErrorMsg());
                                } else {
                                    getView().onSendQuoteFail(xbbItem, commEntity.getErrorMsg());
                                }
                            } else {
                                getView().onSendQuoteFail(xbbItem, commEntity.getMessage());
                            }
                        }
                    }
                });
            }
        });

        request.body("xid", xbbItem.getXid());
        request.body("uid", uid);
        // Items that are already quotes are sent with type 21 instead of their own type.
        if (xbbItem.getIsQuote()) {
            request.body("type", 21);
        } else {
            request.body("type", xbbItem.getType());
        }
        request.body("text", text);
        request.body("quote", quote);
        request.body("addcomment", isRelay);

        request.setShouldCache(false);
        request.converter(new UnzipConverter<CommEntity>());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    /**
     * Empty content skips the lookup and calls sendQuote directly with an empty quote. Otherwise
     * the content is posted to XBB_UIDS_URL, and a successful reply starts sendQuote from inside
     * this request's UI callback with the returned quote. An error at either step ends in
     * onSendQuoteFail for the same item.
     */
    public void getUids(final XbbItemInfo xbbItem, final String uid, final String content, final int isRelay) {
        if (TextExtensionKt.isEmpty(content)) {
            sendQuote(xbbItem, uid, content, "", isRelay);
            return;
        }

        String url = API.XBB_UIDS_URL;
        CallBack<XBBUids> listener = new CallBack<XBBUids>() {
            @Override
            public void onResponse(XBBUids xbbUids) {
                handleUidsResult(xbbUids);
            }

            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onSendQuoteFail(xbbItem, VolleyErrorUtils.convertErrorToMessage(volleyError));
                    }
                });
            }

            private void handleUidsResult(final XBBUids uids) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (uids == null) {
                            getView().onSendQuoteFail(xbbItem, "");
                        } else {
                            if (uids.isSuccess()) {
                                // The original text is sent unchanged; only the quote field comes
                                // from the lookup.
                                sendQuote(xbbItem, uid, content, uids.getQuote(), isRelay);
                            } else {
                                getView().onSendQuoteFail(xbbItem, uids.getMessage());
                            }
                        }
                    }
                });
            }
        };
        PrivacyRequest request = new PrivacyRequest<>(1, url, XBBUids.class, listener);
        request.body("content", content);
        request.setShouldCache(false);
        request.converter(new UnzipConverter<XBBUids>());
        request.needCookie();
        RequestManager.executeRequest(request, this);

    }

    /**
     * Sends uid and action. A successful body is split on its error code: 1 goes to
     * onBlacklistSuccess and any other code goes to onBlacklistFail, both with getErrorMsg. A null
     * or unsuccessful body produces no view call, but a network error does.
     */
    public void blacklist(String uid, int action) {
        PrivacyRequest<CommEntity> request = new PrivacyRequest<>(API.BLACKLIST_URL, CommEntity.class, new CallBack<CommEntity>() {

            @Override
            public void onResponse(final CommEntity response) {
                handleBlacklistResult(response);
            }

            private void handleBlacklistResult(final CommEntity response) {
                if (response != null && response.isSuccess()) {
                    stashOrRun(new PresenterRunnableImpl() {
                        @Override
                        public void iRun(@NonNull UIRunnableHelper helper) {
                            applyToFragment((HomePageFragment) helper);
                        }

                        protected void applyToFragment(@NonNull HomePageFragment fragment) {
                            // This check runs only after isSuccess was true, so a failure here is
                            // an operation result, not a transport or server error.
                            if (response.getErrorCode() == 1) {
                                fragment.onBlacklistSuccess(response.getErrorMsg());
                            } else {
                                fragment.onBlacklistFail(response.getErrorMsg());
                            }
                        }
                    });

                }
            }

            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onBlacklistFail(VolleyErrorUtils.convertErrorToMessage(volleyError));
                    }
                });
            }
        });
        request.body("uid", uid);
        request.body("action", action);
        request.setShouldCache(true);
        request.converter(new UnzipConverter<CommEntity>());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

}
