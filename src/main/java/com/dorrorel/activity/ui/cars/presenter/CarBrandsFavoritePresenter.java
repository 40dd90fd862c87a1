/*
 * Loads the user's favourite car series in pages of 20 and feeds them into the refresh and
 * load-more flow of the base presenter. A refresh can be served from the cache only or from the
 * network; cached data is shown through onCacheSuccess, and a later network result cancels any
 * cache request still pending. Cache-only requests carry a separate string tag, while network
 * requests are tagged with the presenter itself, so each group can be cancelled on its own. Every
 * response also sets whether more pages remain, from the server's final flag.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.foolchen.volley.AuthFailureError;
import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.cars.CarBrandsFavoriteFragment;
import com.dorrorel.data.entity.CarBrandsFavorite;

import java.util.Locale;

public class CarBrandsFavoritePresenter extends RefreshAndMorePresenter<CarBrandsFavoriteFragment, CarBrandsFavorite, CarBrandsFavorite> {
    /**
     * Tag for cache-only requests, kept apart from the presenter tag so loadNextPage's
     * cancelAllRequest(this) does not cancel them.
     */
    private String requestTag = "CarBrandsFavoritePresenter";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page size used by buildFavoriteUrl as the limit.
        configLimit(20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAllRequest(this);
        cancelAllRequest(requestTag);
    }

    public void load(boolean requestCache) {
        // The base presenter is told a refresh has begun before the request exists, even when only
        // the cache will be read.
        onRefreshStart();
        // CACHE_ONLY reads the stored response without touching the network; DEFAULT goes to the
        // network.
        PrivacyRequest<CarBrandsFavorite> request = new PrivacyRequest<CarBrandsFavorite>(0,
                requestCache ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT,
                buildFavoriteUrl(), CarBrandsFavorite.class,
                new CallBack() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((CarBrandsFavorite) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onRefreshFailure(error);
                    }

                    public void handleResponse(CarBrandsFavorite response) {
                        // Once a network result arrives, any cache-only request still pending is
                        // cancelled, so older cached data cannot be delivered over the new data.
                        cancelAllRequest(requestTag);
                        if (response == null) {
                            onRefreshFailure(R.string.text_net_error);
                        } else if (response.isSuccess()) {
                            // The server's final flag decides whether load-more stays enabled
                            // after this page.
                            onRefreshSuccess(response);
                            onMoreFinal(response.isFinal());
                        } else {
                            onRefreshFailure(response.getMessage());
                        }
                    }
                },
                new CacheCallBack() {
                    @Override
                    public void onCacheErrorResponse(VolleyError error) {

                    }

                    @Override
                    public void onCacheResponse(Object response) {
                        handleCacheResponse((CarBrandsFavorite) response);
                    }

                    public void handleCacheResponse(CarBrandsFavorite response) {
                        // Cached data is shown only when it was a successful response; a stored
                        // failure is ignored.
                        if (response != null && response.isSuccess()) {
                            onCacheSuccess(response);
                            onMoreFinal(response.isFinal());
                        }
                    }
                }) {
            // The cache key combines the URL with the request headers
            @Override
            public String getCacheKey() {
                // Headers are part of the key so responses fetched with different headers are
                // cached separately; if getHeaders throws, the key becomes the URL followed by the
                // text "null".
                String header = null;
                try {
                    header = getHeaders().toString();
                } catch (AuthFailureError e) {
                    e.printStackTrace();
                }

                return getUrl() + header;
            }
        };
        // Cookies are attached because the favourites list is fetched with the user's cookie.
        request.needCookie();
        request.converter(new UnzipConverter<CarBrandsFavorite>());
        // The tag chosen here is what lets onDestroy and handleResponse cancel each kind of
        // request separately.
        executeRequest(request, requestCache ? requestTag : this);
    }

    public void loadNextPage() {
        // Cancels any network refresh still running, so a late refresh result cannot land after a
        // page that was loaded more recently.
        cancelAllRequest(this);
        PrivacyRequest<CarBrandsFavorite> request = new PrivacyRequest<>(0, buildFavoriteUrl(),
                CarBrandsFavorite.class,
                new CallBack() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((CarBrandsFavorite) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The VolleyError itself is dropped; the user always sees the generic
                        // network error text.
                        onMoreFailure(R.string.text_net_error);
                    }

                    public void handleResponse(CarBrandsFavorite response) {
                        if (response == null) {
                            onMoreFailure(R.string.text_net_error);
                        } else if (response.isSuccess()) {
                            onMoreSuccess(response);
                            onMoreFinal(response.isFinal());
                        } else {
                            onMoreFailure(response.getMessage());
                        }
                    }
                });
        request.needCookie();
        request.converter(new UnzipConverter<CarBrandsFavorite>());
        executeRequest(request, this);
    }

    private String buildFavoriteUrl() {
        // The URL template receives the current offset and the limit from the base presenter, plus
        // a fixed 0 as its third argument.
        return String.format(Locale.getDefault(), API.FAVORITE_SERIES_CARS_URL, getOffset(), getLimit(), 0);
    }
}
