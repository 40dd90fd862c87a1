/*
 * Loads the signed-in user's favorite forums page by page and deletes favorites for the attached
 * MyFavoriteForumFragment. A refresh goes through load, which can read only the cache or go to the
 * network, and further pages come from loadNextPage. Requests carry one of three cancel tags: the
 * presenter instance for network page loads, the class simple name for cache-only loads, and that
 * name plus "_delete" for deletions. onDestroy cancels all three groups. loadNextPage reuses the
 * RemoveDuplicateConverter that the latest load created, so pages fetched after a refresh share
 * that one converter.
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
import com.dorrorel.activity.ui.user.MyFavoriteForumFragment;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.FavoriteForum;
import com.dorrorel.data.entity.FavoriteForumEntity;
import com.dorrorel.data.entity.Response;

import java.util.List;
import java.util.Locale;

public class MyFavoriteForumPresenter extends RefreshAndMorePresenter<MyFavoriteForumFragment, FavoriteForumEntity, FavoriteForumEntity> {
    /**
     * True from the start of loadNextPage until its response or error arrives, or until
     * cancelRequest runs. isLoadMore reports this value.
     */
    private boolean loadingMore;
    /**
     * Replaced by each load and passed to every later loadNextPage request.
     */
    private RemoveDuplicateConverter<FavoriteForumEntity> duplicateConverter;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 20 is the limit that buildPageUrl formats into each page URL, next to the current
        // offset.
        configLimit(20);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        cancelAllRequest(this);
        cancelAllRequest(MyFavoriteForumPresenter.class.getSimpleName());
        cancelAllRequest(MyFavoriteForumPresenter.class.getSimpleName() + "_delete");
    }

    public void cancelRequest() {
        // Cancels only requests tagged with this instance, which are network refreshes and page
        // loads. A cache-only load and any pending delete keep running.
        rollbackOffset();
        cancelAllRequest(this);
        loadingMore = false;
    }

    public boolean isLoadMore() {
        return loadingMore;
    }

    public void load(final boolean useCache) {
        onRefreshStart();
        // useCache picks the policy and, at the end of this method, the cancel tag. Because a
        // cache-only load is tagged with the class name, loadNextPage and cancelRequest do not
        // cancel it.
        final PrivacyRequest<FavoriteForumEntity> request = new PrivacyRequest<FavoriteForumEntity>(0, useCache ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT,
                buildPageUrl(), FavoriteForumEntity.class, new CallBack<FavoriteForumEntity>() {
            @Override
            public void onResponse(FavoriteForumEntity response) {
                if (response == null) {
                    // A null network result is reported with the generic network-error string. A
                    // response that is not successful is reported with the server's own message
                    // instead.
                    onRefreshFailure(R.string.text_net_error);
                } else if (response.isSuccess()) {
                    onRefreshSuccess(response);
                    // Passes the response's final flag, so a refresh that returns the last page
                    // also ends paging.
                    onMoreFinal(response.isFinal());
                } else {
                    onRefreshFailure(response.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }
        }, new CacheCallBack<FavoriteForumEntity>() {
            @Override
            public void onCacheResponse(FavoriteForumEntity response) {
                // Cached data that is missing or not successful is dropped silently, and no
                // failure reaches the view.
                if (response == null || !response.isSuccess()) {
                    return;
                }
                onCacheSuccess(response);
                onMoreFinal(response.isFinal());
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {
                // do nothing
            }
        }) {
            @Override
            public String getCacheKey() {
                // Appends the signed-in uid to the default key, so two accounts reading the same
                // page URL get separate cache entries.
                return super.getCacheKey() + LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
            }
        };

        request.needCookie();
        // Caching is turned on only for refreshes, so a later CACHE_ONLY load has data to read.
        request.setShouldCache(true);
        duplicateConverter = new RemoveDuplicateConverter<>();
        request.converter(duplicateConverter);

        executeRequest(request, useCache ? MyFavoriteForumPresenter.class.getSimpleName() : this);
    }

    public void loadNextPage() {
        loadingMore = true;
        // Cancels any instance-tagged refresh or page request still in flight, which leaves at
        // most one of them running.
        cancelAllRequest(this);
        final PrivacyRequest<FavoriteForumEntity> request = new PrivacyRequest<>(0, buildPageUrl(), FavoriteForumEntity.class,
                new CallBack<FavoriteForumEntity>() {
                    @Override
                    public void onResponse(FavoriteForumEntity response) {
                        loadingMore = false;

                        if (response == null) {
                            // A null result ends paging instead of reporting an error.
                            onMoreFinal(true);
                        } else if (response.isSuccess()) {
                            onMoreSuccess(response);
                            onMoreFinal(response.isFinal());
                        } else {
                            // Unlike the refresh path, a non-success response here shows the
                            // generic network-error string rather than the server message.
                            onMoreFailure(R.string.text_net_error);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingMore = false;
                        onMoreFailure(R.string.text_net_error);
                    }
                });
        request.needCookie();
        // Later pages are never written to the cache, so a cached refresh only ever restores the
        // first page.
        request.setShouldCache(false);
        request.converter(duplicateConverter);
        executeRequest(request, this);
    }

    public void delete(String tid) {
        // Formats the shared add/delete URL with the "del" action and the given tid.
        String url = String.format(Locale.getDefault(), API.FAVORITE_COMMUNITY_ADD_DELETE_URL, "del", tid);

        final PrivacyRequest<Response> request = new PrivacyRequest<>(0, url, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                // Only success reaches the view. A null response, a failure and a network error
                // are all ignored.
                if (response != null && response.isSuccess()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onDeleteSuccess();
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // do nothing
            }
        });
        request.needCookie();
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, MyFavoriteForumPresenter.class.getSimpleName() + "_delete");
    }

    /**
     * Sends the same delete request as delete, but on success it hands the caller's forumList back
     * to the view.
     */
    public void deleteMulti(String tid, final List<FavoriteForum> forumList) {
        String url = String.format(Locale.getDefault(), API.FAVORITE_COMMUNITY_ADD_DELETE_URL, "del", tid);

        final PrivacyRequest<Response> request = new PrivacyRequest<>(0, url, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                if (response != null && response.isSuccess()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onDeleteMultiSuccess(forumList);
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // do nothing
            }
        });
        request.needCookie();
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, MyFavoriteForumPresenter.class.getSimpleName() + "_delete");
    }

    private String buildPageUrl() {
        return String.format(Locale.getDefault(), API.FAVORITE_COMMUNITY_URL, getOffset(), getLimit());
    }
}
