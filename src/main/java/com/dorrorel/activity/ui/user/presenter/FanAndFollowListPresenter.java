/*
 * Loads a paged list of FanAndFollowListEntity pages for a uid and a friend value, and lets the
 * view follow or unfollow one entry. loadCache, refresh and next all build their URL from one
 * template, using the offset and limit kept by the base presenter. loadCache and refresh each
 * create a fresh RemoveDuplicateConverter, and later next calls reuse it. Network requests are
 * tagged with the presenter itself, while the cache read uses requestTag, so each group can be
 * cancelled without the other. List results go to the base presenter's refresh, more and
 * final-page hooks, and follow results reach the view through stashOrRun.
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
import com.dorrorel.activity.ui.user.FanAndFollowListFragment;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.data.entity.FanAndFollow;
import com.dorrorel.data.entity.FanAndFollowListEntity;
import com.dorrorel.data.entity.FollowResponse;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class FanAndFollowListPresenter extends RefreshAndMorePresenter<FanAndFollowListFragment, FanAndFollowListEntity, FanAndFollowListEntity> {
    /**
     * Set by next and cleared when its response or error arrives; isDoingLoadMore reads it.
     */
    private boolean loadingMore;
    /**
     * Tag used only by the cache read and kept apart from the presenter tag. cancelAll(this) in
     * cancelLoadNet and next therefore leaves the cache read running, while a refresh answer can
     * cancel that read on its own.
     */
    private Object requestTag = new Object();
    /**
     * Replaced by loadCache and refresh and reused by next, so load-more pages pass through the
     * converter of the last first-page load; it stays null until one of those two runs.
     */
    private RemoveDuplicateConverter<FanAndFollowListEntity> converter;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Page size of 20. buildUrl sends it as the limit, and each new converter is built with
        // it.
        configLimit(20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tags need cancelling: network requests carry the presenter tag and the cache read
        // carries requestTag.
        RequestManager.cancelAll(this);
        RequestManager.cancelAll(requestTag);
    }

    public void cancelLoadNet() {
        // Only requests tagged with the presenter are dropped; a cache read tagged with requestTag
        // keeps running.
        rollbackOffset();
        RequestManager.cancelAll(this);
    }

    public boolean isDoingLoadMore() {
        return loadingMore;
    }

    public void loadCache(int uid, int friend) {
        converter = new RemoveDuplicateConverter<>(getLimit());
        // Reads the first page through a CacheCallBack. An entity is applied only when it is
        // non-null and successful, and a cache error changes nothing.
        GsonPolicyRequest request = new GsonPolicyRequest<>(buildUrl(uid, friend), FanAndFollowListEntity.class, new CacheCallBack<FanAndFollowListEntity>() {
            @Override
            public void onCacheResponse(FanAndFollowListEntity response) {
                handleCacheEntity(response);
            }

            public void handleCacheEntity(FanAndFollowListEntity entity) {
                if (null != entity && entity.isSuccess()) {
                    onCacheSuccess(entity);
                    onMoreFinal(entity.isFinal());
                }
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }
        });
        request.converter(converter);
        RequestManager.executeRequest(request, requestTag);
    }

    public void refresh(int uid, int friend) {
        // Called first, so the base presenter's refresh state is set before buildUrl reads
        // getOffset.
        onRefreshStart();

        converter = new RemoveDuplicateConverter<>(getLimit());
        PrivacyRequest request = new PrivacyRequest<>(buildUrl(uid, friend), FanAndFollowListEntity.class, new CallBack<FanAndFollowListEntity>() {
            @Override
            public void onResponse(FanAndFollowListEntity response) {
                handleRefreshEntity(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }

            public void handleRefreshEntity(FanAndFollowListEntity entity) {
                // A network answer cancels any cache read still in flight, so a late cache page
                // cannot be applied after this one. This runs for unsuccessful answers too.
                RequestManager.cancelAll(requestTag);
                if (entity.isSuccess()) {
                    onRefreshSuccess(entity);
                    // isFinal tells the base presenter whether another page may be requested.
                    onMoreFinal(entity.isFinal());
                } else {
                    onRefreshFailure(entity.getMessage());
                }
            }
        });
        request.converter(converter);
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    public void next(int uid, int friend) {
        loadingMore = true;
        // Cancels earlier refresh or next requests tagged with this presenter before the new page
        // request starts; the cache read is not affected.
        cancelAllRequest(this);

        PrivacyRequest request = new PrivacyRequest<>(buildUrl(uid, friend), FanAndFollowListEntity.class, new CallBack<FanAndFollowListEntity>() {
            @Override
            public void onResponse(FanAndFollowListEntity response) {
                handleMoreEntity(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The flag is cleared here on error and in handleMoreEntity on any response,
                // whether or not it succeeds.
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
        // Load-more pages are kept out of the cache, which loadCache reads back with the
        // first-page URL.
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

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onFollowFailed(VolleyErrorUtils.convertErrorToMessage(error), fanAndFollow);
                    }
                });
            }

            private void handleFollowResponse(final FollowResponse response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response.isSuccess()) {
                            // On success, a FollowChangedEvent with the entry's fansId and the
                            // server-returned state goes to the default EventBus before the view
                            // is told, so other subscribers also learn of the change.
                            EventBus.getDefault().post(new FollowEvent.FollowChangedEvent(fanAndFollow.getFansId(), response.getState()));
                            getView().onFollowSuccess(response.getMessage(), fanAndFollow, response);
                        } else {
                            getView().onFollowFailed(response.getMessage(), fanAndFollow);
                        }
                    }
                });
            }
        });
        // action carries the caller's state unchanged and uid carries the entry's fansId; the
        // resulting state is read back from FollowResponse.
        request.body("action", state);
        request.body("uid", fanAndFollow.getFansId());
        request.needCookie();
        request.converter(new UnzipConverter<FollowResponse>());
        // Sent through the base presenter's executeRequest rather than RequestManager directly,
        // with the presenter as tag.
        executeRequest(request, this);
    }

    private String buildUrl(int uid, int friend) {
        // Fills the template in the order uid, friend, offset, limit; for example, uid 7, friend
        // 1, offset 0 and limit 20 fill the four placeholders with 7, 1, 0 and 20.
        return String.format(Locale.getDefault(), API.FAN_AND_FOLLOW_LIST_URL, uid, friend, getOffset(), getLimit());
    }


}
