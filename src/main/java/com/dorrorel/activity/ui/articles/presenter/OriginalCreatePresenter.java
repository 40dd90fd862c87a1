/*
 * Loads a paged list of original-content feeds into its fragment, using the refresh-and-more base
 * presenter with a page size of 20. loadCache sends a cache-only request tagged with a
 * per-instance key. load sends the network refresh tagged with the presenter itself and cancels
 * the cache request once an answer arrives. nextPage fetches the next offset. load and loadCache
 * each install a new RemoveDuplicateConverter, which nextPage then reuses. Successful network
 * results also report each feed's exposure URLs.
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
import com.dorrorel.activity.ui.articles.OriginalCreateFragment;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.OriginalInfo;

import java.util.List;
import java.util.Locale;

public class OriginalCreatePresenter
        extends RefreshAndMorePresenter<OriginalCreateFragment, OriginalInfo, OriginalInfo> {

    /**
     * True only while a nextPage request is outstanding; it is cleared on that request's response
     * or error and by cancelRequest.
     */
    private boolean loadMore;
    /**
     * onCreate appends hashCode to this value, so the cache request gets a tag of its own. That
     * tag is separate from the network requests, which are tagged with the presenter itself.
     */
    private String cacheKey = "cache";

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Sets the page size that buildListUrl reads back through getLimit.
        configLimit(20);
        cacheKey += this.hashCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tags are cancelled: network requests are tagged with this, the cache request with
        // cacheKey.
        cancelAllRequest(this);
        cancelAllRequest(cacheKey);
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    /**
     * Rolls the offset back and cancels requests tagged with this presenter. It then clears
     * loadMore, since no page load is left running.
     */
    public void cancelRequest() {
        rollbackOffset();
        RequestManager.cancelAll(this);
        loadMore = false;
    }

    public void loadCache() {
        // Resets the offset first, so buildListUrl yields the same first-page URL that load
        // requests with caching enabled.
        resetOffset();
        PrivacyRequest<OriginalInfo> request = new PrivacyRequest<>(buildListUrl(), OriginalInfo.class,
                new CacheCallBack<OriginalInfo>() {
                    @Override
                    public void onCacheErrorResponse(VolleyError error) {
                    }

                    @Override
                    public void onCacheResponse(OriginalInfo result) {
                        handleCacheInfo(result);
                    }

                    void handleCacheInfo(OriginalInfo result) {
                        // Only a successful cached payload is shown; a null or unsuccessful one is
                        // dropped without any callback.
                        if (result != null && result.isSuccess()) {
                            onCacheSuccess(result);
                            onMoreFinal(result.isFinal());
                        }
                    }
                });

        converter = new RemoveDuplicateConverter<>();

        request.converter(converter);

        // Tagged with cacheKey rather than this, so cancelRequest and nextPage leave it running;
        // only load's response or onDestroy cancels it.
        executeRequest(request, cacheKey);
    }

    private RemoveDuplicateConverter<OriginalInfo> converter;

    public void load() {
        onRefreshStart();

        PrivacyRequest<OriginalInfo> request = new PrivacyRequest<>(buildListUrl(), OriginalInfo.class, new CallBack<OriginalInfo>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(R.string.text_net_error);
            }

            @Override
            public void onResponse(OriginalInfo result) {
                handleLoadInfo(result);
            }

            void handleLoadInfo(OriginalInfo result) {
                // The network answer supersedes a cache request that is still pending. Cancelling
                // it first keeps a late cache response from overwriting the fresh list.
                cancelAllRequest(cacheKey);
                // A null body is reported as a network error, while a non-success body shows the
                // server's own message.
                if (result == null) {
                    onRefreshFailure(R.string.text_net_error);
                } else {
                    if (result.isSuccess()) {
                        onRefreshSuccess(result);
                        onMoreFinal(result.isFinal());
                        exposeFeedUrls(result);
                    } else {
                        onRefreshFailure(result.getMessage());
                    }
                }
            }
        });
        // Each refresh gets a new converter, and later nextPage calls reuse it.
        converter = new RemoveDuplicateConverter<>();
        request.converter(converter);
        // Caching is enabled so this response can later be served to loadCache.
        request.setShouldCache(true);
        executeRequest(request, this);
    }

    public void nextPage() {
        // Cancels anything tagged with this, including a refresh in flight, so only the page load
        // remains.
        cancelAllRequest(this);
        loadMore = true;
        PrivacyRequest request = new PrivacyRequest<>(buildListUrl(), OriginalInfo.class, new CallBack<OriginalInfo>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadMore = false;
                onMoreFailure(R.string.text_net_error);
            }

            @Override
            public void onResponse(OriginalInfo result) {
                handleMoreInfo(result);
            }

            void handleMoreInfo(OriginalInfo result) {
                loadMore = false;
                if (result == null) {
                    // A null body ends paging instead of reporting an error, unlike the same case
                    // in load.
                    onMoreFinal(true);
                } else {
                    if (result.isSuccess()) {
                        onMoreSuccess(result);
                        onMoreFinal(result.isFinal());
                        exposeFeedUrls(result);
                    } else {
                        onMoreFailure(result.getMessage());
                    }
                }
            }
        });
        // Reuses the converter from the last load or loadCache; a new one is made only if neither
        // has run yet.
        if (converter == null) {
            converter = new RemoveDuplicateConverter<>();
        }
        request.converter(converter);
        executeRequest(request, this);
    }

    /**
     * Reports exposure URLs for each feed. A null or empty feed list is skipped, as are entries
     * whose URL list is null or empty.
     */
    private void exposeFeedUrls(OriginalInfo originalInfo) {
        List<BaseFeedEntity> list = originalInfo.getFeedList();
        if (list != null && list.size() > 0) {
            for (BaseFeedEntity feedEntity : list) {
                if (feedEntity.getExposureUrl() != null && feedEntity.getExposureUrl().size() > 0) {
                    ExposeExtension.INSTANCE.exposeUrls(feedEntity.getExposureUrl());
                }
            }
        }
    }

    private String buildListUrl() {
        // Fills the API template with the current offset and limit; after onCreate the limit
        // argument is 20.
        return String.format(Locale.getDefault(), API.ORIGINAL_CREATELIST_URL, getOffset(), getLimit());
    }
}
