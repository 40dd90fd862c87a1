/*
 * Loads the car series list for a brand using cache-then-network and can trim the sub-series of
 * each parsed response. isHotSale is read inside the converter when a response is parsed, not when
 * load is called, so setFilterType affects any response converted after it is set. Each load
 * cancels this presenter's earlier requests first, and onDestroy cancels whatever is still
 * running.
 */
package com.dorrorel.activity.ui.pub.presenter;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.pub.CarListFragment;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.data.entity.CarSeries;

import java.io.IOException;
import java.lang.reflect.Type;

public class CarListPresenter extends RefreshAndMorePresenter<CarListFragment, CarSeries, CarSeries> {
    /**
     * Only the value 1 turns on the sub-series filter; the default 0 and any other value leave the
     * parsed list untouched.
     */
    private int isHotSale;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAllRequest(this);
    }

    public void setFilterType(int isHotSale) {
        this.isHotSale = isHotSale;
    }

    public void load(long carBrandsId, boolean resale) {
        // Cancelling before the new request stops a response from an earlier load, for example for
        // another brand, from arriving after this one starts.
        cancelAllRequest(this);
        onRefreshStart();

        PrivacyRequest<CarSeries> request = new PrivacyRequest<>(String.format(API.CAR_LIST_URL, resale ? 1 : 0),
                CarSeries.class, new CallBack<CarSeries>() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                onRefreshFailure(error);
            }

            @Override
            public void onResponse(CarSeries carSeries) {
                handleSeries(carSeries);
            }

            private void handleSeries(CarSeries carSeries) {
                // isSuccess is not checked here; any non-null body, network or cached, is treated
                // as a success.
                if (carSeries != null) {
                    onRefreshSuccess(carSeries);
                } else {
                    onRefreshFailure(R.string.text_net_error);
                }
            }
        }, new CacheCallBack<CarSeries>() {
            @Override
            public void onCacheResponse(CarSeries carSeries) {
                handleCachedSeries(carSeries);
            }

            private void handleCachedSeries(CarSeries carSeries) {
                if (carSeries != null) {
                    onCacheSuccess(carSeries);
                }
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {
            }
        });

        // The brand id goes into the body under the key seriesId.
        request.body("seriesId", carBrandsId);
        request.setShouldCache(true);
        request.setPolicy(RequestPolicy.CACHE_THEN_NET);

        request.converter(new UnzipConverter<CarSeries>() {
            @Override
            public CarSeries convert(Type type, String response) throws IOException {
                CarSeries carSeries = super.convert(type, response);
                if (isHotSale == 1) {
                    SaleTypeUtil.filterSubSeries(carSeries, 1, 2);
                }
                return carSeries;
            }
        });

        executeRequest(request, this);
    }
}
