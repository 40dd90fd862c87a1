/*
 * Fetches one cut-price record for a car at a dealer and hands it to the detail fragment through
 * the base presenter's refresh callbacks. load builds the URL from the two ids and sends the
 * request tagged with the presenter itself. The reply goes to onRefreshSuccess or
 * onRefreshFailure. Because destroy and a repeated load cancel by that same tag, they stop the
 * same requests.
 */
package com.dorrorel.activity.ui.cars.presenter;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.cars.CutPriceDetailFragment;
import com.dorrorel.data.entity.CutPriceDetail;

import java.util.Locale;

/**
 * Loads one price cut of a dealer (the car, its cut price and the dealer) for the price-cut
 * detail screen.
 */
public class CutPriceDetailPresenter extends RefreshAndMorePresenter<CutPriceDetailFragment, CutPriceDetail, CutPriceDetail> {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels under the same tag that executeRequest used, so no reply reaches a presenter
        // that has been destroyed.
        cancelAllRequest(this);
    }

    public void load(long carId, long dealerId) {
        // A retry replaces a request still in flight.
        cancelAllRequest(this);
        // The ids fill the URL template's format slots in order: carId first, then dealerId.
        String url = String.format(Locale.getDefault(), API.CUT_PRICE_DETAIL_URL, carId, dealerId);
        PrivacyRequest<CutPriceDetail> request = new PrivacyRequest<>(url, CutPriceDetail.class, new CallBack<CutPriceDetail>() {
            @Override
            public void onResponse(CutPriceDetail response) {
                // A null body is handled as a transport error, which ends in onRefreshFailure with
                // a null error.
                if (response == null) {
                    onErrorResponse(null);
                } else if (response.isSuccess()) {
                    onRefreshSuccess(response);
                } else {
                    // A reply the server marks unsuccessful reports its own message instead of an
                    // error object.
                    onRefreshFailure(response.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }
        });
        request.converter(new UnzipConverter<CutPriceDetail>());
        executeRequest(request, this);
    }
}
