/*
 * Presenter for the comparison table. load builds the URL from the car ids joined with underscores
 * and the city id, then requests cache then network. The converter builds the table rows from each
 * successful response, and the refresh and cache callbacks receive it. removeChecked and
 * addToDatabase change the checked flag of compare-list rows on background tasks through the
 * session opened in onCreate. requestCity keeps the city lookup task so that onDestroy can cancel
 * it along with the network requests.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.cars.ContrastResultFragment;
import com.dorrorel.activity.ui.cars.util.CarContrastUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.CarContrastDao;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.CarContrast;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.ContrastResult;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Presenter of the comparison table of chosen cars: loads the table (the cache first, then the
 * network), keeps the compare list's checked flags in the database in step with the cars added or
 * removed here, and looks up the city the prices are for.
 */
public class ContrastResultPresenter extends RefreshAndMorePresenter<ContrastResultFragment, ContrastResult, ContrastResult> {

    /**
     * This is the last city lookup started. Only it is cancelled in onDestroy; an earlier one
     * started by a repeated call is not.
     */
    private AsyncTask cityRequest;
    /**
     * The session opened in onCreate. Both background writes use it, so they must run after
     * onCreate.
     */
    private DaoSession daoSession;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaoMaster daoMaster = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Network requests tagged with this presenter stop here. The database tasks are not
        // tracked and are not cancelled.
        cancelAllRequest(this);
        // A database write still running is left to finish.
        if (cityRequest != null && !cityRequest.isCancelled()) {
            cityRequest.cancel(true);
        }
    }

    public void load(long[] carIds, long cityId) {
        // Any earlier load still running is cancelled first, so only the latest car set and city
        // can report back.
        onRefreshStart();
        cancelAllRequest(this);
        // For example, ids [12, 34] and city 5 fill the URL with "12_34" and 5.
        String url = String.format(Locale.getDefault(), API.CONTRAST_RESULT_URL, joinCarIds(carIds), cityId);
        PrivacyRequest<ContrastResult> request = new PrivacyRequest<>(url, ContrastResult.class,
                new CallBack<ContrastResult>() {
                    @Override
                    public void onResponse(ContrastResult result) {
                        // A null response is treated like a network error with no cause, so
                        // onRefreshFailure gets a null error.
                        if (result == null) {
                            onErrorResponse(null);
                        } else if (result.isSuccess()) {
                            onRefreshSuccess(result);
                        } else {
                            onRefreshFailure(result.getMessage());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onRefreshFailure(error);
                    }
                }, new CacheCallBack<ContrastResult>() {
                    @Override
                    public void onCacheResponse(ContrastResult cachedInfo) {
                        if (cachedInfo != null) {
                            onCacheSuccess(cachedInfo);
                        }
                    }

                    @Override
                    public void onCacheErrorResponse(VolleyError error) {
                    }
                });
        // With caching on and CACHE_THEN_NET, a stored copy can reach onCacheSuccess before the
        // network answer; a missing or failed cache is ignored.
        request.setShouldCache(true);
        request.setPolicy(RequestPolicy.CACHE_THEN_NET);
        request.converter(new UnzipConverter<ContrastResult>() {
            @Override
            public ContrastResult convert(Type type, String unzipResult) throws IOException {
                ContrastResult result = super.convert(type, unzipResult);
                // The rows and headers the screen reads are derived from the parsed parameters.
                if (result != null && result.isSuccess()) {
                    // This runs inside the converter, so both network and cached results come with
                    // their rows already built. Unsuccessful results are returned unbuilt.
                    result.build();
                }
                return result;
            }
        });
        executeRequest(request, this);
    }

    /**
     * Unchecks the car's row of the compare list.
     */
    public void removeChecked(final long carId) {
        // The update runs on an AsyncTask with nothing returned, so the caller is not told when it
        // is done or whether a row was found. If the car has no row, nothing changes.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                CarContrastDao carContrastDao = daoSession.getCarContrastDao();
                CarContrast carContrast = carContrastDao.queryBuilder().where(CarContrastDao.Properties
                        .Id.eq(carId)).unique();
                if (carContrast != null) {
                    // The session is attached to the queried entity before update(), which saves
                    // through it.
                    carContrast.__setDaoSession(daoSession);
                    carContrast.setChecked(false);
                    carContrast.update();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Checks the car's row of the compare list, adding the row when the car has none yet.
     */
    public void addToDatabase(final Car car) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                CarContrastDao carContrastDao = daoSession.getCarContrastDao();
                CarContrast contrast = carContrastDao.queryBuilder().where(CarContrastDao.
                        Properties.Id.eq(car.getId())).unique();
                if (contrast != null) {
                    contrast.__setDaoSession(daoSession);
                    contrast.setChecked(true);
                    contrast.update();
                } else {
                    // A car without a row gets a new one built from it and saved checked.
                    // insertOrReplace overwrites any row that appeared with the same key in the
                    // meantime.
                    contrast = CarContrastUtil.Companion.createContrast(car);
                    contrast.setChecked(true);
                    carContrastDao.insertOrReplace(contrast);
                }
                return null;
            }
        }.execute();
    }

    public void requestCity(Context context, LocationUtil.OnCityByUsedListener listener) {
        // The returned task is kept only so that onDestroy can cancel it.
        cityRequest = LocationUtil.get().requestCityByUsed(context, listener);
    }

    // Joins the ids with "_", e.g. [1, 2, 3] -> "1_2_3"
    private String joinCarIds(long[] carIds) {
        StringBuilder builder = new StringBuilder();
        if (carIds != null) {
            for (long id : carIds) {
                if (builder.length() > 0) {
                    builder.append('_');
                }
                builder.append(id);
            }
        }
        return builder.toString();
    }
}
