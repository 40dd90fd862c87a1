/*
 * Pages through user search results for a keyword and sends follow requests, each as a producer
 * registered in onCreate under its own request id. load restarts at page one, and next continues
 * from the stored page. Every successful refresh or more result advances page, so requests move
 * forward in order. Callbacks report whether the list is final before handing over the data.
 * follow stores the user and list position in fields, and the position is passed back to the
 * interactor on both success and failure.
 */
package com.dorrorel.activity.ui.pub.presenter;

import android.net.Uri;
import android.os.Bundle;

import com.dorrorel.activity.ui.pub.interactor.SearchUserResultInteractor;
import com.dorrorel.activity.ui.pub.service.SearchService;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.SearchBaseResult;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import nucleus5.presenter.Factory;

public class SearchUserResultPresenter extends BasePresenter<SearchUserResultInteractor<SearchBaseResult>> {
    /**
     * Three distinct negative ids, keying the producers registered in onCreate.
     */
    private static final int REQUEST_ID_REFRESH = -1;
    private static final int REQUEST_ID_MORE = -2;
    private static final int REQUEST_ID_FOLLOW = -3;

    /**
     * Next page to request. It starts at 1 and grows by one after each successful refresh or more
     * result.
     */
    private int page = 1;
    private SearchService searchService = RetrofitManager.INSTANCE.getRetrofit().create(SearchService.class);
    private String keyword = "";
    /**
     * Set to true after the first successful refresh; callers read and change it through isInit
     * and setInit.
     */
    private boolean init = false;
    /**
     * True from a next call until its result or error arrives; isLoadMore exposes it.
     */
    private boolean loadMore;
    /**
     * Inputs of the follow request, stored by follow before start. followPosition is passed back
     * in both follow callbacks.
     */
    private int followType;
    private long followId;
    private int followPosition;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        registerRefreshProducer();
        registerMoreProducer();
        registerFollowProducer();
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    /**
     * Resets paging: page 1 is requested now, and on success page becomes 2 for the next call.
     */
    public void load(String keyword) {
        this.page = 1;
        this.keyword = keyword;
        start(REQUEST_ID_REFRESH);
    }

    /**
     * Leaves page as it is, so it requests whatever the last success left, for example page 2
     * after the first refresh.
     */
    public void next(String keyword) {
        this.loadMore = true;
        this.keyword = keyword;
        start(REQUEST_ID_MORE);
    }

    public void follow(int type, long userId, int position) {
        this.followType = type;
        this.followId = userId;
        this.followPosition = position;
        start(REQUEST_ID_FOLLOW);
    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    private void registerRefreshProducer() {
        produce(REQUEST_ID_REFRESH, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return refreshObservable();
            }

            Observable<SearchBaseResult> refreshObservable() {
                // The keyword is percent-encoded by Uri.encode and sent with the current page.
                return searchService.getSearchUserData(Uri.encode(keyword), page)
                        .map(new ResultFunc<SearchBaseResult>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object interactor, Object result) throws Exception {
                onRefreshResult((SearchUserResultInteractor)interactor, (SearchBaseResult) result);
            }

            void onRefreshResult(SearchUserResultInteractor<SearchBaseResult> interactor, SearchBaseResult result) throws Exception {
                // init and page change on every success, even when the result is null. For
                // example, load sets page to 1, and this step makes it 2.
                init = true;
                page++;
                if (result != null) {
                    // Whether the result is final is reported first, then the data.
                    interactor.onMoreFinal(result.isFinal());
                    interactor.onRefreshSuccess(result);
                }
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object interactor, Object result) throws Exception {
                onRefreshError((SearchUserResultInteractor)interactor, (Throwable) result);
            }

            // An error leaves page unchanged, so a retry asks for the same page.
            void onRefreshError(SearchUserResultInteractor<SearchBaseResult> interactor, Throwable error) throws Exception {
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

            Observable<SearchBaseResult> moreObservable() {
                // Same request as the refresh producer; only the callbacks differ.
                return searchService.getSearchUserData(Uri.encode(keyword), page)
                        .map(new ResultFunc<SearchBaseResult>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object interactor, Object result) throws Exception {
                onMoreResult((SearchUserResultInteractor)interactor, (SearchBaseResult) result);
            }

            void onMoreResult(SearchUserResultInteractor<SearchBaseResult> interactor, SearchBaseResult result) throws Exception {
                // loadMore is cleared on both success and error, so isLoadMore turns false again
                // either way.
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
                onMoreError((SearchUserResultInteractor)interactor, (Throwable) result);
            }

            void onMoreError(SearchUserResultInteractor<SearchBaseResult> interactor, Throwable error) throws Exception {
                loadMore = false;
                interactor.onMoreFailure();
            }
        });
    }

    private void registerFollowProducer() {
        produce(REQUEST_ID_FOLLOW, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return followObservable();
            }

            Observable<FollowResponse> followObservable() {
                // Uses the type and user id stored by follow.
                return searchService.setFollow(followType, followId)
                        .map(new ResultFunc<FollowResponse>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object interactor, Object result) throws Exception {
                onFollowResult((SearchUserResultInteractor)interactor, (FollowResponse) result);
            }

            void onFollowResult(SearchUserResultInteractor<SearchBaseResult> interactor, FollowResponse response) throws Exception {
                // Passes the stored list position with the response, so the interactor knows which
                // position the result belongs to.
                interactor.onFollowSuccess(followPosition, response);
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object interactor, Object result) throws Exception {
                onFollowError((SearchUserResultInteractor)interactor, (Throwable) result);
            }

            void onFollowError(SearchUserResultInteractor<SearchBaseResult> interactor, Throwable error) throws Exception {
                interactor.onFollowFailed(followPosition);
            }
        });
    }

}
