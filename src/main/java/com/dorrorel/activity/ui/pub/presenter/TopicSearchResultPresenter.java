/*
 * Loads topic search results for a keyword in three ways: a cache request, a network refresh that
 * restarts paging, and a more request that continues it, each registered as a producer in
 * onCreate. The boolean passed to getTopicData is true only for the cache request. Refresh and
 * more share one RemoveDuplicateResultFunc instance that load replaces, while the cache request
 * builds a new one each time. A successful refresh stops the cache request, and each successful
 * refresh or more result advances page. cancelAllRequest stops all three.
 */
package com.dorrorel.activity.ui.pub.presenter;

import android.os.Bundle;

import com.dorrorel.activity.ui.pub.service.TopicSearchResultService;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.SearchTheme;
import com.dorrorel.data.util.RefreshAndMoreInteractor;
import com.dorrorel.data.util.RemoveDuplicateResultFunc;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import nucleus5.presenter.Factory;

public class TopicSearchResultPresenter extends BasePresenter<RefreshAndMoreInteractor<SearchTheme>> {
    private static final int REQUEST_ID_CACHE = 1;
    private static final int REQUEST_ID_REFRESH = 2;
    private static final int REQUEST_ID_MORE = 3;

    /**
     * Starts at 0, but loadCache and load set it to 1 before any request is built.
     */
    private int page = 0;

    private String keyword = "";

    /**
     * Mapper shared by refresh and more. load replaces it so each new search starts with a fresh
     * instance, and more creates one if none exists yet.
     */
    private RemoveDuplicateResultFunc<SearchTheme> dedupFunc;

    /**
     * Created in onCreate before the producers are registered, because their factories use it.
     */
    private TopicSearchResultService topicService;

    /**
     * True from a more call until its result or error arrives.
     */
    private boolean loadMore;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        topicService = RetrofitManager.INSTANCE.getRetrofit().create(TopicSearchResultService.class);
        registerCacheProducer();
        registerRefreshProducer();
        registerMoreProducer();
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    /**
     * Requests page 1 in cache mode. The cache result does not advance page, so a following load
     * still starts at 1.
     */
    public void loadCache(String keyword) {
        this.keyword = keyword;
        this.page = 1;
        start(REQUEST_ID_CACHE);
    }

    public void load(String keyword) {
        this.keyword = keyword;
        this.page = 1;
        // The new mapper is created before start, so the refresh factory maps through this
        // instance.
        dedupFunc = new RemoveDuplicateResultFunc<>();
        start(REQUEST_ID_REFRESH);
    }

    public void more(String keyword) {
        this.loadMore = true;
        this.keyword = keyword;
        // Covers a more call made before any load. An existing instance is kept, so more results
        // pass through the same mapper as the refresh before them.
        if (dedupFunc == null)
            dedupFunc = new RemoveDuplicateResultFunc<>();
        start(REQUEST_ID_MORE);
    }

    public void cancelAllRequest() {
        stop(REQUEST_ID_CACHE);
        stop(REQUEST_ID_REFRESH);
        stop(REQUEST_ID_MORE);
    }

    private void registerCacheProducer() {
        produce(REQUEST_ID_CACHE, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return cacheObservable();
            }

            Observable<SearchTheme> cacheObservable() {
                return topicService.getTopicData(page, keyword, true)
                        .map(new RemoveDuplicateResultFunc<SearchTheme>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object interactor, Object result) throws Exception {
                onCacheResult((RefreshAndMoreInteractor<SearchTheme>)interactor, (SearchTheme) result);
            }

            void onCacheResult(RefreshAndMoreInteractor<SearchTheme> interactor, SearchTheme result) throws Exception {
                if (result != null) {
                    interactor.onMoreFinal(result.isFinal());
                    interactor.onCacheSuccess(result);
                }
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object interactor, Object result) throws Exception {
                onCacheError((RefreshAndMoreInteractor<SearchTheme>)interactor, (Throwable) result);
            }

            // Cache errors are ignored, and no callback reaches the interactor.
            void onCacheError(RefreshAndMoreInteractor interactor, Throwable error) throws Exception {

            }
        });
    }

    private void registerRefreshProducer() {
        produce(REQUEST_ID_REFRESH, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return refreshObservable();
            }

            Observable<SearchTheme> refreshObservable() {
                return topicService.getTopicData(page, keyword, false)
                        .map(dedupFunc)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object interactor, Object result) throws Exception {
                onRefreshResult((RefreshAndMoreInteractor<SearchTheme>)interactor, (SearchTheme) result);
            }

            void onRefreshResult(RefreshAndMoreInteractor<SearchTheme> interactor, SearchTheme result) throws Exception {
                // page grows even for a null result. For example, load sets 1 and this step makes
                // it 2, which more then requests.
                page++;
                if (result != null) {
                    // Once network data arrives, the cache request is stopped, so its result no
                    // longer competes with the refresh.
                    stop(REQUEST_ID_CACHE);
                    interactor.onMoreFinal(result.isFinal());
                    interactor.onRefreshSuccess(result);
                }
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object interactor, Object result) throws Exception {
                onRefreshError((RefreshAndMoreInteractor<SearchTheme>)interactor, (Throwable) result);
            }

            void onRefreshError(RefreshAndMoreInteractor<SearchTheme> interactor, Throwable error) throws Exception {
                // page stays the same on error, so a new refresh or more repeats the same page.
                interactor.onRefreshFailure();
            }
        });
    }

    private void registerMoreProducer() {
        produce(REQUEST_ID_MORE, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return moreObservable();
            }

            Observable<SearchTheme> moreObservable() {
                // Same request as refresh, for the page left by the last success, through the
                // shared mapper.
                return topicService.getTopicData(page, keyword, false)
                        .map(dedupFunc)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object interactor, Object result) throws Exception {
                onMoreResult((RefreshAndMoreInteractor<SearchTheme>)interactor, (SearchTheme) result);
            }

            void onMoreResult(RefreshAndMoreInteractor<SearchTheme> interactor, SearchTheme result) throws Exception {
                // Cleared on both success and error, so isLoadMore reports false again either way.
                loadMore = false;
                page++;
                if (result != null) {
                    interactor.onMoreFinal(result.isFinal());
                    interactor.onMoreSuccess(result);
                }
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object interactor, Object result) throws Exception {
                onMoreError((RefreshAndMoreInteractor<SearchTheme>)interactor, (Throwable) result);
            }

            void onMoreError(RefreshAndMoreInteractor<SearchTheme> interactor, Throwable error) throws Exception {
                loadMore = false;
                interactor.onMoreFailure();
            }
        });
    }

}
