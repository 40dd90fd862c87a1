/*
 * Loads a paged article list for an item into an ArticleFragment through a refresh-and-more
 * presenter base. loadCache reads a cached first page tagged with a per-instance cache key, load
 * fetches the first page from the network and asks for it to be cached, and nextPage appends
 * further pages. All three build their URL from the shared offset and the limit of 20. One
 * converter instance is shared by a refresh and the pages after it, and load cancels the pending
 * cache read once the network answers.
 */
package com.dorrorel.activity.ui.articles.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RemoveDuplicateConverter;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.ui.articles.ArticleFragment;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.LabelListResponse;

import java.util.List;
import java.util.Locale;

public class ArticlePresenter extends RefreshAndMorePresenter<ArticleFragment, LabelListResponse, LabelListResponse> {

    /**
     * Replaced by loadCache and load and reused by nextPage, so every page after a refresh goes
     * through the same converter instance; nextPage creates one only if neither ran first.
     */
    private RemoveDuplicateConverter<LabelListResponse> converter;

    /**
     * True from the start of nextPage until its response or error arrives; load sets it back to
     * false.
     */
    private boolean loadingMore;
    /**
     * Made unique per instance in onCreate, e.g. a hashCode of 12345 gives "cache12345", so only
     * this presenter's cache read is cancelled.
     */
    private String cacheKey = "cache";

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Page size that buildUrl reads back through getLimit.
        configLimit(20);
        cacheKey += hashCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tags are cancelled: network requests are tagged with this presenter, the cache read
        // with cacheKey.
        cancelAllRequest(this);
        cancelAllRequest(cacheKey);
    }

    public boolean isLoadMore() {
        return loadingMore;
    }

    /**
     * Cancels in-flight network requests tagged with this presenter after rolling the offset back;
     * the cache read tagged with cacheKey is left running.
     */
    public void cancelRequest() {
        rollbackOffset();
        RequestManager.cancelAll(this);
    }

    public void loadCache(final long itemId, final int tabId) {
        // The offset is reset so the URL is the first page's URL.
        resetOffset();
        PrivacyRequest<LabelListResponse> request = new PrivacyRequest(buildUrl(itemId, tabId), LabelListResponse.class, new CacheCallBack() {
            @Override
            public void onCacheResponse(Object object) {
                handleResponse((LabelListResponse) object);
            }

            public void handleResponse(LabelListResponse response) {
                // Only a successful cached response reaches the view; a null or unsuccessful one,
                // like a cache error, changes nothing.
                if (null != response && response.isSuccess()) {
                    onCacheSuccess(response);
                    onMoreFinal(response.isFinal());
                }
            }

            @Override
            public void onCacheErrorResponse(VolleyError volleyError) {
            }

        });
        converter = new RemoveDuplicateConverter<>();
        request.converter(converter);
        executeRequest(request, cacheKey);
    }

    public void load(final long itemId, final int tabId) {
        onRefreshStart();
        loadingMore = false;

        PrivacyRequest<LabelListResponse> request = new PrivacyRequest(buildUrl(itemId, tabId), LabelListResponse.class, new CallBack() {
            @Override
            public void onResponse(Object object) {
                handleResponse((LabelListResponse) object);
            }

            public void handleResponse(LabelListResponse response) {
                // Once the network answers, the pending cache read is cancelled so its callback
                // cannot deliver older data after this result.
                cancelAllRequest(cacheKey);
                // A null parsed response is reported as a network error, the same as a transport
                // failure.
                if (null == response) {
                    onRefreshFailure(R.string.text_net_error);
                    return;
                }

                if (response.isSuccess()) {
                    onRefreshSuccess(response);
                    onMoreFinal(response.isFinal());
                    exposeResponseUrls(response);
                } else {
                    onRefreshFailure(response.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onRefreshFailure(R.string.text_net_error);
            }
        });
        // A fresh converter on each refresh, which the following nextPage calls reuse.
        converter = new RemoveDuplicateConverter<>();
        request.converter(converter);
        // Asks for the first page to be stored in the request cache that loadCache reads from.
        request.setShouldCache(true);
        executeRequest(request, this);
    }

    public void nextPage(long itemId, int tabId) {
        // Cancels any refresh or earlier page still in flight before this page starts.
        cancelAllRequest(this);
        loadingMore = true;

        PrivacyRequest<LabelListResponse> request = new PrivacyRequest(buildUrl(itemId, tabId), LabelListResponse.class, new CallBack() {
            @Override
            public void onResponse(Object object) {
                handleResponse((LabelListResponse) object);
            }

            public void handleResponse(LabelListResponse response) {
                loadingMore = false;
                // A null response ends paging with onMoreFinal(true) instead of reporting an
                // error.
                if (null == response) {
                    onMoreFinal(true);
                    return;
                }

                if (response.isSuccess()) {
                    onMoreSuccess(response);
                    onMoreFinal(response.isFinal());
                    exposeResponseUrls(response);
                } else {
                    onMoreFailure(response.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingMore = false;
                onMoreFailure(R.string.text_net_error);
            }
        });
        if (converter == null) {
            converter = new RemoveDuplicateConverter<>();
        }
        request.converter(converter);
        executeRequest(request, this);
    }

    /**
     * Reports the exposure URLs of each item in a network page whose URL list is non-empty; a null
     * or empty page list sends nothing. Cached pages never reach this method.
     */
    private void exposeResponseUrls(LabelListResponse response) {
        List<BaseFeedEntity> list = response.getList();
        if (list != null && list.size() > 0) {
            for (BaseFeedEntity baseFeedEntity : list) {
                if (baseFeedEntity.getExposureUrl() != null && baseFeedEntity.getExposureUrl().size() > 0) {
                    ExposeExtension.INSTANCE.exposeUrls(baseFeedEntity.getExposureUrl());
                }
            }
        }
    }

    /**
     * Fills API.NEWS_LIST_URL with itemId, the current offset and the limit in that order; e.g.
     * itemId 7, offset 40 and limit 20 fill the three placeholders with 7, 40 and 20.
     */
    private String buildUrl(long itemId, int tabId) {
        return String.format(Locale.getDefault(), API.NEWS_LIST_URL, itemId, getOffset(), getLimit());
    }

}
