/*
 * Loads a paged fans list for one user and lets the view follow or unfollow an entry from it. It
 * uses the same URL template as FanAndFollowListPresenter, with the first argument fixed to
 * listType and the offset and limit taken from the base presenter. loadCache and refresh each
 * start a new RemoveDuplicateConverter, and later next calls reuse it. Network requests are tagged
 * with the presenter and the cache read with requestTag, so the two can be cancelled separately.
 * List results feed the base presenter's refresh, more and final hooks, while follow results reach
 * the view through stashOrRun and are also posted on EventBus.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.GsonPolicyRequest;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RemoveDuplicateConverter;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.user.Event.FollowEvent;
import com.dorrorel.activity.ui.user.FansListFragment;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.data.entity.FanAndFollow;
import com.dorrorel.data.entity.FanAndFollowListEntity;
import com.dorrorel.data.entity.FollowResponse;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class FansListPresenter extends RefreshAndMorePresenter<FansListFragment, FanAndFollowListEntity, FanAndFollowListEntity> {
    /**
     * Boxed Integer 1, passed as the first format argument in buildUrl, ahead of uid.
     */
    private static final Object listType = 1;
    /**
     * True from the start of next until its response or error arrives; cancelLoadNet also resets
     * it.
     */
    private boolean loadingMore;
    /**
     * Tag for the cache read only, so cancelling presenter-tagged network requests does not drop
     * it.
     */
    private Object requestTag = new Object();
    /**
     * Rebuilt by loadCache and refresh, then reused by next; it is null before either has run.
     */
    private RemoveDuplicateConverter<FanAndFollowListEntity> converter;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Page size of 20, used as the limit in buildUrl and when each converter is built.
        configLimit(20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.cancelAll(this);
        // Network requests carry the presenter tag and the cache read carries requestTag, so both
        // tags are cancelled.
        RequestManager.cancelAll(requestTag);
    }

    public void cancelLoadNet() {
        // Drops network requests and clears loadingMore, so isDoingLoadMore reports false at once,
        // because a cancelled Volley request delivers no callback that would clear it.
        rollbackOffset();
        RequestManager.cancelAll(this);
        loadingMore = false;
    }

    public boolean isDoingLoadMore() {
        return loadingMore;
    }

    public void loadCache(int uid) {
        converter = new RemoveDuplicateConverter<>(getLimit());
        // The cache entity is applied only when non-null and successful; a cache error leaves the
        // list as it is.
        GsonPolicyRequest request = new GsonPolicyRequest<>(buildUrl(uid), FanAndFollowListEntity.class, new CacheCallBack<FanAndFollowListEntity>() {
            @Override
            public void onCacheResponse(FanAndFollowListEntity response) {
                handleCacheEntity(response);
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }

            public void handleCacheEntity(FanAndFollowListEntity entity) {
                if (null != entity && entity.isSuccess()) {
                    onCacheSuccess(entity);
                    onMoreFinal(entity.isFinal());
                }
            }
        });

        request.converter(converter);
        // Tagged with requestTag rather than the presenter, so cancelAllRequest(this) in next and
        // cancelAll(this) in cancelLoadNet do not drop it.
        RequestManager.executeRequest(request, requestTag);
    }

    public void refresh(int uid) {
        // Runs before buildUrl, so the base presenter's refresh state is in place when getOffset
        // is read.
        onRefreshStart();

        // A new converter per refresh, built with the current limit; next keeps using it until the
        // following refresh or loadCache.
        converter = new RemoveDuplicateConverter<>(getLimit());

        PrivacyRequest request = new PrivacyRequest<>(buildUrl(uid), FanAndFollowListEntity.class, new CallBack<FanAndFollowListEntity>() {
            @Override
            public void onResponse(FanAndFollowListEntity response) {
                handleRefreshEntity(response);
            }

            public void handleRefreshEntity(FanAndFollowListEntity entity) {
                // Any cache read still pending is cancelled once the network answers, so it cannot
                // be applied afterwards; this happens for unsuccessful answers too.
                RequestManager.cancelAll(requestTag);
                if (entity.isSuccess()) {
                    onRefreshSuccess(entity);
                    // The entity's isFinal flag tells the base presenter whether another page may
                    // follow.
                    onMoreFinal(entity.isFinal());
                } else {
                    onRefreshFailure(entity.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }
        });
        request.converter(converter);
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    public void next(int uid) {
        loadingMore = true;
        // Cancels requests tagged with this presenter, such as an earlier refresh or next, before
        // requesting the next page.
        cancelAllRequest(this);

        PrivacyRequest request = new PrivacyRequest<>(buildUrl(uid), FanAndFollowListEntity.class, new CallBack<FanAndFollowListEntity>() {
            @Override
            public void onResponse(FanAndFollowListEntity response) {
                handleMoreEntity(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Cleared here on error and in handleMoreEntity on any response, successful or
                // not.
                loadingMore = false;
                onMoreFailure(error);
            }

            public void handleMoreEntity(FanAndFollowListEntity entity) {
                loadingMore = false;
                if (entity.isSuccess()) {
                    onMoreSuccess(entity);
                    onMoreFinal(entity.isFinal());
                } else {
                    onMoreFailure(entity.getMessage());
                }
            }
        });

        // Load-more pages are not written to the cache that loadCache reads.
        request.setShouldCache(false);
        request.converter(converter);
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    public void follow(int state, final FanAndFollow fanAndFollow) {
        // method 1 = POST
        PrivacyRequest request = new PrivacyRequest<>(1, API.FOLLOW_CANCEL_FOLLOW_URL, FollowResponse.class, new CallBack<FollowResponse>() {
            @Override
            public void onResponse(final FollowResponse response) {
                handleFollowResponse(response);
            }

            private void handleFollowResponse(final FollowResponse response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response.isSuccess()) {
                            // The default EventBus receives the entry's fansId and the state
                            // returned by the server before the view's success callback runs.
                            EventBus.getDefault().post(new FollowEvent.FollowChangedEvent(fanAndFollow.getFansId(), response.getState()));
                            getView().onFollowSuccess(response.getMessage(), fanAndFollow, response);
                        } else {
                            getView().onFollowFailed(response.getMessage(), fanAndFollow);
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error1) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onFollowFailed(VolleyErrorUtils.convertErrorToMessage(error1), fanAndFollow);
                    }
                });
            }
        });
        // action is the caller's state value as given, and uid is the entry's fansId.
        request.body("action", state);
        request.body("uid", fanAndFollow.getFansId());
        request.needCookie();
        request.converter(new UnzipConverter<FollowResponse>());
        // Uses the base presenter's executeRequest with the presenter as tag, unlike the list
        // requests, which go straight to RequestManager.
        executeRequest(request, this);
    }

    private String buildUrl(int uid) {
        // The arguments fill the template in the order listType, uid, offset, limit; for example,
        // uid 42, offset 40 and limit 20 give 1, 42, 40 and 20.
        return String.format(Locale.getDefault(), API.FAN_AND_FOLLOW_LIST_URL, listType, uid, getOffset(), getLimit());
    }


}
