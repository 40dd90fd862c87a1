/*
 * Lists the user's favorite articles one page at a time and deletes one or several of them. load
 * cancels presenter-tagged requests, clears loadingMore and reads from cache or network, creating
 * the converter that loadNextPage reuses, so a next page has to follow a load. Network and page
 * requests use the presenter as tag while cache-only reads use TAG_REQUEST_CACHE, and onDestroy
 * cancels both. List results go through the refresh, cache and more hooks of
 * RefreshAndMorePresenter; delete results reach the view through stashOrRun.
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
import com.dorrorel.activity.ui.user.MyFavoriteContentFragment;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.FavoriteContent;
import com.dorrorel.data.entity.FavoriteContents;
import com.dorrorel.data.entity.Response;

import java.util.List;
import java.util.Locale;

/**
 * 项目名称：Xcar
 * 描述：我的收藏 文章 的业务逻辑
 */
public class MyFavoriteContentPresenter extends RefreshAndMorePresenter<MyFavoriteContentFragment, FavoriteContents, FavoriteContents> {

    /**
     * Set by each load and reused by next-page requests; null until the first load.
     */
    private RemoveDuplicateConverter<FavoriteContents> converter;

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
        // Cache-only reads carry their own tag, so they are cancelled here too.
        cancelAllRequest(TAG_REQUEST_CACHE);
    }

    public void cancelRequest() {
        // Calls rollbackOffset, then cancels every presenter-tagged request, including loads,
        // pages and deletes, and clears loadingMore; cache reads under TAG_REQUEST_CACHE keep
        // running.
        rollbackOffset();
        cancelAllRequest(this);
        loadingMore = false;
    }

    /**
     * True from the start of loadNextPage until its response or error, or until cancelRequest or
     * load clears it.
     */
    private boolean loadingMore;

    public boolean isLoadMore() {
        return loadingMore;
    }

    /**
     * Tag for cache-only reads, so cancelling the presenter tag leaves them alone.
     */
    static final String TAG_REQUEST_CACHE = "MyFavoriteContentPresenter";

    public void load(boolean fromCache) {
        onRefreshStart();
        // Drops a pending page request, or any delete, before restarting the list, and clears
        // loadingMore to match.
        cancelAllRequest(this);
        loadingMore = false;
        CallBack<FavoriteContents> response = new CallBack<FavoriteContents>() {

            @Override
            public void onResponse(FavoriteContents response) {
                handleContents(response);
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                onRefreshFailure(e);
            }

            private void handleContents(FavoriteContents contents) {
                if (contents == null) {
                    // A null entity is treated as a network error and shows text_net_error.
                    onRefreshFailure(R.string.text_net_error);
                    return;
                }
                if (contents.isSuccess()) {
                    onRefreshSuccess(contents);
                    // The response's isFinal flag goes to onMoreFinal after the list is set.
                    onMoreFinal(contents.isFinal());
                } else {
                    onRefreshFailure(contents.getMessage());
                }
            }
        };
        CacheCallBack<FavoriteContents> mcc = new CacheCallBack<FavoriteContents>() {

            @Override
            public void onCacheResponse(FavoriteContents response) {
                handleCachedContents(response);
            }

            @Override
            public void onCacheErrorResponse(VolleyError e) {

            }

            private void handleCachedContents(FavoriteContents contents) {
                // Only a successful cached entity is shown; a null or failed one is dropped.
                if (contents != null && contents.isSuccess()) {
                    onCacheSuccess(contents);
                    onMoreFinal(contents.isFinal());
                }
            }
        };
        PrivacyRequest<FavoriteContents> contentPrivacyRequest = new PrivacyRequest<FavoriteContents>(0, fromCache ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT, buildListUrl(), FavoriteContents.class,
                response, mcc) {
            @Override
            public String getCacheKey() {
                // Appends the uid to the default key, so each account keeps its own cached list.
                return super.getCacheKey() + LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
            }
        };
        contentPrivacyRequest.needCookie();
        contentPrivacyRequest.setShouldCache(true);
        converter = new RemoveDuplicateConverter<>();
        contentPrivacyRequest.converter(converter);
        // Cache-only reads go under TAG_REQUEST_CACHE; network loads go under the presenter tag
        // that loadNextPage and cancelRequest cancel.
        executeRequest(contentPrivacyRequest, fromCache ? TAG_REQUEST_CACHE : this);
    }

    public void loadNextPage() {
        loadingMore = true;
        // Cancels all presenter-tagged requests, so a pending refresh or delete is dropped in
        // favor of the next page.
        cancelAllRequest(this);
        CallBack<FavoriteContents> response = new CallBack<FavoriteContents>() {
            @Override
            public void onResponse(FavoriteContents entity) {
                handleNextPage(entity);
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                loadingMore = false;
                onMoreFailure(R.string.text_net_error);
            }

            private void handleNextPage(FavoriteContents entity) {
                loadingMore = false;
                // A null page is treated as the end of the list rather than as an error, unlike a
                // null first page in load.
                if (entity == null) {
                    onMoreFinal(true);
                    return;
                }
                if (entity.isSuccess()) {
                    onMoreSuccess(entity);
                    onMoreFinal(entity.isFinal());
                } else {
                    // An unsuccessful page shows text_net_error, not the server's message.
                    onMoreFailure(R.string.text_net_error);
                }
            }
        };
        PrivacyRequest<FavoriteContents> contentsRequest = new PrivacyRequest<FavoriteContents>(0, buildListUrl(), FavoriteContents.class, response);
        contentsRequest.needCookie();
        contentsRequest.setShouldCache(false);
        // Reuses the converter from the last load, which has to exist already.
        contentsRequest.converter(converter);
        executeRequest(contentsRequest, this);
    }

    public void delete(String type) {
        // The type string is the only argument formatted into the delete URL template.
        String url = String.format(Locale.getDefault(), API.FAVORITE_CONTENT_DELETE_URL, type);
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

    public void deleteMulti(final String type, final List<FavoriteContent> items) {
        // The URL is built the same way as in delete; items is not sent and only goes back to the
        // view on success.
        final String url = String.format(Locale.getDefault(), API.FAVORITE_CONTENT_DELETE_URL, type);
        CallBack<Response> callBack = new CallBack<Response>() {
            @Override
            public void onErrorResponse(VolleyError e) {

            }

            @Override
            public void onResponse(Response response) {
                handleMultiDeleteResponse(response);
            }

            private void handleMultiDeleteResponse(Response response) {
                // Only a successful response reaches onDeleteMultiSuccess with the original items.
                // Errors produce no callback.
                if (response != null && response.isSuccess()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onDeleteMultiSuccess(items);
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
        // Offset then limit fill the template under the default locale; e.g. getOffset() 40 and
        // getLimit() 20 give 40 and 20.
        return String.format(Locale.getDefault(), API.FAVORITE_CONTENT_URL,
                getOffset(), getLimit());
    }

}
