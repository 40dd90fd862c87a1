/*
 * Loads the cut-price offers for a sort order and a region into a CarSeriesCutPriceFragment. A
 * load either reads the cached reply only or fetches from the network while a cached reply may
 * also be delivered. Network loads are tagged with this presenter, and cache-only loads with TAG,
 * so each kind can be cancelled on its own. onDestroy cancels both kinds.
 */
package com.dorrorel.activity.ui.cars.presenter;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.cars.CarSeriesCutPriceFragment;
import com.dorrorel.data.entity.CarSeriesCutPrice;
import com.dorrorel.data.entity.CarSeriesCutPriceSetModel;

import java.util.List;
import java.util.Locale;

public class CarSeriesCutPricePresenter extends RefreshAndMorePresenter<CarSeriesCutPriceFragment, List<CarSeriesCutPrice>, List<CarSeriesCutPrice>> {

    /**
     * This tag is used only for cache-only requests, so a network load can cancel them without
     * cancelling itself.
     */
    private static final Object TAG = "CarSeriesCutPricePresenter";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAllRequest(this);
        cancelAllRequest(TAG);
    }

    public void load(boolean isCache, final int sort, final long provinceId, final long cityId) {
        onRefreshStart();
        // Only requests tagged with this are cancelled here, so a pending cache-only read keeps
        // running.
        cancelAllRequest(this);
        PrivacyRequest request = new PrivacyRequest<>(buildUrl(sort, provinceId, cityId), CarSeriesCutPriceSetModel.class, new CallBack<CarSeriesCutPriceSetModel>() {
            @Override
            public void onResponse(CarSeriesCutPriceSetModel response) {
                handleResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }

            public void handleResult(CarSeriesCutPriceSetModel response) {
                if (response == null) {
                    // A null reply is routed through the error callback, so the refresh fails with
                    // a null error.
                    onErrorResponse(null);
                } else if (response.isSuccess()) {
                    // A successful network reply cancels pending cache-only reads, so older cached
                    // data cannot arrive after fresh data.
                    cancelAllRequest(TAG);
                    onRefreshSuccess(response.getDiscountList());
                } else {
                    onRefreshFailure(response.getMessage());
                }
            }
        }, new CacheCallBack<CarSeriesCutPriceSetModel>() {
            @Override
            public void onCacheResponse(CarSeriesCutPriceSetModel response) {
                handleCache(response);
            }

            public void handleCache(CarSeriesCutPriceSetModel response) {
                // A null cached reply is skipped, and cache errors below are ignored, so a cache
                // miss shows nothing.
                if (response != null) {
                    onCacheSuccess(response.getDiscountList());
                }
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {
            }
        });
        request.converter(new UnzipConverter<CarSeriesCutPriceSetModel>());
        request.setShouldCache(true);
        // setShouldCache allows the reply to be stored. CACHE_ONLY makes this request read only
        // from that cache.
        request.setPolicy(isCache ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT);
        executeRequest(request, isCache ? TAG : this);
    }

    private String buildUrl(final int sort, final long provinceId, final long cityId) {
        // Values fill the URL template in the order provinceId, cityId, sort. For example, sort 1,
        // province 2 and city 3 fill the placeholders with 2, 3 and 1.
        return String.format(Locale.getDefault(), API.CUT_PRICE_URL, provinceId, cityId, sort);
    }
}
