/*
 * Loads the detail of one car series for a fragment, adds the series to or removes it from the
 * user's favorites, and reads the locally stored comparison entries. The detail request uses a
 * cache-then-network policy. A successful cached copy is shown first through onCacheSuccess. The
 * network reply then takes the refresh success or failure path of RefreshAndMorePresenter. Replies
 * are converted and their tabs filtered before any callback runs. The favorite request and the
 * database read report to the view through stashOrRun, and onDestroy cancels the requests tagged
 * with this presenter and any running database read.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.os.AsyncTask;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.cars.fragment.CarSeriesFragment;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.CarContrast;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.CarSeriesInfo;
import com.dorrorel.data.entity.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CarSeriesPresenter extends RefreshAndMorePresenter<CarSeriesFragment, CarSeriesInfo, CarSeriesInfo> {

    /**
     * Background read of the comparison rows, kept so that a new load or onDestroy can cancel it.
     */
    private AsyncTask<Void, Void, List<CarContrast>> mContrastTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every in-flight request registered with this presenter as its tag, so no reply
        // reaches a destroyed view.
        cancelAllRequest(this);
        cancelContrastTask();
    }

    public void load(long seriesId, Long cityId) {
        onRefreshStart();

        final CallBack<CarSeriesInfo> callback = new CallBack<CarSeriesInfo>() {
            @Override
            public void onResponse(CarSeriesInfo carSeriesInfo) {
                // A null body goes down the error path, which ends in onRefreshFailure with a null
                // error.
                if (null == carSeriesInfo) {
                    onErrorResponse(null);
                } else if (!carSeriesInfo.isSuccess()) {
                    onRefreshFailure(carSeriesInfo.getMessage());
                } else {
                    onRefreshSuccess(carSeriesInfo);
                    // Ad exposure URLs are reported only for a successful network reply; the
                    // cached copy never triggers them.
                    CarSeriesInfo.Advertisement advertisement = carSeriesInfo.getAdvertisement();
                    if (advertisement != null) {
                        ExposeExtension.INSTANCE.exposeUrls(advertisement.getExposureUrl());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }
        };


        final CacheCallBack<CarSeriesInfo> cacheCallback = new CacheCallBack<CarSeriesInfo>() {

            @Override
            public void onCacheResponse(CarSeriesInfo cachedInfo) {
                // A cached entry that is missing or not successful is ignored, and cache errors
                // are dropped, so only the network reply can fail the refresh.
                if (null != cachedInfo && cachedInfo.isSuccess()) {
                    onCacheSuccess(cachedInfo);
                }
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {
            }
        };

        PrivacyRequest<CarSeriesInfo> request = new PrivacyRequest<CarSeriesInfo>(buildCarSeriesUrl(seriesId, cityId),
                CarSeriesInfo.class, callback, cacheCallback) {

            @Override
            public String getCacheKey() {
                final String cacheKey = super.getCacheKey();
                // Appends the logged-in user's uid to the default key so that each account keeps
                // its own cached copy; for example, key K with uid 42 gives K42.
                return cacheKey + LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
            }
        };
        // The cache is answered first and then the network, which is why the request takes both a
        // cache callback and a network callback.
        request.setPolicy(RequestPolicy.CACHE_THEN_NET);
        request.needCookie();
        request.converter(new UnzipConverter<CarSeriesInfo>() {
            @Override
            public CarSeriesInfo convert(Type type, String unzipResult) throws IOException {
                CarSeriesInfo info = super.convert(type, unzipResult);
                // Only the tabs of the first series entry are filtered. Because this runs in the
                // converter, callbacks only see tabs that have at least one category. A failure
                // reply skips this and reaches onRefreshFailure with its own message.
                List<CarSeriesInfo.Tab> tabs = null;
                if (info != null && info.isSuccess()) {
                    tabs = info.getSeriesInfo().get(0).getTabs();
                }
                if (tabs != null) {
                    // Drop tabs that have no categories
                    Iterator<CarSeriesInfo.Tab> iterator = tabs.iterator();
                    while (iterator.hasNext()) {
                        CarSeriesInfo.Tab tab = iterator.next();
                        List<CarSeriesInfo.Category> categories = tab.getData();
                        if (categories == null || categories.isEmpty()) {
                            iterator.remove();
                        }
                    }
                }
                return info;
            }
        }.registerBooleanTypeAdapter());
        // Registers the request under this presenter so that cancelAllRequest(this) in onDestroy
        // can find it.
        executeRequest(request, this);
    }

    private String buildCarSeriesUrl(long seriesId, Long cityId) {
        String url = String.format(Locale.getDefault(), API.CAR_SERIES_INFO_URL, seriesId);
        // cityId is added as an extra query parameter only when it is non-null; for example,
        // cityId 10 appends &cityId=10, and a null cityId leaves the templated URL unchanged.
        if (null != cityId) {
            url += "&cityId=" + cityId;
        }
        return url;
    }

    public void addOrRemoveFavorite(final long seriesId, final boolean favoriteValue) {
        // Fills the template in this order: "add" or "del" chosen by favoriteValue, then 1, then
        // the series id. For example, favoriteValue true with series 123 fills in add, 1, 123.
        String url = String.format(Locale.getDefault(), API.FAVORITE_CAR_ADD_OR_DELETE_URL, favoriteValue ? "add" : "del",
                1, seriesId);
        PrivacyRequest<Response> request = new PrivacyRequest<Response>(0, url, Response.class,
                new CallBack<Response>() {
                    @Override
                    public void onResponse(final Response response) {
                        // A null body counts as an error and reaches the view through the
                        // error-message path.
                        if (null == response) {
                            onErrorResponse(null);
                        } else if (!response.isSuccess()) {
                            stashOrRun(new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    getView().addOrRemoveFavoriteFailure(response.getMessage());
                                }
                            });
                        } else {
                            stashOrRun(new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    // favoriteValue is passed back so the view knows whether the
                                    // completed action was an add or a delete.
                                    getView().addOrRemoveFavoriteSuccess(response.getMessage(), favoriteValue);
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                // VolleyErrorUtils turns the error into display text; the error is
                                // null when this path was reached from a null body.
                                getView().addOrRemoveFavoriteFailure(VolleyErrorUtils.convertErrorToMessage(error));
                            }
                        });
                    }
                });
        request.needCookie();
        request.setPolicy(RequestPolicy.DEFAULT);
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    public void loadContrastList(final DaoSession daoSession) {
        // Cancels any earlier read first so that only the latest result reaches the view.
        cancelContrastTask();

        mContrastTask = new AsyncTask<Void, Void, List<CarContrast>>() {
            @Override
            protected List<CarContrast> doInBackground(Void... params) {
                // Runs off the main thread and loads every row of the comparison table.
                return daoSession.getCarContrastDao().loadAll();
            }

            @Override
            protected void onPostExecute(final List<CarContrast> result) {
                // onPostExecute runs on the main thread; stashOrRun hands the loaded list to the
                // view.
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onContrastListLoaded(result);
                    }
                });
            }
        };
        mContrastTask.execute();
    }

    private void cancelContrastTask() {
        // The field is cleared only when a live task was cancelled, and cancel(true) may interrupt
        // a read that is already running.
        if (null != mContrastTask && !mContrastTask.isCancelled()) {
            mContrastTask.cancel(true);
            mContrastTask = null;
        }
    }
}
