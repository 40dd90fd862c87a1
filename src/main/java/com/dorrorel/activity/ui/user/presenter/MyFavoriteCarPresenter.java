/*
 * Lists the user's favorite car series one page at a time, per car type, and deletes one or
 * several favorites. load restarts the list from cache or network and creates the converter that
 * loadNextPage then reuses, so a load must run before any next page. Network requests are tagged
 * with the presenter and cache-only reads with TAG_REQUEST_MCC; cancelRequest and loadNextPage
 * cancel only the first group. loadingMore is true from the start of loadNextPage until that page
 * answers, fails or is cancelled.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RemoveDuplicateConverter;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.user.MyFavoriteCarInfoFragment;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.FavoriteCar;
import com.dorrorel.data.entity.FavoriteCarSeries;
import com.dorrorel.data.entity.Response;

import java.util.List;
import java.util.Locale;

/**
 * 项目名称：Xcar
 * 描述：我的收藏 车系 的业务逻辑
 */
public class MyFavoriteCarPresenter extends RefreshAndMorePresenter<MyFavoriteCarInfoFragment, FavoriteCarSeries, FavoriteCarSeries> {

    /**
     * Type of the last load, read by buildListUrl and isCacheSuccess.
     */
    private int carType;
    /**
     * Cache-hit flags for type 1 and for every other type. They start false and are only ever set
     * true, so a hit stays recorded for the presenter's life.
     */
    private boolean cacheHitType1 = false;
    private boolean cacheHitOther = false;

    @Override
    public boolean isCacheSuccess() {
        // E.g. after a cache hit for type 1 this is true while carType is 1, and false after a
        // load with type 2 until type 2 also gets a cache hit.
        return carType == 1 ? cacheHitType1 : cacheHitOther;
    }

    /**
     * Created anew by each load and shared with the next-page requests that follow it.
     */
    private RemoveDuplicateConverter<FavoriteCarSeries> converter;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Page size of 20, read by buildListUrl through getLimit.
        configLimit(20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAllRequest(this);
        // Cache-only reads carry their own tag, so they are cancelled here as well.
        cancelAllRequest(TAG_REQUEST_MCC);
    }

    public void cancelRequest() {
        // Calls rollbackOffset, then cancels every presenter-tagged request, including refreshes
        // and deletes, and clears loadingMore; cache reads under TAG_REQUEST_MCC keep running.
        rollbackOffset();
        cancelAllRequest(this);
        loadingMore = false;
    }


    private boolean loadingMore;

    public boolean isLoadMore() {
        return loadingMore;
    }

    /**
     * Tag for cache-only reads, kept apart from the presenter tag.
     */
    static final String TAG_REQUEST_MCC = "MyFavoriteCarSeriesPresenter";

    public void load(boolean fromCache, final int type) {
        // Set first, because buildListUrl below reads carType.
        this.carType = type;
        onRefreshStart();
        CallBack<FavoriteCarSeries> response = new CallBack<FavoriteCarSeries>() {
            @Override
            public void onResponse(FavoriteCarSeries entity) {
                handleSeries(entity);
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                onRefreshFailure(e);
            }

            private void handleSeries(FavoriteCarSeries entity) {
                // A null entity is treated as a network error and shows text_net_error.
                if (entity == null) {
                    onRefreshFailure(R.string.text_net_error);
                    return;
                }
                if (entity.isSuccess()) {
                    onRefreshSuccess(entity);
                    // The response's isFinal flag goes to onMoreFinal after the list is set.
                    onMoreFinal(entity.isFinal());
                } else {
                    onRefreshFailure(entity.getMessage());
                }
            }
        };
        CacheCallBack<FavoriteCarSeries> mcc = new CacheCallBack<FavoriteCarSeries>() {

            @Override
            public void onCacheResponse(FavoriteCarSeries entity) {
                handleCachedSeries(entity);
            }

            @Override
            public void onCacheErrorResponse(VolleyError e) {

            }

            private void handleCachedSeries(FavoriteCarSeries entity) {
                if (entity != null && entity.isSuccess()) {
                    // Uses the type captured by this call, not the current carType, so a late
                    // cache reply still marks the flag for the type it was loaded for.
                    if(type == 1){
                        cacheHitType1 = true;
                    }else{
                        cacheHitOther = true;
                    }
                    onCacheSuccess(entity);
                    onMoreFinal(entity.isFinal());
                }
            }
        };
        PrivacyRequest<FavoriteCarSeries> seriesPrivacyRequest = new PrivacyRequest<FavoriteCarSeries>(0, fromCache ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT, buildListUrl(), FavoriteCarSeries.class,
                response, mcc) {
            @Override
            public String getCacheKey() {
                return super.getCacheKey() + LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
            }
        };
        converter = new RemoveDuplicateConverter<>();
        seriesPrivacyRequest.needCookie();
        seriesPrivacyRequest.setShouldCache(true);
        seriesPrivacyRequest.converter(converter);
        // Cache-only reads go under TAG_REQUEST_MCC, so cancelling the presenter tag in
        // cancelRequest or loadNextPage leaves them running.
        executeRequest(seriesPrivacyRequest, fromCache ? TAG_REQUEST_MCC : this);
    }

    public void loadNextPage() {
        loadingMore = true;
        // Cancels all presenter-tagged requests, so a pending refresh or delete is dropped in
        // favor of the next page.
        cancelAllRequest(this);
        CallBack<FavoriteCarSeries> response = new CallBack<FavoriteCarSeries>() {

            @Override
            public void onResponse(FavoriteCarSeries entity) {
                handleNextPage(entity);
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                loadingMore = false;
                onMoreFailure(R.string.text_net_error);
            }

            private void handleNextPage(FavoriteCarSeries entity) {
                loadingMore = false;
                // An unsuccessful response only clears loadingMore; no failure is shown.
                if (entity.isSuccess()) {
                    onMoreSuccess(entity);
                    onMoreFinal(entity.isFinal());
                }
            }
        };
        // URL comes from the current offset and limit with carType from the last load; no cache
        // policy or cache callback is set.
        PrivacyRequest<FavoriteCarSeries> seriesRequest = new PrivacyRequest<FavoriteCarSeries>(0, buildListUrl(), FavoriteCarSeries.class, response);
        seriesRequest.needCookie();
        seriesRequest.setShouldCache(false);
        // Reuses the converter from the last load, which has to exist already.
        seriesRequest.converter(converter);
        executeRequest(seriesRequest, this);
    }

    public void delete(final String id, final int type) {
        // Template arguments in order: the action "del", the type and the favorite id.
        final String url = String.format(Locale.getDefault(), API.FAVORITE_CAR_ADD_OR_DELETE_URL, "del", type, id);
        CallBack<Response> callBack = new CallBack<Response>() {
            @Override
            public void onErrorResponse(VolleyError e) {

            }

            @Override
            public void onResponse(Response response) {
                handleDeleteResponse(response);
            }

            private void handleDeleteResponse(Response response) {
                // Errors and unsuccessful responses are ignored; only a success reaches
                // onDeleteSuccess.
                if (response != null && response.isSuccess()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onDeleteSuccess();
                        }
                    });
                }
            }
        };
        PrivacyRequest<Response> request = new PrivacyRequest<Response>(0, url, Response.class, callBack);
        request.needCookie();
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    public void deleteMulti(final String type, final int msgType, final List<FavoriteCar> cars) {
        // Here msgType fills the type slot and the type string fills the slot that delete fills
        // with a single id.
        final String url = String.format(Locale.getDefault(), API.FAVORITE_CAR_ADD_OR_DELETE_URL, "del", msgType, type);
        CallBack<Response> callBack = new CallBack<Response>() {
            @Override
            public void onErrorResponse(VolleyError e) {

            }

            @Override
            public void onResponse(Response response) {
                handleMultiDeleteResponse(response);
            }

            private void handleMultiDeleteResponse(Response response) {
                if (response != null && response.isSuccess()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            // Passes the caller's own list back to the view once the server
                            // confirms.
                            getView().onDeleteMultiSuccess(cars);
                        }
                    });
                }
            }
        };
        PrivacyRequest<Response> request = new PrivacyRequest<Response>(0, url, Response.class, callBack);
        request.needCookie();
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    private String buildListUrl() {
        // Offset, limit and carType fill the template in that order under the default locale; e.g.
        // getOffset() 40, getLimit() 20 and type 1 give 40, 20 and 1.
        return String.format(Locale.getDefault(), API.FAVORITE_SERIES_CARS_URL,
                getOffset(), getLimit(), carType);
    }

}
