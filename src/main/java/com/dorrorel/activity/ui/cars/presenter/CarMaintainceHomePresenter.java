/*
 * Loads a car series' upkeep costs from a cache copy and from the network, and sends a
 * favorite-car request, delivering each result to a CarMaintainceCollectionInteractor view. Each
 * job is registered with produce under its own loader id and runs when start is called with that
 * id. Every factory reads presenter fields (ids, car code) when it builds the request, so callers
 * set those fields through getUpKeep or favoritesCar immediately before starting. Requests run on
 * the io scheduler and results come back on the Android main thread.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.os.Bundle;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.Interactor.CarMaintainceCollectionInteractor;
import com.dorrorel.activity.ui.cars.apiservice.CarMaintainceApiService;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.CarSeriesCosts;
import com.dorrorel.data.entity.Response;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import nucleus5.presenter.Factory;

public class CarMaintainceHomePresenter extends BasePresenter<CarMaintainceCollectionInteractor> {

    /**
     * Created in onCreate before any loader is registered, because every factory dereferences it
     * when it builds its observable.
     */
    private CarMaintainceApiService apiService;
    /**
     * Series and model ids shared by the cache and network loaders; getUpKeep writes them just
     * before starting both, so both requests ask for the same car.
     */
    private long seriesId;
    private long modelId;
    /**
     * Car code and id used only by the favorite loader; favoritesCar writes them before starting
     * it.
     */
    private String carCode;
    private long carId;
    /**
     * Each id links a start or stop call to the produce registration with the same number;
     * changing one means changing every use of it.
     */
    private final int cacheLoaderId = 1;
    private final int netLoaderId = 2;
    private final int favoriteLoaderId = 3;
    /**
     * Fixed at 1 in this class and passed unchanged with every favorite request.
     */
    private int collectType = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        apiService = RetrofitManager.INSTANCE.getRetrofit().create(CarMaintainceApiService.class);
        loadUpKeepCache();
        // loadAll registers the network and favorite loaders alongside the cache loader; their
        // work is started later through start with the matching id.
        loadAll();
    }

    private void loadAll() {
        loadUpKeepCache();
        loadUpKeepNet();
        loadFavorite();
    }

    public void favoritesCar(String carCode, long carId) {
        this.carCode = carCode;
        this.carId = carId;
        start(favoriteLoaderId);
    }

    /**
     * The cache loader is started before the network loader, and both read the ids stored here.
     */
    public void getUpKeep(long seriesId, long modelId) {
        this.seriesId = seriesId;
        this.modelId = modelId;
        start(cacheLoaderId);
        start(netLoaderId);
    }

    private void loadUpKeepCache() {
        produce(cacheLoaderId,
                Strategy.DELIVER_ONLY_ONCE,
                new Factory<Observable<CarSeriesCosts>>() {
                    @Override
                    public Observable<CarSeriesCosts> create() {
                        // The true flag marks the cached variant of the request; its result goes
                        // to onCacheSuccess rather than onSuccess.
                        return apiService.getUpKeep(seriesId, modelId, true)
                                .map(new ResultFunc<CarSeriesCosts>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new BiConsumer<CarMaintainceCollectionInteractor, CarSeriesCosts>() {
                    @Override
                    public void accept(CarMaintainceCollectionInteractor interactor, CarSeriesCosts carSeriesCosts) throws Exception {
                        // A null interactor means no view is attached, so the result is dropped
                        // instead of delivered.
                        if (interactor != null)
                            interactor.onCacheSuccess(carSeriesCosts);

                    }
                },
                new BiConsumer<CarMaintainceCollectionInteractor, Throwable>() {
                    // Cache errors are ignored on purpose; the network loader reports failure on
                    // its own.
                    @Override
                    public void accept(CarMaintainceCollectionInteractor interactor, Throwable t) throws Exception {
                    }
                });
    }

    private void loadUpKeepNet() {
        produce(netLoaderId,
                Strategy.DELIVER_ONLY_ONCE,
                new Factory<Observable<CarSeriesCosts>>() {
                    @Override
                    public Observable<CarSeriesCosts> create() {
                        return apiService.getUpKeep(seriesId, modelId, false)
                                .map(new ResultFunc<CarSeriesCosts>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new BiConsumer<CarMaintainceCollectionInteractor, CarSeriesCosts>() {
                    @Override
                    public void accept(CarMaintainceCollectionInteractor interactor, CarSeriesCosts carSeriesCosts) throws Exception {
                        // Stops the cache loader once network data has arrived, so fresher network
                        // data is what the view ends with.
                        stop(cacheLoaderId);
                        if (interactor != null)
                            interactor.onSuccess(carSeriesCosts);
                    }
                },
                new BiConsumer<CarMaintainceCollectionInteractor, Throwable>() {
                    @Override
                    public void accept(CarMaintainceCollectionInteractor interactor, Throwable t) throws Exception {
                        // Only a generic network-error text reaches the view; the Throwable's
                        // details are not passed on.
                        if (interactor != null)
                            interactor.onFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                    }
                });
    }

    private void loadFavorite() {
        produce(favoriteLoaderId,
                Strategy.DELIVER_ONLY_ONCE,
                new Factory<Observable<Response>>() {
                    @Override
                    public Observable<Response> create() {
                        // Sends the stored car code, the fixed collect type and the stored car id.
                        return apiService.favoritesCar(carCode, collectType, carId)
                                .map(new ResultFunc<Response>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new BiConsumer<CarMaintainceCollectionInteractor, Response>() {
                    @Override
                    public void accept(CarMaintainceCollectionInteractor interactor, Response response) throws Exception {
                        if (interactor != null)
                            interactor.onCollectionSuccess(response);
                    }
                },
                new BiConsumer<CarMaintainceCollectionInteractor, Throwable>() {
                    @Override
                    public void accept(CarMaintainceCollectionInteractor interactor, Throwable t) throws Exception {
                        // On failure the view gets the same generic network-error text the upkeep
                        // loader uses.
                        if (interactor != null)
                            interactor.onCollectionFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                    }
                });
    }
}
