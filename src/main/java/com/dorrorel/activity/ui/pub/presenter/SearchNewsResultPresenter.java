/*
 * Loads news search results page by page for a RefreshAndMoreInteractor view. Restartable id -1
 * fetches the first page and -2 each further page; both are registered in onCreate. load and next
 * store keyword and searchType before calling start, because the request factories read those
 * fields and pageNumber when they run. Success callbacks advance pageNumber, report the hasMore
 * value through onMoreFinal and then pass the result on. Failures call the view without a message.
 */
package com.dorrorel.activity.ui.pub.presenter;

import android.net.Uri;
import android.os.Bundle;

import com.dorrorel.activity.ui.pub.service.SearchNewService;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.SearchNewsResult;
import com.dorrorel.data.util.RefreshAndMoreInteractor;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import nucleus5.presenter.Factory;

public class SearchNewsResultPresenter extends BasePresenter<RefreshAndMoreInteractor<SearchNewsResult>> {
    private int pageNumber = 1;
    private boolean loadingMore;
    private SearchNewService searchService = RetrofitManager
            .INSTANCE
            .getRetrofit()
            .create(SearchNewService.class);
    private String keyword = "";

    /**
     * Set true by any refresh success, including a null result, and exposed through isInit and
     * setInit.
     */
    private boolean initialized = false;
    private int searchType = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        produceRefresh();
        produceMore();
    }

    public boolean isLoadMore() {
        return loadingMore;
    }

    public void load(String keyword, int searchType) {
        // Starts the search at page 1; a successful refresh makes it 2, so the next call to next
        // requests page 2.
        pageNumber = 1;
        this.keyword = keyword;
        this.searchType = searchType;
        start(-1);
    }

    public void next(String keyword, int searchType) {
        // Cleared by either callback of the load-more request.
        loadingMore = true;
        this.keyword = keyword;
        this.searchType = searchType;
        start(-2);
    }

    public boolean isInit() {
        return initialized;
    }

    public void setInit(boolean contains) {
        this.initialized = contains;
    }

    private void produceRefresh() {
        produce(-1, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<SearchNewsResult>>() {
            @Override
            public Observable<SearchNewsResult> create() {
                // searchType is sent alongside the encoded keyword and page, keeping the value
                // from the latest load or next.
                return searchService
                        .getSearchNewData(Uri.encode(keyword), pageNumber, searchType)
                        .map(new ResultFunc<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<RefreshAndMoreInteractor<SearchNewsResult>, SearchNewsResult>() {
            @Override
            public void accept(RefreshAndMoreInteractor<SearchNewsResult> interactor, SearchNewsResult result) throws Exception {
                // Both fields are updated before the null check, so a null result still counts as
                // a loaded page.
                initialized = true;
                pageNumber++;
                if (result != null) {
                    // onMoreFinal is called before the data is delivered, with getHasMore passed
                    // straight through.
                    interactor.onMoreFinal(result.getHasMore());
                    interactor.onRefreshSuccess(result);
                }

            }
        }, new BiConsumer<RefreshAndMoreInteractor<SearchNewsResult>, Throwable>() {
            @Override
            public void accept(RefreshAndMoreInteractor<SearchNewsResult> interactor, Throwable throwable) throws Exception {
                // pageNumber is left unchanged on failure.
                interactor.onRefreshFailure();
            }
        });
    }

    private void produceMore() {
        produce(-2, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<SearchNewsResult>>() {
            @Override
            public Observable<SearchNewsResult> create() {
                return searchService
                        .getSearchNewData(Uri.encode(keyword), pageNumber, searchType)
                        .map(new ResultFunc<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<RefreshAndMoreInteractor<SearchNewsResult>, SearchNewsResult>() {
            @Override
            public void accept(RefreshAndMoreInteractor<SearchNewsResult> interactor, SearchNewsResult result) throws Exception {
                // Cleared first, so isLoadMore reads false by the time the view handles the page.
                loadingMore = false;
                pageNumber++;
                if (result != null) {
                    interactor.onMoreFinal(result.getHasMore());
                    interactor.onMoreSuccess(result);
                }
            }
        }, new BiConsumer<RefreshAndMoreInteractor<SearchNewsResult>, Throwable>() {
            @Override
            public void accept(RefreshAndMoreInteractor<SearchNewsResult> interactor, Throwable throwable) throws Exception {
                // Also cleared on failure; since the page is not advanced, a later next retries
                // the same page.
                loadingMore = false;
                interactor.onMoreFailure();
            }
        });
    }
}
