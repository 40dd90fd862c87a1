/*
 * Loads the article video list for the current login uid through three request slots of the base
 * presenter: 1 reads cached data, 2 refreshes from the network and 3 fetches more. loadCache, load
 * and more each re-read the uid from LoginUtil before starting their slot. Each slot's factory
 * builds a Retrofit call on the IO scheduler, and its consumers report to the
 * RefreshAndMoreInteractor on the Android main thread. No offset is sent: refresh and more pass
 * the same uid and page size to getVideoData, so what more() adds depends on the service and on
 * the duplicate filter kept from earlier pages.
 */
package com.dorrorel.activity.ui.articles.presenter;

import android.os.Bundle;

import com.dorrorel.activity.ui.articles.data.ArticleVideoList;
import com.dorrorel.activity.ui.articles.presenter.executor.Executor;
import com.dorrorel.activity.ui.articles.service.ArticleVideoService;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.core.network.RetrofitManager;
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
public class ArticleVideoPresenter extends BasePresenter<RefreshAndMoreInteractor<ArticleVideoList>> {

    protected static final String TAG = "ArticleVideoPresenter";
    private ArticleVideoService videoService;

    private boolean loadingMore = false;

    private boolean cacheSuccess = false;

    private RemoveDuplicateResultFunc<ArticleVideoList> removeDuplicateFunc = new RemoveDuplicateResultFunc<>();
    /**
     * Empty when no user is logged in. Every public load call refreshes it, so a login change
     * takes effect on the next request.
     */
    private String uid = "";

    private int pageSize = 10;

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

    public void loadCache() {
        uid = getLoginUid();
        ensureService();
        start(1);
    }

    public void load() {
        uid = getLoginUid();
        ensureService();
        ensureRemoveDuplicateFunc();
        // Resetting here makes a refresh start with a fresh filter; more() skips the reset, so the
        // filter's state carries from page to page.
        removeDuplicateFunc.reset();
        start(2);
    }

    public void more() {
        // Raised before slot 3 starts and cleared by its consumers or by cancelAllRequest;
        // isLoadMore() reports it.
        loadingMore = true;
        uid = getLoginUid();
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
     * Only the network slots are stopped; a cache request in slot 1 is left to finish.
     */
    public void cancelAllRequest() {
        stop(2);
        stop(3);
        loadingMore = false;
    }

    /**
     * Returns the empty string when LoginUtil has no instance or reports no login, so requests
     * then go out with an empty uid.
     */
    private String getLoginUid() {
        LoginUtil loginUtil = LoginUtil.getInstance();
        if (loginUtil != null && loginUtil.checkLogin()) {
            return loginUtil.getUid();
        } else {
            return "";
        }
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

            public Observable<ArticleVideoList> createObservable() {
                // The true flag appears only in this cache slot, and the reply passes through
                // ResultFunc without duplicate filtering.
                return videoService.getVideoData(uid, pageSize, true)
                        .map(new ResultFunc<ArticleVideoList>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<RefreshAndMoreInteractor<ArticleVideoList>, ArticleVideoList>() {
            @Override
            public void accept(RefreshAndMoreInteractor<ArticleVideoList> interactor, ArticleVideoList cache) throws Exception {
                // A null result is dropped without any callback to the interactor.
                if (cache != null) {
                    cacheSuccess = true;
                    interactor.onMoreFinal(cache.isFinal());
                    interactor.onCacheSuccess(cache);
                }
            }
        }, new BiConsumer<RefreshAndMoreInteractor<ArticleVideoList>, Throwable>() {
            // Cache errors are ignored, so the interactor gets no callback for them.
            @Override
            public void accept(RefreshAndMoreInteractor<ArticleVideoList> interactor, Throwable throwable) throws Exception {

            }
        });
    }

    private void registerRefreshProducer() {
        produce(2, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return createObservable();
            }

            public Observable<ArticleVideoList> createObservable() {
                // Falls back to a new filter if the field is null; load() normally sets it before
                // starting this slot.
                return videoService.getVideoData(uid, pageSize, false)
                        .map(removeDuplicateFunc == null ? new RemoveDuplicateResultFunc<ArticleVideoList>() : removeDuplicateFunc)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<RefreshAndMoreInteractor<ArticleVideoList>, ArticleVideoList>() {
            @Override
            public void accept(RefreshAndMoreInteractor<ArticleVideoList> interactor, ArticleVideoList xtvNextData) throws Exception {
                if (xtvNextData != null) {
                    // Stopping slot 1 keeps a slower cache reply from being delivered over the
                    // fresh network list.
                    stop(1);
                    cacheSuccess = true;
                    // onMoreFinal is called before the data callback, so the interactor already
                    // has the flag when it handles the list.
                    interactor.onMoreFinal(xtvNextData.isFinal());
                    interactor.onRefreshSuccess(xtvNextData);
                }
            }
        }, new BiConsumer<RefreshAndMoreInteractor<ArticleVideoList>, Throwable>() {
            @Override
            public void accept(RefreshAndMoreInteractor<ArticleVideoList> interactor, Throwable throwable) throws Exception {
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

            public Observable<ArticleVideoList> createObservable() {
                // Sends the same arguments as the refresh request; only the reused, un-reset
                // filter sets the two apart.
                return videoService.getVideoData(uid, pageSize, false)
                        .map(removeDuplicateFunc)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<RefreshAndMoreInteractor<ArticleVideoList>, ArticleVideoList>() {
            @Override
            public void accept(RefreshAndMoreInteractor<ArticleVideoList> interactor, ArticleVideoList xtvNextData) throws Exception {
                // Cleared before the null check so that a null reply still ends the load-more
                // state.
                loadingMore = false;
                if (xtvNextData != null) {
                    interactor.onMoreFinal(xtvNextData.isFinal());
                    interactor.onMoreSuccess(xtvNextData);
                }
            }
        }, new BiConsumer<RefreshAndMoreInteractor<ArticleVideoList>, Throwable>() {
            @Override
            public void accept(RefreshAndMoreInteractor<ArticleVideoList> interactor, Throwable throwable) throws Exception {
                // A failure clears the flag too, so another more() can be issued.
                loadingMore = false;
                interactor.onMoreFailure();
            }
        });
    }
}
