/*
 * Drives a paged feed list: load fetches the first page, either from the network or only from the
 * cache, and nextPage appends the following pages. buildListUrl chooses the endpoint from fromType
 * and fills in time, offset and limit. One converter is created fresh on each load and reused by
 * later nextPage calls. loadMore stays true while a page request is in flight. Cache-only loads
 * are tagged "XTVListPresenter", and all other requests are tagged with the presenter, which keeps
 * the two groups separately cancellable.
 */
package com.dorrorel.activity.ui.articles.presenter;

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
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.ui.articles.XTVListFragment;
import com.dorrorel.activity.ui.articles.presenter.executor.Executor;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.LabelListResponse;

import java.util.List;
import java.util.Locale;

public class XTVListPresenter extends RefreshAndMorePresenter<XTVListFragment, List<BaseFeedEntity>, List<BaseFeedEntity>> {

    /**
     * 1 selects the news list and 2 the combo list; any other value falls back to the news list in
     * buildListUrl.
     */
    private int                                       fromType  = 1;
    private boolean                                   loadMore;
    /**
     * Replaced on every load and reused by the following nextPage calls, so any state it keeps
     * lasts for one refresh cycle.
     */
    private RemoveDuplicateConverter<LabelListResponse> converter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Twenty items per page, passed as the limit in every list URL.
        configLimit(20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAllRequest(this);
        cancelAllRequest("XTVListPresenter");
    }

    /**
     * Cancels only the network requests tagged with this presenter; a cache-only load, tagged
     * "XTVListPresenter", keeps running.
     */
    public void cancelRequest() {
        rollbackOffset();
        RequestManager.cancelAll(this);
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Refreshes the list. When isCache is true, the request only reads the cache. Network results
     * arrive in the CallBack and cached results in the CacheCallBack. Cache errors are ignored,
     * while network errors become refresh failures.
     */
    public void load(final boolean isCache, long time) {
        onRefreshStart();
        PrivacyRequest<LabelListResponse> request = new PrivacyRequest<>(buildListUrl(time), LabelListResponse.class, new CallBack<LabelListResponse>() {
            @Override
            public void onResponse(LabelListResponse response) {
                handleRefreshResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        onRefreshFailure(error);
                    }
                });
            }

            public void handleRefreshResponse(final LabelListResponse response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (null == response) {
                            onRefreshFailure(R.string.text_net_error);
                        } else if (response.isSuccess()) {
                            onRefreshSuccess(response.getList());
                            onMoreFinal(response.isFinal());
                        } else {
                            onRefreshFailure(response.getMessage());
                        }
                    }
                });
            }
        }, new CacheCallBack<LabelListResponse>() {
            @Override
            public void onCacheResponse(LabelListResponse response) {
                handleCacheResponse(response);
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {
                // nothing
            }

            public void handleCacheResponse(final LabelListResponse response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // A cached page is shown only if it parses and is marked successful;
                        // anything else leaves the view unchanged.
                        if (null != response && response.isSuccess()) {
                            onCacheSuccess(response.getList());
                            onMoreFinal(response.isFinal());
                        }
                    }
                });
            }
        });
        request.needCookie();
        // A new converter on each refresh keeps state from an earlier list out of the new one.
        converter = new RemoveDuplicateConverter<>();
        request.converter(converter);
        // Caching is turned on so the cached copy can later be served to the CacheCallBack; the
        // CACHE_ONLY policy reads only that copy.
        request.setShouldCache(true);
        request.setPolicy(isCache ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT);
        // The string tag keeps cache-only loads out of the `this` group, so nextPage and
        // cancelRequest cannot cancel them.
        executeRequest(request, isCache ? "XTVListPresenter" : this);
    }

    public void nextPage(long time) {
        // Cancels every `this`-tagged request, including a network refresh still in flight, before
        // the page request is sent.
        cancelAllRequest(this);
        loadMore = true;
        PrivacyRequest<LabelListResponse> request = new PrivacyRequest<>(buildListUrl(time), LabelListResponse.class, new CallBack<LabelListResponse>() {
            @Override
            public void onResponse(LabelListResponse response) {
                handleMoreResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // loadMore is cleared inside the UI runnable on every path, so isLoadMore
                        // stays true until the result is handled.
                        loadMore = false;
                        onMoreFailure(R.string.text_net_error);
                    }
                });
            }

            public void handleMoreResponse(final LabelListResponse response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        loadMore = false;
                        if (null == response) {
                            // A null body ends paging instead of reporting a failure.
                            onMoreFinal(true);
                        } else if (response.isSuccess()) {
                            onMoreSuccess(response.getList());
                            onMoreFinal(response.isFinal());
                        } else {
                            onMoreFailure(response.getMessage());
                        }
                    }
                });
            }
        });

        // Covers nextPage being called before any load has created the converter.
        if (null == converter) {
            converter = new RemoveDuplicateConverter<>();
        }

        request.needCookie();
        // Later pages are not cached; only the refresh response is stored.
        request.setShouldCache(false);
        request.converter(converter);
        executeRequest(request, this);
    }

    /**
     * Each call returns a new video CommentExecutor, so callers do not share executor state.
     */
    public Executor getCommentExecutor() {
        return new XTVInfoVideoListPresenter.CommentExecutor();
    }

    /**
     * For example, with fromType 2 the result is COMBO_XTV_LIST_URL formatted with time, the
     * current offset and the limit, in that order, using the default locale.
     */
    private String buildListUrl(long time) {

        if (fromType == 1) {
            return String.format(Locale.getDefault(), API.NEWS_LIST_URL, time, getOffset(), getLimit());
        } else if (fromType == 2) {
            return String.format(Locale.getDefault(), API.COMBO_XTV_LIST_URL, time, getOffset(), getLimit());
        }

        return String.format(Locale.getDefault(), API.NEWS_LIST_URL, time, getOffset(), getLimit());
    }
}
