/*
 * Loads a forum post list with PrivacyRequests: loadNet fetches the first page with a cached copy
 * first and then the network, and next fetches later pages without caching. Both build their URL
 * from API.POST_LIST using the base class's offset and limit, and both are queued under this
 * presenter as tag, which cancelLoadNet and onDestroy use to cancel them. Results go to the
 * inherited refresh, cache and more hooks, while view work goes through stashOrRun. loadingMore
 * tracks an outstanding next-page request, and a duplicate converter is shared by the next-page
 * requests made after each refresh.
 */
package com.dorrorel.activity.ui.articles.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.AuthFailureError;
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
import com.dorrorel.activity.ui.articles.ArticlePostListFragment;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.discovery.util.CodeContract;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.data.entity.PostAds;
import com.dorrorel.data.entity.PostListEntity;

import java.util.List;
import java.util.Locale;

public class ArticlePostListPresenter extends RefreshAndMorePresenter<ArticlePostListFragment, PostListEntity, PostListEntity> {
    private boolean loadingMore;
    private String appVersion;
    private RemoveDuplicateConverter<PostListEntity> duplicateConverter;
    /**
     * Made unique per instance in onCreate by appending hashCode(); requests under this tag are
     * cancelled when a first-page network response arrives and in onDestroy.
     */
    private String requestTag = "ArticlePostListPresenter";


    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Twenty becomes the limit that getLimit() supplies to buildListUrl.
        configLimit(20);
        requestTag += hashCode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.cancelAll(this);
        RequestManager.cancelAll(requestTag);
    }

    /**
     * Until this runs, appVersion stays null, and that null is what buildListUrl passes to the
     * format; if the package lookup fails, the field keeps its earlier value.
     */
    public void initVersion(Context context) {
        String packName = context.getPackageName();
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(packName, 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public boolean isDoingLoadMore() {
        return loadingMore;
    }


    /**
     * Rolls the offset back before cancelling everything queued under this presenter, which covers
     * both loadNet and next requests.
     */
    public void cancelLoadNet() {
        rollbackOffset();
        RequestManager.cancelAll(this);
    }

    public void loadNet(long fid, int cid, @CodeContract.SortType int sort) {
        // onRefreshStart runs before the URL is built, so the offset it leaves is the one
        // getOffset() writes into the URL.
        onRefreshStart();
        String url = buildListUrl(fid, cid, sort, appVersion);
        PrivacyRequest<PostListEntity> request = new PrivacyRequest<PostListEntity>(
                url,
                PostListEntity.class,
                new CallBack<PostListEntity>() {
                    @Override
                    public void onResponse(PostListEntity entity) {
                        // A network answer cancels whatever is still queued under requestTag
                        // before the result is handled.
                        cancelAllRequest(requestTag);
                        if (entity == null) {
                            onRefreshFailure(R.string.text_net_error);
                            return;
                        }
                        if (entity.isSuccess()) {
                            onRefreshSuccess(entity);
                            // onMoreFinal gets hasMore only after a successful page, so failed or
                            // no-permission responses leave the more-state as it was.
                            onMoreFinal(entity.hasMore());
                            exposeAds(entity.getTopAds());
                        } else {
                            // No permission is reported with false here and with true from the
                            // cache path, so the view can tell a network result from a cached one;
                            // setCacheSuccess(true) runs even when the view is gone.
                            if (entity.hasNoPermission()) {
                                stashOrRun(new UIRunnableImpl() {
                                    @Override
                                    public void uiRun() {
                                        setCacheSuccess(true);
                                        if (getView() == null) return;
                                        getView().onNoPermission(entity.getMessage(), false);
                                    }
                                });
                            } else {
                                onRefreshFailure(entity.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onRefreshFailure(error);
                    }
                },
                new CacheCallBack<PostListEntity>() {
                    @Override
                    public void onCacheResponse(final PostListEntity entity) {
                        // Cache results run through stashOrRun with the fragment passed in, and
                        // only a successful cached page marks the cache as successful.
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull ArticlePostListFragment fragment) {
                                if (entity != null) {
                                    if (entity.isSuccess()) {
                                        onCacheSuccess(entity);
                                        onMoreFinal(entity.hasMore());
                                        setCacheSuccess(true);
                                    } else {
                                        if (entity.hasNoPermission()) {
                                            fragment.onNoPermission(entity.getMessage(), true);
                                            setCacheSuccess(false);
                                        } else {
                                            setCacheSuccess(false);
                                        }
                                    }
                                } else {
                                    setCacheSuccess(false);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCacheErrorResponse(VolleyError error) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull ArticlePostListFragment fragment) {
                                setCacheSuccess(false);
                            }
                        });
                    }
                }
        ) {
            // Appends the Cookie header to the URL, so cached pages are kept apart per login; an
            // empty cookie or an AuthFailureError leaves the key as the URL alone.
            @Override
            public String getCacheKey() {
                String param = "";
                try {
                    param = getHeaders().get("Cookie");
                    param = TextUtil.isEmpty(param) ? "" : param;
                } catch (AuthFailureError e) {
                    e.printStackTrace();
                }
                return url + param;
            }
        };
        // A new converter is made on each refresh, but this request uses UnzipConverter, so only
        // next() requests pass through the shared duplicate converter.
        duplicateConverter = new RemoveDuplicateConverter<>();
        request.converter(new UnzipConverter<PostListEntity>());
        request.needCookie();
        request.setShouldCache(true);
        // Both the cache callbacks and the network callbacks are wired, so one loadNet can deliver
        // a cached page and then a network page.
        request.setPolicy(RequestPolicy.CACHE_THEN_NET);

        RequestManager.executeRequest(request, this);
    }

    public void next(long fid, int cid, @CodeContract.SortType int sort) {
        loadingMore = true;
        // Cancels earlier requests under this presenter, including an unfinished loadNet, before
        // the view is told a load-more has started.
        cancelAllRequest(this);
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (getView() == null) return;
                getView().onLoadMoreStart();
            }
        });
        String url = buildListUrl(fid, cid, sort, appVersion);
        PrivacyRequest<PostListEntity> request = new PrivacyRequest<>(
                url,
                PostListEntity.class,
                new CallBack<PostListEntity>() {
                    @Override
                    public void onResponse(PostListEntity entity) {
                        // Cleared in both callbacks, so isDoingLoadMore() drops back to false
                        // whatever the outcome.
                        loadingMore = false;
                        if (entity == null) {
                            // A null body is reported as an empty VolleyError rather than a
                            // message string.
                            onMoreFailure(new VolleyError());
                            return;
                        }
                        if (entity.isSuccess()) {
                            onMoreSuccess(entity);
                            onMoreFinal(entity.hasMore());
                        } else {
                            onMoreFailure(entity.getMessage());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingMore = false;
                        onMoreFailure(error);
                    }
                }
        );
        // 帖子列表过滤重复数据
        if (duplicateConverter == null) {
            duplicateConverter = new RemoveDuplicateConverter<>();
        }
        request.converter(duplicateConverter);
        request.needCookie();
        // Later pages are never cached; only the first page is stored under the cookie-based key.
        request.setShouldCache(false);

        RequestManager.executeRequest(request, this);
    }

    /**
     * Only the refresh response's top ads are reported, and nothing is sent when the ads or their
     * URL list are null or empty.
     */
    private void exposeAds(PostAds ads) {
        if (ads == null) return;
        List<String> urls = ads.getExposureUrl();
        if (urls == null || urls.size() <= 0) return;
        ExposeExtension.INSTANCE.exposeUrls(urls);
    }

    /**
     * Argument order must match the placeholders in API.POST_LIST: fid, cid, sort, offset, limit,
     * version and the constant 1, formatted with the default locale.
     */
    private String buildListUrl(long fid, int cid, int sort, String appVersion) {
        return String.format(
                Locale.getDefault(),
                API.POST_LIST,
                fid,
                cid,
                sort,
                getOffset(),
                getLimit(),
                appVersion,
                1
        );
    }
}
