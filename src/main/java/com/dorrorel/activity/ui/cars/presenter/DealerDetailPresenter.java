package com.dorrorel.activity.ui.cars.presenter;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.cars.DealerDetailFragment;
import com.dorrorel.data.entity.DealerDetailSetModel;

import java.util.Locale;

/**
 * Loads a dealer's page for one series. The screen asks twice: once from the cache only, then
 * from the network; both results go to onCacheSuccess and onRefreshSuccess respectively.
 */
public class DealerDetailPresenter extends RefreshAndMorePresenter<DealerDetailFragment, DealerDetailSetModel, DealerDetailSetModel> {

    /**
     * Tag of cache-only reads, so that a network result can drop a cache read still pending
     * without cancelling itself.
     */
    private static final Object TAG = "DealerDetailPresenter";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAllRequest(this);
        cancelAllRequest(TAG);
    }

    public void loadNet(final boolean isCache, long dealerId, long seriesId) {
        String url = String.format(Locale.getDefault(), API.DEALER_DETAIL_URL, dealerId, seriesId);
        if (!isCache) {
            // A new series replaces the request of the one before.
            cancelAllRequest(this);
        }
        PrivacyRequest<DealerDetailSetModel> request = new PrivacyRequest<>(url, DealerDetailSetModel.class,
                new CallBack<DealerDetailSetModel>() {
                    @Override
                    public void onResponse(DealerDetailSetModel response) {
                        if (response == null) {
                            onErrorResponse(null);
                        } else if (response.isSuccess()) {
                            cancelAllRequest(TAG);
                            onRefreshSuccess(response);
                        } else {
                            onRefreshFailure(response.getMessage());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A cache-only read that finds nothing stays silent: the network read
                        // reports the outcome.
                        if (!isCache) {
                            onRefreshFailure(error);
                        }
                    }
                }, new CacheCallBack<DealerDetailSetModel>() {
                    @Override
                    public void onCacheResponse(DealerDetailSetModel response) {
                        if (response != null && response.isSuccess()) {
                            onCacheSuccess(response);
                        }
                    }

                    @Override
                    public void onCacheErrorResponse(VolleyError error) {
                    }
                });
        request.converter(new UnzipConverter<DealerDetailSetModel>());
        // Network replies are stored, so the next visit can show them first.
        request.setShouldCache(true);
        request.setPolicy(isCache ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT);
        executeRequest(request, isCache ? TAG : this);
    }
}
