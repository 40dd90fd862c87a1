/*
 * Loads pages of car images for one series, sixty at a time, and reports results through a
 * RefreshAndMorePresenter base that holds the offset and limit. loadNet resets the offset and
 * stores the total from the first image category. loadNextPage fetches at whatever offset is
 * current and compares it with that stored total to decide whether paging has ended. Every request
 * is tagged with this presenter, so the cancel methods and onDestroy can stop any of them.
 * loadingMore marks a page request that has not yet answered.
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
import com.dorrorel.activity.ui.cars.CarImageGalleryFragment;
import com.dorrorel.data.entity.CarImageCategoryModel;
import com.dorrorel.data.entity.CarImageSetModel;

import java.util.List;
import java.util.Locale;

public class CarImageGalleryPresenter extends RefreshAndMorePresenter<CarImageGalleryFragment, CarImageSetModel, CarImageSetModel> {
    /**
     * True from the start of loadNextPage until its response, its error or a cancel; loadNet never
     * changes it.
     */
    private boolean loadingMore;
    /**
     * Image total from the first category of the last refresh that returned one; both callbacks
     * compare the offset with it.
     */
    private int totalCount;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        configLimit(60);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this presenter so none of their callbacks run after
        // destruction.
        cancelAllRequest(this);
    }

    public boolean isLoadMore() {
        return loadingMore;
    }

    public void loadNet(long cityId, long serialId, long carId, long colorId, long categoryId) {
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
                    // Example: if the first category reports 45 images and the offset is 60, then
                    // 60 >= 45 and paging ends.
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

    public void loadNextPage(long cityId, long seriesId, long carId, long colorId, long categoryId) {
        loadingMore = true;
        // Cancels everything tagged with this presenter, including a refresh still in flight, so
        // only this page's response is handled.
        cancelAllRequest(this);
        // This method does not move the offset, so any advance, for example through
        // increaseOffset, has to happen before the call.
        String url = buildUrl(cityId, seriesId, carId, colorId, categoryId);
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
        // Series, offset and limit fill the endpoint template in that order; each other filter is
        // appended only when non-zero, so zero means no filter.
        String url = String.format(Locale.getDefault(), API.CAR_IMAGE_LIST_URL, serialId, getOffset(), getLimit());
        if (categoryId != 0) {
            url += "&categoryId=" + categoryId;
        }
        if (cityId != 0) {
            url += "&cityId=" + cityId;
        }
        if (carId != 0) {
            url += "&carId=" + carId;
        }
        if (colorId != 0) {
            url += "&colorId=" + colorId;
        }
        return url;
    }

    public void increaseOffset(int increaseValue) {
        // Steps the base offset by calling the single-step increaseOffset once per unit; a zero or
        // negative count changes nothing.
        for (int i = 0; i < increaseValue; ++i)
            increaseOffset();
    }

    public void cancelRequest() {
        // Undoes the last offset step before cancelling, unlike cancelLoadRequest, which leaves
        // the offset where it is.
        rollbackOffset();
        cancelAllRequest(this);
        loadingMore = false;
    }

    public void cancelLoadRequest() {
        cancelAllRequest(this);
        loadingMore = false;
    }
}
