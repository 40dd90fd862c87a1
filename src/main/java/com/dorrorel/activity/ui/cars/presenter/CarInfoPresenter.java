/*
 * Loads one car's details, either from the network or from the request cache alone, and passes
 * successful results to the car info screen, reporting an ad's exposure URLs when there are any.
 * Requests are tagged either with this presenter or, when only the cache is read, with the string
 * "CarInfoPresenter". This lets a network answer drop a pending cache-only read, and lets
 * onDestroy cancel both kinds. Two AsyncTasks work on a DaoSession: one reads the contrast list
 * for the view, and one writes a browsing-history row. Each cancels its previous run before
 * starting. addOrRemoveFavorite sends an add or delete call and reports success or failure to the
 * view.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.os.AsyncTask;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.cars.fragment.CarInfoFragment;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.CarContrast;
import com.dorrorel.comp.db.data.CarHistory;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.CarInfo;
import com.dorrorel.data.entity.Response;

import java.util.List;
import java.util.Locale;

public class CarInfoPresenter extends RefreshAndMorePresenter<CarInfoFragment, CarInfo, CarInfo> {
    /**
     * Kept so that a new load or onDestroy can cancel the previous contrast query.
     */
    private AsyncTask<Void, Void, List<CarContrast>> contrastTask;
    /**
     * Kept so that a new insert or onDestroy can cancel the previous history write.
     */
    private AsyncTask<Void, Void, Void> historyTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cache-only requests carry the string tag instead of the presenter, so both tags are
        // cancelled here.
        RequestManager.cancelAll("CarInfoPresenter");
        cancelAllRequest(this);
        cancelContrastTask();
        cancelHistoryTask();
    }

    public void loadNet(final boolean cacheOnly, long id, Long cityId, long dealerId) {
        onRefreshStart();
        PrivacyRequest<CarInfo> request = new PrivacyRequest<CarInfo>(buildUrl(id, cityId, dealerId), CarInfo.class, new CallBack<CarInfo>() {
            @Override
            public void onResponse(CarInfo response) {
                handleInfo(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }

            public void handleInfo(CarInfo info) {
                // A network answer cancels requests with the string tag, so a pending cache-only
                // read is dropped once the network has responded.
                cancelAllRequest("CarInfoPresenter");

                if (info == null) {
                    // Null is sent through onErrorResponse, which reports a refresh failure with a
                    // null error.
                    onErrorResponse(null);
                } else if (!info.isSuccess()) {
                    onRefreshFailure(info.getMessage());
                } else {
                    onRefreshSuccess(info);
                    BaseFeedEntity adInfo = info.getAdInfo();
                    // Exposure URLs are reported only after a successful refresh, and only when an
                    // ad exists and its list is non-empty.
                    if (adInfo != null) {
                        List<String> exposureUrls = adInfo.getExposureUrl();
                        if (exposureUrls != null && exposureUrls.size() > 0) {
                            ExposeExtension.INSTANCE.exposeUrls(exposureUrls);
                        }
                    }
                }
            }
        }, new CacheCallBack<CarInfo>() {
            @Override
            public void onCacheResponse(CarInfo response) {
                handleCacheInfo(response);
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }

            public void handleCacheInfo(CarInfo info) {
                // Only a present, successful cached model is passed on; anything else is dropped.
                if (info != null && info.isSuccess())
                    onCacheSuccess(info);
            }
        });
        request.needCookie();
        request.converter(new UnzipConverter<CarInfo>());
        // Caching stays on so this response is stored, where a later cache-only load can read it.
        request.setShouldCache(true);
        request.setPolicy(cacheOnly ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT);
        // cacheOnly picks both the policy and the tag that is later used to cancel the request.
        executeRequest(request, cacheOnly ? "CarInfoPresenter" : this);
    }

    /**
     * 加载对比车列表
     */
    public void loadContrastList(final DaoSession daoSession) {
        // A second call cancels the first query, so only the latest list reaches the view.
        cancelContrastTask();
        contrastTask = new AsyncTask<Void, Void, List<CarContrast>>() {
            @Override
            protected List<CarContrast> doInBackground(Void... params) {
                return loadInBackground(params);
            }

            protected List<CarContrast> loadInBackground(Void... params) {
                // Runs off the UI thread and reads every stored contrast row.
                return daoSession.getCarContrastDao().loadAll();
            }

            @Override
            protected void onPostExecute(List<CarContrast> list) {
                deliverResult(list);
            }

            protected void deliverResult(final List<CarContrast> list) {
                // The loaded list is handed to the view through stashOrRun after the task
                // finishes.
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onContrastListLoaded(list);
                    }
                });
            }
        };
        contrastTask.execute();
    }

    public void addOrRemoveFavorite(final long id, final boolean add) {
        // The template takes "add" or "del" first, then the constant 2, then the car id.
        String url = String.format(Locale.getDefault(), API.FAVORITE_CAR_ADD_OR_DELETE_URL, add ? "add" : "del", 2, id);
        PrivacyRequest<Response> request = new PrivacyRequest<>(0, url, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                // The error becomes a message through VolleyErrorUtils; the view is null-checked
                // because it may be gone when the callback runs.
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (null != getView())
                            getView().addFavoriteFailure(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            public void handleResponse(final Response response) {
                // A null response takes the network-error path with a null error.
                if (response == null)
                    onErrorResponse(null);
                else if (!response.isSuccess())
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            if (null != getView())
                                getView().addFavoriteFailure(response.getMessage());
                        }
                    });
                else
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            // The add flag is passed back so the view can tell an add from a
                            // removal.
                            if (null != getView())
                                getView().addFavoriteSuccess(response.getMessage(), add);
                        }
                    });
            }
        });
        request.needCookie();
        request.setPolicy(RequestPolicy.DEFAULT);
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    public void insertHistory(final DaoSession daoSession, final CarInfo carInfo) {
        // Cancels a history write still pending before starting a new one.
        cancelHistoryTask();
        historyTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return saveHistory(params);
            }

            protected Void saveHistory(Void... params) {
                CarHistory carHistory;
                // Stores the current time with the entry; carInfo must be non-null when the task
                // runs.
                carHistory = new CarHistory(carInfo.getId(), carInfo.getSeriesId(), carInfo.getYear(),
                        carInfo.getSeriesName(), carInfo.getName(), carInfo.getColorImage(), carInfo.getPrice(),
                        carInfo.getSaleType(), System.currentTimeMillis(), carInfo.getIsSaving(), false);
                // insertOrReplace overwrites a row with the same key instead of adding a
                // duplicate.
                daoSession.getCarHistoryDao().insertOrReplace(carHistory);
                return null;
            }
        };
        historyTask.execute();
    }

    private String buildUrl(long id, Long cityId, long dealerId) {
        // Unlike dealerId, a cityId of 0 is still appended; only null leaves it out.
        String url = String.format(Locale.getDefault(), API.CAR_INFO_URL, id);
        if (cityId != null) {
            url += "&cityId=" + cityId;
        }
        if (dealerId != 0) {
            url += "&dealerId=" + dealerId;
        }
        return url;
    }

    private void cancelContrastTask() {
        // Only a live, uncancelled task is cancelled with interruption and dropped; an
        // already-cancelled task keeps its reference.
        if (contrastTask != null && !contrastTask.isCancelled()) {
            contrastTask.cancel(true);
            contrastTask = null;
        }
    }

    private void cancelHistoryTask() {
        if (historyTask != null && !historyTask.isCancelled()) {
            historyTask.cancel(true);
            historyTask = null;
        }
    }
}
