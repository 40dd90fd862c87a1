/*
 * Loads pages of car images for one series, thirty at a time, through the RefreshAndMorePresenter
 * base that holds the offset and limit. loadNet resets the offset, requests the first page and
 * stores the first category's image count as the total. loadNextPage requests at the current
 * offset and ends paging once the offset reaches that total. Requests are tagged with this
 * presenter, so cancelRequest and onDestroy can stop them. loadingMore tracks a page request that
 * has not yet answered.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.cars.CarImageListFragment;
import com.dorrorel.data.entity.CarImageCategoryModel;
import com.dorrorel.data.entity.CarImageSetModel;

import java.util.List;
import java.util.Locale;

public class CarImageListPresenter extends RefreshAndMorePresenter<CarImageListFragment, CarImageSetModel, CarImageSetModel> {

    public static final int CAR_EXPLAIN_DETAIL_CATEGORY_ID = 7;
    /**
     * Set when loadNextPage starts, and cleared by its callbacks or by cancelRequest.
     */
    private boolean loadingMore;
    /**
     * Taken from the first category of a successful refresh and kept when a later refresh returns
     * no categories.
     */
    private int totalCount;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        configLimit(30);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops requests tagged with this presenter so no callback runs after destruction.
        cancelAllRequest(this);
    }

    public boolean isLoadMore() {
        return loadingMore;
    }

    public void loadNet(long cityId, long serialId, long carId, long colorId, long categoryId) {
        // The offset is reset before the URL is built, so the URL asks for the first page; this
        // method does not cancel earlier requests.
        resetOffset();
        String url = buildUrl(cityId, serialId, carId, colorId, categoryId);
        PrivacyRequest<CarImageSetModel> request = new PrivacyRequest<CarImageSetModel>(url, CarImageSetModel.class, new CallBack<CarImageSetModel>() {
            @Override
            public void onResponse(CarImageSetModel response) {
                if (response == null) {
                    onRefreshFailure(R.string.text_net_error);
                } else if (response.isSuccess()) {
                    onRefreshSuccess(response);
                    List<CarImageCategoryModel> categoryList = response.getImageCategoryList();
                    if (null != categoryList && !categoryList.isEmpty())
                        totalCount = categoryList.get(0).getImageCount();
                    // With an empty category list totalCount keeps its earlier value, which is 0
                    // before any refresh, so paging ends at once.
                    onMoreFinal(getOffset() >= totalCount);
                } else
                    onRefreshFailure(response.getMessage());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }
        });
        request.converter(new UnzipConverter<CarImageSetModel>());
        request.setShouldCache(false);
        executeRequest(request, this);
    }

    public void loadNextPage(long cityId, long serialId, long carId, long colorId, long categoryId) {
        loadingMore = true;
        // Drops every request tagged with this presenter, including a running refresh, before the
        // page request starts.
        cancelAllRequest(this);
        // The URL uses the current offset unchanged, so the caller has to advance it before this
        // call.
        String url = buildUrl(cityId, serialId, carId, colorId, categoryId);
        PrivacyRequest<CarImageSetModel> request = new PrivacyRequest<CarImageSetModel>(url, CarImageSetModel.class, new CallBack<CarImageSetModel>() {
            @Override
            public void onResponse(CarImageSetModel response) {
                loadingMore = false;
                if (response == null) {
                    onMoreFailure(R.string.text_net_error);
                } else if (response.isSuccess()) {
                    onMoreSuccess(response);
                    onMoreFinal(getOffset() >= totalCount);
                } else
                    onMoreFailure(response.getMessage());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingMore = false;
                onMoreFailure(error);
            }
        });
        request.converter(new UnzipConverter<CarImageSetModel>());
        request.setShouldCache(false);
        executeRequest(request, this);
    }

    private String buildUrl(long cityId, long serialId, long carId, long colorId, long categoryId) {
        // Filters equal to zero are omitted; the others are appended in the order category, color,
        // city, car.
        String url = String.format(Locale.getDefault(), API.CAR_IMAGE_LIST_URL, serialId, getOffset(), getLimit());
        if (categoryId != 0) {
            url += "&categoryId=" + categoryId;
        }
        if (colorId != 0) {
            url += "&colorId=" + colorId;
        }
        if (cityId != 0) {
            url += "&cityId=" + cityId;
        }
        if (carId != 0) {
            url += "&carId=" + carId;
        }
        return url;
    }

    public void cancelRequest() {
        // Rolls the offset back before cancelling, so an abandoned page can be requested again at
        // the same offset.
        rollbackOffset();
        cancelAllRequest(this);
        loadingMore = false;
    }
}
