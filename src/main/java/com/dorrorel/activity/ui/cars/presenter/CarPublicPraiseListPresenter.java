/*
 * Loads a series' reputation list one page at a time through a Retrofit service wrapped in Rx, and
 * reports results to a LoadMoreInteractor view. Three loaders are registered in onCreate: id -1
 * for the first network page, -2 for the next page and -3 for the cached first page. load, next
 * and loadCache start them, and every factory reads seriesId, mWid, pageIndex and pageSize when
 * the request is built. Because of that, initParam must be called before any load. The shared
 * pageIndex advances after network pages are delivered, so each call to next asks for the page
 * after the last one received.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.os.Bundle;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.service.CarPublicPraiseService;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.ReputationListResp;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import nucleus5.presenter.Factory;

/**
 * 口碑列表Presenter
 */
public class CarPublicPraiseListPresenter extends BasePresenter<LoadMoreInteractor<ReputationListResp>> {
    /**
     * Created when the field is initialised, so it exists before onCreate registers the factories
     * that use it.
     */
    private CarPublicPraiseService praiseService = RetrofitManager.INSTANCE.getRetrofit().create(CarPublicPraiseService.class);
    /**
     * Set by next and cleared on both outcomes of the -2 loader, so isLoadMore reports whether a
     * page request is in flight.
     */
    private boolean loadingMore;
    private int mWid;
    private int seriesId;
    //第几页
    private int pageIndex = 1;
    /**
     * Page size sent with every request, both cached and network.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // These calls only register the loaders; no request is made until load, next or loadCache
        // starts one.
        requestRefresh();
        requestMore();
        requestCache();
    }

    /**
     * Must be called before any load, because each factory reads these values when it builds its
     * request.
     */
    public void initParam(int seriesId, int wid) {
        this.seriesId = seriesId;
        this.mWid = wid;
    }

    public boolean isLoadMore() {
        return loadingMore;
    }

    public void load() {
        // Restarts paging at page 1 before starting the refresh loader.
        pageIndex = 1;
        start(-1);
    }

    public void loadCache() {
        // The cache request also asks for page 1, so cached data always stands in for the first
        // page.
        pageIndex = 1;
        start(-3);
    }

    /**
     * Requests the current pageIndex, which a successful refresh or page has already moved
     * forward.
     */
    public void next() {
        loadingMore = true;
        start(-2);
    }

    public int getmWid() {
        return mWid;
    }

    private void requestRefresh() {
        produce(-1,
                Strategy.DELIVER_ONLY_ONCE,
                new Factory<Observable<ReputationListResp>>() {
                    @Override
                    public Observable<ReputationListResp> create() {
                        return praiseService.getReputationList(seriesId,
                                mWid, pageIndex, pageSize, false)
                                .map(new ResultFunc<ReputationListResp>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new BiConsumer<LoadMoreInteractor<ReputationListResp>, ReputationListResp>() {
                    @Override
                    public void accept(LoadMoreInteractor<ReputationListResp> interactor, ReputationListResp reputationListResp) throws Exception {
                        if (reputationListResp != null) {
                            // Moves pageIndex forward after a non-null refresh. For example, load
                            // requests page 1 and leaves pageIndex at 2, so the next call to next
                            // asks for page 2.
                            pageIndex++;
                            interactor.onRefreshSuccess(reputationListResp, reputationListResp.isFinal());
                        }
                    }
                },
                new BiConsumer<LoadMoreInteractor<ReputationListResp>, Throwable>() {
                    @Override
                    public void accept(LoadMoreInteractor<ReputationListResp> interactor, Throwable t) throws Exception {
                        // The interactor is used without a null check, and only the generic
                        // network-error text is shown.
                        interactor.onRefreshFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                    }
                });
    }

    private void requestCache() {

        produce(-3,
                Strategy.DELIVER_ONLY_ONCE,
                new Factory<Observable<ReputationListResp>>() {
                    @Override
                    public Observable<ReputationListResp> create() {
                        return praiseService.getReputationList(seriesId,
                                mWid, pageIndex, pageSize, true)
                                .map(new ResultFunc<ReputationListResp>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new BiConsumer<LoadMoreInteractor<ReputationListResp>, ReputationListResp>() {
                    @Override
                    public void accept(LoadMoreInteractor<ReputationListResp> interactor, ReputationListResp reputationListResp) throws Exception {

                        // A cached page is shown without changing pageIndex, so the following
                        // network refresh still starts from page 1.
                        if (reputationListResp != null) {
                            interactor.onCacheSuccess(reputationListResp, reputationListResp.isFinal());
                        }
                    }
                },
                new BiConsumer<LoadMoreInteractor<ReputationListResp>, Throwable>() {
                    // Cache failures are ignored; the network refresh reports errors on its own.
                    @Override
                    public void accept(LoadMoreInteractor<ReputationListResp> interactor, Throwable t) throws Exception {
                    }
                });
    }

    private void requestMore() {

        produce(-2,
                Strategy.DELIVER_ONLY_ONCE,
                new Factory<Observable<ReputationListResp>>() {
                    @Override
                    public Observable<ReputationListResp> create() {
                        return praiseService.getReputationList(seriesId,
                                mWid, pageIndex, pageSize, false)
                                .map(new ResultFunc<ReputationListResp>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new BiConsumer<LoadMoreInteractor<ReputationListResp>, ReputationListResp>() {
                    @Override
                    public void accept(LoadMoreInteractor<ReputationListResp> interactor, ReputationListResp reputationListResp) throws Exception {
                        loadingMore = false;
                        // Advances the page even when the response is null, so the next call asks
                        // for the following page.
                        pageIndex++;

                        if (reputationListResp != null) {
                            interactor.onMoreSuccess(reputationListResp, reputationListResp.isFinal());
                        }
                    }
                },
                new BiConsumer<LoadMoreInteractor<ReputationListResp>, Throwable>() {
                    @Override
                    public void accept(LoadMoreInteractor<ReputationListResp> interactor, Throwable t) throws Exception {
                        // On failure pageIndex is left unchanged, so a retried next asks for the
                        // same page again.
                        loadingMore = false;
                        // An error whose message equals this literal is not reported to the view;
                        // any other error shows the generic network-error text.
                        if (!"缺少参数".equals(t.getMessage()))
                            interactor.onMoreFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                    }
                });
    }

}
