/*
 * Loads the car brand list, in either the resale or the regular variant, using cache-then-network.
 * It also counts the rows in the local car-contrast table off the main thread and shows that count
 * on CarBrandsFragment. onCreate opens the DaoSession that getContrastCount queries, so the count
 * must not be requested before onCreate. onDestroy cancels this presenter's requests and disposes
 * the count subscription.
 */
package com.dorrorel.activity.ui.pub.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.cars.CarBrandsFragment;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.CarContrastDao;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.CarBrands;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CarBrandsPresenter extends RefreshAndMorePresenter<CarBrandsFragment, CarBrands, CarBrands> {
    /**
     * Holds only the latest count subscription; calling getContrastCount again replaces it, so
     * onDestroy disposes only the last one.
     */
    private Disposable disposable;
    private DaoSession daoSession;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // One session per presenter, opened on the writable database.
        daoSession = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getWritableDb())
                .newSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAllRequest(this);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void load(boolean resale) {
        onRefreshStart();

        // The resale flag becomes a number in the URL: true formats BRANDS_LIST_URL with 1, false
        // with 0.
        PrivacyRequest<CarBrands> request = new PrivacyRequest<>(String.format(API.BRANDS_LIST_URL, resale ? 1 : 0),
                CarBrands.class, new CallBack<CarBrands>() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                onRefreshFailure(error);
            }

            @Override
            public void onResponse(CarBrands carBrands) {
                handleBrands(carBrands);
            }

            private void handleBrands(CarBrands brands) {
                if (brands == null) {
                    // A null body is reported with the generic network-error string resource.
                    onRefreshFailure(R.string.text_net_error);
                } else if (brands.isSuccess()) {
                    onRefreshSuccess(brands);
                } else {
                    onRefreshFailure(brands.getMessage());
                }
            }
        }, new CacheCallBack<CarBrands>() {
            @Override
            public void onCacheResponse(CarBrands carBrands) {
                handleCachedBrands(carBrands);
            }

            private void handleCachedBrands(CarBrands brands) {
                // A cached body is shown only if it is non-null and marked successful; anything
                // else is dropped silently, and the network result decides the outcome.
                if (brands != null && brands.isSuccess()) {
                    onCacheSuccess(brands);
                }
            }

            // Cache read errors are ignored; the network request still runs and reports the
            // result.
            @Override
            public void onCacheErrorResponse(VolleyError error) {
            }
        });
        request.setPolicy(RequestPolicy.CACHE_THEN_NET);
        request.converter(new UnzipConverter<CarBrands>());

        executeRequest(request, this);
    }

    public void getContrastCount() {
        // The count query runs on the io scheduler and the result is delivered on the Android main
        // thread.
        disposable = Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                CarContrastDao carContrastDao = daoSession.getCarContrastDao();
                // If the DAO is null, nothing is emitted and the stream never completes, so the
                // view's count is simply left unchanged.
                if (carContrastDao != null) {
                    // count() returns the total number of rows in the contrast table as a long,
                    // emitted once.
                    emitter.onNext(carContrastDao.queryBuilder().count());
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long contrastCount) throws Exception {
                        handleCount(contrastCount);
                    }

                    private void handleCount(final Long contrastCount) throws Exception {
                        // stashOrRun hands the runnable a UIRunnableHelper, which is cast to
                        // CarBrandsFragment before the count is set.
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                fillCount((CarBrandsFragment) helper);
                            }

                            public void fillCount(@NonNull final CarBrandsFragment uiEffectiveFragment) {
                                uiEffectiveFragment.setCarContrastCount(contrastCount);
                            }
                        });
                    }
                });
    }
}
