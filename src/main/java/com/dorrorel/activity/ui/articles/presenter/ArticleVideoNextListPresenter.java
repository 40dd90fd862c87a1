/*
 * Drives a paged "next videos" list for one video id through three request slots of the base
 * presenter: 1 reads a cached page, 2 refreshes from the network and 3 appends the next page.
 * loadCache, load and more set the video id and paging state, then start a slot. Each slot's
 * factory builds a Retrofit call that runs on the IO scheduler, and its consumers report to the
 * RefreshAndMoreInteractor on the Android main thread. The fields videoId, offset, loadingMore,
 * cacheSuccess and removeDuplicateFunc are shared between the public calls and these callbacks, so
 * a slot uses whatever values they hold when its factory runs.
 */
package com.dorrorel.activity.ui.articles.presenter;

import android.os.Bundle;

import com.dorrorel.activity.ui.articles.presenter.executor.Executor;
import com.dorrorel.activity.ui.articles.service.ArticleVideoService;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.ArticleVideoNext;
import com.dorrorel.data.util.RefreshAndMoreInteractor;
import com.dorrorel.data.util.RemoveDuplicateResultFunc;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import nucleus5.presenter.Factory;
import nucleus5.presenter.RxPresenter;

@SuppressWarnings("unchecked")
public class ArticleVideoNextListPresenter extends BasePresenter<RefreshAndMoreInteractor<ArticleVideoNext>> {
    protected static final String TAG = "ArticleVideoNextListPresenter";

    private ArticleVideoService videoService;
    private boolean loadingMore = false;
    private boolean cacheSuccess = false;
    private RemoveDuplicateResultFunc<ArticleVideoNext> removeDuplicateFunc = new RemoveDuplicateResultFunc<>();
    /**
     * Set by each public load call and read by every factory; it stays 0 until one of them runs.
     */
    private int videoId = 0;
    private int pageSize = 10;
    //标识本地缓存起始位置和网络起始点
    private int offset = 10;

    @Override
    protected void onCreate(Bundle savedState) {
        // The base onCreate runs only when the saved bundle holds the requested-id list under the
        // RxPresenter key; when savedState is null it is skipped, and only the service and the
        // three producers are set up.
        if (savedState != null && savedState.getIntegerArrayList(RxPresenter.class.getName() + "#requested") != null) {
            super.onCreate(savedState);
        }
        videoService = RetrofitManager.INSTANCE.getRetrofit().create(ArticleVideoService.class);
        // request ids: 1 cache, 2 refresh, 3 load more
        registerCacheProducer();
        registerRefreshProducer();
        registerMoreProducer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void loadCache(int videoId) {
        this.videoId = videoId;
        // Resets the paging position so the cache request starts from the first item.
        offset = 0;
        ensureService();
        start(1);
    }

    public void load(int videoId) {
        this.videoId = videoId;
        offset = 0;
        ensureService();
        ensureRemoveDuplicateFunc();
        // The duplicate filter is reset before a refresh so the new first page is not checked
        // against an earlier list; more() leaves it untouched, so its state carries across pages.
        removeDuplicateFunc.reset();
        start(2);
    }

    /**
     * Unlike load and loadCache, more() keeps offset where the last refresh or page left it.
     */
    public void more(int videoId) {
        // Raised before the request starts and cleared by the slot-3 consumers or by
        // cancelAllRequest, so isLoadMore() reports true while a page request is outstanding.
        loadingMore = true;
        this.videoId = videoId;
        ensureService();
        ensureRemoveDuplicateFunc();
        start(3);
    }

    private void ensureService() {
        if (videoService == null) {
            videoService = RetrofitManager.INSTANCE.getRetrofit().create(ArticleVideoService.class);
        }
    }

    private void ensureRemoveDuplicateFunc() {
        if (removeDuplicateFunc == null) {
            removeDuplicateFunc = new RemoveDuplicateResultFunc<>();
        }
    }

    public boolean isLoadMore() {
        return loadingMore;
    }

    public boolean isCacheSuccess() {
        return cacheSuccess;
    }

    public void setCacheSuccess(boolean cacheSuccess) {
        this.cacheSuccess = cacheSuccess;
    }

    /**
     * Only the network slots 2 and 3 are stopped; a pending cache request in slot 1 keeps running.
     */
    public void cancelAllRequest() {
        stop(2);
        stop(3);
        loadingMore = false;
    }

    public Executor getXtvCommentExecutor() {
        // Returns a new executor on every call.
        return new XTVInfoVideoListPresenter.CommentExecutor();
    }

    private void registerCacheProducer() {
        produce(1, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return createObservable();
            }

            public Observable<ArticleVideoNext> createObservable() {
                // The final argument is true only in this cache slot, and the reply passes through
                // ResultFunc without any duplicate filtering.
                return videoService.getVideoNextListData(videoId, offset, pageSize, true)
                        .map(new ResultFunc<ArticleVideoNext>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<RefreshAndMoreInteractor<ArticleVideoNext>, ArticleVideoNext>() {
            @Override
            public void accept(RefreshAndMoreInteractor<ArticleVideoNext> interactor, ArticleVideoNext cache) throws Exception {
                // A null result is dropped without any callback to the interactor.
                if (cache != null) {
                    cacheSuccess = true;
                    interactor.onMoreFinal(cache.isOriginalFinal());
                    interactor.onCacheSuccess(cache);
                }
            }
        }, new BiConsumer<RefreshAndMoreInteractor<ArticleVideoNext>, Throwable>() {
            // Cache errors are ignored, so the interactor gets no callback for them.
            @Override
            public void accept(RefreshAndMoreInteractor<ArticleVideoNext> interactor, Throwable throwable) throws Exception {

            }
        });
    }

    private void registerRefreshProducer() {
        produce(2, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return createObservable();
            }

            public Observable<ArticleVideoNext> createObservable() {
                // Falls back to a fresh filter if the field is null; load() normally sets it
                // before starting this slot.
                return videoService.getVideoNextListData(videoId, offset, pageSize, false)
                        .map(removeDuplicateFunc == null ? new RemoveDuplicateResultFunc<ArticleVideoNext>() : removeDuplicateFunc)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<RefreshAndMoreInteractor<ArticleVideoNext>, ArticleVideoNext>() {
            @Override
            public void accept(RefreshAndMoreInteractor<ArticleVideoNext> interactor, ArticleVideoNext xtvNextData) throws Exception {
                if (xtvNextData != null) {
                    // Stopping slot 1 keeps a slower cache reply from being delivered over the
                    // fresh network list.
                    stop(1);
                    cacheSuccess = true;
                    interactor.onMoreFinal(xtvNextData.isOriginalFinal());
                    interactor.onRefreshSuccess(xtvNextData);
                    // The next page starts after the items just shown. A refresh that returns 10
                    // items sets offset to 10, so the first more() then requests from 10.
                    offset = xtvNextData.getLiveItemList().size();
                }
            }
        }, new BiConsumer<RefreshAndMoreInteractor<ArticleVideoNext>, Throwable>() {
            @Override
            public void accept(RefreshAndMoreInteractor<ArticleVideoNext> interactor, Throwable throwable) throws Exception {
                interactor.onRefreshFailure();
            }
        });
    }

    private void registerMoreProducer() {
        produce(3, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return createObservable();
            }

            public Observable<ArticleVideoNext> createObservable() {
                // Reads offset at the moment the factory builds the call; unlike refresh, it maps
                // with removeDuplicateFunc directly, which more() makes non-null first.
                return videoService.getVideoNextListData(videoId, offset, pageSize, false)
                        .map(removeDuplicateFunc)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<RefreshAndMoreInteractor<ArticleVideoNext>, ArticleVideoNext>() {
            @Override
            public void accept(RefreshAndMoreInteractor<ArticleVideoNext> interactor, ArticleVideoNext xtvNextData) throws Exception {
                // Cleared before the null check so that a null reply still ends the load-more
                // state.
                loadingMore = false;
                if (xtvNextData != null) {
                    interactor.onMoreFinal(xtvNextData.isOriginalFinal());
                    interactor.onMoreSuccess(xtvNextData);
                    // Advances by the page size, not by the count returned: from offset 10 with
                    // pageSize 10 the next request starts at 20, even if fewer items came back.
                    offset = offset + pageSize;
                }
            }
        }, new BiConsumer<RefreshAndMoreInteractor<ArticleVideoNext>, Throwable>() {
            @Override
            public void accept(RefreshAndMoreInteractor<ArticleVideoNext> interactor, Throwable throwable) throws Exception {
                // A failure clears the flag too, so another more() can be issued.
                loadingMore = false;
                interactor.onMoreFailure();
            }
        });
    }
}
