/*
 * Runs the multi-category search: paged refresh and load-more requests plus a forum collect
 * toggle, registered in onCreate under restartable ids -1, -2 and -3. The request factories read
 * the presenter's fields when they are started, so load, next, setCityId, setCityName and
 * initCollect must store their values beforehand. A successful refresh also feeds back
 * changeKeyword and firstTabCount, which every later search request sends to the server. Both
 * paged requests pass through one shared RemoveDuplicateResultFunc instance, which is reset on
 * each new load. Their results are converted by SearchMultiResultHelper before reaching the view.
 */
package com.dorrorel.activity.ui.pub.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.search.entity.ForumInfo;
import com.dorrorel.activity.ui.pub.search.entity.SearchMultiResp;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultHelper;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultNewInteractor;
import com.dorrorel.activity.ui.pub.service.SearchNewService;
import com.dorrorel.activity.ui.pub.util.EncodeUtilsKt;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.ForumCollectEntity;
import com.dorrorel.data.util.RemoveDuplicateResultFunc;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import nucleus5.presenter.Factory;

public class SearchMultiResultPresenter extends BasePresenter<SearchMultiResultNewInteractor> {
    private int pageNumber = 1;
    private boolean loadingMore;
    private SearchNewService searchService = RetrofitManager
            .INSTANCE
            .getRetrofit()
            .create(SearchNewService.class);
    private String keyword = "";
    private long cityId = 0;
    private String cityName;
    /**
     * Sent with every search request. It starts as "0", and each successful non-null refresh
     * replaces it with the value from the response.
     */
    private String changeKeyword = "0";

    /**
     * Set by load and cleared after the first non-null refresh result is delivered. Its current
     * value is passed to SearchMultiResultHelper.convertDetailData with each page.
     */
    private boolean firstLoad = true;
    /**
     * Becomes true when any refresh succeeds, even with a null result; setInit lets the caller set
     * or clear it.
     */
    private boolean initialized = false;
    private int searchType = 1;

    /**
     * Shared by refresh and load-more, so one instance spans all pages of a search; load calls
     * reset on it before the first page.
     */
    private RemoveDuplicateResultFunc<SearchMultiResp> removeDuplicateFunc = new RemoveDuplicateResultFunc<>();
    /**
     * Starts at 0 and is updated only from refresh responses; load-more requests reuse the last
     * value.
     */
    private int firstTabCount;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        produceRefresh();
        produceMore();
        produceCollect();
    }

    public boolean isInit() {
        return initialized;
    }

    public void setInit(boolean init) {
        initialized = init;
    }

    public boolean isLoadMore() {
        return loadingMore;
    }

    public void load(String keyword, int searchType) {
        // cityId is not touched here: it keeps whatever setCityId stored, otherwise 0.
        pageNumber = 1;
        firstLoad = true;
        this.searchType = searchType;
        removeDuplicateFunc.reset();
        this.keyword = keyword;
        start(-1);
    }

    public void next(String keyword, int searchType) {
        loadingMore = true;
        this.searchType = searchType;
        this.keyword = keyword;
        start(-2);
    }

    private void produceRefresh() {
        produce(-1, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<SearchMultiResp>>() {
            @Override
            public Observable<SearchMultiResp> create() {
                // A null changeKeyword is sent as an encoded empty string rather than passed to
                // encode as null.
                return searchService
                        .getSearchResultData(EncodeUtilsKt.encode(keyword), pageNumber, cityId, EncodeUtilsKt.encode(changeKeyword == null ? "" : changeKeyword), firstTabCount, searchType)
                        .map(removeDuplicateFunc)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<SearchMultiResultNewInteractor, SearchMultiResp>() {
            @Override
            public void accept(SearchMultiResultNewInteractor interactor, SearchMultiResp tResListWrapper) {
                // Advanced even when the result is null. For example, load sets page 1, this
                // success makes it 2, and the next call to next asks for page 2.
                pageNumber++;
                initialized = true;
                if (tResListWrapper != null) {
                    changeKeyword = tResListWrapper.getChangeKeyword();
                    firstTabCount = tResListWrapper.getFirstTabCount();
                    // The view gets the change info and resource list first, then the converted
                    // page, then the hasMore flag. That flag is passed as true only when
                    // getHasMore returns 1.
                    interactor.onChangeInfoSuccess(tResListWrapper.getChangeInfo());
                    interactor.onLoadResourceListData(tResListWrapper.getResourceList());
                    interactor.onRefreshSuccess(SearchMultiResultHelper.convertDetailData(tResListWrapper, cityName, keyword, firstLoad));
                    interactor.onMoreFinal(tResListWrapper.getHasMore() == 1);
                    // Only a non-null refresh clears firstLoad, so load-more pages converted
                    // afterwards get false.
                    firstLoad = false;
                }
            }
        }, new BiConsumer<SearchMultiResultNewInteractor, Throwable>() {
            @Override
            public void accept(SearchMultiResultNewInteractor interactor, Throwable throwable) {
                interactor.onRefreshFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
    }

    private void produceMore() {
        produce(-2, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<SearchMultiResp>>() {
            @Override
            public Observable<SearchMultiResp> create() {
                return searchService
                        .getSearchResultData(EncodeUtilsKt.encode(keyword), pageNumber, cityId, EncodeUtilsKt.encode(changeKeyword == null ? "" : changeKeyword), firstTabCount, searchType)
                        .map(removeDuplicateFunc)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<SearchMultiResultNewInteractor, SearchMultiResp>() {
            @Override
            public void accept(SearchMultiResultNewInteractor interactor, SearchMultiResp searchMultiResp) {
                // Cleared on both outcomes, so isLoadMore turns false once the request ends.
                loadingMore = false;
                pageNumber++;
                if (searchMultiResp != null) {
                    interactor.onLoadResourceListData(searchMultiResp.getResourceList());
                    // Unlike refresh, this path leaves changeKeyword and firstTabCount as the last
                    // refresh set them.
                    interactor.onMoreSuccess(SearchMultiResultHelper.convertDetailData(searchMultiResp, cityName, keyword, firstLoad));
                    interactor.onMoreFinal(searchMultiResp.getHasMore() == 1);
                }
            }
        }, new BiConsumer<SearchMultiResultNewInteractor, Throwable>() {
            @Override
            public void accept(SearchMultiResultNewInteractor interactor, Throwable throwable) {
                loadingMore = false;
                interactor.onMoreFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
    }

    public void setCityName(String mCityName) {
        this.cityName = mCityName;
    }

    public void setCityId(long mCityId) {
        this.cityId = mCityId;
    }

    public void collect() {
        // Uses the position, state and forum id stored by initCollect, so that must be called
        // first.
        start(-3);
    }

    private void produceCollect() {
        produce(-3, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<ForumCollectEntity>>() {
            @Override
            public Observable<ForumCollectEntity> create() {
                // Sends "add" when collected is true and "del" otherwise, reading the flag as
                // initCollect left it.
                return searchService
                        .forumCollect(collected ? "add" : "del", forumId)
                        .map(new ResultFunc<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<SearchMultiResultNewInteractor, ForumCollectEntity>() {
            @Override
            public void accept(SearchMultiResultNewInteractor interactor, ForumCollectEntity forumCollectEntity) {
                // A response that arrives but reports failure goes to onCollectFailed with the
                // server's message. A thrown error goes to the network error handler below
                // instead.
                if (forumCollectEntity.isOperationSuccess()) {
                    // collectPosition and collected are passed back to the view exactly as
                    // initCollect stored them.
                    interactor.onCollectSuccess(collectPosition, collected, forumCollectEntity.getErrorMsg());
                } else {
                    interactor.onCollectFailed(forumCollectEntity.getErrorMsg());
                }
            }
        }, new BiConsumer<SearchMultiResultNewInteractor, Throwable>() {
            @Override
            public void accept(SearchMultiResultNewInteractor interactor, Throwable throwable) {
                interactor.onCollectFailed(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
    }

    private int collectPosition;
    private boolean collected;
    private int forumId;
    private ForumInfo forumInfo;

    /**
     * Only stores values and makes no request until collect is called; forumInfo is kept for
     * getmData.
     */
    public void initCollect(int position, boolean collected, int forumId, ForumInfo forumInfo) {
        this.collectPosition = position;
        this.collected = collected;
        this.forumId = forumId;
        this.forumInfo = forumInfo;
    }

    public ForumInfo getmData() {
        return forumInfo;
    }
}
