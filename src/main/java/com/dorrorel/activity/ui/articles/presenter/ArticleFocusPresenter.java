/*
 * Loads the followed-content feed for ArticleFocusFragment and sends its one-off actions (praise,
 * delete, follow, dislike, video-play report, live notification) as PrivacyRequest calls.
 * onRefresh builds a URL from the inherited offset and limit through createUrl, reads either the
 * cache only or the network, then reshapes the returned lists by inserting header items with
 * negative type codes before handing them to onRefreshSuccess or onCacheSuccess. onLoadMore shares
 * the converter field that the last refresh created, so both kinds of request use one
 * RemoveDuplicateConverter until the next refresh. The page limit is shared state: setLimit and
 * every response handler change it through configLimit. Most requests are tagged with the
 * presenter, so cancelAllRequest(this) in refresh, load-more, praise, delete and live-notify
 * aborts whatever is still pending under that tag.
 */
package com.dorrorel.activity.ui.articles.presenter;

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
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.user.Event.FollowEvent;
import com.dorrorel.activity.ui.xbb.XbbListFragment;
import com.dorrorel.activity.util.DeviceUtil;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.ArticleFocusHomeList;
import com.dorrorel.data.entity.CommEntity;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.XbbItemInfo;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ArticleFocusPresenter extends PrePresenter<ArticleFocusFragment, List<XbbItemInfo>, List<XbbItemInfo>> {

    /**
     * Created again on every onRefresh and reused by later onLoadMore calls. onLoadMore creates
     * one only when no refresh has run yet, so any state the converter holds covers the refresh
     * page and the pages that follow it.
     */
    private RemoveDuplicateConverter<ArticleFocusHomeList> converter;
    /**
     * Set through setClassid and read by the refresh cache key for non-focus pages. onLoadMore
     * takes its own classId parameter, which hides this field.
     */
    private int classId=0;

    /**
     * Cache-only refresh requests are executed under this constant tag instead of the presenter.
     * The cancelAllRequest(this) calls therefore don't reach them.
     */
    @Override
    public Object getCacheTag() {
        return "cache";
    }

    /**
     * Chooses the page size before a request. It is 20 only for the focus page with a logged-in
     * user whose adapter is missing, empty, or starts with an item whose type isn't -9. Type -9 is
     * the header that onRefresh puts first in the logged-in suggestion list. Example: logged in
     * and the first item has type -9 gives 10; logged in and the first item is an article gives
     * 20; logged out gives 10.
     */
    public void setLimit(int type) {
        if(type==XbbListFragment.XBB_PAGE_FOCUS){
            if (LoginUtil.getInstance().checkLogin()) {
                // The first adapter item is cast to XbbItemInfo, so the adapter must only hold
                // that type.
                if(getView()!=null && getView().getAdapter()!=null
                        && getView().getAdapter().getCount()>0
                        && ((XbbItemInfo) (getView().getAdapter().getItem(0))).getType()==-9){
                    configLimit(10);
                }else {
                    configLimit(20);
                }
            }else {
                configLimit(10);
            }
        }else {
            configLimit(10);
        }
    }

    /**
     * Thin wrappers that expose the offset and its reset, both kept by the base presenter.
     */
    public void setPageOffset(int offset) {
        setOffset(offset);
    }

    public void resetPageOffset() { resetOffset(); }

    public int getPageOffset() {
       return getOffset();
    }

    public int getClassid() {
        return classId;
    }

    public void setClassid(int classId) {
        this.classId = classId;
    }


    /**
     * Only type 0 yields a URL. A logged-in user gets the new home-list format filled with uid,
     * offset, limit, classId and a fixed 10. A logged-out user gets the follow-list format with 0
     * in place of a uid. Any other type returns an empty string. Offset and limit are read at call
     * time, so setLimit and configLimit must run before this for them to take effect.
     */
    public String createUrl(int type,int classId) {
        if (type==0){
            if (LoginUtil.getInstance().checkLogin()) {
                return String.format(Locale.getDefault(), API.XBB_HOME_LIST_NEW, LoginUtil.getInstance().getUid(), getOffset(), getLimit(),classId,10);
            }else {
                return String.format(Locale.getDefault(), API.XBB_FOLLOW_LIST, 0, getOffset(),getLimit());
            }
        }else {
            return "";
        }
    }


    /**
     * With fromCache true the request reads the cache only and reports through the cache callback.
     * Otherwise it goes to the network and reports through the normal callback.
     */
    public void onRefresh(int type,boolean fromCache) {

        onRefreshStart();

        // A cache read leaves in-flight requests alone, so a cache pass and a network refresh can
        // be pending together.
        if(!fromCache){
            cancelAllRequest(this);
        }

        // The URL is always built with classId 0. The class id only reaches a refresh through the
        // cache key below.
        PrivacyRequest<ArticleFocusHomeList> request = new PrivacyRequest<ArticleFocusHomeList>(0, fromCache? RequestPolicy.CACHE_ONLY: RequestPolicy.DEFAULT, createUrl(type,0), ArticleFocusHomeList.class, new CallBack<ArticleFocusHomeList>() {

            @Override
            public void onResponse(ArticleFocusHomeList result) {
                handleResponse(result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }

            // Picks one of three shapes: an article list with header items, a suggested-user list,
            // or the raw list. After any successful branch it reports whether more pages exist.
            public void handleResponse(ArticleFocusHomeList response) {
                if (response == null) {
                    // A null body is reported as a network error string resource, not as a server
                    // message.
                    onRefreshFailure(R.string.text_net_error);
                } else {

                    if (response.isSuccess()) {
                        // Articles present: the limit goes back to 20. Inserting the -3 user
                        // header before the -11 header matters, because index 1 must be counted
                        // while the first article is still at index 0. Example: articles [A,B,C]
                        // with both extras give [P(-11), A, U(-3), B, C].
                        if(response.getListInfo() != null && response.getListInfo().size()>0) {
                                configLimit(20);
                                if (response.getListPushUser() != null && response.getListPushUser().size() > 0) {
                                    XbbItemInfo xbbItemInfo = new XbbItemInfo();
                                    xbbItemInfo.setPushUser(response.getListPushUser());
                                    xbbItemInfo.setType(-3);
                                    // With a single article, the header is appended, which also
                                    // places it right after that article.
                                    if(response.getListInfo().size()>1){
                                        response.getListInfo().add(1,xbbItemInfo);
                                    }else {
                                        response.getListInfo().add(xbbItemInfo);
                                    }
                                }
                            if (response.getPushInfo() != null && response.getPushInfo().size() > 0) {
                                XbbItemInfo xbbItemInfo = new XbbItemInfo();
                                xbbItemInfo.setPushInfo(response.getPushInfo());
                                xbbItemInfo.setType(-11);
                                response.getListInfo().add(0,xbbItemInfo);
                            }
                            onRefreshSuccess(response.getListInfo());
                        }else if(response.getPushUser() != null && response.getPushUser().size() >0) {
                                configLimit(10);
                                List<XbbItemInfo> listSuggestion = null;
                                XbbItemInfo xbbItemInfoMap = null;
                                XbbItemInfo xbbItemInfoRe = null;
                                // Logged-in users get headers -9 and -14; logged-out users get -8
                                // and -12. Because both go in at index 0, the focus-map header
                                // ends first. Example: users [u1,u2] become [map(-9), re(-14), u1,
                                // u2].
                                if (LoginUtil.getInstance().checkLogin()){
                                    for (int i=0; i<response.getPushUser().size(); i++) {
                                        if (response.getPushUser().get(i).getLists() == null || response.getPushUser().get(i).getLists().size() == 0) {
                                            response.getPushUser().get(i).setType(-13);
                                        } else {
                                            response.getPushUser().get(i).setType(-10);
                                        }
                                    }
                                    // The response's own list is changed in place and handed on,
                                    // not copied.
                                    listSuggestion = response.getPushUser();
                                    xbbItemInfoMap = new XbbItemInfo();
                                    xbbItemInfoMap.setFocusmap(response.getFocusmap());
                                    xbbItemInfoMap.setType(-9);
                                    xbbItemInfoRe = new XbbItemInfo();
                                    xbbItemInfoRe.setType(-14);
                                    listSuggestion.add(0,xbbItemInfoRe);
                                    listSuggestion.add(0,xbbItemInfoMap);
                                    onRefreshSuccess(listSuggestion);
                                }else {
                                    for (int i=0; i<response.getPushUser().size(); i++) {
                                        if (response.getPushUser().get(i).getLists() == null || response.getPushUser().get(i).getLists().size() == 0) {
                                            response.getPushUser().get(i).setType(-13);
                                        } else {
                                            response.getPushUser().get(i).setType(-10);
                                        }
                                    }
                                    listSuggestion = response.getPushUser();
                                    xbbItemInfoMap = new XbbItemInfo();
                                    xbbItemInfoMap.setFocusmap(response.getFocusmap());
                                    xbbItemInfoMap.setType(-8);
                                    xbbItemInfoRe = new XbbItemInfo();
                                    xbbItemInfoRe.setType(-12);
                                    listSuggestion.add(0,xbbItemInfoRe);
                                    listSuggestion.add(0,xbbItemInfoMap);
                                    onRefreshSuccess(listSuggestion);
                                }

                        }else {
                            // Neither articles nor users: the limit is set to 0 and the list,
                            // which may be null or empty, is passed through as is.
                            configLimit(0);
                            onRefreshSuccess(response.getListInfo());
                        }
                        // Runs for every successful response but not for failures. getHasMore
                        // false ends paging.
                        onMoreFinal(!response.getHasMore());
                    } else {
                        // The server rejected the request, so its message is shown as the refresh
                        // failure.
                        onRefreshFailure(response.getMessage());
                    }
                }
            }
        },new CacheCallBack<ArticleFocusHomeList>() {
            @Override
            public void onCacheResponse(ArticleFocusHomeList result) {
                handleCacheResponse(result);
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }
            // Same shaping as the network handler, with three differences. No -3 user header is
            // added. A null or unsuccessful cached body is ignored. The fallback branch sets the
            // limit to 20, not 0.
            public void handleCacheResponse(ArticleFocusHomeList list) {
                if (list != null && list.isSuccess()) {
                    if (list.getListInfo() != null && list.getListInfo().size() > 0) {
                            configLimit(20);
                            if (list.getPushInfo() != null && list.getPushInfo().size() > 0) {
                                XbbItemInfo xbbItemInfo = new XbbItemInfo();
                                xbbItemInfo.setPushInfo(list.getPushInfo());
                                xbbItemInfo.setType(-11);
                                list.getListInfo().add(0, xbbItemInfo);
                            }
                            onCacheSuccess(list.getListInfo());
                        }else if (list.getPushUser() != null && list.getPushUser().size() >0) {
                                configLimit(10);
                                List<XbbItemInfo> listSuggestion = null;
                                // The branches run in the opposite order to the network handler.
                                // Logged out still gets -8/-12 and logged in still gets -9/-14.
                                if (!LoginUtil.getInstance().checkLogin()) {
                                    XbbItemInfo xbbItemInfoMap = new XbbItemInfo();
                                    for (int i=0; i<list.getPushUser().size(); i++) {
                                        if (list.getPushUser().get(i).getLists() == null || list.getPushUser().get(i).getLists().size() == 0) {
                                            list.getPushUser().get(i).setType(-13);
                                        } else {
                                            list.getPushUser().get(i).setType(-10);
                                        }
                                    }
                                    listSuggestion = list.getPushUser();
                                    xbbItemInfoMap.setFocusmap(list.getFocusmap());
                                    xbbItemInfoMap.setType(-8);
                                    XbbItemInfo xbbItemInfoRe = new XbbItemInfo();
                                    xbbItemInfoRe.setType(-12);
                                    listSuggestion.add(0,xbbItemInfoRe);
                                    listSuggestion.add(0,xbbItemInfoMap);
                                    onCacheSuccess(listSuggestion);
                                }else {
                                    for (int i=0; i<list.getPushUser().size(); i++) {
                                        if (list.getPushUser().get(i).getLists() == null || list.getPushUser().get(i).getLists().size() == 0) {
                                            list.getPushUser().get(i).setType(-13);
                                        } else {
                                            list.getPushUser().get(i).setType(-10);
                                        }
                                    }
                                    listSuggestion = list.getPushUser();
                                    XbbItemInfo xbbItemInfoMap = new XbbItemInfo();
                                    xbbItemInfoMap.setFocusmap(list.getFocusmap());
                                    xbbItemInfoMap.setType(-9);
                                    XbbItemInfo xbbItemInfoRe = new XbbItemInfo();
                                    xbbItemInfoRe.setType(-14);
                                    listSuggestion.add(0,xbbItemInfoRe);
                                    listSuggestion.add(0,xbbItemInfoMap);
                                    onCacheSuccess(listSuggestion);
                                }

                        }else {
                            configLimit(20);
                            onCacheSuccess(list.getListInfo());
                        }
                        // Called only for a successful cached body, using the cached hasMore flag.
                        onMoreFinal(!list.getHasMore());
                    }
            }
        }) {

            // The focus page stores one cache entry per user by appending the uid. Other pages
            // append "_" and the classId field. Example: classId 5 gives the base key plus "_5".
            @Override
            public String getCacheKey() {
                if(type==ArticleFocusFragment.XBB_PAGE_FOCUS){
                    return super.getCacheKey() + LoginUtil.getInstance().getUid();
                }else {
                    return super.getCacheKey()+"_"+ classId;
                }
            }

        };
        // setShouldCache(true) stores network results, so later CACHE_ONLY refreshes can read
        // them.
        request.needCookie();
        request.setShouldCache(true);

        // A new converter for each refresh replaces the one that load-more requests share.
        converter = new RemoveDuplicateConverter<>();
        request.converter(converter);
        // Cache-only reads use the separate cache tag. Network refreshes use the presenter tag, so
        // the next refresh or load-more can cancel them.
        executeRequest(request, fromCache ? getCacheTag() : this);

    }

    /**
     * Unlike refresh, this uses the classId argument in the URL. It also cancels any pending
     * presenter-tagged refresh. mLoadingMore stays true until the response or the error clears it.
     */
    public void onLoadMore(final int type,int classId) {

        mLoadingMore = true;

        cancelAllRequest(this);

        PrivacyRequest<ArticleFocusHomeList> request = new PrivacyRequest<ArticleFocusHomeList>(0,  createUrl(type,classId), ArticleFocusHomeList.class, new CallBack<ArticleFocusHomeList>() {

            @Override
            public void onResponse(ArticleFocusHomeList result) {
                handleResponse(result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingMore = false;
                onMoreFailure(R.string.text_net_error);
            }

            public void handleResponse(ArticleFocusHomeList response) {

                mLoadingMore = false;

                // A null body ends paging quietly instead of reporting a failure.
                if (response == null) {
                    onMoreFinal(true);
                } else {

                    if (response.isSuccess()) {
                        // Articles are appended without header items. Those are added only on
                        // refresh.
                        if(response.getListInfo() != null && response.getListInfo().size()>0) {
                            onMoreSuccess(response.getListInfo());
                        }else if(response.getPushUser() != null && response.getPushUser().size() >0
                                && (response.getListInfo() == null || response.getListInfo().size() == 0)) {
                            // Suggested users get the same -13/-10 typing as on refresh but no
                            // header pair, since headers only belong at the top of the list.
                            for (int i=0; i<response.getPushUser().size(); i++) {
                                if (response.getPushUser().get(i).getLists() == null || response.getPushUser().get(i).getLists().size() == 0) {
                                    response.getPushUser().get(i).setType(-13);
                                } else {
                                    response.getPushUser().get(i).setType(-10);
                                }
                            }
                            onMoreSuccess(response.getPushUser());
                        }else {
                            // With neither articles nor users, the empty page is appended, so the
                            // list shown stays as it is.
                            onMoreSuccess(response.getListInfo());
                        }
                        // Paging state follows the server's hasMore flag after any successful
                        // page.
                        onMoreFinal(!response.getHasMore());
                    } else {
                        onMoreFailure(response.getMessage());
                    }
                }
            }
        });
        request.needCookie();
        // Load-more pages are not stored, so the cache only ever holds the first page.
        request.setShouldCache(false);

        // Reuses the refresh converter when one exists, so this page is converted by the same
        // instance as the pages before it.
        if (converter == null) {
            converter = new RemoveDuplicateConverter<>();
        }
        request.converter(converter);

        executeRequest(request, this);
    }

    /**
     * Sends the item id in the body and tells the view only on a successful response. An
     * unsuccessful body gets no callback. A network error is turned into a message first.
     */
    public void onPraise(final long xid) {

        cancelAllRequest(this);

        PrivacyRequest<Response> request = new PrivacyRequest<Response>(1, API.XBB_PRAISE_URL, Response.class, new CallBack<Response>() {

            @Override
            public void onResponse(Response result) {
                handleResponse(result);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {

                // View calls go through stashOrRun, and each one checks getView() because the
                // fragment may already be detached.
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (getView() != null)
                            getView().onPraiseError(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            public void handleResponse(Response response) {
                if (response != null && response.isSuccess()) {

                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            if (getView() != null)
                                getView().onPraiseSuccess();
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
     * Same flow as onPraise but against the delete endpoint, reporting onDeleteSuccess or
     * onDeleteError.
     */
    public void onDelete(final int xid) {
        cancelAllRequest(this);

        PrivacyRequest<Response> request = new PrivacyRequest<Response>(1, API.XBB_DELETE_URL, Response.class, new CallBack<Response>() {

            @Override
            public void onResponse(Response result) {
                handleResponse(result);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {

                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onDeleteError(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            public void handleResponse(Response response) {
                if (response != null && response.isSuccess()) {

                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            if (getView() != null)
                                getView().onDeleteSuccess();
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
     * Every call posts to the same follow endpoint; the action and uid in the body tell the server
     * what to do. No cancellation happens here, but the request carries the presenter tag, so a
     * later refresh can cancel it.
     */
    public void onFollow(int position, final int action, final int uid,RelativeLayout view) {

        String url;

            url = API.FOLLOW_CANCEL_FOLLOW_URL;

        CallBack callBack = new CallBack<FollowResponse>() {
            @Override
            public void onResponse(FollowResponse result) {
                handleResponse(result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // A transport error hands the clicked view back so the fragment can
                        // restore it.
                        getView().onFollowFailed(view);
                    }
                });
            }
            public void handleResponse(final FollowResponse response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // Only a successful response has an effect. The FollowChangedEvent,
                        // carrying the uid and the new state, is posted to the default EventBus
                        // only when a view is attached, just before onFocusSuccess.
                        if (response.isSuccess()) {
                            stashOrRun(new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    if (getView() != null) {
                                        EventBus.getDefault().post(new FollowEvent.FollowChangedEvent(uid, response.getState()));
                                        getView().onFocusSuccess(response, view);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        };

        PrivacyRequest<FollowResponse> request = new PrivacyRequest<FollowResponse>(1, url, FollowResponse.class, callBack);
        request.body("action", action);
        request.body("uid", uid);
        request.needCookie();
        request.converter(new UnzipConverter<FollowResponse>());
        executeRequest(request, this);
    }


    /**
     * Same request as the shorter overload. On success it also passes the position, RecyclerView,
     * layout manager and adapter through to onFocusSuccess.
     */
    public void onFollow(final int position,final int action, final int uid,RelativeLayout view,RecyclerView mRecyclerView,LinearLayoutManager layoutManager,PreAdapter adp) { 

        String url;

        url = API.FOLLOW_CANCEL_FOLLOW_URL;

        CallBack callBack = new CallBack<FollowResponse>() {
            @Override
            public void onResponse(FollowResponse result) {
                handleResponse(result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onFollowFailed(view);
                    }
                });
            }
            public void handleResponse(final FollowResponse response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response.isSuccess()) {
                            stashOrRun(new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    if (getView() != null) {
                                        EventBus.getDefault().post(new FollowEvent.FollowChangedEvent(uid, response.getState()));
                                        getView().onFocusSuccess(response,position, view, mRecyclerView,layoutManager,adp);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        };

        PrivacyRequest<FollowResponse> request = new PrivacyRequest<FollowResponse>(1, url, FollowResponse.class, callBack);
        request.body("action", action);
        request.body("uid", uid);
        request.needCookie();
        request.converter(new UnzipConverter<FollowResponse>());
        executeRequest(request, this);
    }


    public void onDislike(long id) {
        // EmptyCallBack means nothing is reported back. The uid is added only for a logged-in
        // user, while the device id from the application context is always sent together with the
        // item id and the fixed type 5.
        PrivacyRequest<Response> request = new PrivacyRequest<Response>(1, API.ARTICLE_NOT_LIKE, Response.class,new CallBack.EmptyCallBack());
        LoginUtil loginUtil=LoginUtil.getInstance();
        if (loginUtil.checkLogin()){
            request.body("uid",loginUtil.getUid());
        }
        request.body("deviceId",DeviceUtil.getDeviceId(XcarKt.sGetApplicationContext()));
        request.body("id",id);
        request.body("type",5);
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    public void onVideoPlay(long xid,long uid,int type,long vid){
        // Reports a played video by xid, uid, vid and type. Neither the response nor an error
        // reaches the view.
        PrivacyRequest<Response> request = new PrivacyRequest<Response>(1, API.XBB_VIDEO_BEEN_PLAYED, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response result) {

                handleResponse(result);
            }

            public void handleResponse(Response response){
            }
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        request .body("xid",xid);
        request .body("uid",uid);
        request .body("vid",vid);
        request .body("type",type);
        request.needCookie();
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    //删除一个item
    public void deleteXbbById(XbbItemInfo xbbItemInfo) {
        // Posts the item's xid to the same delete endpoint as onDelete, but parses the result as
        // CommEntity. It runs through the static RequestManager.executeRequest and cancels nothing
        // beforehand.
        PrivacyRequest<CommEntity> request = new PrivacyRequest<CommEntity>(1, API.XBB_DELETE_URL, CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(CommEntity result) {
                handleResponse(result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                    }
                });
            }

            public void handleResponse(final CommEntity response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                    }
                });
            }
        });
        request.setShouldCache(false);
        request.converter(new UnzipConverter<CommEntity>());
        request.body("xid", xbbItemInfo.getXid());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    public void onLiveNotify(final int id , String groupId, String groupTitle, int liveTime){
        // Cancels other pending presenter requests, then posts the group id, title and live time.
        cancelAllRequest(ArticleFocusPresenter.this);
        PrivacyRequest<Response> request = new PrivacyRequest<Response>(1, API.LIVE_GET_NOTIFY, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response result) {
                handleResponse(result);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                // PresenterRunnableImpl hands the fragment to iRun as a non-null argument, so no
                // getView() check is needed here. The raw VolleyError is passed on unconverted.
                stashOrRun(new BasePresenter<ArticleFocusFragment>.PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticleFocusFragment helper) {
                        applyTo(helper);
                    }

                    public void applyTo(@NonNull ArticleFocusFragment v) {
                        v.onLiveNotifyFailed(error);
                    }
                });
            }

            public void handleResponse(final Response response) {
                if (response != null && response.isSuccess()) {
                    stashOrRun(new BasePresenter<ArticleFocusFragment>.PresenterRunnableImpl() {
                        @Override
                        public void iRun(@NonNull ArticleFocusFragment helper) {
                            applyTo(helper);
                        }

                        public void applyTo(@NonNull ArticleFocusFragment v) {
                            // Returns the id the caller passed in, not a value from the response,
                            // so the fragment can tell which entry succeeded.
                            v.onLiveNotifySuccess(id);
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
}
