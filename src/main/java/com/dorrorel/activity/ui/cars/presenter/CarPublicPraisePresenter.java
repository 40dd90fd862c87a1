/*
 * Loads the list of reputation tags for one car series and pushes it to a
 * CarPublicPraiseInteractor. Two restartables are registered in onCreate: a network load and a
 * cache load. They build the same Retrofit request and differ only in the final boolean argument
 * and in how errors are handled. load() and loadCache() start them by id. Each run reads seriesId,
 * offset, type and limit at the moment its factory is called. The request runs on the IO
 * scheduler, and results come back on the Android main thread so the interactor can update views.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.Interactor.CarPublicPraiseInteractor;
import com.dorrorel.activity.ui.cars.service.CarPublicPraiseService;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.ReputationListResp;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import nucleus5.presenter.Factory;

public class CarPublicPraisePresenter extends BasePresenter<CarPublicPraiseInteractor> {
    /**
     * Ids under which the restartables are registered with produce and later run with start.
     * load() starts loadId and loadCache() starts cacheLoadId. The values are distinct negative
     * numbers so each id names a single restartable.
     */
    private int cacheLoadId = -1;
    private int loadId = -2;
    private int loadMoreId = -3;
    /**
     * Must be set through initParam or setSeriesId before load or loadCache. The factories read it
     * each time they build a request, and until it is set it holds the int default of 0.
     */
    private int seriesId;
    /**
     * Nothing in this class changes type, offset or limit. Every request therefore asks for type
     * 1, starting at offset 0, with at most 10 entries.
     */
    private int type = 1;
    private int offset = 0;
    private int limit = 10;

    /**
     * One service proxy per presenter, created from the shared Retrofit instance and used by both
     * restartables.
     */
    private CarPublicPraiseService service = RetrofitManager.INSTANCE.getRetrofit().create(CarPublicPraiseService.class);

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Both restartables are registered during onCreate, so their ids already exist when load()
        // or loadCache() call start.
        setupLoad();
        setupCacheLoad();
    }

    public void initParam(int sId){
        seriesId = sId;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void load() {
        start(loadId);
    }

    public void loadCache(){
        start(cacheLoadId);
    }

    private void setupLoad() {
        produce(
                loadId,
                Strategy.DELIVER_ONLY_ONCE,

                new Factory(){
                    @Override
                    public Object create(){
                        // create() runs each time the restartable starts, so a seriesId changed
                        // between calls is picked up by the next request.
                        return fetchReputations();
                    }
                    /**
                     * 网络数据加载
                     */
                    public Observable<ReputationListResp> fetchReputations() {
                        // The last argument, false, marks this as the network request; the cache
                        // restartable passes true. subscribeOn moves the call onto the IO
                        // scheduler, and observeOn delivers the result on the main thread.
                        return service.getReputationList(seriesId, offset, type, limit, false)
                                .map(new ResultFunc())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },

                new BiConsumer(){
                    @Override
                    public void accept(Object interactor, Object result)throws Exception{
                        showResult((CarPublicPraiseInteractor) interactor, (ReputationListResp) result);
                    }
                    public void showResult(CarPublicPraiseInteractor interactor, ReputationListResp response) throws Exception {
                        // Data is shown only when the reply is non-null and carries at least one
                        // tag. A null reply, null tags or an empty list all lead to showEmpty; for
                        // example, a reply with zero tags shows the empty state.
                        if(response != null && response.getTags() != null && response.getTags().size() != 0) {
                            interactor.ShowData(response.getTags());
                        }
                        else {
                            interactor.showEmpty();
                        }
                    }
                },

                new BiConsumer(){
                    @Override
                    public void accept(Object interactor, Object error)throws Exception{
                        showError((CarPublicPraiseInteractor) interactor, (Throwable) error);
                    }
                    public void showError(CarPublicPraiseInteractor interactor,
                                          Throwable throwable) throws Exception {
                        // The throwable is not inspected. Every failure shows the same
                        // network-error text, read from the application context rather than from
                        // the interactor.
                        interactor.showFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                    }
                }
        );
    }

    /**
     * 缓存数据加载,加载失败时不做处理
     */
    private void setupCacheLoad() {
        // Mirrors setupLoad step for step, except that getReputationList receives true and the
        // error consumer does nothing. A change to the request parameters or to the result rule
        // has to be made in both places.
        produce(
                cacheLoadId,
                Strategy.DELIVER_ONLY_ONCE,

                new Factory(){
                    @Override
                    public Object create(){
                        return fetchReputations();
                    }
                    public Observable<ReputationListResp> fetchReputations() {
                        return service.getReputationList(seriesId, offset, type, limit, true)
                                .map(new ResultFunc())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },

                new BiConsumer(){
                    @Override
                    public void accept(Object interactor, Object result)throws Exception{
                        showResult((CarPublicPraiseInteractor) interactor, (ReputationListResp) result);
                    }
                    // Uses the same rule as the network path, so a cached reply without tags also
                    // calls showEmpty.
                    public void showResult(CarPublicPraiseInteractor interactor, ReputationListResp response) throws Exception {
                        if(response != null && response.getTags() != null && response.getTags().size() != 0) {
                            interactor.ShowData(response.getTags());
                        }
                        else {
                            interactor.showEmpty();
                        }
                    }
                },

                new BiConsumer(){
                    @Override
                    public void accept(Object interactor, Object error)throws Exception{
                        showError((CarPublicPraiseInteractor) interactor, (Throwable) error);
                    }
                    // Nothing reaches the interactor, so a failed cache read leaves the view as it
                    // was.
                    public void showError(CarPublicPraiseInteractor interactor,
                                          Throwable throwable) throws Exception {

                    }
                }
        );
    }
}
