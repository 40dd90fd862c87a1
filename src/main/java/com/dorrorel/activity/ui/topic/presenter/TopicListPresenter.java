/*
 * Loads a paged topic list whose offset and limit come from the base presenter, with the page size
 * set to 20 in onCreate. onRefresh serves either a cache-only read or a network refresh, and
 * onLoadMore fetches further pages. Both go through one shared RemoveDuplicateConverter: each
 * onRefresh replaces it, and onLoadMore reuses it. Cached lists are stored under a key that
 * includes the logged-in uid, and cache-only reads use a separate tag, so cancelling with this
 * leaves them alone.
 */
package com.dorrorel.activity.ui.topic.presenter;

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
import com.dorrorel.activity.ui.base.PrePresenter;
import com.dorrorel.activity.ui.topic.TopicListFragment;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.TopicListInfo;
import com.dorrorel.data.model.TopicEntity;

import java.util.List;

public class TopicListPresenter extends PrePresenter<TopicListFragment,List<TopicEntity>,List<TopicEntity>> {

    private RemoveDuplicateConverter<TopicListInfo> converter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page size of 20, used as the limit in every list URL.
        configLimit(20);
    }

    @Override
    public Object getCacheTag() {
        // Fixed tag for cache-only requests, kept apart from this so that cancelAllRequest(this)
        // does not stop them.
        return "cache";
    }

    /**
     * With cacheOnly true, this reads the cache (CACHE_ONLY) under the "cache" tag, without
     * starting the refresh state or cancelling anything. With false, it marks the refresh start,
     * cancels requests tagged this, and uses the DEFAULT policy.
     */
    public void onRefresh(final boolean cacheOnly) {
        if (!cacheOnly){
            onRefreshStart();
            cancelAllRequest(this);
        }

        PrivacyRequest<TopicListInfo> request = new PrivacyRequest<TopicListInfo>(
                0,
                cacheOnly ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT,
                buildTopicListUrl(),
                TopicListInfo.class,
                new CallBack<TopicListInfo>() {
                    @Override
                    public void onResponse(TopicListInfo response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onRefreshFailure(error);
                    }

                    void handleResponse(TopicListInfo listInfo) {
                        if (listInfo == null) {
                            // A null body becomes a generic network-error failure, unlike
                            // load-more, which treats null as the end of the list.
                            onRefreshFailure(R.string.text_net_error);
                            return;
                        }

                        if (listInfo.isSuccess()){
                            onRefreshSuccess(listInfo.getLists());
                            // hasMore is inverted into the "final" flag. For example, hasMore
                            // false gives onMoreFinal(true), so no further pages are offered.
                            onMoreFinal(!listInfo.getHasMore());
                        } else {
                            onRefreshFailure(listInfo.getMessage());
                        }

                    }
                }, new CacheCallBack<TopicListInfo>() {
            @Override
            public void onCacheResponse(TopicListInfo response) {
                handleCacheResponse(response);
            }

            // A cache error is ignored, so a cache miss shows nothing and does not fail the
            // refresh.
            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }

            void handleCacheResponse(TopicListInfo response){
                if (response != null && response.isSuccess()){
                    onCacheSuccess(response.getLists());
                    onMoreFinal(!response.getHasMore());
                }
            }
        }) {
            @Override
            public String getCacheKey() {
                // The logged-in uid is appended to the base cache key, so each account reads and
                // writes its own cached list.
                return super.getCacheKey() + LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
            }

        };
        request.setShouldCache(true);
        // A new converter on each refresh. onLoadMore then reuses this instance, so later pages
        // pass through the same one.
        converter = new RemoveDuplicateConverter<>();
        request.converter(converter);
        executeRequest(request, cacheOnly ? getCacheTag() : this);
    }

    private String buildTopicListUrl() {
        // Formats the list URL from the base presenter's current offset and limit. For example,
        // offset 0 and limit 20 give the first page.
        return String.format(API.TOPIC_LIST, getOffset(), getLimit());
    }

    public void onLoadMore() {
        // The flag is set before the request and cleared in both the error and response callbacks.
        mLoadingMore = true;
        // Cancels any refresh or earlier load-more tagged this. A cache-only read under the
        // "cache" tag keeps running.
        cancelAllRequest(this);
        PrivacyRequest<TopicListInfo> request = new PrivacyRequest<>(0, buildTopicListUrl(), TopicListInfo.class, new CallBack<TopicListInfo>() {
            @Override
            public void onResponse(TopicListInfo response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingMore = false;
                onMoreFailure(R.string.text_net_error);
            }

            void handleResponse(TopicListInfo listInfo) {
                mLoadingMore = false;

                if (listInfo == null) {
                    // A null body is treated as the end of the list rather than as a failure.
                    onMoreFinal(true);
                } else if (listInfo.isSuccess()) {
                    onMoreSuccess(listInfo.getLists());
                    onMoreFinal(!listInfo.getHasMore());

                } else {
                    onMoreFailure(listInfo.getMessage());
                }
            }
        });
        request.needCookie();
        request.setShouldCache(false);

        // Created here only when no refresh has created one yet.
        if (converter == null){
            converter = new RemoveDuplicateConverter<>();
        }
        request.converter(converter);
        executeRequest(request, this);
    }
}
