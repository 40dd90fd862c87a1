/*
 * Loads a paged list of items for a user's home page and runs the per-item actions on it: delete,
 * praise, report, collect or uncollect, video-play logging and live-notify signup. The first page
 * comes from loadCache or refresh, and later pages come from next. All three pass results into the
 * base presenter's refresh and more callbacks, and the cache read is cancelled as soon as the
 * network refresh answers. Per-item actions post requests and hand each outcome to the fragment
 * through stashOrRun. Each request is tagged either with the presenter itself or with one of the
 * per-instance tag objects, and that tag decides which calls cancelLoadNet, next and onDestroy
 * cancel.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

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
import com.dorrorel.activity.ui.user.HomePageListFragment;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.data.entity.CommEntity;
import com.dorrorel.data.entity.HomePageXBBList;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.XbbItemInfo;

import java.util.Locale;

public class HomePageListPresenter extends RefreshAndMorePresenter<HomePageListFragment, HomePageXBBList, HomePageXBBList> {
    /**
     * Replaced by a new instance in each loadCache and refresh, then reused by every later next
     * call, so all pages after a first-page load go through the same converter object.
     */
    private RemoveDuplicateConverter<HomePageXBBList> mConverter;

    /**
     * Each instance builds its own tags, so cancelling by tag reaches only the collect, praise,
     * report and cache requests of this instance.
     */
    private Object mCacheTag = new Object();
    private Object mCollectTag = new Object();
    private Object mPraiseTag = new Object();
    private Object mReportTag = new Object();

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // The page size is set here, before any load; buildMyXbbUrl reads getLimit() and
        // getOffset() at the moment each URL is built.
        configLimit(20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with the presenter and with the collect, praise and report tags,
        // then the cache read.
        cancelTaggedRequests();
        cancelCacheRequests();
    }

    /**
     * Cancels only requests tagged with the presenter itself: refresh, next and delete. Collect,
     * praise, report and the cache read use their own tags and keep running.
     */
    public void cancelLoadNet() {
        RequestManager.cancelAll(this);
    }

    /**
     * Reads the first page from the request cache. onRefreshStart is called as for a network
     * refresh, but there is no failure path: a null or unsuccessful cached result produces no
     * callback at all.
     */
    public void loadCache(String capsule, int queryType) {
        onRefreshStart();
        // A fresh converter for each first-page load, so state kept from earlier pages does not
        // carry into the new list.
        mConverter = new RemoveDuplicateConverter<>();
        GsonPolicyRequest<HomePageXBBList> cache = new GsonPolicyRequest<>(buildMyXbbUrl(capsule, queryType), HomePageXBBList.class, new CacheCallBackAdapter() {
            @Override
            public void onCacheResponse(Object o) {
                handleCache((HomePageXBBList) o);
            }

            void handleCache(final HomePageXBBList response) {
                if (response != null && response.isSuccess()) {
                    onCacheSuccess(response);
                    // isOriginalFinal from the response decides whether further pages may be
                    // requested.
                    onMoreFinal(response.isOriginalFinal());
                }
            }
        });
        cache.converter(mConverter);
        // Tagged with mCacheTag so refresh can cancel just this read once the network answers.
        RequestManager.executeRequest(cache, mCacheTag);
    }

    public void refresh(String capsule, int queryType) {
        onRefreshStart();
        mConverter = new RemoveDuplicateConverter<>();
        PrivacyRequest<HomePageXBBList> request = new PrivacyRequest<>(buildMyXbbUrl(capsule, queryType), HomePageXBBList.class, new CallBack<HomePageXBBList>() {
            @Override
            public void onResponse(HomePageXBBList response) {
                handleResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }

            void handleResult(HomePageXBBList response) {
                // The cache read is cancelled on any network answer, success or not, before the
                // result is handled. A network error, which arrives through onErrorResponse, does
                // not cancel it.
                cancelCacheRequests();
                if (response == null) {
                    // A null body counts as a failed refresh with an empty message.
                    onRefreshFailure("");
                } else if (response.isSuccess()) {
                    onRefreshSuccess(response);
                    onMoreFinal(response.isOriginalFinal());
                } else {
                    // The envelope reported failure, so its server message is passed to the base
                    // presenter.
                    onRefreshFailure(response.getMessage());
                }
            }
        });
        request.setShouldCache(true);
        request.converter(mConverter);
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    public void next(String capsule, int queryType) {
        // Starting a page load first cancels every request tagged with this presenter, including
        // an unfinished refresh or delete. Pending collect, praise and report calls keep running.
        cancelLoadNet();
        PrivacyRequest<HomePageXBBList> nextRequest = new PrivacyRequest<>(buildMyXbbUrl(capsule, queryType), HomePageXBBList.class, new CallBack<HomePageXBBList>() {
            @Override
            public void onResponse(HomePageXBBList response) {
                handleNext(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onMoreFailure(error);
            }

            void handleNext(HomePageXBBList response) {
                // A null page ends paging with onMoreFinal(true) rather than reporting an error,
                // unlike refresh, which treats a null body as a failure.
                if (response == null) {
                    onMoreFinal(true);
                } else if (response.isSuccess()) {
                    onMoreSuccess(response);
                    onMoreFinal(response.isOriginalFinal());
                } else {
                    onMoreFailure(response.getMessage());
                }
            }
        });
        nextRequest.setShouldCache(true);
        nextRequest.converter(mConverter);
        nextRequest.needCookie();
        RequestManager.executeRequest(nextRequest, this);
    }

    public void deleteXbbById(final XbbItemInfo item) {
        // The progress state is shown before the request is even built. The error path and the
        // response path both hide it again for the same item before reporting the outcome.
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getView().onShowDeleteProgress(item);
            }
        });
        // getDeleteUrl ignores its xid argument and returns a fixed URL; the item id travels in
        // the body under "xid".
        PrivacyRequest<CommEntity> xbbDeleteRequest = new PrivacyRequest<>(1, getDeleteUrl(item.getXid()), CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(CommEntity response) {
                handleDeleteResponse(response);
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

            void handleDeleteResponse(final CommEntity response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onHideDeleteProgress(item);
                        // Three outcomes: a null body fails with an empty message, and an envelope
                        // that is not isSuccess fails with getMessage(). A successful envelope
                        // still fails with getErrorMsg() unless isOperateSuccess is true. The
                        // praise, report and collect handlers check in the same order.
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
        xbbDeleteRequest.setShouldCache(false);
        xbbDeleteRequest.converter(new UnzipConverter<CommEntity>());
        xbbDeleteRequest.body("xid", getItemXid(item));
        xbbDeleteRequest.needCookie();
        RequestManager.executeRequest(xbbDeleteRequest, this);
    }

    private long getItemXid(XbbItemInfo item) {
        return item.getXid();
    }

    /**
     * Unlike delete, no progress state is shown, and the request carries its own tag.
     */
    public void praiseXbb(final XbbItemInfo item) {
        PrivacyRequest<CommEntity> xbbPraiseRequest = new PrivacyRequest<>(1, getPraiseUrl(), CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(CommEntity response) {
                handlePraiseResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onPraiseFail(item, VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            void handlePraiseResponse(final CommEntity response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response == null) {
                            getView().onPraiseFail(item, "");
                        } else if (response.isSuccess()) {
                            if (response.isOperateSuccess()) {
                                // On success the server's getErrorMsg() text is passed along as
                                // the success message, as report and collect also do.
                                getView().onPraiseSuccess(item, response.getErrorMsg());
                            } else {
                                getView().onPraiseFail(item, response.getErrorMsg());
                            }
                        } else {
                            getView().onPraiseFail(item, response.getMessage());
                        }
                    }
                });
            }
        });
        xbbPraiseRequest.setShouldCache(false);
        xbbPraiseRequest.converter(new UnzipConverter<CommEntity>());
        xbbPraiseRequest.body("xid", item.getXid());
        xbbPraiseRequest.needCookie();
        // Tagged with mPraiseTag, so next and cancelLoadNet leave a pending praise running; only
        // onDestroy cancels it.
        RequestManager.executeRequest(xbbPraiseRequest, mPraiseTag);
    }

    /**
     * position is kept only to be handed to onReportSuccess; the failure callbacks get the item
     * alone.
     */
    public void report(final int position, final XbbItemInfo item, String reason) {
        PrivacyRequest<CommEntity> xbbReportRequest = new PrivacyRequest<>(1, getReportUrl(), CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(CommEntity response) {
                handleReportResponse(response);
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

            void handleReportResponse(final CommEntity response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response == null) {
                            getView().onReportFail(item, "");
                        } else if (response.isSuccess()) {
                            if (response.isOperateSuccess()) {
                                getView().onReportSuccess(position, item, response.getErrorMsg());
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
        xbbReportRequest.setShouldCache(false);
        xbbReportRequest.converter(new UnzipConverter<CommEntity>());
        xbbReportRequest.body("xid", item.getXid());
        xbbReportRequest.body("reason", reason);
        xbbReportRequest.needCookie();
        RequestManager.executeRequest(xbbReportRequest, mReportTag);
    }

    private String buildFavoriteUrl(XbbItemInfo xbbItemInfo, boolean follow) {
        // Items whose type is 24 use SELF_MEDIA_FAVOURITE, which places the item's info id and the
        // action ("add" or "del") in the URL. Every other type uses the fixed FAVORITE_URL and
        // carries the action in the body instead.
        if (xbbItemInfo.getType() == 24) {
            return String.format(API.SELF_MEDIA_FAVOURITE, xbbItemInfo.getInfo().getId(), follow ? "add" : "del");
        } else {
            return API.FAVORITE_URL;
        }
    }

    /**
     * follow true adds and false removes. The flag is handed back in every fragment callback so
     * the view can tell which way the operation went.
     */
    public void collect(final XbbItemInfo item, final boolean follow) {
        PrivacyRequest<CommEntity> favoriteRequest = new PrivacyRequest<>(buildFavoriteUrl(item, follow), CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(CommEntity response) {
                handleCollectResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onCollectOperateFail(item, VolleyErrorUtils.convertErrorToMessage(error), follow);
                    }
                });
            }

            void handleCollectResponse(final CommEntity response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response == null) {
                            getView().onCollectOperateFail(item, "", follow);
                        } else if (response.isSuccess()) {
                            if (response.isOperateSuccess()) {
                                getView().onCollectOperateSuccess(item, response.getErrorMsg(), follow);
                            } else {
                                getView().onCollectOperateFail(item, response.getErrorMsg(), follow);
                            }
                        } else {
                            getView().onCollectOperateFail(item, response.getMessage(), follow);
                        }
                    }
                });
            }
        });
        // Body fields are set only for types other than 24, whose parameters are already in the
        // URL. Example: follow true with xid 42 sends action=add, type=3, id="42"; follow false
        // sends action=del and an id from AppUtil.formatId(3, 42).
        if (item.getType() != 24) {
            favoriteRequest.body("action", follow ? "add" : "del");
            if (follow) {
                favoriteRequest.body("type", 3).body("id", String.valueOf(getCollectItemId(item)));
            } else {
                favoriteRequest.body("id", AppUtil.formatId(3, item.getXid()));
            }
        }
        favoriteRequest.setShouldCache(false);
        favoriteRequest.converter(new UnzipConverter<CommEntity>());
        favoriteRequest.needCookie();
        RequestManager.executeRequest(favoriteRequest, mCollectTag);
    }

    private long getCollectItemId(XbbItemInfo item) {
        return item.getXid();
    }

    /**
     * Reports a video play. The response and any error are both ignored, so nothing ever reaches
     * the view. It is sent through the inherited executeRequest with the presenter as tag.
     */
    public void onVideoPlay(long xid, long uid, int from, long vid) {
        PrivacyRequest<Response> request = new PrivacyRequest<>(1,
                API.XBB_VIDEO_BEEN_PLAYED, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleVideoResponse(response);
            }

            void handleVideoResponse(Response response) {
                // ignore
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                //ignore
            }
        });
        request.body("xid", xid);
        request.body("uid", uid);
        request.body("vid", vid);
        request.body("type", from);
        request.needCookie();
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    public void onLiveNotify(final int position, final String groupId, final String groupTitle,
                             final int liveTime) {
        cancelAllRequest(this);
        PrivacyRequest<Response> request = new PrivacyRequest<>(1,
                API.LIVE_GET_NOTIFY, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleNotifyResponse(response);
            }

            // Only a successful response reaches the fragment; a null or unsuccessful body is
            // dropped silently. A network error, in contrast, is passed to onLiveNotifyFailed.
            void handleNotifyResponse(Response response) {
                if (response != null && response.isSuccess()) {
                    // PresenterRunnableImpl hands the fragment in as a non-null argument, instead
                    // of reading getView() as the UIRunnableImpl callbacks above do.
                    stashOrRun(new PresenterRunnableImpl() {
                        @Override
                        public void iRun(@NonNull HomePageListFragment fragment) {
                            fragment.onLiveNotifySuccess(position);
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull HomePageListFragment fragment) {
                        fragment.onLiveNotifyFailed(error);
                    }
                });
            }
        });
        request.needCookie();
        request.body("groupId", groupId);
        request.body("groupTitle", groupTitle);
        request.body("liveTime", liveTime);
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    /**
     * Covers the presenter tag and all three action tags but not the cache tag, which has its own
     * method.
     */
    private void cancelTaggedRequests() {
        RequestManager.cancelAll(this);
        RequestManager.cancelAll(mCollectTag);
        RequestManager.cancelAll(mPraiseTag);
        RequestManager.cancelAll(mReportTag);
    }

    /**
     * Kept apart from cancelTaggedRequests because refresh must drop only the cache read while its
     * own presenter-tagged request completes.
     */
    private void cancelCacheRequests() {
        RequestManager.cancelAll(mCacheTag);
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

    private String buildMyXbbUrl(String capsule, int queryType) {
        // queryType is turned into text before formatting. Example: capsule "c", queryType 2,
        // getOffset() 0 and getLimit() 20 fill MY_XBB's placeholders in order with "c", "2", 0,
        // 20, formatted under the default locale.
        return String.format(Locale.getDefault(), API.MY_XBB, capsule, String.valueOf(queryType),
                getOffset(), getLimit());
    }
}
