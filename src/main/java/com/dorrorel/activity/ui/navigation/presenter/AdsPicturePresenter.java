/*
 * Loads launch ads for AdsPictureFragment with a PrivacyRequest whose source is set by the network
 * flag. Network results go to onNetResult, and their exposure URLs are then reported. Cache
 * results go to onCacheResult. Both kinds are delivered through stashOrRun as UIRunnableImpl
 * tasks, both error callbacks do nothing, and onDestroy cancels the requests registered under this
 * presenter.
 */
package com.dorrorel.activity.ui.navigation.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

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
import com.dorrorel.activity.ui.navigation.AdsPictureFragment;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.HeadersUtils;
import com.dorrorel.data.entity.LaunchAds;

public class AdsPicturePresenter extends BasePresenter<AdsPictureFragment> {
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request that requestAds passed to executeRequest with this presenter as
        // the tag.
        RequestManager.cancelAll(this);
    }

    public void requestAds(boolean network) {
        String url = API.LAUNCH_ADS;
        PrivacyRequest request = new PrivacyRequest<>(url, LaunchAds.class, new CallBack<LaunchAds>() {
            @Override
            public void onResponse(LaunchAds response) {
                showNetAds(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            public void showNetAds(@NonNull final LaunchAds ads) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // The view may be gone by the time the task runs; exposure URLs are
                        // reported only when the result has reached a view.
                        if (null != getView()) {
                            getView().onNetResult(ads);
                            ExposeExtension.INSTANCE.exposeUrls(ads.getExposureUrl());
                        }
                    }
                });
            }
        }, new CacheCallBack<LaunchAds>() {
            @Override
            public void onCacheResponse(LaunchAds response) {
                showCacheAds(response);
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }

            public void showCacheAds(@Nullable final LaunchAds ads) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // The cache result is marked @Nullable, and only non-null results are
                        // forwarded.
                        if (null != ads) {
                            getView().onCacheResult(ads);
                        }
                    }
                });
            }
        });
        // Headers, cookie use, the converter and the policy are all set before executeRequest,
        // which is the last step.
        request.headers(HeadersUtils.getHeaders(XcarKt.sGetApplicationContext()));
        request.needCookie();
        request.converter(new UnzipConverter<LaunchAds>());

        // Passing true selects RequestPolicy.DEFAULT and false selects CACHE_ONLY; this flag is
        // the only way a caller chooses the source.
        if (network) {
            request.setPolicy(RequestPolicy.DEFAULT);
        } else {
            request.setPolicy(RequestPolicy.CACHE_ONLY);
        }

        RequestManager.executeRequest(request, this);
    }
}
