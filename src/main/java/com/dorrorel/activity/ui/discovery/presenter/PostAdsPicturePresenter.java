/*
 * Fetches launch ads either from the network or only from the cache, depending on the caller's
 * flag. Network results go to onNetResult, and the ad's exposure URLs are then passed to
 * ExposeExtension. Cached results go to onCacheResult. All requests are tagged with the presenter
 * and cancelled in onDestroy, and network and cache errors are both ignored.
 */
package com.dorrorel.activity.ui.discovery.presenter;

import android.support.annotation.NonNull;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.discovery.PostAdsPictureFragment;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.HeadersUtils;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.LaunchAds;

public class PostAdsPicturePresenter extends BasePresenter<PostAdsPictureFragment> {
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.cancelAll(this);
    }

    /**
     * true selects RequestPolicy.DEFAULT, and false selects RequestPolicy.CACHE_ONLY, so a false
     * call never reaches the network.
     */
    public void requestAds(boolean isFromNet) {
        String url = API.LAUNCH_ADS;
        PrivacyRequest<LaunchAds> request = new PrivacyRequest<>(url, LaunchAds.class,
                new CallBack<LaunchAds>() {
                    @Override
                    public void onResponse(LaunchAds ads) {
                        handleResponse(ads);
                    }

                    public void handleResponse(final LaunchAds ads) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                // Exposure URLs are reported only when a view is present and has
                                // just been given the ad.
                                if (null != getView()) {
                                    getView().onNetResult(ads);
                                    ExposeExtension.INSTANCE.exposeUrls(ads.getExposureUrl());
                                }
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }, new CacheCallBack<LaunchAds>() {
            @Override
            public void onCacheResponse(LaunchAds ads) {
                handleCacheResponse(ads);
            }

            public void handleCacheResponse(final LaunchAds ads) {
                // The cache path gets the UI helper and casts it to PostAdsPictureFragment, so it
                // relies on this presenter's view being that fragment. A null cached entity is
                // skipped without telling the view.
                stashOrRun(new PresenterRunnableImpl() {

                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        handleFragment((PostAdsPictureFragment) helper);
                    }

                    public void handleFragment(@NonNull PostAdsPictureFragment view) {
                        if (ads != null) {
                            view.onCacheResult(ads);
                        }
                    }
                });
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }
        });
        // Headers built from the application context are attached, along with cookies, for both
        // the network and the cache-only case.
        request.headers(HeadersUtils.getHeaders(XcarKt.sGetApplicationContext()));
        request.needCookie();
        request.converter(new UnzipConverter<LaunchAds>());
        if (isFromNet) {
            request.setPolicy(RequestPolicy.DEFAULT);
        } else {
            request.setPolicy(RequestPolicy.CACHE_ONLY);
        }
        RequestManager.executeRequest(request, this);
    }
}
