/*
 * Loads forum post search results page by page for a LoadMoreInteractor view, filtered by scope,
 * author, sort order and date range. load resets to page 1 and starts restartable -1, while next
 * keeps the current page and starts -2; onCreate registers both ids. The request factories read
 * the keyword, page and four filters when they run, so each entry point stores all of them before
 * calling start. As a result, next can change the filters without going back to page 1. Success
 * advances pageNumber and passes the result and its isFinal flag to the view; failures pass a
 * localized network error string.
 */
package com.dorrorel.activity.ui.pub.presenter;

import android.net.Uri;
import android.os.Bundle;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.service.SearchService;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.SearchBaseResult;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import nucleus5.presenter.Factory;

public class SearchPostResultPresenter extends BasePresenter<LoadMoreInteractor<SearchBaseResult>> {
    private int pageNumber = 1;
    private boolean loadingMore;
    private SearchService searchService = RetrofitManager
            .INSTANCE
            .getRetrofit()
            .create(SearchService.class);
    private String keyword = "";
    /**
     * Filter values sent with each request. They start as 0 or empty and take whatever the latest
     * load or next passed.
     */
    private int scope = 0;
    private String author = "";
    private String sortBy = "";
    private int dateRange = 0;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        produceRefresh();
        produceMore();
    }

    public boolean isLoadMore() {
        return loadingMore;
    }

    public void load(String keyword, int scope, String author, String sortBy, int dateRange) {
        // Only load resets the page. For example, load sets 1, the refresh success makes it 2, and
        // next then asks for page 2 with the filters it was given.
        pageNumber = 1;
        this.scope = scope;
        this.author = author;
        this.sortBy = sortBy;
        this.dateRange = dateRange;
        this.keyword = keyword;
        start(-1);
    }

    public void next(String keyword, int scope, String author, String sortBy, int dateRange) {
        // Stays true until the load-more success or error callback clears it, and is readable
        // through isLoadMore.
        loadingMore = true;
        this.scope = scope;
        this.author = author;
        this.sortBy = sortBy;
        this.dateRange = dateRange;
        this.keyword = keyword;
        start(-2);
    }

    private void produceRefresh() {
        produce(-1, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<SearchBaseResult>>() {
            @Override
            public Observable<SearchBaseResult> create() {
                // Only the keyword is encoded with Uri.encode; author and sortBy are passed to the
                // service as given.
                return searchService
                        .getSearchPostData(Uri.encode(keyword), pageNumber
                                , scope, author, sortBy, dateRange)
                        .map(new ResultFunc<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<LoadMoreInteractor<SearchBaseResult>, SearchBaseResult>() {
            @Override
            public void accept(LoadMoreInteractor<SearchBaseResult> interactor, SearchBaseResult tResListWrapper) throws Exception {
                // Incremented before the null check, so a null result still moves the next request
                // on by a page.
                pageNumber++;
                if (tResListWrapper != null) {
                    boolean isFinal = tResListWrapper.isFinal();
                    interactor.onRefreshSuccess(tResListWrapper, isFinal);
                }
            }
        }, new BiConsumer<LoadMoreInteractor<SearchBaseResult>, Throwable>() {
            @Override
            public void accept(LoadMoreInteractor<SearchBaseResult> interactor, Throwable throwable) throws Exception {
                // A failed refresh leaves pageNumber as it was.
                interactor.onRefreshFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
    }

    private void produceMore() {
        produce(-2, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<SearchBaseResult>>() {
            @Override
            public Observable<SearchBaseResult> create() {
                return searchService
                        .getSearchPostData(Uri.encode(keyword), pageNumber, scope, author, sortBy, dateRange)
                        .map(new ResultFunc<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<LoadMoreInteractor<SearchBaseResult>, SearchBaseResult>() {
            @Override
            public void accept(LoadMoreInteractor<SearchBaseResult> interactor, SearchBaseResult tResListWrapper) throws Exception {
                // Cleared before delivering, so isLoadMore reads false when the view handles the
                // page.
                loadingMore = false;
                pageNumber++;
                if (tResListWrapper != null) {
                    boolean isFinal = tResListWrapper.isFinal();
                    interactor.onMoreSuccess(tResListWrapper, isFinal);
                }
            }
        }, new BiConsumer<LoadMoreInteractor<SearchBaseResult>, Throwable>() {
            @Override
            public void accept(LoadMoreInteractor<SearchBaseResult> interactor, Throwable throwable) throws Exception {
                // Also cleared on failure. pageNumber is not advanced, so a later next retries the
                // same page.
                loadingMore = false;
                interactor.onMoreFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
    }

}
