/*
 * Loads and pages the personal focus feed of XbbItemInfo items, and sends the actions the feed
 * view offers on an item: praise, delete, follow, dislike, video-play reporting, quoting,
 * reporting, favoriting and share logging. A refresh sets the page size through configLimit, and
 * the base offset and limit feed createUrl, which both refresh and load-more use to build the feed
 * address. The refresh and cache handlers reshape each response into one flat list, adding marker
 * items of negative type, before handing it to the base class. Most requests are tagged with this
 * presenter, so cancelAllRequest(this) drops whichever of them are still pending; the cache-only
 * read and the share log use other tags. Most action results reach the view through stashOrRun
 * runnables.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.support.annotation.NonNull;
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
import com.dorrorel.activity.ui.articles.ArticleFocusFragment;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.base.PrePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.user.Event.FollowEvent;
import com.dorrorel.activity.ui.user.PersonalFocusFragment;
import com.dorrorel.activity.ui.xbb.XbbListFragment;
import com.dorrorel.activity.ui.xbb.inter.XBBShareCollectEvent;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.DeviceUtil;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.ArticleFocusHomeList;
import com.dorrorel.data.entity.CommEntity;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.XBBUids;
import com.dorrorel.data.entity.XbbItemInfo;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter bound to PersonalFocusFragment whose refresh and load-more results are both lists of
 * XbbItemInfo; the offset, page limit, loading flag and view come from the base class.
 */
public class PersonalFocusPresenter extends PrePresenter<PersonalFocusFragment, List<XbbItemInfo>, List<XbbItemInfo>> {
    /**
     * Appended to the cache key of every list other than the focus list; it changes only through
     * setClassid and starts at 0.
     */
    private int classId = 0;
    /**
     * Shared by a refresh and the load-more requests after it: each refresh stores a new instance,
     * and onLoadMore reuses the stored one, creating one only if no refresh has run yet.
     */
    private RemoveDuplicateConverter<ArticleFocusHomeList> listConverter;

    /**
     * Chooses the page size before a request. Only the focus page, for a logged-in user, can get
     * 20, and only when the adapter's first item is not the type -9 header that the logged-in
     * recommendation branch of a refresh puts first; every other case gets 10. Example: logged in
     * with an adapter that starts with a -9 header gives 10, and one that starts with an ordinary
     * article gives 20.
     */
    public void setLimit(int type) {
        if (type == XbbListFragment.XBB_PAGE_FOCUS) {
            if (LoginUtil.getInstance().checkLogin()) {
                // The null and count checks guard getItem(0) and the cast; a detached view or an
                // empty adapter falls through to the limit of 20.
                if (getView() != null && getView().getAdapter() != null && getView().getAdapter().getCount() > 0 && ((XbbItemInfo) getView().getAdapter().getItem(0)).getType() == -9) {
                    configLimit(10);
                } else {
                    configLimit(20);
                }
            } else {
                configLimit(10);
            }
        } else {
            configLimit(10);
        }
    }

    /**
     * These wrappers expose the base offset, which createUrl reads when it builds the next page
     * address, so set or reset it before calling onRefresh or onLoadMore.
     */
    public void setPageOffset(int pagerOffset) {
        setOffset(pagerOffset);
    }

    public void resetPageOffset() {
        resetOffset();
    }

    public int getPageOffset() {
        return getOffset();
    }

    /**
     * Read and written only from outside this class; getCacheKey reads the field itself for
     * non-focus lists.
     */
    public int getClassid() {
        return classId;
    }

    public void setClassid(int classid) {
        classId = classid;
    }

    @Override
    public Object getCacheTag() {
        // Tag for cache-only reads in onRefresh; because it is not this presenter,
        // cancelAllRequest(this) leaves those reads running.
        return "cache";
    }

    /**
     * Only listType 0 gets an address; any other type returns an empty string. Logged in,
     * API.XBB_HOME_LIST_NEW is filled with the uid, offset, limit, id and a fixed 10; logged out,
     * API.XBB_FOLLOW_LIST gets 0, offset and limit, and id is not used. Example: logged in with
     * offset 40, limit 20 and id 7, the arguments are (uid, 40, 20, 7, 10).
     */
    public String createUrl(int listType, int id) {
        if (listType == 0) {
            if (LoginUtil.getInstance().checkLogin()) {
                return String.format(Locale.getDefault(), API.XBB_HOME_LIST_NEW, LoginUtil.getInstance().getUid(), getOffset(), getLimit(), id, 10);
            } else {
                return String.format(Locale.getDefault(), API.XBB_FOLLOW_LIST, 0, getOffset(), getLimit());
            }
        }
        return "";
    }

    /**
     * With fromCache true the request is marked CACHE_ONLY, tagged with the cache tag and answered
     * through the CacheCallBack below; otherwise it uses the default policy after pending
     * presenter requests are canceled. A refresh always asks for the page with id 0.
     */
    public void onRefresh(int listType, final boolean fromCache) {
        onRefreshStart();
        //不从缓存读取时，取消该Presenter之前的请求
        if (!fromCache) {
            cancelAllRequest(this);
        }

        PrivacyRequest<ArticleFocusHomeList> request = new PrivacyRequest<ArticleFocusHomeList>(0,
                fromCache ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT,
                createUrl(listType, 0),
                ArticleFocusHomeList.class,
                new com.foolchen.volley.CallBack<ArticleFocusHomeList>() {
                    @Override
                    public void onResponse(@NonNull ArticleFocusHomeList response) {
                        handleRefreshResult(response);
                    }

                    @Override
                    public void onErrorResponse(@NonNull VolleyError error) {
                        onRefreshFailure(error);
                    }

                    // Rebuilds a network response into the list shown. A null response or one that
                    // is not successful fails the refresh. A success with articles sets the limit
                    // to 20, a success with only recommended users sets it to 10, and a success
                    // with neither sets it to 0.
                    public void handleRefreshResult(ArticleFocusHomeList response) {
                        if (null == response) {
                            onRefreshFailure(R.string.text_net_error);
                        } else if (response.isSuccess()) {
                            if (response.getListInfo() != null && response.getListInfo().size() > 0) {
                                configLimit(20);
                                // Recommended users are wrapped in one type -3 item placed second,
                                // or last when there is a single article. Example: articles [a, b,
                                // c] become [a, U, b, c], and a lone [a] becomes [a, U].
                                if (response.getListPushUser() != null && response.getListPushUser().size() > 0) {
                                    XbbItemInfo user = new XbbItemInfo();
                                    user.setPushUser(response.getListPushUser());
                                    user.setType(-3);
                                    if(response.getListInfo().size()>1) {
                                        response.getListInfo().add(1, user);
                                    }else{
                                        response.getListInfo().add(user);
                                    }
                                }
                                // The type -11 item carrying pushInfo is inserted after the -3
                                // item, so it ends up first: continuing the example, [a, U, b, c]
                                // becomes [P, a, U, b, c].
                                if (response.getPushInfo() != null && response.getPushInfo().size() > 0) {
                                    XbbItemInfo user = new XbbItemInfo();
                                    user.setPushInfo(response.getPushInfo());
                                    user.setType(-11);
                                    response.getListInfo().add(0, user);
                                }
                                onRefreshSuccess(response.getListInfo());
                            } else if (response.getPushUser() != null && response.getPushUser().size() > 0) {
                                configLimit(10);
                                if (LoginUtil.getInstance().checkLogin()) {
                                    for(int i = 0; i < response.getPushUser().size(); i++) {
                                        if(response.getPushUser().get(i).getLists() != null && response.getPushUser().get(i).getLists().size() != 0)
                                            response.getPushUser().get(i).setType(-10);
                                        else
                                            response.getPushUser().get(i).setType(-13);
                                    }
                                    XbbItemInfo info = new XbbItemInfo();
                                    info.setFocusmap(response.getFocusmap());
                                    info.setType(-9);
                                    XbbItemInfo info1 = new XbbItemInfo();
                                    info1.setType(-14);
                                    // The second insert at index 0 pushes the first one down,
                                    // giving [info -9, info1 -14, users...], with the focus map on
                                    // info. That leading -9 item is what setLimit checks to keep
                                    // the logged-in page size at 10.
                                    response.getPushUser().add(0, info1);
                                    response.getPushUser().add(0, info);
                                    onRefreshSuccess(response.getPushUser());
                                } else {
                                    for(int i = 0; i < response.getPushUser().size(); i++) {
                                        if(response.getPushUser().get(i).getLists() != null && response.getPushUser().get(i).getLists().size() != 0)
                                            response.getPushUser().get(i).setType(-10);
                                        else
                                            response.getPushUser().get(i).setType(-13);
                                    }
                                    XbbItemInfo info = new XbbItemInfo();
                                    info.setFocusmap(response.getFocusmap());
                                    // Logged out, the same layout uses header types -8 and -12,
                                    // giving [info -8, info1 -12, users...].
                                    info.setType(-8);
                                    XbbItemInfo info1 = new XbbItemInfo();
                                    info1.setType(-12);
                                    response.getPushUser().add(0, info1);
                                    response.getPushUser().add(0, info);
                                    onRefreshSuccess(response.getPushUser());
                                }
                            } else {
                                // Neither list has items, so the limit drops to 0 and the empty or
                                // null article list is passed on as the result.
                                configLimit(0);
                                onRefreshSuccess(response.getListInfo());
                            }
                            // Runs after every successful branch; paging is closed when hasMore is
                            // false, because onMoreFinal receives true.
                            onMoreFinal(!response.getHasMore());
                        } else {
                            onRefreshFailure(response.getMessage());
                        }
                    }
                },
                new CacheCallBack<ArticleFocusHomeList>() {

                    @Override
                    public void onCacheResponse(ArticleFocusHomeList response) {
                        handleCacheResult(response);
                    }

                    // A failed cache read sends nothing to the view.
                    @Override
                    public void onCacheErrorResponse(@NonNull VolleyError error) {

                    }

                    // Applies the same reshaping to a cached response, with these differences: a
                    // null or unsuccessful cached response is ignored without any failure call, no
                    // type -3 recommended-user item is added to an article list, and the empty
                    // case sets the limit to 20 instead of 0. Results go to onCacheSuccess rather
                    // than onRefreshSuccess.
                    public void handleCacheResult(ArticleFocusHomeList response) {
                        if (null != response && response.isSuccess()) {
                            if (response.getListInfo() != null && response.getListInfo().size() > 0) {
                                configLimit(20);
                                if (response.getPushInfo() != null && response.getPushInfo().size() > 0) {
                                    XbbItemInfo user = new XbbItemInfo();
                                    user.setPushInfo(response.getPushInfo());
                                    user.setType(-11);
                                    response.getListInfo().add(0, user);
                                }
                                onCacheSuccess(response.getListInfo());
                            } else if (response.getPushUser() != null && response.getPushUser().size() > 0) {
                                configLimit(10);
                                if (LoginUtil.getInstance().checkLogin()) {
                                    for(int i = 0; i < response.getPushUser().size(); i++) {
                                        if(response.getPushUser().get(i).getLists() != null && response.getPushUser().get(i).getLists().size() != 0)
                                            response.getPushUser().get(i).setType(-10);
                                        else
                                            response.getPushUser().get(i).setType(-13);
                                    }
                                    XbbItemInfo info = new XbbItemInfo();
                                    info.setFocusmap(response.getFocusmap());
                                    info.setType(-9);
                                    XbbItemInfo info1 = new XbbItemInfo();
                                    info1.setType(-14);
                                    response.getPushUser().add(0, info1);
                                    response.getPushUser().add(0, info);
                                    onCacheSuccess(response.getPushUser());
                                } else {
                                    // Here info is created before the typing loop; the resulting
                                    // order [info -8, info1 -12, users...] is the same as in the
                                    // network handler.
                                    XbbItemInfo info = new XbbItemInfo();
                                    for(int i = 0; i < response.getPushUser().size(); i++) {
                                        if(response.getPushUser().get(i).getLists() != null && response.getPushUser().get(i).getLists().size() != 0)
                                            response.getPushUser().get(i).setType(-10);
                                        else
                                            response.getPushUser().get(i).setType(-13);
                                    }
                                    info.setFocusmap(response.getFocusmap());
                                    info.setType(-8);
                                    XbbItemInfo info1 = new XbbItemInfo();
                                    info1.setType(-12);
                                    response.getPushUser().add(0, info1);
                                    response.getPushUser().add(0, info);
                                    onCacheSuccess(response.getPushUser());
                                }
                            } else {
                                configLimit(20);
                                onCacheSuccess(response.getListInfo());
                            }
                            onMoreFinal(!response.getHasMore());
                        }
                    }
                }) {
            @Override
            public String getCacheKey() {
                if (listType == ArticleFocusFragment.XBB_PAGE_FOCUS) {
                    return super.getCacheKey() + LoginUtil.getInstance().getUid();
                } else {
                    return super.getCacheKey() + "_" + classId;
                }
            }
        };

        request.needCookie();
        // Refresh results are stored under the key above, which a later refresh with fromCache
        // true reads back.
        request.setShouldCache(true);
        // A fresh converter for each refresh; onLoadMore passes its pages through this same
        // instance.
        listConverter = new RemoveDuplicateConverter<ArticleFocusHomeList>();
        request.converter(listConverter);

        //从缓存读取数据时Tag设置为缓存Tag，否则设置为该页面的Presenter便于取消请求
        executeRequest(request, fromCache ? getCacheTag() : this);
    }

    /**
     * Requests the next page for the id passed in. It first cancels this presenter's pending
     * requests, including an unfinished refresh, and mLoadingMore stays true until one of the
     * callbacks clears it. The limit is not changed here, so the page size is whatever the last
     * refresh or setLimit chose.
     */
    public void onLoadMore(int listType, int id) {
        mLoadingMore = true;
        cancelAllRequest(this);

        PrivacyRequest<ArticleFocusHomeList> request = new PrivacyRequest<ArticleFocusHomeList>(0,
                createUrl(listType, id),
                ArticleFocusHomeList.class,
                new com.foolchen.volley.CallBack<ArticleFocusHomeList>() {
                    @Override
                    public void onResponse(@NonNull ArticleFocusHomeList response) {
                        handleLoadMoreResult(response);
                    }

                    @Override
                    public void onErrorResponse(@NonNull VolleyError error) {
                        mLoadingMore = false;
                        // A network error reports a fixed network-error string rather than the
                        // error's own message.
                        onMoreFailure(R.string.text_net_error);
                    }

                    // The loading flag is cleared before any branch. A null response closes paging
                    // with onMoreFinal(true) and makes no failure call.
                    public void handleLoadMoreResult(ArticleFocusHomeList response) {
                        mLoadingMore = false;
                        if (null == response) {
                            onMoreFinal(true);
                        } else if (response.isSuccess()) {
                            if (response.getListInfo() != null && response.getListInfo().size() > 0) {
                                onMoreSuccess(response.getListInfo());
                            } else if (response.getPushUser() != null && response.getPushUser().size() > 0) {
                                // Recommended-user pages get the same -10/-13 typing as a refresh
                                // but no header items, and are appended as they are.
                                for(int i = 0; i < response.getPushUser().size(); i++) {
                                    if(response.getPushUser().get(i).getLists() != null && response.getPushUser().get(i).getLists().size() != 0)
                                        response.getPushUser().get(i).setType(-10);
                                    else
                                        response.getPushUser().get(i).setType(-13);
                                }
                                onMoreSuccess(response.getPushUser());
                            } else  {
                                // With both lists empty, the empty page is appended, so the list
                                // shown stays as it is.
                                onMoreSuccess(response.getListInfo());
                            }
                            onMoreFinal(!response.getHasMore());
                        } else {
                            onMoreFailure(response.getMessage());
                        }
                    }
                });
        request.needCookie();
        //加载更多的结果不写入缓存
        request.setShouldCache(false);
        // A load-more before any refresh creates the converter here; otherwise the refresh's
        // instance is reused.
        if (listConverter == null) {
            listConverter = new RemoveDuplicateConverter<ArticleFocusHomeList>();
        }
        request.converter(listConverter);
        //设置Tag为该Presenter，便于取消请求
        executeRequest(request, this);
    }

    /**
     * Sends a praise for xid, after canceling every pending presenter-tagged request, including a
     * refresh or load-more. The view hears back only on success or a network error; a null or
     * unsuccessful response produces no callback.
     */
    public void onPraise(long xid) {
        cancelAllRequest(this);
        PrivacyRequest<Response> request = new PrivacyRequest<Response>(1,
                API.XBB_PRAISE_URL,
                Response.class,
                new com.foolchen.volley.CallBack<Response>() {
                    @Override
                    public void onResponse(@NonNull Response response) {
                        handlePraiseResult(response);
                    }

                    @Override
                    public void onErrorResponse(@NonNull final VolleyError error) {
                        // The runnable goes through stashOrRun, and the view is checked again when
                        // it runs.
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                if(getView() != null)
                                    getView().onPraiseError(VolleyErrorUtils.convertErrorToMessage(error));
                            }
                        });
                    }

                    public void handlePraiseResult(Response response) {
                        if (null != response && response.isSuccess()) {
                            stashOrRun(new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    if(getView() != null) {
                                        getView().onPraiseSuccess();
                                    }
                                }
                            });
                        }
                    }
                });
        request.needCookie();
        request.body("xid", xid);
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    /**
     * Follows the same flow as onPraise against the delete address: pending presenter requests are
     * canceled, success calls onDeleteSuccess with no arguments, and a null or unsuccessful
     * response produces no callback.
     */
    public void onDelete(int xid) {
        cancelAllRequest(this);
        PrivacyRequest<Response> request = new PrivacyRequest<Response>(1,
                API.XBB_DELETE_URL,
                Response.class,
                new com.foolchen.volley.CallBack<Response>() {
                    @Override
                    public void onResponse(@NonNull Response response) {
                        handleDeleteResult(response);
                    }

                    @Override
                    public void onErrorResponse(@NonNull final VolleyError error) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                getView().onDeleteError(VolleyErrorUtils.convertErrorToMessage(error));
                            }
                        });
                    }

                    public void handleDeleteResult(Response response) {
                        if (null != response && response.isSuccess()) {
                            stashOrRun(new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    if(getView() != null)
                                        getView().onDeleteSuccess();
                                }
                            });
                        }
                    }
                });
        request.needCookie();
        request.body("xid",  xid);
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    /**
     * Posts action and uid to the follow address, without canceling other requests. On success a
     * FollowChangedEvent with the uid and returned state is posted on the default EventBus, and
     * then the view gets onFocusSuccess with the layout; both happen only while a view is
     * attached. A network error calls onFollowFailed with the layout, and an unsuccessful response
     * produces no callback.
     */
    public void onFollow(final int position, final int action, final int uid, final RelativeLayout layout) {
        PrivacyRequest<FollowResponse> request = new PrivacyRequest<>(1,
                API.FOLLOW_CANCEL_FOLLOW_URL,
                FollowResponse.class,
                new CallBack<FollowResponse>() {
                    @Override
                    public void onResponse(@NonNull final FollowResponse response) {
                        handleFollowResult(response);
                    }

                    @Override
                    public void onErrorResponse(@NonNull VolleyError error) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                getView().onFollowFailed(layout);
                            }
                        });
                    }

                    public void handleFollowResult(FollowResponse response) {
                        // The success check runs inside one stashOrRun runnable, which queues a
                        // second runnable for the event and the view update.
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                if (response.isSuccess()) {
                                    stashOrRun(new UIRunnableImpl() {
                                        @Override
                                        public void uiRun() {
                                            if(getView()!=null){
                                                EventBus.getDefault().post(new FollowEvent.FollowChangedEvent(uid, response.getState()));
                                                getView().onFocusSuccess(response, layout);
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
     * Same request as the shorter overload, but success hands the position, recycler view, layout
     * manager and adapter to the view so it can act on that row. The callback is built first and
     * then passed to the request constructor.
     */
    public void onFollow(final int position, final int action, final int uid, final RelativeLayout layout, final RecyclerView recyclerView, final LinearLayoutManager linearLayoutManager, final PreAdapter adapter) {
        CallBack<FollowResponse> callBack = new CallBack<FollowResponse>() {
            @Override
            public void onResponse(@NonNull final FollowResponse response) {
                handleFollowResult(response);
            }

            @Override
            public void onErrorResponse(@NonNull VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onFollowFailed(layout);
                    }
                });
            }

            public void handleFollowResult(FollowResponse response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response.isSuccess()) {
                            stashOrRun(new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    if(getView()!=null){
                                        EventBus.getDefault().post(new FollowEvent.FollowChangedEvent(uid, response.getState()));
                                        getView().onFocusSuccess(response, position, layout, recyclerView, linearLayoutManager, adapter);
                                    }
                                }
                            });

                        }
                    }
                });
            }
        };

        PrivacyRequest<FollowResponse> request = new PrivacyRequest<>(1, API.FOLLOW_CANCEL_FOLLOW_URL, FollowResponse.class, callBack);
        request.body("action", action);
        request.body("uid", uid);
        request.needCookie();
        request.converter(new UnzipConverter<FollowResponse>());
        executeRequest(request, this);
    }


    /**
     * Reports a dislike of item xid with type 5 and the device id; the uid is added only when
     * logged in. The empty callback discards the result, and no needCookie call is made for this
     * request.
     */
    public void onDislike(long xid) {
        PrivacyRequest<Response> request = new PrivacyRequest<Response>(1, API.ARTICLE_NOT_LIKE, Response.class, new CallBack.EmptyCallBack<Response>());
        LoginUtil loginUtil = LoginUtil.getInstance();
        if (loginUtil.checkLogin()) {
            request.body("uid", loginUtil.getUid());
        }
        request.body("deviceId", DeviceUtil.getDeviceId(XcarKt.sGetApplicationContext()));
        request.body("id", xid);
        request.body("type", 5);
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    /**
     * Records a video play with xid, uid, vid and type; both callbacks discard the result.
     */
    public void onVideoPlay(long xid, long uid, int type, long vid) {
        PrivacyRequest<Response> request = new PrivacyRequest<Response>(1, API.XBB_VIDEO_BEEN_PLAYED, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(@NonNull Response response) {
                handleVideoPlayResult(response);
            }

            @Override
            public void onErrorResponse(@NonNull VolleyError error) {

            }

            public void handleVideoPlayResult(Response response) {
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
     * The item is passed through so the view can remove that exact entry once a successful
     * response arrives.
     */
    public void deleteXbbById(final XbbItemInfo info) {
        // Uses the same delete address as onDelete but parses a CommEntity and runs through
        // RequestManager directly. Only a non-null successful response reaches the view, which
        // gets the item back; the error path queues a runnable that does nothing.
        PrivacyRequest<CommEntity> request = new PrivacyRequest<CommEntity>(1, API.XBB_DELETE_URL, CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(@NonNull CommEntity response) {
                handleDeleteXbbResult(response);
            }

            @Override
            public void onErrorResponse(@NonNull VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                    }
                });
            }

            public void handleDeleteXbbResult(CommEntity response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (null != response && response.isSuccess())
                            getView().onDeleteSuccess(info);

                    }
                });
            }
        });
        // Not cached; the body carries only the item's xid.
        request.setShouldCache(false);
        request.converter(new UnzipConverter<CommEntity>());
        request.body("xid", info.getXid());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    /**
     * Asks for a live reminder for a group, sending its id, title and live time, after canceling
     * pending presenter requests. Results go through PresenterRunnableImpl, whose iRun receives
     * the fragment as a UIRunnableHelper and casts it to PersonalFocusFragment. Success passes the
     * list position back, failure passes the raw VolleyError, and an unsuccessful response
     * produces no callback.
     */
    public void onLiveNotify(final int position, String groupId, String groupTitle, int liveTime) {
        cancelAllRequest(this);
        PrivacyRequest<Response> request = new PrivacyRequest<Response>(1,
                API.LIVE_GET_NOTIFY,
                Response.class,
                new com.foolchen.volley.CallBack<Response>() {
                    @Override
                    public void onResponse(@NonNull Response response) {
                        handleLiveNotifyResult(response);
                    }

                    @Override
                    public void onErrorResponse(@NonNull final VolleyError error) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper fragment) {
                                notifyFragment((PersonalFocusFragment) fragment);
                            }

                            public void notifyFragment(@NonNull PersonalFocusFragment fragment) {
                                fragment.onLiveNotifyFailed(error);
                            }
                        });
                    }

                    public void handleLiveNotifyResult(Response response) {
                        if (null != response && response.isSuccess()) {
                            stashOrRun(new PresenterRunnableImpl() {
                                @Override
                                public void iRun(@NonNull UIRunnableHelper fragment) {
                                    notifyFragment((PersonalFocusFragment) fragment);
                                }

                                public void notifyFragment(@NonNull PersonalFocusFragment fragment) {
                                    fragment.onLiveNotifySuccess(position);
                                }
                            });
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
     * Posts a quote or comment for item, and the view always hears back exactly once. A null
     * response fails with an empty message, isSuccess false fails with getMessage(), isSuccess
     * without isOperateSuccess fails with getErrorMsg(), and both true succeeds with
     * getErrorMsg(), so the server's text reaches the view even on success.
     */
    public void sendQuote(final XbbItemInfo item, final String uid, final String content, String quote, int addcomment) {
        PrivacyRequest<CommEntity> request = new PrivacyRequest<CommEntity>(1, API.XBB_QUOTE_URL, CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(@NonNull final CommEntity response) {
                handleQuoteResult(response);
            }

            @Override
            public void onErrorResponse(@NonNull final VolleyError error) {
                stashOrRun(new com.dorrorel.core.utils.runnable.UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onSendQuoteFail(item, VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            public void handleQuoteResult(final CommEntity response) {
                stashOrRun(new com.dorrorel.core.utils.runnable.UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (null != response) {
                            if (response.isSuccess()) {
                                String errorMsg = response.getErrorMsg();
                                if (response.isOperateSuccess()) {
                                    getView().onSendQuoteSuccess(item, errorMsg);
                                } else {
                                    getView().onSendQuoteFail(item, errorMsg);
                                }
                            } else {
                                String message = response.getMessage();
                                getView().onSendQuoteFail(item, message);
                            }
                        } else {
                            getView().onSendQuoteFail(item, "");
                        }
                    }
                });
            }
        });
        request.body("xid", item.getXid());
        request.body("uid", uid);
        // An item that is itself a quote is sent with type 21; otherwise the item's own type goes
        // up. Example: an item of type 2 with getIsQuote false sends type 2.
        if (item.getIsQuote()) {
            request.body("type", 21);
        } else {
            request.body("type", item.getType());
        }
        request.body("text", content);
        request.body("quote", quote);
        request.body("addcomment", addcomment);
        request.setShouldCache(false);
        request.converter(new UnzipConverter<CommEntity>());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    /**
     * Entry point for sending a quote. Empty content, as judged by TextExtensionKt.isEmpty, skips
     * the lookup and sends with an empty quote string. Otherwise the content is first posted to
     * the uids address, and only a successful lookup starts sendQuote with the quote value it
     * returned. A null or failed lookup reports onSendQuoteFail directly, and the quote itself is
     * then never sent.
     */
    public void getUids(final XbbItemInfo item, final String uid, final String content, final int addComment) {
        if (TextExtensionKt.isEmpty(content)) {
            sendQuote(item, uid, content, "", addComment);
        } else {
            CallBack<XBBUids> callBack = new CallBack<XBBUids>() {
                @Override
                public void onResponse(@NonNull XBBUids response) {
                    handleUidsResult(response);
                }

                @Override
                public void onErrorResponse(@NonNull final VolleyError error) {
                    stashOrRun(new com.dorrorel.core.utils.runnable.UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onSendQuoteFail(item, VolleyErrorUtils.convertErrorToMessage(error));
                        }
                    });
                }

                public void handleUidsResult(final XBBUids uids) {
                    // sendQuote starts from inside this runnable, so the second request begins
                    // only when stashOrRun runs it.
                    stashOrRun(new com.dorrorel.core.utils.runnable.UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            if (null != uids) {
                                if (uids.isSuccess()) {
                                    sendQuote(item, uid, content, uids.getQuote(), addComment);
                                } else {
                                    String message = uids.getMessage();
                                    getView().onSendQuoteFail(item, message);
                                }
                            } else {
                                getView().onSendQuoteFail(item, "");
                            }
                        }
                    });
                }
            };

            PrivacyRequest<XBBUids> request = new PrivacyRequest<>(1, API.XBB_UIDS_URL, XBBUids.class, callBack);
            request.body("content", content);
            request.setShouldCache(false);
            request.converter(new UnzipConverter<XBBUids>());
            request.needCookie();
            RequestManager.executeRequest(request, this);
        }
    }

    /**
     * Reports item with a reason. The result mapping matches sendQuote, and success also returns
     * the position so the view can find the row.
     */
    public void report(final int position, final XbbItemInfo item, String reason) {
        PrivacyRequest<CommEntity> request = new PrivacyRequest<CommEntity>(1, getReportUrl(), CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(final CommEntity response) {
                handleReportResult(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new com.dorrorel.core.utils.runnable.UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onReportFail(item, VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            public void handleReportResult(final CommEntity response) {
                stashOrRun(new com.dorrorel.core.utils.runnable.UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (null != response) {
                            if (response.isSuccess()) {
                                String errorMsg = response.getErrorMsg();
                                if (response.isOperateSuccess()) {
                                    getView().onReportSuccess(position, item, errorMsg);
                                } else {
                                    getView().onReportFail(item, errorMsg);
                                }
                            } else {
                                String message = response.getMessage();
                                getView().onReportFail(item, message);
                            }
                        } else {
                            getView().onReportFail(item, "");
                        }
                    }
                });
            }
        });
        request.setShouldCache(false);
        request.converter(new UnzipConverter<CommEntity>());
        request.body("xid", item.getXid());
        request.body("reason", reason);
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    /**
     * Adds or removes item from favorites, passing add back on every callback so the view knows
     * which operation finished. The result mapping matches sendQuote.
     */
    public void collect(final XbbItemInfo item, final boolean add) {
        PrivacyRequest<CommEntity> request = new PrivacyRequest<CommEntity>(API.FAVORITE_URL, CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(final CommEntity response) {
                handleCollectResult(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new com.dorrorel.core.utils.runnable.UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onCollectOperateFail(item, VolleyErrorUtils.convertErrorToMessage(error), add);
                    }
                });
            }

            public void handleCollectResult(final CommEntity response) {
                stashOrRun(new com.dorrorel.core.utils.runnable.UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (null != response) {
                            if (response.isSuccess()) {
                                String errorMsg = response.getErrorMsg();
                                if (response.isOperateSuccess()) {
                                    getView().onCollectOperateSuccess(item, errorMsg, add);
                                } else {
                                    getView().onCollectOperateFail(item, errorMsg, add);
                                }
                            } else {
                                String message = response.getMessage();
                                getView().onCollectOperateFail(item, message, add);
                            }
                        } else {
                            getView().onCollectOperateFail(item, "", add);
                        }
                    }
                });
            }
        });

        // The body depends on direction: adding sends action "add", type 3 and the xid as a string
        // id, while removing sends action "del" and an id built by AppUtil.formatId(3, xid).
        request.body("action", add ? "add" : "del");
        if (add) {
            request.body("type", 3).body("id", String.valueOf(item.getXid()));
        } else {
            request.body("id", AppUtil.formatId(3, item.getXid()));
        }

        request.setShouldCache(false);
        request.converter(new UnzipConverter<CommEntity>());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    /**
     * Read each time report builds a request.
     */
    private String getReportUrl() {
        return API.XBB_REPORT_URL;
    }

    /**
     * Logs a share or collect event with its xid, type, channel, state and position. A null event
     * sends nothing, and both callbacks discard the result.
     */
    public void collectXBBShare(XBBShareCollectEvent collectEvent) {
        if (null == collectEvent) return;
        PrivacyRequest<Response> request = new PrivacyRequest<Response>(1, API.XBB_COLLECT_SHARE, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(@NonNull Response response) {
                handleCollectShareResult(response);
            }

            public void handleCollectShareResult(Response response) {
            }

            @Override
            public void onErrorResponse(@NonNull VolleyError error) {

            }
        });
        request.body("xid", collectEvent.getXid());
        request.body("type", collectEvent.getType());
        request.body("channel", collectEvent.getChannel());
        request.body("state", collectEvent.getState());
        request.body("position", collectEvent.getPosition());
        request.setShouldCache(false);
        request.converter(new UnzipConverter<Response>());
        request.needCookie();
        // Tagged "COLLECT_SHARE" rather than with this presenter, so cancelAllRequest(this) calls
        // elsewhere do not drop it.
        RequestManager.executeRequest(request, "COLLECT_SHARE");
    }
}
