/*
 * Presenter for a paged list screen. It loads a first page from cache, then from the network, then
 * further pages, and it sends item actions (delete, praise, report, collect, follow, video play
 * and live notice) whose outcomes go back to the fragment view. List loads share one converter
 * field: loadCache and refresh each replace it and next reuses it, so one of those two must run
 * before next. Requests are grouped by tag objects, and cancelLoadNet, onDestroy and the list
 * loads cancel whole groups through them. Action results reach the view only through stashOrRun,
 * each wrapped in a runnable.
 */
package com.dorrorel.activity.ui.topic.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import com.foolchen.volley.CacheCallBackAdapter;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.GsonPolicyRequest;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RemoveDuplicateConverter;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.topic.TopicHomeListFragment;
import com.dorrorel.activity.ui.user.Event.FollowEvent;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.data.entity.CommEntity;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.HomePageTopicList;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.XbbItemInfo;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class TopicHomeListPresenter extends RefreshAndMorePresenter<TopicHomeListFragment, HomePageTopicList, HomePageTopicList> {
    /**
     * Tag for the loadCache request; refresh's handler and onDestroy cancel it. Like the other
     * string tags, this literal is one shared object in every instance, so cancelling it also
     * reaches requests that another instance of this class sent under it.
     */
    private String cacheTag = "CACHE_TAG";
    /**
     * The collect and report tags sit outside cancelLoadNet's reach, so only cancelTagRequests,
     * run from onDestroy, stops those requests.
     */
    private String collectTag = "COLLECT_TAG";
    private String praiseTag = "PRAISE_TAG";
    private String reportTag = "REPORT_TAG";
    /**
     * The list requests' tag, one per presenter, so that a page load cancels only this list's
     * earlier loads.
     */
    private final Object listTag = new Object();
    /**
     * One instance serves a cache load or refresh and each next page after it. loadCache and
     * refresh replace it while next only reads it, so it stays null until one of those two has
     * run.
     */
    private RemoveDuplicateConverter<HomePageTopicList> converter;

    @Override
    protected void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        // Page size 20 is configured during creation, before any load can build a list URL.
        configLimit(20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the list, presenter, collect, praise and report tags, and then the cache tag on
        // the next line, so every tag this class uses is covered on destroy.
        cancelTagRequests();
        cancelCacheRequests();
    }

    /**
     * 取消网络加载.
     */
    public void cancelLoadNet() {
        // Cancels the list requests and those tagged with this presenter: delete, follow, play and
        // live requests. Praise, report, collect and cache requests keep their own tags and go on
        // running.
        RequestManager.cancelAll(listTag);
        RequestManager.cancelAll((Object) this);
    }

    /**
     * 首先加载缓存.
     */
    public void loadCache(String bbsState, int uid) {
        // This is the same start call that refresh makes, so a cache load followed by a refresh
        // starts the cycle twice.
        onRefreshStart();

        converter = new RemoveDuplicateConverter<>();
        CacheCallBackAdapter<HomePageTopicList> loadCacheCallback = new CacheCallBackAdapter<HomePageTopicList>() {
            @Override
            public void onCacheResponse(HomePageTopicList response) {
                handleCacheList(response);
            }

            public void handleCacheList(HomePageTopicList response) {
                // A null or unsuccessful cache body is dropped with no callback at all; only
                // refresh reports a failure to the view.
                if (response != null && response.isSuccess()) {
                    onCacheSuccess(response);
                    // The final-page flag comes from the cached body's isOriginalFinal, just as
                    // refresh and next take theirs from their own bodies.
                    onMoreFinal(response.isOriginalFinal());
                }
            }
        };
        GsonPolicyRequest<HomePageTopicList> cacheRequest = new GsonPolicyRequest<>(buildListUrl(bbsState, uid),
                HomePageTopicList.class, loadCacheCallback);
        // The cache request shares the converter with the refresh and the pages that follow, until
        // a later refresh replaces it.
        cacheRequest.converter(converter);
        // Under cacheTag this request survives cancelLoadNet; refresh's response handler and
        // onDestroy cancel it.
        RequestManager.executeRequest(cacheRequest, cacheTag);
    }

    /**
     * 页面刷新.
     */
    public void refresh(String bbsState, int uid) {
        onRefreshStart();

        converter = new RemoveDuplicateConverter<>();
        PrivacyRequest<HomePageTopicList> request = new PrivacyRequest<>(buildListUrl(bbsState, uid),
                HomePageTopicList.class, new CallBack<HomePageTopicList>() {
            @Override
            public void onResponse(HomePageTopicList response) {
                handleRefreshList(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }

            public void handleRefreshList(HomePageTopicList response) {
                // Once the network answers, on success and on a server-side failure alike, a
                // pending cache read is cancelled so that it cannot report after the fresh data. A
                // transport error in onErrorResponse leaves the cache read running.
                cancelCacheRequests();
                // Three outcomes are possible. On success the page is passed on and the final flag
                // is set from isOriginalFinal. A server-side failure passes its own message, and a
                // null body passes an empty string.
                if (response != null && response.isSuccess()) {
                    onRefreshSuccess(response);
                    onMoreFinal(response.isOriginalFinal());
                } else
                    onRefreshFailure(response != null ? response.getMessage() : "");
            }
        });
        // The list loads let Volley store their responses, while every item action below turns
        // caching off.
        request.setShouldCache(true);
        request.converter(converter);
        request.needCookie();

        // Tagged as a list request, so cancelLoadNet, next and onDestroy cancel it.
        RequestManager.executeRequest(request, listTag);
    }

    /**
     * 下一页获取.
     */
    public void next(String bbsState, int uid) {
        // Starting a page load cancels a pending list request (a running refresh or page); item
        // actions go on and still answer.
        RequestManager.cancelAll(listTag);

        // Unlike refresh, next makes no onRefreshStart call and creates no converter, so the page
        // goes through the converter that the last refresh or cache load installed.
        PrivacyRequest<HomePageTopicList> listRequest = new PrivacyRequest<>(buildListUrl(bbsState, uid),
                HomePageTopicList.class, new CallBack<HomePageTopicList>() {
            @Override
            public void onResponse(HomePageTopicList response) {
                handleMoreList(response);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onMoreFailure(volleyError);
            }

            public void handleMoreList(HomePageTopicList response) {
                // A null body ends paging with onMoreFinal(true) instead of reporting a failure,
                // whereas refresh turns a null body into a failure.
                if (response == null) onMoreFinal(true);
                else {
                    if (response.isSuccess()) {
                        onMoreSuccess(response);
                        onMoreFinal(response.isOriginalFinal());
                    } else {
                        onMoreFailure(response.getMessage());
                    }
                }
            }
        });
        listRequest.setShouldCache(true);
        listRequest.converter(converter);
        listRequest.needCookie();
        RequestManager.executeRequest(listRequest, listTag);
    }

    public void deleteXbbById(final XbbItemInfo xbbItem) {
        // The progress indicator is shown before the request is built, and both callbacks below
        // hide it before reporting, so every outcome pairs one show with one hide.
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getView().onShowDeleteProgress(xbbItem);
            }
        });
        // getDeleteUrl returns the same URL for every xid; the item id travels in the request body
        // instead.
        PrivacyRequest<CommEntity> deleteXbbRequest = new PrivacyRequest<>(1, getDeleteUrl(xbbItem.getXid()),
                CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(CommEntity response) {
                handleDeleteResponse(response);
            }

            public void handleDeleteResponse(final CommEntity response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onHideDeleteProgress(xbbItem);
                        // Outcomes run as follows. A null body fails with an empty message. If
                        // isSuccess is false, the call fails with getMessage. If isSuccess is true
                        // but isOperateSuccess is false, it fails with getErrorMsg. Only when both
                        // are true does onDeleteSuccess run. The praise, report and collect
                        // handlers follow the same ladder.
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (response.isOperateSuccess())
                                    getView().onDeleteSuccess(xbbItem);
                                else
                                    getView().onDeleteFail(xbbItem,
                                            response.getErrorMsg());
                            } else {
                                getView().onDeleteFail(xbbItem, response.getMessage());
                            }
                        } else
                            getView().onDeleteFail(xbbItem, "");
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onHideDeleteProgress(xbbItem);
                        // Transport errors are turned into text by VolleyErrorUtils, while the
                        // server-side failures above pass the server's own message.
                        getView().onDeleteFail(xbbItem, VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }
        });
        // Caching is off for this action, as it is for praise, report and collect, so Volley
        // stores none of their responses.
        deleteXbbRequest.setShouldCache(false);
        deleteXbbRequest.converter(new UnzipConverter<CommEntity>());
        deleteXbbRequest.body("xid", xbbItem.getXid());
        deleteXbbRequest.needCookie();
        // Tagged with this presenter, so cancelLoadNet and onDestroy cancel a pending delete.
        RequestManager.executeRequest(deleteXbbRequest, this);
    }

    /**
     * Unlike delete, praise shows no progress, and on success the view receives getErrorMsg as its
     * message text, the same field used for an operation failure.
     */
    public void praiseXbb(final XbbItemInfo xbbItem) {
        PrivacyRequest<CommEntity> praiseXbbRequest = new PrivacyRequest<>(1,
                getPraiseUrl(), CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(CommEntity response) {
                handlePraiseResponse(response);
            }

            public void handlePraiseResponse(final CommEntity response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (response.isOperateSuccess())
                                    getView().onPraiseSuccess(xbbItem, response.getErrorMsg());
                                else
                                    getView().onPraiseFail(xbbItem,
                                            response.getErrorMsg());
                            } else {
                                getView().onPraiseFail(xbbItem, response.getMessage());
                            }
                        } else
                            getView().onPraiseFail(xbbItem, "");
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onPraiseFail(xbbItem, VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }
        });
        praiseXbbRequest.setShouldCache(false);
        praiseXbbRequest.converter(new UnzipConverter<CommEntity>());
        praiseXbbRequest.body("xid", xbbItem.getXid());
        praiseXbbRequest.needCookie();
        // Own tag: cancelLoadNet leaves it running, but onDestroy cancels it.
        RequestManager.executeRequest(praiseXbbRequest, this.praiseTag);
    }

    /**
     * position is carried through only to onReportSuccess; the failure callbacks receive just the
     * item.
     */
    public void report(final int position, final XbbItemInfo xbbItem, String reason) {
        PrivacyRequest<CommEntity> reportXbbRequest = new PrivacyRequest<>(1,
                getReportUrl(), CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(CommEntity response) {
                handleReportResponse(response);
            }

            public void handleReportResponse(final CommEntity response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (response.isOperateSuccess())
                                    getView().onReportSuccess(position, xbbItem,
                                            response.getErrorMsg());
                                else
                                    getView().onReportFail(xbbItem,
                                            response.getErrorMsg());
                            } else {
                                getView().onReportFail(xbbItem, response.getMessage());
                            }
                        } else
                            getView().onReportFail(xbbItem, "");
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onReportFail(xbbItem, VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }
        });
        reportXbbRequest.setShouldCache(false);
        reportXbbRequest.converter(new UnzipConverter<CommEntity>());
        // The body carries the item id and the caller's reason text unchanged.
        reportXbbRequest.body("xid", xbbItem.getXid())
                .body("reason", reason);
        reportXbbRequest.needCookie();
        // Under reportTag this request keeps running through cancelLoadNet; only onDestroy cancels
        // it.
        RequestManager.executeRequest(reportXbbRequest, this.reportTag);
    }

    public void collect(final XbbItemInfo xbbItem, final boolean add) {
        // Unlike the other actions, this request is built without the leading method code and goes
        // to API.FAVORITE_URL.
        PrivacyRequest<CommEntity> collectXbbRequest = new PrivacyRequest<>(API.FAVORITE_URL,
                CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(CommEntity response) {
                handleCollectResponse(response);
            }

            public void handleCollectResponse(final CommEntity response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (response.isOperateSuccess())
                                    getView().onCollectOperateSuccess(xbbItem,
                                            response.getErrorMsg(),
                                            add);
                                else
                                    getView().onCollectOperateFail(xbbItem,
                                            response.getErrorMsg(),
                                            add);
                            } else {
                                getView().onCollectOperateFail(xbbItem,
                                        response.getMessage(), add);
                            }
                        } else
                            getView().onCollectOperateFail(xbbItem, "", add);
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onCollectOperateFail(xbbItem,
                                VolleyErrorUtils.convertErrorToMessage(error), add);
                    }
                });
            }
        });
        // add chooses both the action and the form of the id. Adding sends type 3 with the plain
        // xid, while removing sends a single id built by AppUtil.formatId(3, xid) and no type. For
        // example, add=true for xid 42 sends action=add, type=3, id="42".
        collectXbbRequest.body("action", add ? "add" : "del");
        if (add)
            collectXbbRequest.body("type", 3).body("id", String.valueOf(xbbItem
                    .getXid()));
        else
            collectXbbRequest.body("id", AppUtil.formatId(3, xbbItem.getXid()));
        collectXbbRequest.setShouldCache(false);
        collectXbbRequest.converter(new UnzipConverter<CommEntity>());
        collectXbbRequest.needCookie();
        // Under collectTag this request survives cancelLoadNet.
        RequestManager.executeRequest(collectXbbRequest, this.collectTag);
    }

    /**
     * Both callbacks are empty, so the result of this play report never reaches the view.
     */
    public void onVideoPlay(long xid, long uid, int type, long vid) {
        PrivacyRequest<Response> playRequest = new PrivacyRequest<>(1,
                API.XBB_VIDEO_BEEN_PLAYED,
                Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleResponse(response);
            }

            public void handleResponse(Response response) {
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
            }
        });
        playRequest.body("xid", xid);
        playRequest.body("uid", uid);
        playRequest.body("vid", vid);
        playRequest.body("type", type);
        playRequest.needCookie();
        playRequest.converter(new UnzipConverter<Response>());
        // Sent through the inherited executeRequest rather than RequestManager directly, as the
        // follow and live requests are.
        executeRequest(playRequest, this);
    }

    /**
     * Cancels each tag this class uses except cacheTag, which onDestroy clears separately through
     * cancelCacheRequests.
     */
    private void cancelTagRequests() {
        RequestManager.cancelAll(listTag);
        RequestManager.cancelAll(this);
        RequestManager.cancelAll(collectTag);
        RequestManager.cancelAll(praiseTag);
        RequestManager.cancelAll(reportTag);
    }

    /**
     * Called from onDestroy and from refresh's response handler.
     */
    private void cancelCacheRequests() {
        RequestManager.cancelAll(cacheTag);
    }

    /**
     * Fills API.TOPIC_HOME_LIST in order with the numeric bbsState, the paging offset, the page
     * limit and uid; for bbsState "2" and uid 15 the arguments are 2, getOffset(), getLimit() and
     * 15. Integer.parseInt throws NumberFormatException on a null or non-numeric bbsState, so
     * loadCache, refresh and next all need a numeric string.
     */
    private String buildListUrl(String bbsState, int uid) {
        return String.format(Locale.getDefault(), API.TOPIC_HOME_LIST, Integer.parseInt(bbsState),
                getOffset(), getLimit(), uid);
    }

    private String getDeleteUrl(long xid) {
        return API.XBB_DELETE_URL;
    }


    private String getPraiseUrl() {
        return API.XBB_PRAISE_URL;
    }

    private String getReportUrl() {
        return API.XBB_REPORT_URL;
    }

    /**
     * layout is only handed back to the view, and position reaches it only on success. An answer
     * that is null or not successful calls nothing on the view, while a transport error calls
     * onFollowFailed.
     */
    public void onFollow(final int position, final int action, final int uid, final RelativeLayout
            layout) {
        PrivacyRequest<FollowResponse> followResponseRequest = new PrivacyRequest<>(1, API
                .FOLLOW_CANCEL_FOLLOW_URL, FollowResponse.class,
                new CallBack<FollowResponse>() {
                    @Override
                    public void onResponse(final FollowResponse response) {
                        handleFollowResponse(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull TopicHomeListFragment fragment) {
                                getView().onFollowFailed(layout);
                            }
                        });
                    }

                    public void handleFollowResponse(final FollowResponse response) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                if (response != null && response.isSuccess()) {
                                    // On success a second runnable is queued from inside the
                                    // first. It posts FollowChangedEvent, with uid and the
                                    // server's state, on the default EventBus before telling this
                                    // view, so other subscribers to that event also learn of the
                                    // change.
                                    stashOrRun(new PresenterRunnableImpl() {
                                        @Override
                                        public void iRun(@NonNull TopicHomeListFragment fragment) {
                                            EventBus.getDefault().post(new FollowEvent
                                                    .FollowChangedEvent(uid, response.getState()));
                                            getView().onFocusSuccess(response, position, layout);
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
        // action and uid are sent exactly as the caller passed them.
        followResponseRequest.body("action", action);
        followResponseRequest.body("uid", uid);
        followResponseRequest.needCookie();
        followResponseRequest.converter(new UnzipConverter<FollowResponse>());
        executeRequest(followResponseRequest, this);
    }

    /**
     * liveId is not sent; it only identifies the item in the success callback. The chat id, title
     * and liveTime make up the body.
     */
    public void onLiveNotify(final int liveId, String liveChatId, String liveTitle, int liveTime) {
        // Called with this presenter, the same tag the new request below is queued under, before
        // that request is built.
        cancelAllRequest(this);

        PrivacyRequest<Response> request = new PrivacyRequest<>(1,
                API.LIVE_GET_NOTIFY,
                Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleResponse(response);
            }

            public void handleResponse(final Response response) {
                // Only a successful answer reaches the fragment, and a null or failed body is
                // dropped. A transport error passes the raw VolleyError to onLiveNotifyFailed, not
                // converted text.
                if (response != null && response.isSuccess()) {
                    stashOrRun(new PresenterRunnableImpl() {
                        @Override
                        public void iRun(@NonNull TopicHomeListFragment fragment) {
                            fragment.onLiveNotifySuccess(liveId);
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull TopicHomeListFragment fragment) {
                        fragment.onLiveNotifyFailed(error);
                    }
                });
            }
        });
        request.needCookie();
        request.body("groupId", liveChatId);
        request.body("groupTitle", liveTitle);
        request.body("liveTime", liveTime);
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

}
