/*
 * Presenter behind the community index fragment that sends delete, report, favorite, quote,
 * authorization and share-tracking requests and turns each reply into a view callback. Every view
 * update is wrapped in a runnable passed to stashOrRun instead of calling the view directly from a
 * network callback. Most replies are read the same way: a null body fails with an empty message,
 * isSuccess plus isOperateSuccess counts as success, isSuccess alone fails with getErrorMsg, and
 * anything else fails with getMessage. Actions that need a login go through checkLogin, which
 * parks the action in pendingLoginAction until onTakeView can settle it. Quoting uses two steps:
 * getUids resolves the text first, then calls sendQuote.
 */
package com.dorrorel.activity.ui.xbb.presenter;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.xbb.CommunityIndexFragment;
import com.dorrorel.activity.ui.xbb.data.XBBShortVideoAuthorizedInfo;
import com.dorrorel.activity.ui.xbb.inter.XBBShareCollectEvent;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.CommEntity;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.XBBUids;
import com.dorrorel.data.entity.XbbItemInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class XBBIndexPresenter extends BasePresenter<CommunityIndexFragment> {
    public static final int LIGHT_ARTICLE = 1;          // 短文
    public static final int LONG_ARTICLE = 2;           // 长文
    public static final int SHORT_MEDIA = 3;            // 视频
    public static final int POST_ARTICLE = 4;           // 帖子

    /**
     * Zero means no action is waiting. checkLogin sets it when login is not confirmed at once, and
     * onTakeView consumes it and sets it back to zero.
     */
    private int pendingLoginAction;

    @Override
    protected void onTakeView(final CommunityIndexFragment fragment) {
        super.onTakeView(fragment);

        // The field is copied into a final local because the anonymous classes need a final value,
        // and the field is cleared before they finish. With no scheduler given, the Observable
        // runs synchronously during subscribe on the calling thread.
        if (pendingLoginAction != 0) {
            final int action = pendingLoginAction;
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                    // Only checkLogin is called here, with no prompt, because this runs when the
                    // view returns, possibly after the user saw the login flow started by
                    // checkOrLogin.
                    emitter.onNext(LoginUtil.getInstance(fragment.getContext()).checkLogin());
                }
            }).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean logged) throws Exception {
                    if (logged) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper r) {
                                applyFragment((CommunityIndexFragment) r);
                            }

                            void applyFragment(@NonNull CommunityIndexFragment fragment) {
                                fragment.onAuthorityGranted(action);
                            }
                        });
                    } else {
                        // If the user still is not logged in, the fragment is told the action was
                        // cancelled rather than being left to wait.
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper r) {
                                applyFragment((CommunityIndexFragment) r);
                            }

                            void applyFragment(@NonNull CommunityIndexFragment fragment) {
                                fragment.onAuthorityCancelled();
                            }
                        });
                    }

                    // Cleared after either branch so a stored action is granted or cancelled
                    // exactly once, not again on the next attach.
                    pendingLoginAction = 0;
                }
            });
        }
    }

    /**
     * Zero is rejected because it is the "nothing pending" marker in pendingLoginAction. A second
     * call that is not confirmed before the view returns overwrites the action stored earlier.
     */
    public void checkLogin(final ContextHelper helper, final int action) {
        if (action == 0) return;

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                // checkOrLogin may start a login instead of returning true. In that case the
                // action is stored and finished later by onTakeView, not here.
                emitter.onNext(LoginUtil.getInstance(helper.getContext()).checkOrLogin(helper));
                emitter.onComplete();
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean logged) throws Exception {
                if (logged) {
                    stashOrRun(new PresenterRunnableImpl() {
                        @Override
                        public void iRun(@NonNull UIRunnableHelper r) {
                            applyFragment((CommunityIndexFragment) r);
                        }

                        void applyFragment(@NonNull CommunityIndexFragment fragment) {
                            fragment.onAuthorityGranted(action);
                        }
                    });
                } else {
                    pendingLoginAction = action;
                }
            }
        });
    }

    public void deleteXbbById(final XbbItemInfo item) {
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // The progress indicator is queued before the request is sent, so each outcome
                // below must hide it again.
                getView().onShowDeleteProgress(item);
            }
        });

        // getDeleteUrl ignores its id argument and returns a fixed URL. The item is identified
        // only by the "xid" body field.
        PrivacyRequest<CommEntity> request = new PrivacyRequest<>(1, getDeleteUrl(item.getXid()), CommEntity.class,
                new CallBack<CommEntity>() {
                    @Override
                    public void onResponse(CommEntity response) {
                        onDeleteResult(response);
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                getView().onHideDeleteProgress(item);
                                getView().onDeleteFail(item, VolleyErrorUtils.convertErrorToMessage(error));
                            }
                        });
                    }

                    // Every outcome hides the progress first, then reports success or failure
                    // using the shared reply rules.
                    void onDeleteResult(final CommEntity response) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                getView().onHideDeleteProgress(item);
                                if (response == null) {
                                    getView().onDeleteFail(item, "");
                                } else if (response.isSuccess()) {
                                    if (response.isOperateSuccess()) {
                                        getView().onDeleteSuccess(item);
                                    } else {
                                        getView().onDeleteFail(item, response.getErrorMsg());
                                    }
                                } else {
                                    getView().onDeleteFail(item, response.getMessage());
                                }
                            }
                        });
                    }
                });
        // Caching is off so the deletion always reaches the server. UnzipConverter decodes the
        // reply, and the presenter is passed as the request's owner.
        request.setShouldCache(false);
        request.converter(new UnzipConverter<>());
        request.body("xid", item.getXid());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    /**
     * Sends the item id and the free-text reason. Unlike delete, it shows no progress, so the view
     * only hears back once the reply or error arrives.
     */
    public void report(final XbbItemInfo item, String content) {
        PrivacyRequest<CommEntity> request = new PrivacyRequest<>(1, getReportUrl(), CommEntity.class,
                new CallBack<CommEntity>() {
                    @Override
                    public void onResponse(CommEntity response) {
                        onReportResult(response);
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                getView().onReportFail(item, VolleyErrorUtils.convertErrorToMessage(error));
                            }
                        });
                    }

                    void onReportResult(final CommEntity response) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                if (response == null) {
                                    getView().onReportFail(item, "");
                                } else if (response.isSuccess()) {
                                    if (response.isOperateSuccess()) {
                                        // Even on success the message passed to the view comes
                                        // from getErrorMsg.
                                        getView().onReportSuccess(item, response.getErrorMsg());
                                    } else {
                                        getView().onReportFail(item, response.getErrorMsg());
                                    }
                                } else {
                                    getView().onReportFail(item, response.getMessage());
                                }
                            }
                        });
                    }
                });
        request.setShouldCache(false);
        request.converter(new UnzipConverter<>());
        request.body("xid", item.getXid());
        request.body("reason", content);
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    public void getXbbAuthorized(boolean isForce) {
        // Uses method code 0 and fills the URL template with 1 when isForce is true and 0
        // otherwise, so forcing only changes that query value.
        PrivacyRequest<XBBShortVideoAuthorizedInfo> request = new PrivacyRequest<>(0, String.format(API.XBB_SHORT_VIDEO_GET_AUTHORIZED,
                isForce ? 1 : 0), XBBShortVideoAuthorizedInfo.class, new CallBack<XBBShortVideoAuthorizedInfo>() {
            @Override
            public void onResponse(XBBShortVideoAuthorizedInfo response) {
                onAuthorizedResult(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onFailureSnack(VolleyErrorUtils.convertErrorToMessage(error));
                        getView().onXbbVideoAuthorizedFailed();
                    }
                });
            }

            void onAuthorizedResult(final XBBShortVideoAuthorizedInfo authorizedInfo) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // This reply skips the null check the other handlers make and goes
                        // straight to isSuccess.
                        if (!authorizedInfo.isSuccess()) {
                            getView().onXbbVideoAuthorizedFailed();
                            return;
                        }
                        // Large black circle characters in the agreement text are replaced with
                        // the smaller bullet before the text is handed to the view.
                        getView().onXbbVideoAuthorizedSuccess(authorizedInfo.getAgreementStatus(), authorizedInfo.getAgreementContent().replace("●", "•"));
                    }
                });
            }
        });
        request.setShouldCache(false);
        request.converter(new UnzipConverter<>());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    /**
     * The collect flag is passed back to every callback so the view knows whether an add or a
     * removal succeeded or failed.
     */
    public void collect(final XbbItemInfo item, final boolean collect) {
        PrivacyRequest<CommEntity> request = new PrivacyRequest<>(API.FAVORITE_URL, CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(CommEntity response) {
                onCollectResult(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onCollectOperateFail(item, VolleyErrorUtils.convertErrorToMessage(error), collect);
                    }
                });
            }

            void onCollectResult(final CommEntity response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response == null) {
                            getView().onCollectOperateFail(item, "", collect);
                        } else if (response.isSuccess()) {
                            if (response.isOperateSuccess()) {
                                getView().onCollectOperateSuccess(item, response.getErrorMsg(), collect);
                            } else {
                                getView().onCollectOperateFail(item, response.getErrorMsg(), collect);
                            }
                        } else {
                            getView().onCollectOperateFail(item, response.getMessage(), collect);
                        }
                    }
                });
            }
        });
        // Adding sends "type" 3 and the raw id as a string. Removing sends no type and a single id
        // built by AppUtil.formatId(3, xid), so the two directions send differently shaped bodies.
        request.body("action", collect ? "add" : "del");
        if (collect) {
            request.body("type", 3);
            request.body("id", String.valueOf(item.getXid()));
        } else {
            request.body("id", AppUtil.formatId(3, item.getXid()));
        }
        request.setShouldCache(false);
        request.converter(new UnzipConverter<>());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    /**
     * The id argument is sent as "uid", quote carries the value resolved by getUids, and
     * addComment is passed through unchanged as "addcomment".
     */
    public void sendQuote(final XbbItemInfo item, final String id, final String text, final String quote, final int addComment) {
        PrivacyRequest<CommEntity> request = new PrivacyRequest<>(1, API.XBB_QUOTE_URL, CommEntity.class,
                new CallBack<CommEntity>() {
                    @Override
                    public void onResponse(CommEntity response) {
                        onSendQuoteResult(response);
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                getView().onSendQuoteFail(item, VolleyErrorUtils.convertErrorToMessage(error));
                            }
                        });
                    }

                    void onSendQuoteResult(final CommEntity commEntity) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                if (commEntity == null) {
                                    getView().onSendQuoteFail(item, "");
                                } else if (commEntity.isSuccess()) {
                                    if (commEntity.isOperateSuccess()) {
                                        getView().onSendQuoteSuccess(item, commEntity, commEntity.getErrorMsg());
                                    } else {
                                        getView().onSendQuoteFail(item, commEntity.getErrorMsg());
                                    }
                                } else {
                                    getView().onSendQuoteFail(item, commEntity.getMessage());
                                }
                            }
                        });
                    }
                });
        request.body("xid", item.getXid());
        request.body("uid", id);
        if (item.getIsQuote()) { // 转发的内容使用 type 21
            request.body("type", 21);
        } else {
            // Content that is not a forward keeps its own type code.
            request.body("type", item.getType());
        }
        request.body("text", text);
        request.body("quote", quote);
        request.body("addcomment", addComment);
        request.setShouldCache(false);
        request.converter(new UnzipConverter<>());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    /**
     * Empty text skips the lookup and quotes right away with an empty quote string. Otherwise the
     * text is posted first, and sendQuote runs only after a successful reply, from inside the
     * queued UI runnable. Failures at either stage go to onSendQuoteFail, so the view sees the
     * same failure callback whichever request failed.
     */
    public void getUids(final XbbItemInfo item, final String id, final String text, final int addComment) {
        if (TextExtensionKt.isEmpty(text)) {
            sendQuote(item, id, text, "", addComment);
        } else {
            String url = API.XBB_UIDS_URL;
            CallBack<XBBUids> callBack = new CallBack<XBBUids>() {
                @Override
                public void onResponse(XBBUids response) {
                    onUidsResult(response);
                }

                @Override
                public void onErrorResponse(final VolleyError error) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onSendQuoteFail(item, VolleyErrorUtils.convertErrorToMessage(error));
                        }
                    });
                }

                void onUidsResult(final XBBUids uids) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            if (uids == null) {
                                getView().onSendQuoteFail(item, "");
                            } else if (uids.isSuccess()) {
                                // The second request starts only when this runnable actually runs,
                                // so a quote is not sent until the lookup result has reached the
                                // UI step.
                                sendQuote(item, id, text, uids.getQuote(), addComment);
                            } else {
                                getView().onSendQuoteFail(item, uids.getMessage());
                            }
                        }
                    });
                }
            };

            PrivacyRequest<XBBUids> request = new PrivacyRequest<>(1, url, XBBUids.class, callBack);
            request.body("content", text);
            request.setShouldCache(false);
            request.converter(new UnzipConverter<>());
            request.needCookie();
            RequestManager.executeRequest(request, this);
        }
    }

    /**
     * The id parameter is not used, so every delete goes to the same URL.
     */
    private String getDeleteUrl(long id) {
        return API.XBB_DELETE_URL;
    }

    private String getReportUrl() {
        return API.XBB_REPORT_URL;
    }

    /**
     * Sends share-tracking fields for one event and ignores the outcome. Both callbacks are empty,
     * so success or failure never reaches the view, and a null event is dropped before any request
     * is built.
     */
    public void collectXBBShare(XBBShareCollectEvent event) {
        if (event == null) {
            return;
        }
        PrivacyRequest<Response> request = new PrivacyRequest<>(1, API.XBB_COLLECT_SHARE, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                onShareCollectResult(response);
            }

            void onShareCollectResult(Response response) { }

            @Override
            public void onErrorResponse(VolleyError error) { }
        });
        request.body("xid", event.getXid());
        request.body("type", event.getType());
        request.body("channel", event.getChannel());
        request.body("state", event.getState());
        request.body("position", event.getPosition());
        request.setShouldCache(false);
        request.converter(new UnzipConverter<>());
        request.needCookie();
        // This request is tagged with a fixed string instead of the presenter, unlike every other
        // request in this class.
        RequestManager.executeRequest(request, "COLLECT_SHARE");
    }
}
