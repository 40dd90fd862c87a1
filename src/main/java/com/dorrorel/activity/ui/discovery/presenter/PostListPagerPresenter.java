/*
 * Drives one paged post list for a forum. loadNet reloads from the first page and next appends the
 * following page. Results go through the base refresh-and-more presenter to a
 * PostListPagerFragment. resolveArgs and initVersion supply the forum id, sort type and app
 * version that every list URL is built from. loadNet's request uses a cache keyed by URL and
 * cookie, so a stored copy can reach the fragment through the cache callbacks as well as the
 * network answer. Alongside the list, the presenter pages the ir user list ten entries at a time
 * and sends follow or unfollow requests, posting a follow event on success.
 */
package com.dorrorel.activity.ui.discovery.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.foolchen.volley.AuthFailureError;
import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.Request;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RemoveDuplicateConverter;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.discovery.PostListPagerFragment;
import com.dorrorel.activity.ui.forum.holder.PostRecommendUserItemHolder;
import com.dorrorel.activity.ui.user.Event.FollowEvent;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.Post;
import com.dorrorel.data.entity.PostAds;
import com.dorrorel.data.entity.PostIrUserEntities;
import com.dorrorel.data.entity.PostListEntity;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class PostListPagerPresenter extends RefreshAndMorePresenter<PostListPagerFragment, PostListEntity, PostListEntity> {
    /**
     * Version name of the installed app, filled by initVersion. It stays null if the lookup fails
     * or initVersion never runs, and it is passed into every list URL as it is.
     */
    private String appVersion;

    /**
     * Read from the fragment arguments by resolveArgs. A missing forum id is rejected there, while
     * sortType simply stays -1 when absent.
     */
    private long forumId;
    private int sortType;
    /**
     * Tag object that loadNet's callbacks cancel on every outcome and that onDestroy cancels as
     * well.
     */
    private Object requestLock = new Object();

    /**
     * True from the start of next until its request answers or fails, or until cancelLoadNet
     * clears it; exposed through isDoingLoadMore.
     */
    private boolean loadingMore;
    /**
     * Replaced on each loadNet and attached only to next's requests, so next uses whatever the
     * latest refresh created.
     */
    private RemoveDuplicateConverter<PostListEntity> converter;

    /* ir user */
    private int irUserOffset = 0;
    /**
     * Step added to irUserOffset after each usable ir user answer.
     */
    private final int irUserPageSize = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Page size for the list, sent as the limit parameter through getLimit in
        // buildPostListUrl.
        configLimit(20);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests executed with this as tag (list, more and ir user) are dropped, and so are any
        // under the lock tag.
        RequestManager.cancelAll(this);
        RequestManager.cancelAll(requestLock);
    }

    public void initVersion(Context context) {
        String packageName = context.getPackageName();
        PackageInfo versionInfo = null;
        try {
            // Flag 0 asks only for basic package info, which is enough to read versionName.
            versionInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = versionInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure appVersion keeps its previous value, null on first use.
            e.printStackTrace();
        }
    }

    public void resolveArgs(Bundle arguments) {
        forumId = arguments.getLong("key_forumId", -1);
        sortType = arguments.getInt("key_sortType", -1);
        // -1 is the default returned for an absent key, so a missing forum id fails fast instead
        // of producing a URL for forum -1.
        if (-1 == forumId) {
            throw new IllegalArgumentException("must post forum id");
        }
    }

    public boolean isDoingLoadMore() {
        return loadingMore;
    }

    public void cancelLoadNet() {
        // The offset is undone through the base presenter before the requests tagged with this are
        // dropped and the load-more flag is cleared.
        rollbackOffset();
        RequestManager.cancelAll(this);
        loadingMore = false;
    }

    public void loadNet(final int tabId) {
        // The refresh state starts, the base offset goes back to the first page and the ir user
        // paging restarts. These must come before buildPostListUrl because the URL reads
        // getOffset.
        onRefreshStart();
        resetOffset();
        irUserOffset = 0;

        final String url = buildPostListUrl(tabId, sortType, appVersion);
        PrivacyRequest<PostListEntity> request = new PrivacyRequest<PostListEntity>(
                url,
                PostListEntity.class,
                new CallBack<PostListEntity>() {
                    @Override
                    public void onResponse(@NonNull PostListEntity response) {
                        handleEntity(response);
                    }

                    @Override
                    public void onErrorResponse(@NonNull VolleyError error) {
                        // Requests under the lock tag are dropped on failure, just as on success
                        // below.
                        cancelAllRequest(requestLock);
                        onRefreshFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                    }

                    // Three outcomes. Success fills the list, records whether more pages exist and
                    // reports exposure URLs for the top ads and posts. A no-permission answer
                    // marks the cache as successful and shows the fragment's notice with false as
                    // second argument. Any other answer shows the generic network error.
                    public void handleEntity(PostListEntity entity) {
                        cancelAllRequest(requestLock);

                        if (entity.isSuccess()) {
                            onRefreshSuccess(entity);
                            onMoreFinal(entity.hasMore());
                            exposeAdUrls(entity.getTopAds());
                            exposePostUrls(entity.getPostList());
                        } else if (entity.hasNoPermission()) {
                            stashOrRun(new PresenterRunnableImpl() {
                                @Override
                                public void iRun(@NonNull UIRunnableHelper helper) {
                                    renderFragment((PostListPagerFragment) helper);
                                }

                                public void renderFragment(@NonNull PostListPagerFragment fragment) {
                                    setCacheSuccess(true);
                                    fragment.onNoPermission(entity.getMessage(), false);
                                }
                            });
                        } else {
                            onRefreshFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                        }
                    }
                },
                new CacheCallBack<PostListEntity>() {
                    @Override
                    public void onCacheResponse(@NonNull PostListEntity response) {
                        handleCache(response);
                    }

                    // setCacheSuccess becomes true only for a non-null successful entity, and
                    // false for null, no-permission and any other answer. No-permission also shows
                    // the fragment's notice with true where the network path passes false.
                    public void handleCache(PostListEntity entity) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                renderFragment((PostListPagerFragment) helper);
                            }

                            public void renderFragment(@NonNull PostListPagerFragment fragment) {
                                if (entity != null) {
                                    if (entity.isSuccess()) {
                                        onCacheSuccess(entity);
                                        onMoreFinal(entity.hasMore());
                                        setCacheSuccess(true);
                                    } else if (entity.hasNoPermission()) {
                                        fragment.onNoPermission(entity.getMessage(), true);
                                        setCacheSuccess(false);
                                    } else {
                                        setCacheSuccess(false);
                                    }
                                } else {
                                    setCacheSuccess(false);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCacheErrorResponse(@NonNull VolleyError error) {
                        // A failed cache read only records that no cached copy was shown.
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                renderFragment((PostListPagerFragment) helper);
                            }

                            public void renderFragment(@NonNull PostListPagerFragment fragment) {
                                setCacheSuccess(false);
                            }
                        });
                    }
                }) {
            @Override
            public String getCacheKey() {
                String cookie;

                try {
                    cookie = getHeaders().get("Cookie");

                    cookie = TextUtil.isEmpty(cookie) ? "" : cookie;
                } catch (AuthFailureError authFailureError) {
                    authFailureError.printStackTrace();
                    cookie = "";
                }

                return url + cookie;
            }
        };

        // Fresh converter for this refresh; the refresh request itself uses the unzip converter
        // instead.
        converter = new RemoveDuplicateConverter<>();

        request.converter(new UnzipConverter<PostListEntity>());
        request.needCookie();
        request.setShouldCache(true);
        // This policy with caching enabled is what lets the cache callbacks above take part; next
        // disables caching for its requests.
        request.setPolicy(RequestPolicy.CACHE_THEN_NET);
        RequestManager.executeRequest(request, this);
    }

    public void next(int tabId) {
        // Set first; cleared by either callback below or by cancelLoadNet.
        loadingMore = true;

        // Drops every request tagged with this, including a refresh still in flight, before the
        // next page is asked for.
        cancelAllRequest(this);
        stashOrRun(new PresenterRunnableImpl() {
            @Override
            public void iRun(@NonNull UIRunnableHelper helper) {
                renderFragment((PostListPagerFragment) helper);
            }

            public void renderFragment(@NonNull PostListPagerFragment fragment) {
                fragment.onLoadMoreStart();
            }
        });

        // The URL uses the base presenter's current offset; unlike loadNet, nothing is reset here.
        String url = buildPostListUrl(tabId, sortType, appVersion);

        PrivacyRequest<PostListEntity> request = new PrivacyRequest<>(
                url,
                PostListEntity.class,
                new CallBack<PostListEntity>() {
                    @Override
                    public void onResponse(@NonNull PostListEntity response) {
                        handleEntity(response);

                    }

                    @Override
                    public void onErrorResponse(@NonNull VolleyError error) {
                        // The message is derived from the Volley error itself, unlike the refresh
                        // path's fixed network error text.
                        loadingMore = false;
                        onMoreFailure(VolleyErrorUtils.convertErrorToMessage(XcarKt.sGetApplicationContext(), error));
                    }

                    public void handleEntity(PostListEntity entity) {
                        loadingMore = false;
                        // More pages update the list and the has-more state but report no exposure
                        // URLs.
                        if (entity.isSuccess()) {
                            onMoreSuccess(entity);
                            onMoreFinal(entity.hasMore());
                        } else {
                            onMoreFailure(entity.getMessage());
                        }
                    }
                });

        // Converter from the latest loadNet; caching is switched off for every page after the
        // first.
        request.converter(converter);
        request.needCookie();
        request.setShouldCache(false);
        RequestManager.executeRequest(request, this);
    }

    public void refreshUser() {
        // Example: successive answers move the offset 0, 10, 20. A null answer or null list sends
        // it back to 0 for the next call.
        String url = String.format(API.POST_IR_USER_URL, irUserOffset);
        PrivacyRequest<PostIrUserEntities> request = new PrivacyRequest<>(
                Request.Method.GET,
                url,
                PostIrUserEntities.class,
                new CallBack<PostIrUserEntities>() {
                    @Override
                    public void onResponse(@NonNull PostIrUserEntities response) {
                        handleIrUsers(response);
                    }

                    @Override
                    public void onErrorResponse(@NonNull VolleyError error) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                renderFragment((PostListPagerFragment) helper);
                            }

                            public void renderFragment(@NonNull PostListPagerFragment fragment) {
                                // A failed request leaves irUserOffset unchanged, so the next call
                                // asks for the same page again.
                                fragment.refreshIrUserFailure();
                            }
                        });
                    }

                    public void handleIrUsers(PostIrUserEntities entities) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                renderFragment((PostListPagerFragment) helper);
                            }

                            public void renderFragment(@NonNull PostListPagerFragment fragment) {
                                // Only a null entity or null list resets the offset. An empty but
                                // non-null list still advances it by irUserPageSize and goes to
                                // the fragment.
                                if (entities == null || entities.getIrUserList() == null) {
                                    irUserOffset = 0;
                                } else {
                                    irUserOffset += irUserPageSize;
                                    fragment.refreshIrUserSuccess(entities);
                                }
                            }
                        });
                    }
                });

        request.needCookie();
        request.converter(new UnzipConverter<PostIrUserEntities>());
        RequestManager.executeRequest(request, this);
    }

    public void addOrRemoveFollow(final long userId, boolean isFollow, final PostRecommendUserItemHolder followButton, RecyclerView recyclerView, final int filterUid) {
        // Every request tagged with this is dropped before the follow request is sent, including
        // list, more and ir user requests still pending.
        cancelAllRequest(this);
        String url = API.FOLLOW_CANCEL_FOLLOW_URL;
        CallBack<FollowResponse> callBack = new CallBack<FollowResponse>() {
            @Override
            public void onResponse(@NonNull FollowResponse response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(@NonNull VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        renderFragment((PostListPagerFragment) helper);
                    }

                    public void renderFragment(@NonNull PostListPagerFragment fragment) {
                        // The error text is converted using the view's context, so the view must
                        // still be attached when this runs.
                        fragment.onFollowFailure(userId, followButton, VolleyErrorUtils.convertErrorToMessage(getView().getContext(), error));
                    }
                });
            }

            public void handleResponse(FollowResponse response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        renderFragment((PostListPagerFragment) helper);
                    }

                    public void renderFragment(@NonNull PostListPagerFragment fragment) {
                        // A null response and a failed response both reach onFollowFailure, the
                        // first with a fixed follow-error text and the second with the server
                        // message.
                        if (response == null) {
                            fragment.onFollowFailure(userId, followButton, XcarKt.sGetApplicationContext().getString(R.string.text_follow_net_error));
                        } else if (!response.isSuccess()) {
                            fragment.onFollowFailure(userId, followButton, response.getMessage());
                        } else {
                            // The change is posted on the default EventBus with the server's
                            // returned state before the fragment updates its button.
                            EventBus.getDefault().post(new FollowEvent.FollowChangedEvent(userId, response.getState()));
                            fragment.onFollowSuccess(userId, response, followButton, recyclerView, filterUid, isFollow);
                        }
                    }
                });
            }
        };
        PrivacyRequest<FollowResponse> request = new PrivacyRequest<>(Request.Method.POST, url, FollowResponse.class, callBack);
        request.setShouldCache(false);
        request.converter(new UnzipConverter<FollowResponse>());
        request.needCookie();

        // isFollow true sends action 1 and false sends action 2, together with the target user id
        // as uid.
        request.body("action", !isFollow ? 2 : 1)
                .body("uid", userId);
        executeRequest(request, this);
    }

    /**
     * Ad exposure URLs are reported only when the ads object is present and its list is non-null
     * and non-empty.
     */
    private void exposeAdUrls(PostAds postAds) {
        if (postAds != null) {
            List<String> urls = postAds.getExposureUrl();
            if (urls != null && urls.size() > 0) {
                ExposeExtension.INSTANCE.exposeUrls(urls);
            }
        }
    }

    /**
     * One exposure call per post, passing each post's URL list unfiltered, even when it is null or
     * empty.
     */
    private void exposePostUrls(List<Post> postList) {
        if (postList != null) {
            for (Post post : postList) {
                ExposeExtension.INSTANCE.exposeUrls(post.getExposureUrl());
            }
        }
    }

    /**
     * Format arguments in order are forum id, tab id, sort type, current offset, limit, app
     * version, then the constant 1. The sortType and appVersion parameters shadow the fields, and
     * both callers pass the fields.
     */
    private String buildPostListUrl(final int tabId, int sortType, String appVersion) {
        return String.format(Locale.getDefault(), API.POST_LIST,
                forumId, tabId, sortType, getOffset(), getLimit(), appVersion, 1);
    }
}
