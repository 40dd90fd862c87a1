/*
 * Loads the comparison data for a set of cars, keeps the shared CarCompareUtil in step with it,
 * and records in the local database which cars are checked for comparison. load fetches the result
 * cache-then-network. The converter builds the result, then a clone feeds CarCompareUtil while the
 * original goes to the view. buildSelectCarInfo derives the selected configs from that util on an
 * IO thread. Database reads and writes run in AsyncTasks, and cancelTasks stops those tasks, the
 * city lookup and the RxJava subscription.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.orhanobut.logger.Logger;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.cars.CompareResultFragment;
import com.dorrorel.activity.ui.cars.util.CarCompareUtil;
import com.dorrorel.activity.ui.cars.util.CarContrastUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.CarContrastDao;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.CarContrast;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CompareResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CompareResultPresenter extends RefreshAndMorePresenter<CompareResultFragment, CompareResult, CompareResult> {

    /**
     * Holds the most recently started write; earlier writes are no longer referenced here.
     */
    private AsyncTask<Void, Void, Void> writeTask;
    /**
     * Task returned by the city lookup, kept so that it can be cancelled.
     */
    private AsyncTask cityRequest;
    private AsyncTask<Void, Void, List<CarContrast>> contrastLoadTask;
    /**
     * Session opened in onCreate on the writable database; the write methods rely on onCreate
     * having run.
     */
    private DaoSession daoSession;
    private Disposable subscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaoMaster daoMaster = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the database tasks, the city lookup and the subscription held in fields.
        cancelTasks();
    }

    public void load(final long brandId, final long[] compareCarIdArand, long cityId) {
        onRefreshStart();
        // Cancels requests still registered with this presenter before sending a new one, so that
        // only this load's reply is delivered.
        cancelAllRequest(this);
        final CallBack<CompareResult> callback = new CallBack<CompareResult>() {
            @Override
            public void onResponse(CompareResult result) {
                if (null == result) {
                    onErrorResponse(null);
                } else if (!result.isSuccess()) {
                    onRefreshFailure(result.getMessage());
                } else {
                    // The util receives the clone's cars and configs while the original result
                    // goes to the view; the condition list is taken from the original.
                    CompareResult clonedResult = result.cloneMe();
                    // With brandId 0 the util is not rebuilt and only the view is updated.
                    if (brandId != 0) {
                        CarCompareUtil.getInstance().buildAllData(clonedResult.getCars(),
                                clonedResult.getConfigs(), result.getCondition());
                    }

                    onRefreshSuccess(result);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }
        };

        final CacheCallBack<CompareResult> cacheCallback = new CacheCallBack<CompareResult>() {
            @Override
            public void onCacheResponse(CompareResult cachedInfo) {
                // Unlike the network path, a cached result is used without an isSuccess check.
                if (null != cachedInfo) {
                    CompareResult clonedResult = cachedInfo.cloneMe();
                    if (brandId != 0) {
                        CarCompareUtil.getInstance().buildAllData(clonedResult.getCars(),
                                clonedResult.getConfigs(), cachedInfo.getCondition());
                    }
                    onCacheSuccess(cachedInfo);
                }
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {
            }
        };

        PrivacyRequest<CompareResult> request = new PrivacyRequest<CompareResult>(
                buildCompareUrl(brandId, compareCarIdArand, cityId),
                CompareResult.class, callback, cacheCallback);
        request.setShouldCache(true);
        request.setPolicy(RequestPolicy.CACHE_THEN_NET);
        request.converter(new UnzipConverter<CompareResult>() {
            @Override
            public CompareResult convert(Type type, String unzipResult) throws IOException {
                // build and buildConditions run here, before either callback sees the result.
                CompareResult result = super.convert(type, unzipResult);
                result.build();
                result.buildConditions();
                return result;
            }
        });
        executeRequest(request, this);
    }

    public void loadContrastList(final DaoSession daoSession) {
        // Cancels every task held in fields, not only an earlier read: this includes a pending
        // write, the city lookup and the select-config subscription.
        cancelTasks();

        contrastLoadTask = new AsyncTask<Void, Void, List<CarContrast>>() {
            @Override
            protected List<CarContrast> doInBackground(Void... params) {
                // Reads through the session passed in, not the one created in onCreate.
                return daoSession.getCarContrastDao().loadAll();
            }

            @Override
            protected void onPostExecute(final List<CarContrast> result) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onContrastListLoaded(result);
                    }
                });
            }
        };

        contrastLoadTask.execute();
    }

    public void buildSelectCarInfo(final List<Car> cars) {
        // Disposes the previous run so that only the latest selection is delivered; the field is
        // then reassigned.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        // Runs on an IO thread: the util first computes the selection for the given cars, and the
        // computed configs are then read back and emitted.
        subscription = Observable.create(new ObservableOnSubscribe<List<CompareResult.Config>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CompareResult.Config>> emitter) throws Exception {
                CarCompareUtil util = CarCompareUtil.getInstance();
                util.getSelectConfigs(cars);
                List<CompareResult.Config> configs = util.getSelectConfigs();
                emitter.onNext(configs);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CompareResult.Config>>() {
                    @Override
                    public void accept(final List<CompareResult.Config> configs) throws Exception {
                        // Delivered on the main thread and passed to the view through stashOrRun.
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull CompareResultFragment view) {
                                view.onSelectSuccess(configs);
                            }
                        });
                    }
                });
    }

    public void removeChecked(final long contrastId) {
        // Starting a write leaves the previous write task queued, so earlier writes still run.
        writeTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Looks up the row by id on a background thread; when no row matches, unique()
                // yields null and a warning is logged.
                CarContrastDao carContrastDao = daoSession.getCarContrastDao();
                final CarContrast carContrast = carContrastDao.queryBuilder().where(CarContrastDao.Properties
                        .Id.eq(contrastId)).unique();
                if (null != carContrast) {
                    // Attaching the session lets the entity's own update() write the change.
                    carContrast.__setDaoSession(daoSession);
                    carContrast.setChecked(false);
                    carContrast.update();
                } else {
                    Logger.w("更新对比车型信息,但是数据不存在,请修正逻辑!");
                }
                return null;
            }
        };
        writeTask.execute();
    }

    public void addToDatabase(final Car car) {
        writeTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The car id is used as the row id, so the same car always maps to the same
                // comparison row.
                long contrastId = car.getId();
                CarContrastDao carContrastDao = daoSession.getCarContrastDao();
                CarContrast contrast = carContrastDao.queryBuilder().where(CarContrastDao.
                        Properties.Id.eq(contrastId)).unique();
                if (null != contrast) {
                    contrast.__setDaoSession(daoSession);
                    contrast.setChecked(true);
                    contrast.update();
                } else {
                    // A car that is not stored yet gets a new row built from the car, inserted
                    // already checked.
                    contrast = CarContrastUtil.Companion.createContrast(car);
                    contrast.setChecked(true);
                    carContrastDao.insertOrReplace(contrast);
                }
                return null;
            }
        };
        writeTask.execute();
    }

    public void requestCity(Context context, LocationUtil.OnCityByUsedListener listener) {
        // The returned task is kept so that cancelTasks can stop the lookup.
        cityRequest = LocationUtil.get().requestCityByUsed(context, listener);
    }

    private String buildCompareUrl(long brandId, long[] compareCarIdArand, long cityId) {
        // Fills the template in this order: brandId, the joined car ids, then cityId; for example
        // 5, 1_2_3, 10.
        return String.format(Locale.getDefault(), API.COMPARE_RESULT_URL,
                brandId, joinCarIds(compareCarIdArand), cityId);
    }

    // Joins the ids with "_", e.g. [1, 2, 3] -> "1_2_3"
    private String joinCarIds(long[] compareCarIdArand) {
        String carIds = "";
        if (null != compareCarIdArand) {
            // A null array gives an empty string, and an empty array prints as [], which also
            // strips down to an empty string.
            carIds = Arrays.toString(compareCarIdArand)
                    .replaceAll("\\[", "")
                    .replaceAll("]", "")
                    .replaceAll(",", "_")
                    .replaceAll(" ", "");
        }
        return carIds;
    }

    private void cancelTasks() {
        // cancel(true) may interrupt a task that is still running; a task that has already
        // finished is unaffected.
        if (null != writeTask && !writeTask.isCancelled()) {
            writeTask.cancel(true);
        }
        if (null != cityRequest && !cityRequest.isCancelled()) {
            cityRequest.cancel(true);
        }
        if (null != contrastLoadTask && !contrastLoadTask.isCancelled()) {
            contrastLoadTask.cancel(true);
        }
        if (subscription != null && !subscription.isDisposed()) {
            // Only the subscription field is cleared; the task fields keep their cancelled tasks.
            subscription.dispose();
            subscription = null;
        }
    }
}
