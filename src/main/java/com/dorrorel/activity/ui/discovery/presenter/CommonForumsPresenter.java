/*
 * Loads forum category lists for a type, showing a cached copy first and then the network copy.
 * The request policy depends on isCacheSuccess: until a cache load has succeeded, CACHE_THEN_NET
 * is used; after that, DEFAULT. A network error is reported only when no cache load has succeeded,
 * so a list already on screen from the cache stays there. The view type is generic so fragments
 * extending CommonForumsFragment can reuse this loader.
 */
package com.dorrorel.activity.ui.discovery.presenter;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.discovery.CommonForumsFragment;
import com.dorrorel.data.entity.Forums;

import java.util.List;

public class CommonForumsPresenter<V extends CommonForumsFragment> extends
        RefreshAndMorePresenter<V, List<Forums.Category>, List<Forums.Category>> {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this presenter, so a load still in flight cannot call back
        // after destruction.
        cancelAllRequest(this);
    }

    public void load(int type) {
        PrivacyRequest<Forums> request = new PrivacyRequest<>(API.COMMON_FORUMS_LIST_URL,
                Forums.class, new CallBack<Forums>() {
            @Override
            public void onResponse(Forums forums) {
                handleResponse(forums);
            }

            public void handleResponse(Forums forums) {
                onRefreshSuccess(forums.getCategories());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // When cached data is already shown, a failed network refresh is silent and the
                // cached list stays.
                if(!isCacheSuccess())
                    onRefreshFailure(error);
            }
        }, new CacheCallBack<Forums>() {
            @Override
            public void onCacheResponse(Forums forums) {
                handleCacheResponse(forums);
            }

            public void handleCacheResponse(Forums forums) {
                // A null cached entity means nothing usable was cached, so the view is told via
                // onCacheEmpty instead of receiving a list.
                if (forums != null) {
                    onCacheSuccess(forums.getCategories());
                } else {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onCacheEmpty();
                        }
                    });
                }
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }
        });
        request.body("type", type)
                .body("version", "9.6.1");
        request.converter(new UnzipConverter<Forums>());
        // For example, on the first call isCacheSuccess is false, so CACHE_THEN_NET is used. A
        // later reload after a cache success uses DEFAULT.
        request.setPolicy(isCacheSuccess() ? RequestPolicy.DEFAULT : RequestPolicy.CACHE_THEN_NET);
        executeRequest(request, this);
    }
}
