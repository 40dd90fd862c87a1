/*
 * Loads the sub-brands of one brand, split into on-sale and not-on-sale groups, and can trim each
 * sub-brand's series list by sale type. The load sends brandId, plus filterType 1 when
 * changeFilter is set. The reply is converted and filtered before the refresh callbacks see it.
 * The local filtering depends on the filterType field, so setFilterType must be called before load
 * for it to affect that reply.
 */
package com.dorrorel.activity.ui.cars.presenter;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.cars.CarSubBrandsFragment;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.data.entity.CarSeries;
import com.dorrorel.data.entity.CarSubBrand;
import com.dorrorel.data.entity.CarSubBrands;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public class CarSubBrandsPresenter extends RefreshAndMorePresenter<CarSubBrandsFragment, CarSubBrands, CarSubBrands> {

    /**
     * Read when a reply is converted; only the value 1 turns on series filtering.
     */
    private int filterType;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAllRequest(this);
    }

    public void load(int brandId, boolean changeFilter) {
        onRefreshStart();
        final CallBack<CarSubBrands> callback = new CallBack<CarSubBrands>() {

            @Override
            public void onResponse(CarSubBrands carSubBrands) {
                if (null == carSubBrands) {
                    // A null body fails the refresh with the generic network-error string
                    // resource.
                    onRefreshFailure(R.string.text_net_error);
                } else if (!carSubBrands.isSuccess()) {
                    onRefreshFailure(carSubBrands.getMessage());
                } else {
                    onRefreshSuccess(carSubBrands);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }
        };

        final CacheCallBack<CarSubBrands> cacheCallback = new CacheCallBack<CarSubBrands>() {

            @Override
            public void onCacheResponse(CarSubBrands cachedInfo) {
                if (null != cachedInfo && cachedInfo.isSuccess()) {
                    // A successful cached copy is shown through the normal refresh success path,
                    // not through a separate cache path.
                    onRefreshSuccess(cachedInfo);
                }
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {
            }

        };

        PrivacyRequest<CarSubBrands> request = new PrivacyRequest<>(API.SUB_BRANDS_URL, CarSubBrands.class,
                callback, cacheCallback);
        // When isCacheSuccess() is true the DEFAULT policy is used; otherwise the cache is read
        // first and then the network.
        request.setPolicy(isCacheSuccess() ? RequestPolicy.DEFAULT : RequestPolicy.CACHE_THEN_NET);
        request.converter(new UnzipConverter<CarSubBrands>() {
            @Override
            public CarSubBrands convert(Type type, String unzipResult) throws IOException {
                CarSubBrands brands = super.convert(type, unzipResult);
                filterSubBrands(brands);
                return brands;
            }
        });

        request.body("brandId", brandId);

        if (changeFilter) {
            // This request flag is set from changeFilter alone and is independent of the
            // filterType field used by the local filter.
            request.body("filterType", 1);
        }

        executeRequest(request, this);
    }

    private void filterSubBrands(CarSubBrands brands) {
        List<CarSubBrand> onSaleList = brands.getOnSale();
        List<CarSubBrand> notOnSaleList = brands.getNotOnSale();
        filterSeries(onSaleList);
        filterSeries(notOnSaleList);
    }

    private void filterSeries(List<CarSubBrand> subBrandList) {
        for (CarSubBrand subBrand: subBrandList) {
            List<CarSeries> seriesList = subBrand.getSeries();
            if (filterType == 1) {
                // With filterType 1, SaleTypeUtil filters each series list with the arguments 1
                // and 2; any other value leaves the lists as they came.
                SaleTypeUtil.filterCarSeries(seriesList, 1, 2);
            }
        }
    }

    public void setFilterType(int type) {
        this.filterType = type;
    }
}
