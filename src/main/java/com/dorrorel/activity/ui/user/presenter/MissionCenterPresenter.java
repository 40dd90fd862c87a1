/*
 * Loads the task center list, first from cache and then from the network. loadCache uses its own
 * requestToken tag and tells the view when the cache has nothing usable. refresh, tagged with the
 * presenter, fetches server data and cancels any cache read still pending as soon as a response
 * arrives. onDestroy cancels both tags.
 */
package com.dorrorel.activity.ui.user.presenter;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.GsonPolicyRequest;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.user.MissionCenterFragment;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.MissionListEntity;

/**
 * 项目名称：Xcar
 * 描述：任务中心的逻辑类
 */
public class MissionCenterPresenter extends RefreshAndMorePresenter<MissionCenterFragment, MissionListEntity, MissionListEntity> {

    /**
     * Separate tag for the cache read, so refresh can cancel it without touching requests tagged
     * with the presenter.
     */
    private Object requestToken = new Object();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.cancelAll(this);
        RequestManager.cancelAll(requestToken);
    }

    public void loadCache() {
        // A null or unsuccessful cached entity and a cache error both end in onCacheFailed, posted
        // through stashOrRun.
        CacheCallBack<MissionListEntity> cacheCallBack = new CacheCallBack<MissionListEntity>() {

            @Override
            public void onCacheResponse(MissionListEntity entity) {
                handleCacheEntity(entity);
            }

            private void handleCacheEntity(MissionListEntity entity) {
                if (entity != null && entity.isSuccess()) {
                    onCacheSuccess(entity);
                } else {
                    stashOrRun(new UIRunnableImpl() {

                        @Override
                        public void uiRun() {
                            getView().onCacheFailed();
                        }
                    });
                }
            }

            @Override
            public void onCacheErrorResponse(VolleyError volleyError) {
                stashOrRun(new UIRunnableImpl() {

                    @Override
                    public void uiRun() {
                        getView().onCacheFailed();
                    }
                });
            }
        };
        // Read through GsonPolicyRequest with only a cache callback; unlike refresh it does not
        // call needCookie.
        GsonPolicyRequest<MissionListEntity> request = new GsonPolicyRequest<MissionListEntity>(API.MISSION_CENTER_URL, MissionListEntity.class, cacheCallBack);
        request.converter(new UnzipConverter<MissionListEntity>());
        RequestManager.executeRequest(request, requestToken);
    }

    public void refresh() {
        // Marks the refresh as started before the request is built.
        onRefreshStart();
        CallBack<MissionListEntity> callBack = new CallBack<MissionListEntity>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onRefreshFailure(volleyError);
            }

            @Override
            public void onResponse(MissionListEntity response) {
                handleEntity(response);
            }

            private void handleEntity(MissionListEntity entity) {
                // Runs before the success check, so even an unsuccessful response stops a pending
                // cache read from reaching the view afterwards.
                RequestManager.cancelAll(requestToken);
                if (entity.isSuccess()) {
                    onRefreshSuccess(entity);
                } else {
                    // An unsuccessful response reports the server's message.
                    onRefreshFailure(entity.getMessage());
                }

            }
        };
        PrivacyRequest<MissionListEntity> missionListEntityRequestPolicy = new PrivacyRequest<MissionListEntity>(API.MISSION_CENTER_URL, MissionListEntity.class, callBack);
        missionListEntityRequestPolicy.converter(new UnzipConverter<MissionListEntity>());
        missionListEntityRequestPolicy.needCookie();
        // Tagged with the presenter, which onDestroy cancels with cancelAll(this).
        RequestManager.executeRequest(missionListEntityRequestPolicy, this);
    }
}
