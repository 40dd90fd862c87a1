/*
 * Presenter for XbbListFragment that loads a paged list of XbbItemInfo and sends one-off item
 * actions: praise, delete, live notification, follow, dislike and video-play reports. createUrl
 * builds the list URL from the base class's offset and limit plus classid. onRefresh and
 * onLoadMore send that URL through PrivacyRequest, with one shared RemoveDuplicateConverter.
 * Before refresh results, from network or cache, reach onRefreshSuccess or onCacheSuccess,
 * page-level fields are copied onto their last item, and onMoreFinal follows. View updates from
 * callbacks go through stashOrRun, and several methods call cancelAllRequest(this) before sending
 * their own request.
 */
package com.dorrorel.activity.ui.xbb.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RemoveDuplicateConverter;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.base.PrePresenter;
import com.dorrorel.activity.ui.user.Event.FollowEvent;
import com.dorrorel.activity.ui.xbb.XbbListFragment;
import com.dorrorel.activity.util.DeviceUtil;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.CommEntity;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.XbbHomeList;
import com.dorrorel.data.entity.XbbItemInfo;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * The view type is XbbListFragment, and both data type parameters are List<XbbItemInfo>, the same
 * list type handed to onRefreshSuccess, onCacheSuccess and onMoreSuccess.
 */
public class XbbListPresenter extends PrePresenter<XbbListFragment, List<XbbItemInfo>, List<XbbItemInfo>> {
    /**
     * Built lazily on the first list request and then reused by every later onRefresh and
     * onLoadMore call, so refresh pages and load-more pages pass through the same converter
     * instance.
     */
    private RemoveDuplicateConverter<XbbHomeList> homeConverter;

    /**
     * The four paging methods below only expose the base class's limit and offset; createUrl reads
     * the same values through getLimit and getOffset.
     */
    public void setLimit(int limit) {
        configLimit(limit);
    }

    public void setPageOffset(int offset) {
        setOffset(offset);
    }


    public void resetPageOffset() {
        resetOffset();
    }

    public int getPageOffset() {
        return getOffset();
    }

    /**
     * Selects the list category. It is sent in the list URL, picks the fourth format argument in
     * createUrl, and is appended to the cache key so each classid is cached separately; zero is
     * the default.
     */
    private int classid = 0;

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    /**
     * Fills API.XBB_HOME_FIND_LIST with offset, limit, classid and two constants. init replaces
     * the offset with -1, and classid 0 switches the fourth value from 0 to 10. Example: init
     * false, offset 40, limit 20, classid 7 gives (40, 20, 7, 0, 1); init true with classid 0 and
     * limit 20 gives (-1, 20, 0, 10, 1).
     */
    public String createUrl(boolean init) {
        if (classid == 0)
            return String.format(Locale.getDefault(), API.XBB_HOME_FIND_LIST, init ? -1 : getOffset(), getLimit(), classid, 10, 1);
        else
            return String.format(Locale.getDefault(), API.XBB_HOME_FIND_LIST, init ? -1 : getOffset(), getLimit(), classid, 0, 1);
    }

    /**
     * With cache true, the request reads only the stored response (CACHE_ONLY) and is tagged with
     * getCacheTag(). With cache false, it cancels this presenter's requests and fetches with the
     * DEFAULT policy, tagged with this. init asks createUrl for the first page by sending offset
     * -1.
     */
    public void onRefresh(final boolean cache, final boolean init) {
        onRefreshStart();
        if (!cache) {
            // Cancelling happens before the new request is queued, so the request built below is
            // not affected. Cache-only reads skip this step.
            cancelAllRequest(this);
        }
        PrivacyRequest<XbbHomeList> executeRequest;
        executeRequest = new PrivacyRequest<XbbHomeList>(0,
                cache ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT,
                createUrl(init), XbbHomeList.class,
                new CallBack<XbbHomeList>() {
                    @Override
                    public void onResponse(XbbHomeList response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onRefreshFailure(error);
                    }

                    protected void handleResponse(final XbbHomeList result) {
                        // A null result is reported as a network error using the text_net_error
                        // string.
                        if (result == null) {
                            onRefreshFailure(R.string.text_net_error);
                        } else if (result.isSuccess()) {
                            // Page-level fields arrive beside the list and are copied onto its
                            // last item, so they travel with the list into onRefreshSuccess.
                            // Example: with three items, index 2 receives pushUser and theme. It
                            // also gets focusInfoList when that is non-empty, and hotTheme when
                            // its thid is non-zero.
                            if (result.getListInfo() != null && result.getListInfo().size() > 0) {
                                result.getListInfo().get(result.getListInfo().size() - 1).setPushUser(result.getPushUser());
                                result.getListInfo().get(result.getListInfo().size() - 1).setTheme(result.getTheme());
                                if (result.getFocusInfoList() != null && result.getFocusInfoList().size() > 0) {
                                    result.getListInfo().get(result.getListInfo().size() - 1).setFocusInfoList(result.getFocusInfoList());
                                }
                                if (result.getHotTheme() != null && result.getHotTheme().getThid() != 0) {
                                    result.getListInfo().get(result.getListInfo().size() - 1).setHotTheme(result.getHotTheme());
                                }
                            } else if (result.getTheme() != null && result.getTheme().size() > 0) {
                                stashOrRun(new UIRunnableImpl() {
                                    @Override
                                    public void uiRun() {
                                        //只有为空的时候才会更新主题列表
                                        getView().refreshThemes(result.getTheme());
                                    }
                                });
                            }


                            onRefreshSuccess(result.getListInfo());
                            // hasMore is inverted here, so onMoreFinal(true) marks that there are
                            // no further pages to load.
                            onMoreFinal(!result.getHasMore());
                        } else {
                            onRefreshFailure(result.getMessage());
                        }
                    }

                },
                new CacheCallBack<XbbHomeList>() {
                    @Override
                    public void onCacheResponse(XbbHomeList cache) {
                        handleCacheResponse(cache);
                    }

                    protected void handleCacheResponse(XbbHomeList cache) {
                        if (cache != null) {
                            if (cache.isSuccess()) {

                                if (cache.getListInfo() != null && cache.getListInfo().size() > 0) {
                                    cache.getListInfo().get(cache.getListInfo().size() - 1).setPushUser(cache.getPushUser());
                                    cache.getListInfo().get(cache.getListInfo().size() - 1).setTheme(cache.getTheme());
                                    if (cache.getFocusInfoList() != null && cache.getFocusInfoList().size() > 0) {
                                        cache.getListInfo().get(cache.getListInfo().size() - 1).setFocusInfoList(cache.getFocusInfoList());
                                    }
                                    if (cache.getHotTheme() != null && cache.getHotTheme().getThid() != 0) {
                                        cache.getListInfo().get(cache.getListInfo().size() - 1).setHotTheme(cache.getHotTheme());
                                    }
                                }
                                onCacheSuccess(cache.getListInfo());
                                onMoreFinal(!cache.getHasMore());
                            }
                        }
                    }

                    // Cache read errors are not reported to the view.
                    @Override
                    public void onCacheErrorResponse(VolleyError volleyError) {

                    }
                }) {
            // Appends classid so different categories do not share a cache entry; for example, a
            // base key K with classid 3 becomes K_3.
            @Override
            public String getCacheKey() {
                return super.getCacheKey() + "_" + classid;
            }
        };
        executeRequest.needCookie();
        // Storing the network response lets a later cache-only refresh read it back under the
        // classid-specific key.
        executeRequest.setShouldCache(true);
        if (homeConverter == null) {
            homeConverter = new RemoveDuplicateConverter<XbbHomeList>();
        }
        executeRequest.converter(homeConverter);
        // Cache-only requests use the fixed cache tag instead of this presenter.
        executeRequest(executeRequest, cache ? getCacheTag() : this);
    }

    /**
     * Loads the next page at the current offset. mLoadingMore, a base-class flag, is set here and
     * cleared at the start of both callbacks, before any reporting.
     */
    public void onLoadMore() {
        mLoadingMore = true;
        cancelAllRequest(this);
        PrivacyRequest<XbbHomeList> executeRequest = new PrivacyRequest<>(0,
                createUrl(false), XbbHomeList.class,
                new CallBack<XbbHomeList>() {
                    @Override
                    public void onResponse(XbbHomeList response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mLoadingMore = false;
                        // Any network error is shown with the generic text_net_error string, not
                        // the error's own message.
                        onMoreFailure(R.string.text_net_error);
                    }

                    protected void handleResponse(XbbHomeList result) {
                        mLoadingMore = false;
                        // A null page is treated as the end of the list rather than as a failure.
                        if (result == null) {
                            onMoreFinal(true);
                        } else if (result.isSuccess()) {
                            // Only hotTheme is copied onto the last item here; pushUser, theme and
                            // focusInfoList are attached only on refresh pages.
                            if ((result.getListInfo() != null && result.getListInfo().size() > 0)) {
                                if (result.getHotTheme() != null && result.getHotTheme().getThid() != 0)
                                    result.getListInfo().get(result.getListInfo().size() - 1).setHotTheme(result.getHotTheme());
                            }

                            onMoreSuccess(result.getListInfo());
                            onMoreFinal(!result.getHasMore());

                        } else {
                            onMoreFailure(result.getMessage());
                        }
                    }

                });
        executeRequest.needCookie();
        // Next pages are not cached, so a cache-only refresh can only return data stored by
        // onRefresh.
        executeRequest.setShouldCache(false);
        if (homeConverter == null) {
            homeConverter = new RemoveDuplicateConverter<XbbHomeList>();
        }
        executeRequest.converter(homeConverter);
        executeRequest(executeRequest, this);
    }

    /**
     * Posts xid with cookies attached. On a network error, the message from VolleyErrorUtils goes
     * to onPraiseError when a view is attached; a null or unsuccessful response produces no view
     * callback.
     */
    public void onPraise(final long xid) {
        cancelAllRequest(this);
        PrivacyRequest request = new PrivacyRequest<Response>(1,
                API.XBB_PRAISE_URL,
                Response.class,
                new CallBack<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {

                            @Override
                            public void uiRun() {
                                if (getView() != null)
                                    getView().onPraiseError(VolleyErrorUtils.convertErrorToMessage(error));
                            }
                        });
                    }
                    protected void handleResponse(final Response response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {

                                    @Override
                                    public void uiRun() {
                                    }
                                });
                            }
                        }
                    }

                });
        request.needCookie();
        request.body("xid", xid);
        // Each action request gets a new UnzipConverter, unlike list requests, which share
        // homeConverter.
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    /**
     * Posts xid to the delete endpoint. onDeleteSuccess is called only for a non-null successful
     * response, and a network error reaches onDeleteError with a converted message.
     */
    public void onDelete(final int xid) {
        cancelAllRequest(this);
        PrivacyRequest request = new PrivacyRequest<Response>(1,
                API.XBB_DELETE_URL,
                Response.class,
                new CallBack<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {

                            @Override
                            public void uiRun() {
                                getView().onDeleteError(VolleyErrorUtils.convertErrorToMessage(error));
                            }
                        });
                    }
                    protected void handleResponse(final Response response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {

                                    @Override
                                    public void uiRun() {
                                        if (getView() != null)
                                            getView().onDeleteSuccess();
                                    }
                                });
                            }
                        }
                    }

                });
        request.needCookie();
        request.body("xid", xid);
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    /**
     * liveId is not sent; only groupId, groupTitle and liveTime go in the body. liveId is captured
     * and handed back to onLiveNotifySuccess, while errors pass the raw VolleyError to
     * onLiveNotifyFailed.
     */
    public void onLiveNotify(final int liveId, String groupId, String groupTitle, int liveTime) {
        cancelAllRequest(this);
        PrivacyRequest request = new PrivacyRequest<Response>(1,
                API.LIVE_GET_NOTIFY,
                Response.class,
                new CallBack<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {

                            @Override
                            public void uiRun() {
                                if (getView() != null)
                                    getView().onLiveNotifyFailed(error);
                            }
                        });
                    }
                    protected void handleResponse(final Response response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {

                                    @Override
                                    public void uiRun() {
                                        if (getView() != null)
                                            getView().onLiveNotifySuccess(liveId);
                                    }
                                });
                            }
                        }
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
     * Posts action and uid to the follow endpoint without cancelling other requests. On success it
     * posts a FollowChangedEvent with uid and the returned state on the default EventBus, then
     * passes the response, position and layout to onFocusSuccess. A network error hands layout to
     * onFollowFailed.
     */
    public void onFollow(final int position,
                         final int action,
                         final int uid,
                         final RelativeLayout layout) {
        PrivacyRequest request = new PrivacyRequest<FollowResponse>(1,
                API.FOLLOW_CANCEL_FOLLOW_URL,
                FollowResponse.class,
                new CallBack<FollowResponse>() {
                    @Override
                    public void onResponse(FollowResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {

                            @Override
                            public void uiRun() {
                                getView().onFollowFailed(layout);
                            }
                        });
                    }
                    protected void handleResponse(final FollowResponse response) {
                        // The success path is scheduled through stashOrRun twice, an outer
                        // runnable and then an inner one, so the event post and the view update
                        // both wait for the inner runnable.
                        stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                if (response.isSuccess()) {
                                    stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {
                                        @Override
                                        public void uiRun() {
                                            if (getView() != null) {
                                                // The event is posted only while a view is attached,
                                                // so when none is attached no FollowChangedEvent is
                                                // sent.
                                                EventBus.getDefault().post(new FollowEvent.FollowChangedEvent(uid, response.getState()));
                                                getView().onFocusSuccess(response, position, layout);
                                            }
                                        }
                                    });
                                }
                            }
                        });

                    }

                });
        request.body("action", action);
        request.body("uid", uid);
        request.needCookie();
        request.converter(new UnzipConverter<FollowResponse>());
        executeRequest(request, this);
    }


    /**
     * Sends the same request with the same callbacks as the four-argument overload. The only
     * difference is that recyclerView, layoutManager and adapter are forwarded to the matching
     * onFocusSuccess overload.
     */
    public void onFollow(final int position,
                         final int action,
                         final int uid,
                         final RelativeLayout layout, final RecyclerView recyclerView, final LinearLayoutManager layoutManager, final PreAdapter adapter) {
        PrivacyRequest request = new PrivacyRequest<FollowResponse>(1,
                API.FOLLOW_CANCEL_FOLLOW_URL,
                FollowResponse.class,
                new CallBack<FollowResponse>() {
                    @Override
                    public void onResponse(FollowResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {

                            @Override
                            public void uiRun() {
                                getView().onFollowFailed(layout);
                            }
                        });
                    }
                    protected void handleResponse(final FollowResponse response) {
                        stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                if (response.isSuccess()) {
                                    stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {
                                        @Override
                                        public void uiRun() {
                                            if (getView() != null) {
                                                EventBus.getDefault().post(new FollowEvent.FollowChangedEvent(uid, response.getState()));
                                                getView().onFocusSuccess(response, position, layout, recyclerView, layoutManager, adapter);
                                            }
                                        }
                                    });
                                }
                            }
                        });

                    }

                });
        request.body("action", action);
        request.body("uid", uid);
        request.needCookie();
        request.converter(new UnzipConverter<FollowResponse>());
        executeRequest(request, this);
    }

    /**
     * Sent with EmptyCallBack, so the outcome is not reported. The body always has id, deviceId
     * and type 5, and has uid only when LoginUtil reports a logged-in user; both lookups use the
     * application context from XcarKt.
     */
    public void onDislike(final long id) {

        PrivacyRequest request = new PrivacyRequest<Response>(1,
                API.ARTICLE_NOT_LIKE, Response.class, new CallBack.EmptyCallBack());
        LoginUtil loginUtil = LoginUtil.getInstance(XcarKt.sGetApplicationContext());
        if (loginUtil.checkLogin())
            request.body("uid", loginUtil.getUid());

        request.body("deviceId", DeviceUtil.getDeviceId(XcarKt.sGetApplicationContext()));
        request.body("id", id);
        request.body("type", 5);
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    /**
     * Reports a play of video vid in item xid, with uid and type. Success, failure and the
     * response content are not acted on.
     */
    public void onVideoPlay(long xid, long uid, int type, long vid) {
        PrivacyRequest request = new PrivacyRequest<Response>(1,
                API.XBB_VIDEO_BEEN_PLAYED,
                Response.class,
                new CallBack<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        handleResponse(response);
                    }

                    protected void handleResponse(final Response response) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        request.body("xid", xid);
        request.body("uid", uid);
        request.body("vid", vid);
        request.body("type", type);
        request.needCookie();
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    /**
     * Fixed tag for cache-only refresh requests, kept separate from requests tagged with this
     * presenter.
     */
    @Override
    public Object getCacheTag() {
        return "cache";
    }

    /**
     * Posts the item's xid to the same delete endpoint as onDelete and parses the reply as
     * CommEntity. It calls RequestManager.executeRequest directly instead of the presenter's
     * executeRequest, turns caching off, and makes no view callback.
     */
    public void deleteXbbById(final XbbItemInfo xbbItemInfo) {
        final PrivacyRequest<CommEntity> privacyRequest = new PrivacyRequest<>(1, API.XBB_DELETE_URL, CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(CommEntity response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                    }
                });
            }

            protected void handleResponse(CommEntity response) {
                stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                    }
                });
            }
        });
        privacyRequest.setShouldCache(false);
        privacyRequest.converter(new UnzipConverter<CommEntity>());
        privacyRequest.body("xid", xbbItemInfo.getXid());
        privacyRequest.needCookie();
        RequestManager.executeRequest(privacyRequest, this);
    }
}
