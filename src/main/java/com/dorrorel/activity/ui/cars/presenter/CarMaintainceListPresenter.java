/*
 * Loads upkeep costs for one series and model with a Volley request that first delivers any cached
 * copy and then the network reply. Both results go to the presenter's refresh and cache hooks.
 * Every delivery passes through stashOrRun, which hands the attached view over as a
 * UIRunnableHelper. Requests are tagged with the presenter, so load and onDestroy can cancel all
 * outstanding work at once.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.cars.CarMaintainceListFragment;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.CarSeriesCosts;

/**
 * 汽车保养访问网络
 */
public class CarMaintainceListPresenter extends RefreshAndMorePresenter<CarMaintainceListFragment, CarSeriesCosts, CarSeriesCosts> {
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this presenter, so no reply is delivered after it is
        // destroyed.
        cancelAllRequest(this);
    }

    public void load(long seriesId, long modelId) {
        // Cancels any earlier request first, so a slow reply for a previous series or model cannot
        // overwrite the new one.
        cancelAllRequest(this);
        onRefreshStart();
        // The template is filled with seriesId first and modelId second; for example, 12 and 345
        // take the first and second placeholders in that order.
        String url = String.format(API.CAR_SERIES_KEEPING, seriesId, modelId);
        PrivacyRequest<CarSeriesCosts> request = new PrivacyRequest<>(url, CarSeriesCosts.class,
                new CallBack<CarSeriesCosts>() {
                    @Override
                    public void onResponse(CarSeriesCosts response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // Errors follow the same stashOrRun path as successes, so failure handling
                        // also runs only with a view handed over.
                        stashOrRun(new BasePresenter<CarMaintainceListFragment>.PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                // The cast assumes the helper handed over is the
                                // CarMaintainceListFragment this presenter is typed for.
                                deliverError((CarMaintainceListFragment) helper);
                            }

                            @UiThread
                            public void deliverError(@NonNull CarMaintainceListFragment fragment) {
                                onRefreshFailure(error);
                            }
                        });
                    }

                    @WorkerThread
                    protected void handleResponse(final CarSeriesCosts response) {
                        stashOrRun(new BasePresenter<CarMaintainceListFragment>.PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                deliverResponse((CarMaintainceListFragment) helper);
                            }

                            @UiThread
                            public void deliverResponse(@NonNull CarMaintainceListFragment fragment) {
                                // A null body counts as a network failure and is reported with the
                                // generic error text instead of the VolleyError path.
                                if (response != null) {
                                    onRefreshSuccess(response);
                                } else
                                    onRefreshFailure(R.string.text_net_error);
                            }
                        });
                    }
                },
                new CacheCallBack<CarSeriesCosts>() {
                    @Override
                    public void onCacheResponse(final CarSeriesCosts response) {
                        handleCacheResponse(response);
                    }

                    @WorkerThread
                    protected void handleCacheResponse(final CarSeriesCosts response) {
                        stashOrRun(new BasePresenter<CarMaintainceListFragment>.PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                deliverCacheResponse((CarMaintainceListFragment) helper);
                            }

                            @UiThread
                            public void deliverCacheResponse(@NonNull CarMaintainceListFragment fragment) {
                                // A null cache body is ignored silently, leaving the view to wait
                                // for the network result.
                                if (response != null) {
                                    onCacheSuccess(response);
                                }
                            }
                        });
                    }

                    // Cache read failures are ignored; the network callback still decides success
                    // or failure.
                    @Override
                    public void onCacheErrorResponse(final VolleyError error) {
                    }
                });
        // Caching must be enabled so the network reply is stored and the CACHE_THEN_NET policy has
        // something to serve on the next load.
        request.setShouldCache(true);
        request.setPolicy(RequestPolicy.CACHE_THEN_NET);
        // The body passes through UnzipConverter before it is parsed into CarSeriesCosts.
        request.converter(new UnzipConverter<CarSeriesCosts>());
        executeRequest(request, this);
    }
}
