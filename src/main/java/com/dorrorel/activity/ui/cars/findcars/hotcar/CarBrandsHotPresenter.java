/*
 * Loads the hot brands data and routes it to the fragment's cache and refresh callbacks. load()
 * first reports refresh start, then builds one request. Its network callback turns null,
 * unsuccessful and successful responses into failure or success, and its cache callback passes on
 * only successful cached data. Requests are tagged with this presenter and cancelled when it is
 * destroyed.
 */
package com.dorrorel.activity.ui.cars.findcars.hotcar;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;

public class CarBrandsHotPresenter extends RefreshAndMorePresenter<CarBrandsHotFragment, HotBrands, HotBrands> {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this presenter, so no callback reaches a view after
        // destruction.
        cancelAllRequest(this);
    }

    public void load() {
        onRefreshStart();

        PrivacyRequest<HotBrands> request = new PrivacyRequest<>(
                API.BRANDS_HOT_URL,
                HotBrands.class,
                new CallBack<HotBrands>() {

                    @Override
                    public void onResponse(HotBrands response) {
                        dispatchResult(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onRefreshFailure(error);
                    }

                    public void dispatchResult(HotBrands response) {
                        // A null body becomes the generic network-error string and an unsuccessful
                        // body becomes its own message; only a response whose isSuccess() is true
                        // counts as a result.
                        if (null == response) {
                            onRefreshFailure(R.string.text_net_error);
                        } else if (response.isSuccess()) {
                            onRefreshSuccess(response);
                        } else {
                            onRefreshFailure(response.getMessage());
                        }
                    }
                }, new CacheCallBack<HotBrands>() {
            @Override
            public void onCacheResponse(HotBrands response) {
                dispatchCache(response);
            }

            // Cache read errors are ignored; the network response then decides what the view
            // shows.
            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }

            public void dispatchCache(HotBrands response) {
                if (null != response && response.isSuccess()) {
                    onCacheSuccess(response);
                }
            }
        });

        // Before any cached result has succeeded, the request uses the cache-then-network policy;
        // after that it uses the default policy, so a retry skips the cache step.
        request.setPolicy(isCacheSuccess() ? RequestPolicy.DEFAULT : RequestPolicy.CACHE_THEN_NET);

        // The response body passes through UnzipConverter before it is turned into HotBrands.
        UnzipConverter<HotBrands> converter = new UnzipConverter<>();
        request.converter(converter);

        executeRequest(request, this);
    }
}
