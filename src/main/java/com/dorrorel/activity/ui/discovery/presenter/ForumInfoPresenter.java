/*
 * Loads a forum's info by id, with the cache read and the network load as separate requests under
 * different tags. Cache requests are tagged with requestTag and the network request with the
 * presenter itself. When the network request answers or fails, it cancels everything under
 * requestTag, so a cache result still pending cannot reach the view after fresher data. onDestroy
 * cancels both tags.
 */
package com.dorrorel.activity.ui.discovery.presenter;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.discovery.ForumInfoFragment;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.data.entity.ForumInfoEntity;

import java.util.Locale;

public class ForumInfoPresenter extends BasePresenter<ForumInfoFragment> {

    /**
     * A private tag that lets the cache requests be cancelled on their own, without touching the
     * network request tagged with the presenter.
     */
    private final Object requestTag = new Object();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.cancelAll(this);
        RequestManager.cancelAll(requestTag);
    }

    public void loadCache(long forumId) {
        // forumId is substituted into the API.GET_FORUMINFO pattern, formatted with the default
        // locale.
        String url = String.format(Locale.getDefault(), API.GET_FORUMINFO, forumId);
        PrivacyRequest<ForumInfoEntity> request = new PrivacyRequest<>(url,
                ForumInfoEntity.class, new CacheCallBack<ForumInfoEntity>() {

            @Override
            public void onCacheResponse(ForumInfoEntity entity) {
                handleCacheResponse(entity);
            }

            public void handleCacheResponse(final ForumInfoEntity entity) {
                // Cached info is shown only when the entity is non-null and successful. Otherwise,
                // and on cache errors, the view gets nothing from this path.
                if (entity != null && entity.isSuccess())
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onCacheSuccess(entity);
                        }
                    });
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {
            }
        });
        request.needCookie();
        request.converter(new UnzipConverter<ForumInfoEntity>());
        RequestManager.executeRequest(request, requestTag);
    }

    public void loadNet(long forumId) {
        // The view is called directly here, not through stashOrRun, so loadNet expects an attached
        // view when it is called.
        getView().onShowProgressBar();
        String url = String.format(Locale.getDefault(), API.GET_FORUMINFO, forumId);
        PrivacyRequest<ForumInfoEntity> request = new PrivacyRequest<>(url,
                ForumInfoEntity.class, new CallBack<ForumInfoEntity>() {

            @Override
            public void onResponse(ForumInfoEntity entity) {
                handleResponse(entity);
            }

            public void handleResponse(final ForumInfoEntity entity) {
                // The network result has arrived, so any cache request still pending is cancelled
                // before the view updates.
                RequestManager.cancelAll(requestTag);
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // The view receives the entity as it is, without the null or isSuccess
                        // checks the cache path applies.
                        getView().onRefreshSuccess(entity);
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                RequestManager.cancelAll(requestTag);
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // getView() is resolved inside uiRun so that the view's context converts
                        // the error into a message.
                        getView().onRefreshFail(VolleyErrorUtils.convertErrorToMessage(getView().getContext(), error));
                    }
                });
            }
        });
        request.needCookie();
        request.converter(new UnzipConverter<ForumInfoEntity>());
        RequestManager.executeRequest(request, this);
    }
}
