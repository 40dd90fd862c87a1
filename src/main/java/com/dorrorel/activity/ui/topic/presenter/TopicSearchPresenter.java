/*
 * Runs topic search: loadCache shows the last stored results, refresh fetches the first page (or
 * reads it from cache only), and next fetches further pages through the same duplicate-removing
 * converter. Requests are grouped by tag. Cache reads use cacheTag, so refresh can cancel them
 * once the network answers, and network pages use this, which next and cancelLoadNet cancel.
 * onDestroy cancels the presenter tag, the three string tags and the cache tag. The cached refresh
 * result is stored under a key that includes the logged-in uid.
 */
package com.dorrorel.activity.ui.topic.presenter;

import android.os.Bundle;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CacheCallBackAdapter;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.GsonPolicyRequest;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RemoveDuplicateConverter;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.topic.TopicSearchFragment;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.TopicSearchList;

import java.util.Locale;

public class TopicSearchPresenter extends RefreshAndMorePresenter<TopicSearchFragment,TopicSearchList,TopicSearchList> {

    /**
     * String tags that group requests so they can be cancelled together. cacheTag holds loadCache
     * reads, and the other three are cancelled alongside this in cancelAllTags.
     */
    private String cacheTag = "CACHE_TAG";
    private String collectTag = "COLLECT_TAG";
    private String praiseTag = "PRAISE_TAG";
    private String reportTag = "REPORT_TAG";
    /**
     * Shared by refresh and next. refresh replaces it, and next creates one only if none exists
     * yet.
     */
    private RemoveDuplicateConverter<TopicSearchList> converter;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the base presenter's page limit to 20.
        configLimit(20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the network and string-tag groups, then the cache reads.
        cancelAllTags();
        cancelCacheRequests();
    }

    public void cancelLoadNet() {
        // Cancels only requests tagged this. Cache reads under cacheTag and the three string tags
        // keep running.
        RequestManager.cancelAll(this);
    }

    /**
     * 从缓存中加载上次的数据显示.
     */
    public void loadCache(String keyword) {
        // Enters the refreshing state first. A cache hit that is successful is delivered through
        // onCacheSuccess, while a miss or an unsuccessful body delivers nothing.
        onRefreshStart();
        String url = buildSearchUrl(keyword);

        GsonPolicyRequest<TopicSearchList> request = new GsonPolicyRequest<>(url,
                TopicSearchList.class,
                new CacheCallBackAdapter<TopicSearchList>() {
                    @Override
                    public void onCacheResponse(TopicSearchList response) {
                        handleCacheResponse(response);
                    }

                    void handleCacheResponse(TopicSearchList response) {
                        if (response != null && response.isSuccess()) {
                            onCacheSuccess(response);
                        }
                    }
                });
        // Tagged cacheTag, so refresh's response handler can cancel it.
        RequestManager.executeRequest(request, cacheTag);
    }

    public void refresh(String keyword,boolean isOnLoadCacheFragment){
        onRefreshStart();
        // isOnLoadCacheFragment selects CACHE_ONLY instead of DEFAULT. The request is still tagged
        // this in both cases.
        PrivacyRequest<TopicSearchList> request = new PrivacyRequest<TopicSearchList>(0,
                isOnLoadCacheFragment ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT,
                buildSearchUrl(keyword),
                TopicSearchList.class,
                new CallBack<TopicSearchList>() {
                    @Override
                    public void onResponse(TopicSearchList response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onRefreshFailure(error);
                    }

                    void handleResponse(TopicSearchList searchInfo) {
                        // The cache read from loadCache is cancelled before the network result is
                        // delivered, so stored results cannot land after it.
                        cancelCacheRequests();
                        if (searchInfo != null && searchInfo.isSuccess()){
                            onRefreshSuccess(searchInfo);
                        } else {
                            // A null body passes a null message to onRefreshFailure.
                            onRefreshFailure(searchInfo == null ? null : searchInfo.getMessage());
                        }
                    }
                },
                new CacheCallBack<TopicSearchList>() {
                        @Override
                        public void onCacheResponse(TopicSearchList response) {
                            handleCacheResponse(response);
                        }

                        @Override
                        public void onCacheErrorResponse(VolleyError error) {

                        }

                        void handleCacheResponse(TopicSearchList response){
                            if (response != null && response.isSuccess()){
                                onCacheSuccess(response);
                            }
                        }
                }) {
            @Override
            public String getCacheKey() {
                // The logged-in uid is appended to the cache key, so each account has its own
                // stored search page.
                return super.getCacheKey() + LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
            }

        };
        request.setShouldCache(true);
        request.needCookie();
        // Created anew on each refresh and then shared with next, so later pages feed results
        // through the same converter instance.
        converter = new RemoveDuplicateConverter<>();
        request.converter(converter);
        RequestManager.executeRequest(request, this);
    }

    public void next(final String keyword){
        // Cancels anything tagged this, including a refresh still in flight, plus the three
        // string-tag groups, but not cacheTag reads.
        cancelAllTags();
        PrivacyRequest<TopicSearchList> request = new PrivacyRequest<>(buildSearchUrl(keyword), TopicSearchList.class, new CallBack<TopicSearchList>() {
            @Override
            public void onResponse(TopicSearchList response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onMoreFailure(error);
            }

            void handleResponse(TopicSearchList searchInfo) {
                if (searchInfo == null) {
                    // A null body is treated as the end of the results rather than as a failure.
                    onMoreFinal(true);
                } else if (searchInfo.isSuccess()) {
                    onMoreSuccess(searchInfo);
                } else {
                    onMoreFailure(searchInfo.getMessage());
                }
            }
        });
        // Unlike refresh, this uses the shorter constructor without an explicit request policy or
        // cache callback.
        request.setShouldCache(true);
        request.needCookie();
        if (converter == null){
            converter = new RemoveDuplicateConverter<>();
        }
        request.converter(converter);
        RequestManager.executeRequest(request, this);
    }

    private void cancelAllTags() {
        RequestManager.cancelAll(this);
        RequestManager.cancelAll(collectTag);
        RequestManager.cancelAll(praiseTag);
        RequestManager.cancelAll(reportTag);
    }

    private void cancelCacheRequests() {
        RequestManager.cancelAll(cacheTag);
    }

    /**
     * 创建搜索URL
     *
     * @param keyword keyword
     * @return URL
     */
    private String buildSearchUrl(String keyword) {
        // The keyword is inserted into the URL as given, together with the fixed argument 50, in
        // the default locale.
        return String.format(Locale.getDefault(), API.TOPIC_SEARCH_LIST, keyword, 50);
    }
}
