/*
 * Drives a search screen: it fetches hot searches and car brand info from the network under two
 * request ids, and reads, records and deletes local search history through a greenDAO session.
 * onCreate opens the session and registers the producers, so the history methods and the requests
 * depend on onCreate having run. Network results reach the SearchInteractor through each
 * producer's success or error consumer. History results go to the interactor passed in, or are
 * written straight to the database. History jobs query on the io scheduler and call back on the
 * main thread, and the load and delete jobs share one subscription slot and the historyList
 * buffer.
 */
package com.dorrorel.activity.ui.pub.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.ui.pub.interactor.SearchInteractor;
import com.dorrorel.activity.ui.pub.search.entity.CarBrandInfoResult;
import com.dorrorel.activity.ui.pub.service.SearchService;
import com.dorrorel.activity.ui.pub.util.EncodeUtilsKt;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.SearchHistoryDao;
import com.dorrorel.comp.db.data.SearchHistory;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.HotSearch;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import nucleus5.presenter.Factory;

public class SearchPresenter extends BasePresenter<SearchInteractor> {
    /**
     * Request id for the hot search producer; it must differ from ID_BRAND_INFO because produce
     * and start are keyed by it.
     */
    private static final int ID_HOT_SEARCH_DATA = 1;
    /**
     * Shared by the load and delete history jobs. Only one of them is live at a time, because
     * each new job first disposes the previous one through cancelHistoryLoad.
     */
    private final List<SearchHistory> historyList = new ArrayList<>();
    /**
     * Created once in initDaoSession and used by every history method; it stays null until
     * onCreate has run.
     */
    private DaoSession daoSession;
    private SearchService searchService = RetrofitManager.INSTANCE.getRetrofit().create(SearchService.class);
    /**
     * Read by the hot search factory when it builds its observable, so requestHotSearch stores it
     * before calling start.
     */
    private int hotSearchType;

    /**
     * Query and page for the brand info request, written by requestCarBrand just before start so
     * the factory reads the new values.
     */
    private String brandQuery = null;
    private int brandPage = 1;
    /**
     * Handle of the running load or delete history job, disposed and cleared by cancelHistoryLoad;
     * insert jobs are not kept here.
     */
    private Disposable historyLoadSubscription;
    private static final int ID_BRAND_INFO = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // The session is opened before the producers are registered and before any history method
        // can use it.
        initDaoSession();
        registerProducers();
    }

    @Override
    protected void onDestroy() {
        // Disposes a pending history job before teardown, so its main-thread callback no longer
        // reaches the interactor.
        cancelHistoryLoad();
        super.onDestroy();
    }

    /**
     * Stores the type, then starts the hot search producer, whose factory reads hotSearchType when
     * it creates the observable.
     */
    public void requestHotSearch(int type) {
        hotSearchType = type;
        start(ID_HOT_SEARCH_DATA);
    }

    public void requestCarBrand(String query, int page) {
        this.brandQuery = query;
        this.brandPage = page;
        start(ID_BRAND_INFO);
    }

    /**
     * Each produce call pairs a request id with three parts: a factory that builds the observable,
     * a consumer for the result and a consumer for the error.
     */
    private void registerProducers() {
        produce(ID_HOT_SEARCH_DATA, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return hotSearchObservable();
            }

            Observable<HotSearch> hotSearchObservable() {
                // The second argument is false here. The response is mapped through ResultFunc,
                // fetched on the io scheduler and delivered on the main thread.
                return searchService.getHotSearchData(hotSearchType, false).
                        map(new ResultFunc<HotSearch>()).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object interactor, Object result) throws Exception {
                onHotSearch((SearchInteractor)interactor, (HotSearch)result);
            }

            void onHotSearch(SearchInteractor interactor, HotSearch hotSearch) throws Exception {
                // A null result is dropped, and neither success nor failure is reported.
                if (hotSearch != null) {
                    interactor.onRequestSuccess(hotSearch);
                }
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object interactor, Object error) throws Exception {
                onHotSearchError((SearchInteractor)interactor, (Throwable) error);
            }

            void onHotSearchError(SearchInteractor interactor, Throwable error) throws Exception {
                interactor.onRequestFailure();
            }
        });
        produce(ID_BRAND_INFO, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return brandInfoObservable();
            }

            Observable<CarBrandInfoResult> brandInfoObservable() {
                // The stored query goes through EncodeUtilsKt.encode before it is sent with the
                // stored page.
                return searchService.getBrandInfo(
                        EncodeUtilsKt.encode(brandQuery),
                        brandPage).
                        map(new ResultFunc<CarBrandInfoResult>()).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object interactor, Object result) throws Exception {
                onBrandInfo((SearchInteractor)interactor, (CarBrandInfoResult) result);
            }

            void onBrandInfo(SearchInteractor interactor, CarBrandInfoResult carBrandInfoResult) throws Exception {
                // A null or empty brand list ends here with no callback, so the interactor sees
                // neither success nor failure.
                if (carBrandInfoResult.getBrandList() == null ||
                        carBrandInfoResult.getBrandList().size() <= 0) {
                    return;
                }
                // Exactly one brand goes to onBrandInfoSuccess as a single item. Two or more go to
                // onBrandInfoListSuccess as the whole list; for example, three brands give one
                // list call.
                if (carBrandInfoResult.getBrandList().size() == 1) {
                    interactor.onBrandInfoSuccess(carBrandInfoResult.getBrandList().get(0));
                } else {
                    interactor.onBrandInfoListSuccess(carBrandInfoResult.getBrandList());
                }
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object interactor, Object result) throws Exception {
                onBrandInfoError((SearchInteractor)interactor, (Throwable) result);
            }

            void onBrandInfoError(SearchInteractor interactor, Throwable throwable) throws Exception {
                interactor.onBrandInfoFailure();
            }
        });
    }

    /**
     * Loads at most ten distinct history entries of the given type, newest first, and hands them
     * to the interactor on the main thread; a null interactor receives nothing.
     */
    public void loadHistory(SearchInteractor interactor, int type) {
        // Any earlier load or delete job is disposed first, so only one job fills historyList at a
        // time.
        cancelHistoryLoad();
        historyLoadSubscription = Observable
                .create(new ObservableOnSubscribe<List<SearchHistory>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<SearchHistory>> emitter) throws Exception {
                        // Clearing the session drops its cached entities, so the query builds
                        // entities from the current rows instead of reusing cached objects.
                        daoSession.clear();
                        historyList.clear();
                        // Up to 15 rows are fetched so that ten can still remain after duplicates
                        // are removed. For example, 15 rows holding four duplicates leave 11
                        // distinct entries, which are cut to 10.
                        List<SearchHistory> searchHistoryList = daoSession.getSearchHistoryDao().queryBuilder()
                                .where(SearchHistoryDao.Properties.Type.eq(type))
                                .orderDesc(SearchHistoryDao.Properties.Mills)
                                .limit(15)
                                .build().list();
                        if (searchHistoryList != null && !searchHistoryList.isEmpty()) {
                            List<SearchHistory> newHistoryList = distinctLimit(searchHistoryList, 10);
                            historyList.addAll(newHistoryList);
                        }
                        // Emits a copy of the shared list, so the next history job can clear and
                        // refill it without touching the instance the interactor holds.
                        emitter.onNext(new ArrayList<>(historyList));
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SearchHistory>>() {
                    @Override
                    public void accept(List<SearchHistory> searchHistories) throws Exception {
                        deliverHistory(searchHistories);
                    }

                    void deliverHistory(List<SearchHistory> result) throws Exception {
                        if (interactor != null) {
                            interactor.loadHistorySuccess(result);
                        }
                    }
                });
    }

    /**
     * Keeps the first occurrence of each entry as judged by equals, in input order, then trims the
     * list to count; a null source gives an empty list.
     */
    private List<SearchHistory> distinctLimit(List<SearchHistory> src, int count) {
        final List<SearchHistory> newList = new ArrayList<>();
        if (src != null) {
            for (SearchHistory history : src) {
                // contains scans the list built so far, so the cost grows with the square of the
                // input size, which stays small for 15 rows.
                if (!newList.contains(history)) {
                    newList.add(history);
                }
            }
        }

        // For 12 distinct entries and a count of 10, the first 10 are returned as a subList view
        // backed by newList.
        return newList.size() > count ? newList.subList(0, count) : newList;
    }

    /**
     * Records a search. If an equal entry is among the ten newest rows, its time and series fields
     * are refreshed; otherwise a new row is inserted.
     */
    public void insert(final int type, final String content, final long seriesId, final boolean isSeries, final long resultId) {
        cancelHistoryLoad();
        Observable
                .create(new ObservableOnSubscribe<List<SearchHistory>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<SearchHistory>> emitter) throws Exception {
                        daoSession.clear();
                        List<SearchHistory> historyList = new ArrayList<>();
                        // No type filter is applied, so the candidate is compared against the ten
                        // newest rows of all types.
                        List<SearchHistory> searchHistories = daoSession.getSearchHistoryDao().queryBuilder().orderDesc(SearchHistoryDao.Properties.Mills).limit(10).build().list();
                        if (searchHistories != null && !searchHistories.isEmpty()) {
                            historyList.addAll(searchHistories);
                        }
                        emitter.onNext(historyList);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SearchHistory>>() {
                    @Override
                    public void accept(List<SearchHistory> searchHistories) throws Exception {
                        updateHistory(searchHistories);
                    }

                    void updateHistory(List<SearchHistory> searchHistories) throws Exception {
                        // One timestamp both builds the candidate and refreshes an existing row.
                        final long currentTimeMillis = System.currentTimeMillis();
                        // The id is null. searchHistories.contains relies on SearchHistory.equals to
                        // decide between update and insert.
                        SearchHistory current = new SearchHistory(null, content, currentTimeMillis, type, seriesId, isSeries, resultId);
                        if (searchHistories.contains(current)) {
                            // indexOf uses the same equals as contains, so old is the first match,
                            // which is the newest, since the list is ordered by Mills descending.
                            final int index = searchHistories.indexOf(current);
                            SearchHistory old = searchHistories.get(index);
                            old.setMills(currentTimeMillis);
                            old.setSeriesId(seriesId);
                            old.setIsSeries(isSeries);
                            old.update(daoSession, old);
                        } else {
                            // With no match, the entity's insert helper creates the row from the
                            // given fields through the session.
                            current.insert(daoSession, content, type, seriesId, isSeries, resultId);
                        }
                    }
                });
    }

    /**
     * Removes every entry of the type on the calling thread through the entity helper. Unlike
     * deleteHistory, it neither cancels a running job nor clears historyList.
     */
    public void deleteAll(int type) {
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.deleteAll(daoSession, type);
    }

    /**
     * Deletes the history rows of one type on the io scheduler. It takes the shared subscription
     * slot, so it cancels a load in progress, and a later load cancels it.
     */
    public void deleteHistory(final int type) {
        cancelHistoryLoad();
        historyLoadSubscription = Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        daoSession.clear();
                        historyList.clear();
                        // Only rows of this type are removed. Entities already loaded are not
                        // detached, but the session was cleared just above.
                        daoSession.getSearchHistoryDao().queryBuilder()
                                .where(SearchHistoryDao.Properties.Type.eq(type))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                        // The emitted value only signals that the delete finished; the consumer
                        // does nothing with it.
                        emitter.onNext("finish");
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        onDeleteFinished(s);
                    }

                    void onDeleteFinished(String s) throws Exception {
                    }
                });
    }

    private void initDaoSession() {
        // The null guard makes repeated calls reuse the first session, opened on the writable
        // database obtained from the application context.
        if (daoSession == null) {
            DaoMaster daoMaster = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext())
                    .getWritableDb());
            daoSession = daoMaster.newSession();
        }
    }

    private void cancelHistoryLoad() {
        // The handle is nulled after disposing. A handle that is already disposed is left in place
        // and simply replaced by the next job.
        if (historyLoadSubscription != null && !historyLoadSubscription.isDisposed()) {
            historyLoadSubscription.dispose();
            historyLoadSubscription = null;
        }
    }
}
