/*
 * Drives the topic home screen: it loads a topic's home data from cache and from the network, asks
 * the server for a short-video authorization status, gates actions behind login, and posts quotes.
 * Network requests are tagged with the presenter itself, but the cache read uses requestTag, so
 * network callbacks can cancel a cache read that is still pending, and onDestroy cancels both
 * groups. Actions that need login record pendingAuthority when the user is not logged in, and
 * onTakeView settles it the next time a view attaches. Posting a quote with text is a chain:
 * getUids posts the text first, and its successful result feeds sendQuote.
 */
package com.dorrorel.activity.ui.topic.presenter;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.topic.TopicHomeFragment;
import com.dorrorel.activity.ui.xbb.data.XBBShortVideoAuthorizedInfo;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.data.entity.CommEntity;
import com.dorrorel.data.entity.TopicHomeItem;
import com.dorrorel.data.entity.XBBUids;
import com.dorrorel.data.entity.XbbItemInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Locale;

public class TopicHomePresenter extends RefreshAndMorePresenter<TopicHomeFragment, TopicHomeItem,TopicHomeItem> {

    /**
     * Tag used only by loadCache. Keeping it apart from this lets refresh cancel the cache read
     * without touching its own network request.
     */
    private Object requestTag = new Object();
    /**
     * Authority type waiting for a login result. 0 means nothing is pending, which is why
     * checkLogin ignores type 0 and onTakeView resets the field to 0 once it has handled it.
     */
    private int pendingAuthority;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and cancels the network requests and the cache read.
        cancelAll();
    }

    public void cancelAll() {
        RequestManager.cancelAll(this);
        RequestManager.cancelAll(requestTag);
    }

    /**
     * Starts a network load of the topic home. onRefreshStart is called before the request is
     * built, so the view enters its refreshing state even if the request fails at once.
     */
    public void refresh(String topicId) {
        onRefreshStart();
        String url = buildTopicHomeUrl(topicId);
        PrivacyRequest<TopicHomeItem> request = new PrivacyRequest<>(url, TopicHomeItem.class, new CallBack<TopicHomeItem>() {
            @Override
            public void onResponse(TopicHomeItem response) {
                 handleResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Once the network has answered, even with an error, the cache read is cancelled
                // so its result cannot arrive after the network outcome.
                RequestManager.cancelAll(requestTag);
                onRefreshFailure(VolleyErrorUtils.convertErrorToMessage(error));
            }

            public void handleResponse(TopicHomeItem response){
                // Same cancel as on error. After that, a null or unsuccessful body is reported as
                // a refresh failure.
                RequestManager.cancelAll(requestTag);
                if (response != null && response.isSuccess()){
                    onRefreshSuccess(response);
                } else {
                    // A null body has no message, so the failure is reported with an empty string.
                    onRefreshFailure(response != null ? response.getMessage() : "");
                }
            }
        });
        // The response is stored under this URL, which is the same URL loadCache builds for the
        // same topic id.
        request.setShouldCache(true);
        request.converter(new UnzipConverter());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    /**
     * Reads the stored topic home for the same URL that refresh uses. The result goes to
     * onCacheSuccess, and setCacheSuccess records whether a usable cached copy was found.
     */
    public void loadCache(String topicId) {
        String url = buildTopicHomeUrl(topicId);
        PrivacyRequest<TopicHomeItem> request = new PrivacyRequest<>(url, TopicHomeItem.class, new CacheCallBack<TopicHomeItem>() {
            @Override
            public void onCacheErrorResponse(VolleyError error) {
                // A cache error counts the same as an unsuccessful cached body:
                // setCacheSuccess(false).
                setCacheSuccess(false);
            }

            @Override
            public void onCacheResponse(TopicHomeItem response) {
                 handleCache(response);
            }

            public void handleCache(TopicHomeItem response){
                if (response != null && response.isSuccess()){
                    onCacheSuccess(response);
                    setCacheSuccess(true);
                } else {
                    setCacheSuccess(false);
                }
            }
        });
        request.setShouldCache(true);
        request.converter(new UnzipConverter());
        request.needCookie();
        // Tagged with requestTag rather than this, so refresh's callbacks can cancel it.
        RequestManager.executeRequest(request, requestTag);
    }

    /**
     * Requests the short-video authorization status. isTopHead is written into the URL as 1 or 0,
     * and the first constructor argument (0) is passed explicitly, as in the other GET-style
     * calls.
     */
    public void getXbbAuthorized(boolean isTopHead){
        PrivacyRequest<XBBShortVideoAuthorizedInfo> request = new PrivacyRequest<>(0,
                String.format(API.XBB_SHORT_VIDEO_GET_AUTHORIZED, isTopHead ? 1 : 0),
                XBBShortVideoAuthorizedInfo.class,
                new CallBack<XBBShortVideoAuthorizedInfo>() {
                    @Override
                    public void onResponse(XBBShortVideoAuthorizedInfo response) {
                         handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                getView().onFailureSnack(VolleyErrorUtils.convertErrorToMessage(error));
                                getView().onXbbVideoAuthorizedFailed();
                            }
                        });
                    }

                    void handleResponse(XBBShortVideoAuthorizedInfo response){
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                // An unsuccessful body only signals failure and shows no snack
                                // message. The error path, by contrast, shows both a snack and the
                                // failure callback.
                                if (!response.isSuccess()) {
                                    getView().onXbbVideoAuthorizedFailed();
                                    return;
                                }
                                // The agreement text is passed on with each "●" replaced by "•".
                                getView().onXbbVideoAuthorizedSuccess(response.getAgreementStatus(), response.getAgreementContent().replace("●", "•"));
                            }
                        });
                    }
                });
        // Not cached, so every call asks the server for the current status.
        request.setShouldCache(false);
        request.converter(new UnzipConverter());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    private String buildTopicHomeUrl(String topicId) {
        // topicId must be a decimal integer. For example, "12" is formatted as 12 in the default
        // locale, while a value such as "abc" makes Integer.parseInt throw NumberFormatException
        // before any request is made.
        return String.format(Locale.getDefault(),API.TOPIC_HOME,Integer.parseInt(topicId));
    }

    /**
     * 检查登录，已登录时通知界面授权，否则记录待处理的授权类型
     * @param activityHelper activityHelper
     * @param authorityType authorityType
     */
    public void checkLogin(final ActivityHelper activityHelper, final int authorityType) {
        // Type 0 is the "nothing pending" marker, so it is never processed or stored.
        if(authorityType==0){
            return;
        }
        // No scheduler is applied, so the login check and the consumer below run on the calling
        // thread before checkLogin returns.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(LoginUtil.getInstance(activityHelper.getContext()).checkOrLogin(activityHelper));
                emitter.onComplete();
            }
        })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean o) throws Exception {
                        if (o){
                            // When logged in, the fragment is told the requested authority is
                            // granted.
                            stashOrRun(new PresenterRunnableImpl() {
                                @Override
                                public void iRun(@NonNull TopicHomeFragment fragment) {
                                    fragment.onAuthorityGranted(authorityType);
                                }
                            });
                        } else {
                            // When not logged in, the type is remembered for onTakeView. A later
                            // call overwrites an earlier pending type.
                            pendingAuthority = authorityType;
                        }
                    }
                });
    }

    @Override
    protected void onTakeView(final TopicHomeFragment view) {
        super.onTakeView(view);
        // When nothing is pending, attaching a view does nothing beyond the base behaviour.
        if (pendingAuthority == 0){
            // 无待处理的
            return;
        }
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                // Here the login state is only checked (checkLogin). checkOrLogin, which
                // checkLogin above uses, is not called again.
                emitter.onNext(LoginUtil.getInstance(view.getContext()).checkLogin());
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean o) throws Exception {
                if (o){
                    stashOrRun(new PresenterRunnableImpl() {
                        @Override
                        public void iRun(@NonNull TopicHomeFragment fragment) {
                            fragment.onAuthorityGranted(pendingAuthority);
                        }
                    });
                } else {
                    // Still not logged in, so the pending action is reported as cancelled instead
                    // of granted.
                    stashOrRun(new PresenterRunnableImpl() {
                        @Override
                        public void iRun(@NonNull TopicHomeFragment fragment) {
                            fragment.onAuthorityCancelled();
                        }
                    });
                }
                // Cleared after either outcome, so a pending authority is handled only on the
                // first view attach after it was recorded.
                pendingAuthority = 0;
            }
        });
    }

    /**
     * Posts a quote for item. The first constructor argument is 1, as in getUids, and every
     * outcome reaches the view through onSendQuoteSuccess or onSendQuoteFail with the same item.
     */
    public void sendQuote(final XbbItemInfo item, String uid, String text, String quote, int openQuote) {
        PrivacyRequest<CommEntity> request = new PrivacyRequest<>(1, API.XBB_QUOTE_URL, CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                 stashOrRun(new UIRunnableImpl() {
                     @Override
                     public void uiRun() {
                         getView().onSendQuoteFail(item, VolleyErrorUtils.convertErrorToMessage(error));
                     }
                 });
            }

            @Override
            public void onResponse(CommEntity response) {
                 handleResponse(response);
            }

            void handleResponse(final CommEntity response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response == null) {
                            getView().onSendQuoteFail(item, "");
                        } else {
                            // There are three outcomes: isSuccess plus isOperateSuccess is a
                            // success that still carries getErrorMsg; isSuccess without
                            // isOperateSuccess fails with getErrorMsg; not isSuccess fails with
                            // getMessage.
                            if (response.isSuccess()) {
                                if (response.isOperateSuccess()) {
                                    getView().onSendQuoteSuccess(item, response,response.getErrorMsg());
                                } else {
                                    getView().onSendQuoteFail(item, response.getErrorMsg());
                                }
                            } else {
                                getView().onSendQuoteFail(item, response.getMessage());
                            }
                        }
                    }
                });

            }
        });
        request.body("xid", item.getXid());
        request.body("uid", uid);
        // Items that are already quotes are sent with the fixed type 21. Other items send their
        // own type.
        if (item.getIsQuote()) {
            request.body("type", 21);
        } else {
            request.body("type", item.getType());
        }
        request.body("text", text);
        request.body("quote", quote);
        // openQuote is forwarded unchanged as the addcomment field.
        request.body("addcomment", openQuote);
        request.setShouldCache(false);
        request.converter(new UnzipConverter());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    /**
     * Entry point for quoting. Empty text goes straight to sendQuote with an empty quote.
     * Otherwise the text is posted first, and the quote value from that response is used.
     */
    public void getUids(final XbbItemInfo item, final String uid, final String text, final int openQuote) {
        // TextExtensionKt.isEmpty decides the branch. When the text is empty there is no lookup
        // request at all.
        if (TextExtensionKt.isEmpty(text)) {
            sendQuote(item, uid, text, "", openQuote);
        } else {
            String url = API.XBB_UIDS_URL;
            CallBack callBack = new CallBack<XBBUids>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onSendQuoteFail(item, VolleyErrorUtils.convertErrorToMessage(error));
                        }
                    });

                }

                @Override
                public void onResponse(XBBUids response) {
                    handleResponse(response);
                }

                void handleResponse(final XBBUids uids) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            // A null body or an unsuccessful one ends the chain with
                            // onSendQuoteFail, and no quote request is sent.
                            if (uids == null) {
                                getView().onSendQuoteFail(item, "");
                            } else {
                                if (uids.isSuccess()) {
                                    // sendQuote is started from inside the UI runnable, so the
                                    // second request is only issued when this runnable actually
                                    // runs.
                                    sendQuote(item, uid, text, uids.getQuote(), openQuote);
                                } else {
                                    getView().onSendQuoteFail(item, uids.getMessage());
                                }
                            }
                        }
                    });
                }
            };
            PrivacyRequest<XBBUids> request = new PrivacyRequest<>(1, url, XBBUids.class, callBack);
            // Only the text is sent, as the content field. item and uid are used only after the
            // response, when sendQuote is called.
            request.body("content", text);
            request.setShouldCache(false);
            request.converter(new UnzipConverter());
            request.needCookie();
            RequestManager.executeRequest(request, this);
        }
    }
}
