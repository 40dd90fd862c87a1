/*
 * Drives a paged car search for a LoadMoreInteractor view. load starts the first-page request and
 * next starts the following page, using restartable ids -1 and -2 that onCreate registers. The
 * request factories read keyword, pageNumber and cityId at the moment they run, so load and next
 * store their arguments before calling start. Each success callback advances pageNumber and passes
 * the result and its isFinal flag to the view. Failures pass a localized network error string
 * instead. loadingMore stays true from next until that request succeeds or fails.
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

public class SearchCarResultPresenter extends BasePresenter<LoadMoreInteractor<SearchBaseResult>> {
    private int pageNumber = 1;
    private boolean loadingMore;
    /**
     * One Retrofit-generated service per presenter, created when the presenter is constructed and
     * shared by both requests.
     */
    private SearchService searchService = RetrofitManager
            .INSTANCE
            .getRetrofit()
            .create(SearchService.class);
    private String keyword = "";
    private long cityId = 0;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Both restartables must be registered here, before any load or next call passes their ids
        // to start.
        produceRefresh();
        produceMore();
    }

    public boolean isLoadMore() {
        return loadingMore;
    }

    public void load(String keyword, long cityId) {
        // Resetting to 1 makes the refresh ask for the first page. For example, a successful
        // refresh then makes it 2, so a following next asks for page 2.
        pageNumber = 1;
        this.keyword = keyword;
        this.cityId = cityId;
        start(-1);
    }

    public void next(String keyword, long cityId) {
        // Stays true until the load-more success or error callback clears it; isLoadMore exposes
        // it to callers.
        loadingMore = true;
        this.keyword = keyword;
        this.cityId = cityId;
        start(-2);
    }

    private void produceRefresh() {
        produce(-1, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<SearchBaseResult>>() {
            @Override
            public Observable<SearchBaseResult> create() {
                // Built anew on each start, so it picks up the keyword, page and city stored just
                // before. The keyword is URL-encoded with Uri.encode.
                return searchService
                        .getSearchCarData(Uri.encode(keyword), pageNumber, cityId)
                        .map(new ResultFunc<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<LoadMoreInteractor<SearchBaseResult>, SearchBaseResult>() {
            @Override
            public void accept(LoadMoreInteractor<SearchBaseResult> interactor, SearchBaseResult tResListWrapper) throws Exception {
                // Advanced before the null check, so even a null response moves the next request
                // on by one page.
                pageNumber++;
                if (tResListWrapper != null) {
                    boolean isFinal = tResListWrapper.isFinal();
                    interactor.onRefreshSuccess(tResListWrapper, isFinal);
                }
            }
        }, new BiConsumer<LoadMoreInteractor<SearchBaseResult>, Throwable>() {
            @Override
            public void accept(LoadMoreInteractor<SearchBaseResult> interactor, Throwable throwable) throws Exception {
                // pageNumber is left unchanged when the refresh fails.
                interactor.onRefreshFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
    }

    private void produceMore() {
        produce(-2, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<SearchBaseResult>>() {
            @Override
            public Observable<SearchBaseResult> create() {
                return searchService
                        .getSearchCarData(Uri.encode(keyword), pageNumber, cityId)
                        .map(new ResultFunc<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<LoadMoreInteractor<SearchBaseResult>, SearchBaseResult>() {
            @Override
            public void accept(LoadMoreInteractor<SearchBaseResult> interactor, SearchBaseResult tResListWrapper) throws Exception {
                // Cleared on success and on failure alike, so isLoadMore returns false once the
                // request ends.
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
                loadingMore = false;
                // No page increment on failure, so a later next requests the same page again.
                interactor.onMoreFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
    }

}
