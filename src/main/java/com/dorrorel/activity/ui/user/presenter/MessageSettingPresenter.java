/*
 * Loads the signed-in user's push-message settings and sends a change to one setting type back to
 * the server. loadSettings reads either the cache only or the network, keyed per account, and
 * passes successful results to the cache and refresh hooks of RefreshAndMorePresenter.
 * upDateSetting posts one setting and tells the view when it succeeds. Update requests share
 * requestTag, so a new update or destroying the presenter cancels any update still pending.
 */
package com.dorrorel.activity.ui.user.presenter;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.user.MessageSettingFragment;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.Entity;
import com.dorrorel.data.entity.PushMsgSettingList;

/**
 * 项目名称：Xcar
 * 描述：收到接受设置参数配置的逻辑类
 */
public class MessageSettingPresenter extends RefreshAndMorePresenter<MessageSettingFragment, PushMsgSettingList, PushMsgSettingList> {

    /**
     * Tag shared by every update request; upDateSetting and onDestroy cancel by it.
     */
    private String requestTag = "tagUpdate";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the parent teardown and drops any setting update still pending.
        cancelAllRequest(requestTag);
    }

    /**
     * With cacheHit true only the cached copy is read (RequestPolicy.CACHE_ONLY); with false
     * RequestPolicy.DEFAULT is used. Results reach the view through onCacheSuccess,
     * onRefreshSuccess or onRefreshFailure.
     */
    public void loadSettings(final boolean cacheHit) {
        CacheCallBack<PushMsgSettingList> readCacheConverter = new CacheCallBack<PushMsgSettingList>() {

            @Override
            public void onCacheResponse(PushMsgSettingList entity) {

                handleCachedSettings(entity);
            }

            // Cache read errors are ignored, and the view gets no callback for them.
            @Override
            public void onCacheErrorResponse(VolleyError e) {
            }

            private void handleCachedSettings(PushMsgSettingList entity) {
                // A null or unsuccessful cached entity is dropped, so only a valid cache reaches
                // onCacheSuccess.
                if (entity != null && entity.isSuccess()) {
                    onCacheSuccess(entity);
                }
            }
        };// load cache
        CallBack<PushMsgSettingList> readConverter = new CallBack<PushMsgSettingList>() {
            @Override
            public void onErrorResponse(VolleyError e) {
                onRefreshFailure(e);
            }

            @Override
            public void onResponse(PushMsgSettingList entity) {
                handleSettings(entity);
            }

            private void handleSettings(PushMsgSettingList entity) {
                // A null entity triggers neither success nor failure; an unsuccessful one reports
                // the server's message.
                if (entity != null) {
                    if (entity.isSuccess()) {
                        onRefreshSuccess(entity);
                    } else {
                        onRefreshFailure(entity.getMessage());
                    }

                }
            }
        };
        PrivacyRequest<PushMsgSettingList> request = new PrivacyRequest<PushMsgSettingList>(0, cacheHit ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT, buildSettingsUrl(), PushMsgSettingList.class, readConverter, readCacheConverter) {

            @Override
            public String getCacheKey() {
                // Appends the uid to the default key, so each account has its own cached settings;
                // e.g. a default key K and uid 42 give K42, and another account never reads that
                // entry.
                return super.getCacheKey() + LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
            }
        };
        request.needCookie();
        // Caching has to stay on for a later cache-only read to find what a network load stored.
        request.setShouldCache(true);
        request.converter(new UnzipConverter<>());
        // Tagged with the presenter itself, not requestTag, so upDateSetting does not cancel a
        // settings load.
        RequestManager.executeRequest(request, this);
    }

    public void upDateSetting(final int region, final boolean isReceive) {
        // Drops any earlier update first, so after two quick taps only the second request stays
        // pending.
        cancelAllRequest(requestTag);
        CallBack<Entity> responseConverterCallBack = new CallBack<Entity>() {
            @Override
            public void onErrorResponse(VolleyError e) {
            }

            @Override
            public void onResponse(final Entity response) {
                handleEntity(response);
            }

            private void handleEntity(final Entity entity) {
                // Only a successful parsed response is passed to onSetSuccess with its message. A
                // network error produces no callback.
                if (entity == null || !entity.isSuccess()) {
                    return;
                }
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onSetSuccess(entity.getMessage());
                    }
                });
            }
        };// update
        PrivacyRequest<Entity> request = new PrivacyRequest<Entity>(1, API.USER_PUSH_SETTING_UPDATE, Entity.class, responseConverterCallBack);
        // Sends the uid, the setting type as stype and the choice as status: 1 when isReceive is
        // true, 0 otherwise.
        request.body("uid", LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid())
                .body("stype", region)
                .body("status", isReceive ? 1 : 0);
        // Updates are never cached, unlike settings loads.
        request.setShouldCache(false);
        request.needCookie();
        request.converter(new UnzipConverter<Entity>());
        RequestManager.executeRequest(request, requestTag);
    }

    private String buildSettingsUrl() {
        // Fills the current uid into the settings URL template, so the URL follows whoever is
        // signed in at call time.
        return String.format(API.USER_MSG_SETTING_URL, LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid());
    }
}
