/*
 * Loads dealers for a series and a city and reports them through the refresh callbacks of
 * RefreshAndMorePresenter. loadNet builds one request: its network answer goes to onRefreshSuccess
 * or onRefreshFailure, and its cached answer goes to onCacheSuccess. Each request is tagged either
 * with this presenter or with the string tag, and onDestroy cancels both groups.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.cars.DealerListFragment;
import com.dorrorel.data.entity.Dealer;
import com.dorrorel.data.entity.DealerSetModel;

import java.util.List;
import java.util.Locale;

public class DealerListPresenter extends RefreshAndMorePresenter
        <DealerListFragment, List<Dealer>, List<Dealer>> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the page size to 20.
        configLimit(20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAllRequest(this);
        cancelAllRequest("DealerListPresenter");
    }

    public void loadNet(boolean isReload, long seriesId, long cityId) {
        onRefreshStart();
        setCacheSuccess(false);

        // The URL template is filled with seriesId first, then cityId.
        String url = String.format(Locale.getDefault(), API.DEALER_LIST_URL, seriesId, cityId);

        PrivacyRequest<DealerSetModel> request = new PrivacyRequest<>(url, DealerSetModel.class, new CallBack<DealerSetModel>() {
            @Override
            public void onResponse(DealerSetModel response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }

            public void handleResponse(@Nullable DealerSetModel response) {
                // A null body reports the generic network-error string resource; a body that is
                // not successful reports its own message.
                if (response == null) {
                    onRefreshFailure(R.string.text_net_error);
                } else if (response.isSuccess()) {
                    // A network success cancels any requests still pending under the string tag,
                    // which are those sent with isReload true.
                    cancelAllRequest("DealerListPresenter");
                    onRefreshSuccess(response.getDealerList());
                } else {
                    onRefreshFailure(response.getMessage());
                }
            }

        }, new CacheCallBack<DealerSetModel>() {
            // Cache read errors are ignored here.
            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }

            @Override
            public void onCacheResponse(DealerSetModel response) {
                handleCacheResponse(response);
            }

            public void handleCacheResponse(DealerSetModel response) {
                // A null cached body is skipped, so nothing is shown from cache.
                if (response != null) {
                    onCacheSuccess(response.getDealerList());
                }
            }
        });
        request.converter(new UnzipConverter<DealerSetModel>());
        request.setShouldCache(true);
        // A reload reads only from cache and is tagged with the string, so a later network success
        // can cancel it. Other loads use the default policy and are tagged with this presenter.
        request.setPolicy(isReload ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT);
        executeRequest(request, isReload ? "DealerListPresenter" : this);
    }

}
