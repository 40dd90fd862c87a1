/*
 * Loads pages of 30 images for a car detail explanation screen and decides when no more pages
 * remain. A refresh resets the offset and reads the total image count from the first image
 * category; that count is kept and compared with the current offset after every page to switch
 * load-more off. Callers advance the offset through increaseOffset, and isLoadMore lets them tell
 * whether a next-page request is in flight. Responses are never cached.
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
import com.dorrorel.activity.ui.cars.CarDetailExplainImagesFragment;
import com.dorrorel.data.entity.CarImageCategoryModel;
import com.dorrorel.data.entity.CarImageSetModel;

import java.util.List;
import java.util.Locale;

public class CarDetailExplainImagesPresenter extends RefreshAndMorePresenter<CarDetailExplainImagesFragment, CarImageSetModel, CarImageSetModel> {

    /**
     * Total from the first category of the last refresh; stays 0 until a refresh returns a
     * non-empty category list.
     */
    private int     imageCount;
    /**
     * Set when a next-page request starts and cleared by either of its callbacks.
     */
    private boolean isLoadMore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page size passed into the URL as the limit.
        configLimit(30);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAllRequest(this);
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void load(long cityId, long seriesId, long carId) {
        // The offset is reset before the URL is built, so a refresh always asks for the first
        // page.
        resetOffset();
        String url = buildUrl(cityId, seriesId, carId);
        PrivacyRequest request = new PrivacyRequest<>(url, CarImageSetModel.class, new CallBack() {
            @Override
            public void onResponse(Object response) {
                handleResponse((CarImageSetModel) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }

            public void handleResponse(CarImageSetModel data) {
                if (data == null) {
                    onRefreshFailure(R.string.text_net_error);
                } else if (data.isSuccess()) {
                    onRefreshSuccess(data);
                    List<CarImageCategoryModel> list = data.getImageCategoryList();
                    if (list != null && !list.isEmpty()) {
                        // If the category list is missing or empty, the count from the previous
                        // refresh is kept.
                        imageCount = list.get(0).getImageCount();
                    }
                    // The end is reached once the offset is at or past the total: with imageCount
                    // 45, an offset of 30 leaves more pages and an offset of 60 ends paging.
                    boolean isFinal = getOffset() >= imageCount;
                    onMoreFinal(isFinal);
                } else {
                    onRefreshFailure(data.getMessage());
                }
            }
        });
        request.converter(new UnzipConverter<CarImageSetModel>());
        // Caching is turned off so each load fetches fresh data from the server.
        request.setShouldCache(false);
        executeRequest(request, this);
    }

    public void loadNextPage(long cityId, long seriesId, long carId) {
        // Set before the request is sent, so callers see true for the whole time it is in flight.
        isLoadMore = true;
        // Cancels any request still running, including a refresh, before the next page is fetched.
        cancelAllRequest(this);
        String url = buildUrl(cityId, seriesId, carId);
        PrivacyRequest request = new PrivacyRequest<>(url, CarImageSetModel.class, new CallBack() {
            @Override
            public void onResponse(Object response) {
                handleResponse((CarImageSetModel) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                isLoadMore = false;
                onMoreFailure(error);
            }

            public void handleResponse(CarImageSetModel data) {
                isLoadMore = false;
                if (data == null) {
                    onMoreFailure(R.string.text_net_error);
                } else if (data.isSuccess()) {
                    onMoreSuccess(data);
                    // Uses the total taken from the last refresh; a next page does not update
                    // imageCount.
                    boolean isFinal = getOffset() >= imageCount;
                    onMoreFinal(isFinal);
                } else {
                    onMoreFailure(data.getMessage());
                }
            }
        });
        request.converter(new UnzipConverter<CarImageSetModel>());
        request.setShouldCache(false);
        executeRequest(request, this);
    }

    public void increaseOffset(int offset) {
        // Calls the no-argument base increaseOffset once per unit; zero or a negative value does
        // nothing.
        for (int i = 0; i < offset; i++)
            increaseOffset();
    }

    private String buildUrl(long cityId, long seriesId, long carId) {
        // The template receives seriesId, offset and limit; cityId and carId are added as query
        // parameters only when they are non-zero.
        String url = String.format(Locale.getDefault(), API.CAR_IMAGE_DETAIL_EXPLAIN_LIST_URL, seriesId, getOffset(), getLimit());
        if (cityId != 0) {
            url += "&cityId=" + cityId;
        }
        if (carId != 0) {
            url += "&carId=" + carId;
        }
        return url;
    }
}
