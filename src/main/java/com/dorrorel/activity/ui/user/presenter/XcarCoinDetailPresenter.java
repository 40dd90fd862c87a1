/*
 * Loads the coin transaction history in pages through the refresh-and-more base presenter, with a
 * limit of 20. load and next send the same uncached, cookie-carrying request, built from the
 * base's current offset and limit. They report through the base's refresh or more callbacks and
 * pass along the final-page flag. next cancels requests tagged with this presenter before sending,
 * while load does not. cancelAllRequest rolls the offset back before cancelling.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.user.XcarCoinDetailFragment;
import com.dorrorel.data.entity.XcarCoin;
import com.dorrorel.data.entity.XcarCoins;

import java.util.List;
import java.util.Locale;

public class XcarCoinDetailPresenter extends RefreshAndMorePresenter<XcarCoinDetailFragment, List<XcarCoin>, List<XcarCoin>>{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page size is 20, and buildDetailUrl sends it as the limit.
        configLimit(20);
    }

    public void load() {
        onRefreshStart();
        PrivacyRequest<XcarCoins> request = new PrivacyRequest<>(buildDetailUrl(), XcarCoins.class, new CallBack<XcarCoins>() {
            @Override
            public void onErrorResponse(VolleyError e) {
                onRefreshFailure(e);
            }

            @Override
            public void onResponse(XcarCoins coins) {
                // A null body counts as a network error on refresh, while in next it ends paging
                // instead.
                if (null == coins) {
                    onRefreshFailure(R.string.text_net_error);
                } else if (coins.isSuccess()) {
                    onRefreshSuccess(coins.getList());
                    // The server's isFinal flag tells the base whether more pages can be loaded.
                    onMoreFinal(coins.isFinal());
                } else {
                    onRefreshFailure(coins.getMessage());
                }
            }
        });
        request.converter(new UnzipConverter<>());
        request.needCookie();
        request.setShouldCache(false);
        executeRequest(request, this);
    }

    public void next() {
        cancelAllRequest(this);
        PrivacyRequest<XcarCoins> request = new PrivacyRequest<>(buildDetailUrl(), XcarCoins.class, new CallBack<XcarCoins>() {
            @Override
            public void onErrorResponse(VolleyError e) {
                onMoreFailure(e);
            }

            @Override
            public void onResponse(XcarCoins coins) {
                if (null == coins) {
                    onMoreFinal(true);
                } else if (coins.isSuccess()) {
                    onMoreSuccess(coins.getList());
                    onMoreFinal(coins.isFinal());
                } else {
                    // A server failure on a more request shows the generic network error string
                    // rather than the server's message.
                    onMoreFailure(R.string.text_net_error);
                }
            }
        });
        request.converter(new UnzipConverter<>());
        request.needCookie();
        request.setShouldCache(false);
        executeRequest(request, this);
    }

    @Override
    public void cancelAllRequest() {
        // rollbackOffset runs before the requests are dropped, so the next buildDetailUrl reads
        // the rolled-back offset.
        rollbackOffset();
        cancelAllRequest(this);
    }

    private String buildDetailUrl() {
        // Locale.getDefault formats the numbers, so with a limit of 20 the URL carries 20
        // alongside the base's current offset.
        return String.format(Locale.getDefault(), API.XCAR_COIN_DETAIL_URL, getOffset(), getLimit());
    }
}
