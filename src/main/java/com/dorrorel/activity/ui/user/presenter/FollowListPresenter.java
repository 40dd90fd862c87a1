/*
 * Drives the follow list screen for one user id: loadCache shows a stored list, refresh fetches it
 * from the network and next appends further pages, all reporting through the
 * RefreshAndMorePresenter callbacks. The list requests share one RemoveDuplicateConverter, which
 * loadCache or refresh creates and next reuses. follow posts a follow-state change for one entry,
 * broadcasts the new state on EventBus when it succeeds and reports the outcome to the view.
 * doingLoadMore tracks an outstanding next request, and the fragment can read it.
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
import com.dorrorel.activity.ui.user.FollowListFragment;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.data.entity.FanAndFollow;
import com.dorrorel.data.entity.FanAndFollowListEntity;
import com.dorrorel.data.entity.FollowResponse;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads one user's follow list from cache, then network, with paging. List requests are tagged
 * with this presenter, follow requests with followTag and the cache read with requestTag, so each
 * group can be cancelled on its own.
 */
public class FollowListPresenter extends RefreshAndMorePresenter<FollowListFragment, FanAndFollowListEntity, FanAndFollowListEntity>{
    /**
     * True from the start of next until its request answers or cancelLoadNet runs; the fragment
     * reads it through isDoingLoadMore.
     */
    private boolean doingLoadMore;
    /**
     * Replaced on every loadCache and refresh with a new instance sized by getLimit(), so page
     * responses from next go through the instance made by the latest of those two calls.
     */
    private RemoveDuplicateConverter<FanAndFollowListEntity> converter;
    /**
     * Fixed first argument to the list URL format in buildUrl.
     */
    private static final Object FAN_FOLLOW_TYPE = 2;
    /**
     * Each presenter gets its own tag objects, so cancelling them does not touch requests that
     * other presenters tagged.
     */
    private Object requestTag = new Object();
    private Object followTag = new Object();

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Page size of 20; buildUrl and the converters read it back through getLimit().
        configLimit(20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.cancelAll(this);
        // The cache read and follow requests use their own tags, so cancelling this presenter's tag
        // alone would leave them running.
        RequestManager.cancelAll(requestTag);
        RequestManager.cancelAll(followTag);
    }

    public void cancelLoadNet() {
        rollbackOffset();
        RequestManager.cancelAll(this);
        // Cancelled Volley requests do not deliver their callbacks, so the flag that next's
        // callbacks would clear is reset here by hand.
        doingLoadMore = false;
    }

    public boolean isDoingLoadMore() {
        return doingLoadMore;
    }

    public void loadCache(int uid) {
        converter = new RemoveDuplicateConverter<>(getLimit());
        // Cache-only read: only a non-null, successful stored entry is shown, and a cache error is
        // ignored, which leaves the list as it is until refresh answers.
        GsonPolicyRequest<FanAndFollowListEntity> request = new GsonPolicyRequest<>(buildUrl(uid), FanAndFollowListEntity.class, new CacheCallBack<FanAndFollowListEntity>() {
            @Override
            public void onCacheResponse(FanAndFollowListEntity response) {
                if (response != null && response.isSuccess()) {
                    onCacheSuccess(response);
                    onMoreFinal(response.isFinal());
                }
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }

        });
        request.converter(converter);
        RequestManager.executeRequest(request, requestTag);
    }

    public void refresh(int uid) {
        onRefreshStart();
        converter = new RemoveDuplicateConverter<>(getLimit());
        PrivacyRequest<FanAndFollowListEntity> privacyRequest = new PrivacyRequest<>(buildUrl(uid), FanAndFollowListEntity.class, new CallBack<FanAndFollowListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }

            @Override
            public void onResponse(FanAndFollowListEntity response) {
                // Network data has arrived, so a cache read that is still pending is cancelled and
                // cannot replace it later.
                RequestManager.cancelAll(requestTag);
                if (response.isSuccess()) {
                    onRefreshSuccess(response);
                    onMoreFinal(response.isFinal());
                } else {
                    onRefreshFailure(response.getMessage());
                }
            }
        });
        privacyRequest.converter(converter);
        // Sent with the session cookie, as the next and follow requests are.
        privacyRequest.needCookie();
        RequestManager.executeRequest(privacyRequest, this);
    }

    public void next(int uid) {
        doingLoadMore = true;
        // Drops any list request still in flight, including a refresh, so only this page's answer
        // reaches the list callbacks.
        cancelAllRequest(this);
        PrivacyRequest<FanAndFollowListEntity> loadMoreRequest = new PrivacyRequest<>(buildUrl(uid), FanAndFollowListEntity.class, new CallBack<FanAndFollowListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                doingLoadMore = false;
                onMoreFailure(error);
            }

            @Override
            public void onResponse(FanAndFollowListEntity response) {
                doingLoadMore = false;
                if (response.isSuccess()) {
                    onMoreSuccess(response);
                    onMoreFinal(response.isFinal());
                } else {
                    onMoreFailure(response.getMessage());
                }
            }
        });
        // This page's response is kept out of the cache.
        loadMoreRequest.setShouldCache(false);
        loadMoreRequest.converter(converter);
        loadMoreRequest.needCookie();
        RequestManager.executeRequest(loadMoreRequest, this);
    }

    public void follow(final int action, final FanAndFollow fanAndFollow) {
        // method 1: POST
        PrivacyRequest<FollowResponse> changeFollowState = new PrivacyRequest<>(1, API.FOLLOW_CANCEL_FOLLOW_URL, FollowResponse.class, new CallBack<FollowResponse>() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onFollowFailed(VolleyErrorUtils.convertErrorToMessage(error), fanAndFollow);
                    }
                });
            }

            @Override
            public void onResponse(final FollowResponse response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response.isSuccess()) {
                            // Posted before this view is updated, so other subscribers learn the
                            // new state for this fans id.
                            EventBus.getDefault().post(new FollowEvent.FollowChangedEvent(fanAndFollow.getFansId(), response.getState()));
                            getView().onFollowSuccess(response.getMessage(), fanAndFollow, response);
                        } else {
                            getView().onFollowFailed(response.getMessage(), fanAndFollow);
                        }
                    }
                });
            }
        });
        changeFollowState.body("action", action);
        changeFollowState.body("uid", fanAndFollow.getFansId());
        changeFollowState.needCookie();
        changeFollowState.converter(new UnzipConverter<FollowResponse>());
        // Tagged with followTag, so cancelLoadNet and next, which cancel only this presenter's
        // tag, do not abort a follow change.
        RequestManager.executeRequest(changeFollowState, followTag);
    }

    private String buildUrl(int uId) {
        // Arguments in order are the fixed type, the user id, the current offset and the page
        // limit. The offset is read when the URL is built, so each request carries whatever paging
        // state the base class holds at that moment.
        return String.format(Locale.getDefault(), API.FAN_AND_FOLLOW_LIST_URL, FAN_FOLLOW_TYPE, uId, getOffset(), getLimit());
    }
}
