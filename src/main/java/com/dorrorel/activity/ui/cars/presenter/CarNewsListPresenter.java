/*
 * Pages through a car series' news list with Volley requests, in pages of 20 taken from the
 * inherited offset and limit. loadCache reads the first page from cache, refresh fetches the first
 * page from the network, and next fetches the following page. Cache requests are tagged with a
 * per-instance logTag and network requests with the presenter, so each group can be cancelled on
 * its own. One RemoveDuplicateConverter instance is shared across a refresh and the pages that
 * follow it.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RemoveDuplicateConverter;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.cars.CarNewsListFragment;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.data.entity.NewsListEntity;

import java.util.Locale;

public class CarNewsListPresenter extends RefreshAndMorePresenter<CarNewsListFragment, NewsListEntity, NewsListEntity> {
    /**
     * Made unique per instance in onCreate by appending the hash code, so cancelling by this tag
     * only touches this presenter's cache requests.
     */
    private String logTag = "CarNewsListPresenter";
    /**
     * True from the moment next starts until its reply or error arrives; isDoingLoadMore exposes
     * it.
     */
    private boolean loadingMore;
    /**
     * loadCache and refresh replace it with a new instance, while next reuses the current one, so
     * all pages after a refresh go through the same converter.
     */
    private RemoveDuplicateConverter<NewsListEntity> duplicateConverter;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Sets the page size used as the limit in every URL.
        configLimit(20);
        logTag += hashCode();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancels both tags: network requests tagged with the presenter and cache requests tagged
        // with logTag.
        RequestManager.cancelAll(this);
        RequestManager.cancelAll(logTag);
    }

    public boolean isDoingLoadMore() {
        return loadingMore;
    }

    public void cancelLoadNet() {
        loadingMore = false;
        // The offset is rolled back because the cancelled page was never delivered.
        rollbackOffset();
        RequestManager.cancelAll(this);
    }

    public void loadCache(int mSeriesId, int mType, int mProvinceId) {
        // Resets the offset first so the cache URL always names the first page.
        resetOffset();
        String url = buildUrl(mSeriesId, mType, mProvinceId);
        PrivacyRequest<NewsListEntity> request = new PrivacyRequest<>(url,
                NewsListEntity.class, new CacheCallBack<NewsListEntity>() {
            @Override
            public void onCacheResponse(NewsListEntity response) {
                handleCacheResponse(response);
            }

            @WorkerThread
            protected void handleCacheResponse(NewsListEntity response) {
                if (response != null && response.isSuccess()) {
                    onCacheSuccess(response);
                    onMoreFinal(response.isFinal());
                }
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {
            }
        });

        duplicateConverter = new RemoveDuplicateConverter<>();
        request.needCookie();
        request.converter(duplicateConverter);
        // Tagged with logTag, not this, so next's cancelAllRequest(this) leaves a pending cache
        // read running.
        RequestManager.executeRequest(request, logTag);
    }

    public void refresh(int mSeriesId, int mType, int mProvinceId) {
        // The offset is not reset here; the URL uses whatever offset the base class holds after
        // onRefreshStart.
        onRefreshStart();
        String url = buildUrl(mSeriesId, mType, mProvinceId);
        PrivacyRequest<NewsListEntity> request = new PrivacyRequest<>(url, NewsListEntity.class, new CallBack<NewsListEntity>() {
            @Override
            public void onResponse(NewsListEntity response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(VolleyErrorUtils.convertErrorToMessage(error));
            }

            @WorkerThread
            protected void handleResponse(NewsListEntity response) {
                // Once the network answers, any pending cache request is cancelled so stale cache
                // data cannot arrive after fresh data.
                cancelAllRequest(logTag);
                if (response == null) {
                    onRefreshFailure(R.string.text_net_error);
                } else if (response.isSuccess()) {
                    onRefreshSuccess(response);
                    // The response's final flag tells the base class whether more pages exist.
                    onMoreFinal(response.isFinal());
                } else {
                    // A reply that is not successful surfaces the server's own message instead of
                    // the generic text.
                    onRefreshFailure(response.getMessage());
                }
            }
        });
        duplicateConverter = new RemoveDuplicateConverter<>();
        request.converter(duplicateConverter);
        request.needCookie();
        request.setShouldCache(true);
        RequestManager.executeRequest(request, this);
    }

    public void next(int mSeriesId, int mType, int mProvinceId) {
        loadingMore = true;
        // Cancels all network requests tagged with this presenter, including a refresh still in
        // flight, before asking for the next page.
        cancelAllRequest(this);
        String url = buildUrl(mSeriesId, mType, mProvinceId);
        PrivacyRequest<NewsListEntity> request = new PrivacyRequest<>(url, NewsListEntity.class, new CallBack<NewsListEntity>() {
            @Override
            public void onResponse(NewsListEntity response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                loadingMore = false;
                onMoreFailure(VolleyErrorUtils.convertErrorToMessage(error));
            }

            @WorkerThread
            protected void handleResponse(NewsListEntity response) {
                loadingMore = false;
                if (response == null) {
                    onMoreFailure(R.string.text_net_error);
                } else if (response.isSuccess()) {
                    onMoreSuccess(response);
                    onMoreFinal(response.isFinal());
                } else {
                    onMoreFailure(response.getMessage());
                }
            }
        });
        // Creates a converter only if no loadCache or refresh has run yet; otherwise the existing
        // one is kept across pages.
        if (duplicateConverter == null) duplicateConverter = new RemoveDuplicateConverter<>();
        request.converter(duplicateConverter);
        request.needCookie();
        // Later pages are never cached, so only a refresh stores data for loadCache to read.
        request.setShouldCache(false);
        RequestManager.executeRequest(request, this);
    }

    private String buildUrl(int mSeriesId, int mType, int mProvinceId) {
        // Type 6 uses a template that also takes the province id. For example, series 100, type 6,
        // province 2, offset 0, limit 20 gives the arguments 100, 6, 2, 0, 20, while type 3 gives
        // 100, 3, 0, 20.
        if (mType == 6) {
            return String.format(Locale.getDefault(), API.CAR_NEWS_6, mSeriesId, mType, mProvinceId, getOffset(), getLimit());
        } else {
            return String.format(Locale.getDefault(), API.CAR_NEWS_1_5, mSeriesId, mType, getOffset(), getLimit());
        }
    }
}
