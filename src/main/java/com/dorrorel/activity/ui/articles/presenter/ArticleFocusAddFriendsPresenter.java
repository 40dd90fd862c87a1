/*
 * Loads a paged list of suggested users for the logged-in account and sends follow or unfollow
 * requests, reporting results through the PrePresenter callbacks and the attached fragment.
 * refresh reads either the cache alone or the network, and loadMore fetches the next page with the
 * same URL builder. Both share one converter instance, which refresh replaces. Before reaching the
 * view, each push-user row is tagged -13 when its nested list is null or empty and -10 otherwise.
 * Follow requests post a FollowChangedEvent on the default EventBus once the server reports
 * success.
 */
package com.dorrorel.activity.ui.articles.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RemoveDuplicateConverter;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.articles.ArticleFocusAddFriendsFragment;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.base.PrePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.user.Event.FollowEvent;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.data.entity.ArticleFocusHomeList;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.XbbItemInfo;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ArticleFocusAddFriendsPresenter extends PrePresenter<ArticleFocusAddFriendsFragment, List<XbbItemInfo>, List<XbbItemInfo>> {
    /**
     * Created anew by each refresh and reused by every later loadMore until the next refresh.
     * loadMore creates one only if no refresh has run yet.
     */
    private RemoveDuplicateConverter<ArticleFocusHomeList> duplicateUtil;

    private String buildFollowListUrl() {
        // Fills API.XBB_FOLLOW_LIST with uid, offset and limit in that order. These are read at
        // call time, so each URL uses whatever offset the base class holds when the request is
        // built.
        return String.format(Locale.getDefault(), API.XBB_FOLLOW_LIST, LoginUtil.getInstance().getUid(),
                getOffset(), getLimit());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every page request built after this asks for a limit of 5.
        configLimit(5);
    }

    public void refresh(boolean fromCache) {
        onRefreshStart();

        if (!fromCache) {
            // Cache reads are tagged with getCacheTag rather than this. This cancel therefore
            // drops earlier network and load-more requests but leaves a pending cache read
            // running, and a cache-only refresh cancels nothing.
            cancelAllRequest(this);
        }

        final PrivacyRequest<ArticleFocusHomeList> request = new PrivacyRequest<ArticleFocusHomeList>(
                0, fromCache ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT,
                buildFollowListUrl(), ArticleFocusHomeList.class, new CallBack() {
            @Override
            public void onResponse(Object response) {
                handleRefreshResult((ArticleFocusHomeList) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }

            private void handleRefreshResult(ArticleFocusHomeList response) {
                if (response == null) {
                    onRefreshFailure(R.string.text_net_error);
                } else if (response.isSuccess()) {
                    // On the network path onRefreshSuccess runs even when the push-user list is
                    // null or empty, unlike the cache path below.
                    if (response.getPushUser() != null && response.getPushUser().size() > 0) {
                        for (int i = 0; i < response.getPushUser().size(); i++) {
                            if (null == response.getPushUser().get(i).getLists() ||
                                    response.getPushUser().get(i).getLists().size() == 0) {
                                response.getPushUser().get(i).setType(-13);
                            } else {
                                response.getPushUser().get(i).setType(-10);
                            }
                        }
                    }
                    onRefreshSuccess(response.getPushUser());
                    // getHasMore false means the server reports no further pages, so paging is
                    // marked final.
                    onMoreFinal(!response.getHasMore());
                } else {
                    onRefreshFailure(response.getMessage());
                }
            }

        }, new CacheCallBack() {
            @Override
            public void onCacheResponse(Object response) {
                handleCacheResult((ArticleFocusHomeList) response);
            }

            // A failed cache read reports nothing to the view.
            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }

            private void handleCacheResult(ArticleFocusHomeList response) {
                if (response != null && response.isSuccess()) {

                    if (response.getPushUser() != null && response.getPushUser().size() > 0) {
                        for (int i = 0; i < response.getPushUser().size(); i++) {
                            if (null == response.getPushUser().get(i).getLists() ||
                                    response.getPushUser().get(i).getLists().size() == 0) {
                                response.getPushUser().get(i).setType(-13);
                            } else {
                                response.getPushUser().get(i).setType(-10);
                            }
                        }
                        // Cached data reaches the view only when it has at least one push-user
                        // row. An empty cached list still updates the more flag.
                        onRefreshSuccess(response.getPushUser());
                    }
                    onMoreFinal(!response.getHasMore());
                }
            }
        }) {
            @Override
            public String getCacheKey() {
                // Appends the uid so each account reads and writes its own cache entry.
                return super.getCacheKey() + LoginUtil.getInstance().getUid();
            }
        };
        request.needCookie();
        request.setShouldCache(true);
        // Replacing the converter here means loadMore calls after this refresh share this new
        // instance rather than an earlier one.
        duplicateUtil = new RemoveDuplicateConverter<>();
        request.converter(duplicateUtil);
        executeRequest(request, fromCache ? getCacheTag() : this);
    }

    public void loadMore() {
        // Cleared in both callbacks before any result or failure is passed on.
        mLoadingMore = true;

        // Also cancels an in-flight network refresh, since both use this as the tag.
        cancelAllRequest(this);

        final PrivacyRequest<ArticleFocusHomeList> request = new PrivacyRequest<>(0,
                buildFollowListUrl(), ArticleFocusHomeList.class, new CallBack() {
            @Override
            public void onResponse(Object response) {
                handleMoreResult((ArticleFocusHomeList) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingMore = false;
                onMoreFailure(R.string.text_net_error);
            }

            private void handleMoreResult(ArticleFocusHomeList response) {
                ArticleFocusAddFriendsPresenter.this.mLoadingMore = false;
                if (response == null) {
                    // A null body ends paging without reporting a failure.
                    onMoreFinal(true);
                } else if (response.isSuccess()) {
                    // listInfo takes priority, and push users are tagged and used only when
                    // listInfo is null or empty. If both are empty, only the more flag is updated.
                    if (response.getListInfo() != null && response.getListInfo().size() > 0) {
                        onMoreSuccess(response.getListInfo());
                    } else if (response.getPushUser() != null && response.getPushUser().size() > 0) {
                        for (int i = 0; i < response.getPushUser().size(); i++) {
                            if (null == response.getPushUser().get(i).getLists() ||
                                    response.getPushUser().get(i).getLists().size() == 0) {
                                response.getPushUser().get(i).setType(-13);
                            } else {
                                response.getPushUser().get(i).setType(-10);
                            }
                        }
                        onMoreSuccess(response.getPushUser());
                    }
                    onMoreFinal(!response.getHasMore());
                } else {
                    onMoreFailure(response.getMessage());
                }
            }

        });
        request.needCookie();
        // Pages are not stored; in this class only the refresh request enables caching.
        request.setShouldCache(false);
        if (null == duplicateUtil) {
            duplicateUtil = new RemoveDuplicateConverter<>();
        }
        request.converter(duplicateUtil);
        // Uses the same tag as refresh, so a later non-cache refresh cancels this page request.
        executeRequest(request, this);
    }

    public void onFollow(final int group, final int action, final int uid, final RelativeLayout followView) {
        // Sends action and uid as body fields to the follow/unfollow endpoint. The view hears of
        // failure only on a transport error, and a response whose isSuccess is false produces no
        // callback.
        final PrivacyRequest<FollowResponse> request = new PrivacyRequest<FollowResponse>(1,
                API.FOLLOW_CANCEL_FOLLOW_URL, FollowResponse.class, new CallBack() {

            @Override
            public void onResponse(Object response) {
                handleFollowResult((FollowResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // getView is called without a null check here, unlike the success path.
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onFollowFailed(followView);
                    }
                });
            }

            void handleFollowResult(final FollowResponse response) {
                // The outer runnable checks isSuccess, then queues a second runnable that checks
                // getView for null before posting the event. When the view is gone, both the event
                // and the view callback are skipped.
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response.isSuccess()) {
                            stashOrRun(new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    if (getView() == null) {
                                        return;
                                    }
                                    // Other subscribers learn the new follow state for this uid
                                    // before the fragment updates its own row.
                                    EventBus.getDefault().post(new FollowEvent.FollowChangedEvent(uid, response.getState()));
                                    getView().onFocusSuccess(response, group, followView);
                                }
                            });
                        }
                    }
                });
            }
        });

        request.body("action", action);
        request.body("uid", uid);
        request.needCookie();
        request.converter(new UnzipConverter<FollowResponse>());
        executeRequest(request, this);
    }

    /**
     * Same request as the four-argument overload, but on success it also passes the RecyclerView,
     * its layout manager and the adapter to the view's matching onFocusSuccess.
     */
    public void onFollow(final int group, final int action, final int uid, final RelativeLayout followView,
                         final RecyclerView recyclerView, final LinearLayoutManager layoutManager, final PreAdapter adapter) {
        final PrivacyRequest<FollowResponse> request = new PrivacyRequest<FollowResponse>(1,
                API.FOLLOW_CANCEL_FOLLOW_URL, FollowResponse.class, new CallBack() {

            @Override
            public void onResponse(Object response) {
                handleFollowResult((FollowResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onFollowFailed(followView);
                    }
                });
            }

            void handleFollowResult(final FollowResponse response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response.isSuccess()) {
                            stashOrRun(new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    if (getView() == null) {
                                        return;
                                    }
                                    EventBus.getDefault().post(new FollowEvent.FollowChangedEvent(uid, response.getState()));
                                    getView().onFocusSuccess(response, group, followView,
                                            recyclerView, layoutManager, adapter);
                                }
                            });
                        }
                    }
                });
            }
        });

        request.body("action", action);
        request.body("uid", uid);
        request.needCookie();
        request.converter(new UnzipConverter<FollowResponse>());
        executeRequest(request, this);
    }

    @Override
    public Object getCacheTag() {
        // Returns the same constant string for every instance, keeping cache-only requests apart
        // from the presenter-instance tag used by cancelAllRequest(this).
        return "cache";
    }

}
