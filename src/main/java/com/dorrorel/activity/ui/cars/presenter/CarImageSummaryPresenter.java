/*
 * Fetches a car image summary for one series, with optional city, car and color filters, and
 * passes its image categories to the summary screen as titles, or shows an empty state. loadNet
 * cancels earlier requests, stores a successful result in imageSet and applies it on the UI side
 * through stashOrRun. getCarImageCategoryModel then reads categories by position from that stored
 * set. The selected color and car names fall back to localized "all" texts while unset, and
 * refreshSlideData records whether the slide data still needs reloading.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.text.TextUtils;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.cars.CarImageSummaryFragment;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.CarImageCategoryModel;
import com.dorrorel.data.entity.CarImageSetModel;

import java.util.Locale;

public class CarImageSummaryPresenter extends RefreshAndMorePresenter<CarImageSummaryFragment, CarImageSetModel, CarImageSetModel> {
    /**
     * This class's own offset and limit2 are used only by buildUrl, and nothing here changes them,
     * so every request asks for offset 0 with limit 1, apart from the base class's paging.
     */
    private int offset = 0;
    private int limit2 = 1;
    private String selectColor;//选中颜色名称
    private String selectCar;//选中车款名称
    private boolean refreshSlideData = true;//刷新轮播数据
    /**
     * Replaced by each successful loadNet before the UI callback runs; getCarImageCategoryModel
     * reads from it.
     */
    private CarImageSetModel imageSet;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAllRequest(this);
    }

    public void loadNet(long cityId, long serialId, long carId, int colorId) {
        // Cancels earlier requests first so only the response for the latest filters is handled.
        cancelAllRequest(this);
        PrivacyRequest<CarImageSetModel> request
                = new PrivacyRequest<CarImageSetModel>(buildUrl(cityId, serialId, carId, colorId), CarImageSetModel.class, new CallBack<CarImageSetModel>() {
            @Override
            public void onResponse(final CarImageSetModel model) {
                // A null or unsuccessful response shows the same network-error text; the server
                // message is not used.
                if (model == null || !model.isSuccess()) {
                    onRefreshFailure(R.string.text_net_error);
                } else if (model.isSuccess()) {
                    imageSet = model;
                    // The view is updated through stashOrRun, and onRefreshSuccess runs before the
                    // titles or the empty state are shown.
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            onRefreshSuccess(model);
                            if (model.getImageCategoryList() != null && model.getImageCategoryList().size() > 0) {
                                // Cleared only when categories arrive; setRefreshSlideData lets
                                // the view set it again.
                                refreshSlideData = false;
                                getView().setTitles(model.getImageCategoryList());
                            } else {
                                getView().showEmpty();
                            }
                        }
                    });
                }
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

    public boolean isRefreshSlideData() {
        return refreshSlideData;
    }

    public void setRefreshSlideData(boolean refreshSlideData) {
        this.refreshSlideData = refreshSlideData;
    }

    private String buildUrl(long cityId, long serialId, long carId, int colorId) {
        // Series, offset and limit fill the template in that order; each filter is appended only
        // when non-zero.
        String url = String.format(Locale.getDefault(), API.CAR_IMAGE_SUMMARY_URL, serialId, offset, limit2);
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

    public String getSelectColor() {
        // TextUtils.isEmpty treats null and an empty string alike, so an unset color shows the
        // localized all-colors text.
        return TextUtils.isEmpty(selectColor) ? XcarKt.sGetApplicationContext().getResources().getString(R.string.text_all_colors) : selectColor;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    public String getSelectCar() {
        // As with color, an unset car name is replaced with the localized all-series text.
        return TextUtils.isEmpty(selectCar) ? XcarKt.sGetApplicationContext().getResources().getString(R.string.text_all_car_series) : selectCar;
    }

    public void setSelectCar(String selectCar) {
        this.selectCar = selectCar;
    }

    public CarImageCategoryModel getCarImageCategoryModel(int position) {
        // Needs a successful loadNet first, since imageSet starts null, and a position inside the
        // category list.
        return imageSet.getImageCategoryList().get(position);
    }
}
