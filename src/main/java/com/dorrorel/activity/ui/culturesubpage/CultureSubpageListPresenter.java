/*
 * Drives a paged culture article list, plus live-notice and follow actions, for an
 * ArticleMotoListInteractor view. onCreate builds two Retrofit services and registers five
 * requests with produce, each under a negative id. The public methods set shared fields and then
 * call start with an id. Each factory reads those fields only when it runs, so the arguments must
 * be set before start. Page, cache and more requests share one offset: load and loadCache reset it
 * to 0, and successful results advance it by pageSize. Each request delivers its result or error
 * to view callbacks on the Android main thread.
 */
package com.dorrorel.activity.ui.culturesubpage;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.live.service.ArticleLiveService;
import com.dorrorel.activity.ui.articles.service.ArticleCultureService;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.Cultures;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.model.LiveEntity;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import nucleus5.presenter.Factory;

import com.dorrorel.activity.ui.articles.interactor.ArticleMotoListInteractor;

public class CultureSubpageListPresenter extends BasePresenter<ArticleMotoListInteractor> {
    private boolean loadMore;
    /**
     * Negative ids that key each registered request for start and stop. LIVE_HANDLE and
     * LIVE_FOLLOW below continue the sequence at -4 and -5, so any new id must avoid these values.
     */
    private static final int LOAD_PAGE = -1;
    private static final int LOAD_MORE_CACHE = -2;
    private static final int LOAD_CACHE = -3;
    private int cultureId, subId;
    private ArticleCultureService cultureService;
    /**
     * Item offset of the next page to ask for. With pageSize 20 it goes 0, 20, 40 as page and more
     * results arrive.
     */
    private int offset = 0;
    private int pageSize = 20;
    /**
     * Set once a non-null page or cache result has been delivered. Callers read it with isInit and
     * can reset it with setInit.
     */
    private boolean init = false;

    private static final int LIVE_HANDLE = -4;
    private ArticleLiveService liveService;
    /**
     * Arguments for the notify request. dealNotify fills them, and the LIVE_HANDLE factory and its
     * success callback read them.
     */
    private String liveId;
    private String liveTitle;
    private int playTime;
    private int playNotice;
    private int noticePosition;


    private static final int LIVE_FOLLOW = -5;
    /**
     * Arguments for the follow request. follow() sets them right before starting LIVE_FOLLOW.
     */
    private long followId = 0;
    private int followType = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Both services must exist before any start call, because each factory dereferences them
        // when it runs.
        cultureService = RetrofitManager.INSTANCE.getRetrofit().create(ArticleCultureService.class);
        liveService = RetrofitManager.INSTANCE.getRetrofit().create(ArticleLiveService.class);
        // Registering every request here lets load, next, loadCache, dealNotify and follow start
        // them later by id.
        requestPage();
        requestMore();
        requestCache();
        requestNotify();
        requestFollow();
    }

    /**
     * Call this before load, loadCache or next, since the factories read cultureId and subId at
     * request time. Without it both stay 0.
     */
    public void initParam(int cultureId, int subId) {
        this.cultureId = cultureId;
        this.subId = subId;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    /**
     * Resets offset before start because the factory reads offset only when it runs, so the
     * request asks for the first page.
     */
    public void load() {
        offset = 0;
        start(LOAD_PAGE);
    }

    public void loadCache() {
        offset = 0;
        start(LOAD_CACHE);
    }

    /**
     * loadMore stays true until the more-request succeeds, fails or is cancelled, so callers can
     * check isLoadMore to avoid stacking requests.
     */
    public void next() {
        loadMore = true;
        start(LOAD_MORE_CACHE);
    }

    /**
     * Maps the caller's type to the value sent to setFollow: 0 or 2 become 1, and any other value,
     * for example 1, becomes 2.
     */
    public void follow(long id, int type) {
        followId = id;
        if (type == 0 || type == 2) {
            followType = 1;
        } else {
            followType = 2;
        }
        start(LIVE_FOLLOW);
    }

    /**
     * Fetches one page at the current offset, with false as the last getData argument. Results go
     * to onRefreshSuccess and errors to onRefreshFailure.
     */
    private void requestPage() {
        produce(LOAD_PAGE, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<Cultures>>() {
                    @Override
                    public Observable<Cultures> create() {
                        return cultureService.getData(offset,
                                pageSize, cultureId, subId, false)
                                .map(new ResultFunc<Cultures>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                }, new BiConsumer<ArticleMotoListInteractor, Cultures>() {
                    @Override
                    public void accept(ArticleMotoListInteractor view, Cultures cultures) throws Exception {
                        // A null result is dropped, leaving offset and init unchanged. Otherwise
                        // offset moves on, for example from 0 to 20, so the next more-request asks
                        // for the following page.
                        if (cultures != null) {
                            init = true;
                            offset += pageSize;
                            view.onRefreshSuccess(cultures);
                        }
                    }
                },
                new BiConsumer<ArticleMotoListInteractor, Throwable>() {
                    @Override
                    public void accept(ArticleMotoListInteractor view, Throwable throwable) throws Exception {
                        view.onRefreshFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                    }
                });
    }

    /**
     * Sends followType and followId to setFollow. The server's answer decides between the success
     * and failure callbacks.
     */
    private void requestFollow() {
        produce(LIVE_FOLLOW, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<FollowResponse>>() {
                    @Override
                    public Observable<FollowResponse> create() {
                        return cultureService.setFollow(followType, followId)
                                .map(new ResultFunc<FollowResponse>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                }, new BiConsumer<ArticleMotoListInteractor, FollowResponse>() {
                    @Override
                    public void accept(ArticleMotoListInteractor view, FollowResponse response) throws Exception {
                        // An errorCode of 1 counts as success and passes the server's message and
                        // state on. Any other code shows the server's message as a failure.
                        if (response.getErrorCode() == 1) {
                            view.onFeedFollowSuccess(response.getErrorMsg(), response.getState());
                        }else {
                            view.onFollowFailure(response.getErrorMsg());
                        }
                    }
                },
                new BiConsumer<ArticleMotoListInteractor, Throwable>() {
                    @Override
                    public void accept(ArticleMotoListInteractor view, Throwable throwable) throws Exception {
                        // Network errors here use a different string resource from the list
                        // requests.
                        view.onFollowFailure(XcarKt.sGetApplicationContext().getString(R.string.basicui_text_net_error));
                    }
                });
    }

    private void requestCache() {
        produce(LOAD_CACHE, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<Cultures>>() {
                    @Override
                    public Observable<Cultures> create() {
                        // Same query as requestPage except true as the last argument, and results
                        // go to onCacheSuccess.
                        return cultureService.getData(offset,
                                pageSize, cultureId, subId, true)
                                .map(new ResultFunc<Cultures>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                }, new BiConsumer<ArticleMotoListInteractor, Cultures>() {
                    @Override
                    public void accept(ArticleMotoListInteractor view, Cultures cultures) throws Exception {
                        if (cultures != null) {
                            init = true;
                            offset += pageSize;
                            view.onCacheSuccess(cultures);
                        }
                    }
                },
                new BiConsumer<ArticleMotoListInteractor, Throwable>() {
                    @Override
                    public void accept(ArticleMotoListInteractor view, Throwable throwable) throws Exception {
                        // cache load failures are ignored
                    }
                });
    }

    /**
     * Fetches the page after the ones already shown, using the offset left by earlier successes.
     */
    private void requestMore() {
        produce(LOAD_MORE_CACHE, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<Cultures>>() {
                    @Override
                    public Observable<Cultures> create() {
                        return cultureService.getData(offset,
                                pageSize, cultureId, subId, false)
                                .map(new ResultFunc<Cultures>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                }, new BiConsumer<ArticleMotoListInteractor, Cultures>() {
                    @Override
                    public void accept(ArticleMotoListInteractor view, Cultures data) throws Exception {
                        // loadMore is cleared before the view is called, so isLoadMore already
                        // reads false inside onMoreSuccess. Unlike the page and cache handlers,
                        // offset advances here even when data is null.
                        loadMore = false;
                        offset += pageSize;
                        if (data != null) {
                            view.onMoreSuccess(data);
                        }
                    }
                },
                new BiConsumer<ArticleMotoListInteractor, Throwable>() {
                    @Override
                    public void accept(ArticleMotoListInteractor view, Throwable throwable) throws Exception {
                        loadMore = false;
                        view.onMoreFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                    }
                });
    }

    /**
     * Turns a live entry's notice on or off, depending on the playNotice value that dealNotify
     * stored.
     */
    private void requestNotify() {
        produce(LIVE_HANDLE, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<Object>>() {
                    @Override
                    public Observable<Object> create() {
                        Observable<Object> mObservable = null;
                        // playNotice picks the call: 0 closes the notice, and 1 opens it with
                        // playTime.
                        if (playNotice == 0) {
                            mObservable = liveService.closeNotify(liveId, liveTitle)
                                    .map(new ResultFunc<Object>())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                        } else if (playNotice == 1) {
                            mObservable = liveService.openNotify(liveId, liveTitle, playTime)
                                    .map(new ResultFunc<Object>())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                        }
                        return mObservable;
                    }
                }, new BiConsumer<ArticleMotoListInteractor, Object>() {
                    @Override
                    public void accept(ArticleMotoListInteractor view, Object object) throws Exception {
                        // Reports the stored list position and whether the notice is now on, which
                        // is true only when playNotice was 1.
                        view.onNotifySuccess(noticePosition, playNotice == 1);
                    }
                },
                new BiConsumer<ArticleMotoListInteractor, Throwable>() {
                    @Override
                    public void accept(ArticleMotoListInteractor view, Throwable throwable) throws Exception {
                        view.onNotifyFailed(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                    }
                });
    }

    /**
     * Stops the page, more, cache and notify requests and clears loadMore, so isLoadMore reads
     * false afterwards.
     */
    public void cancelRequest() {
        stop(LOAD_PAGE);
        stop(LOAD_MORE_CACHE);
        stop(LOAD_CACHE);
        stop(LIVE_HANDLE);
        loadMore = false;
    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    /**
     * Copies the entry's id (as a string), title, play time and notice state, plus its list
     * position, into the fields the request reads, then starts it. The success callback reads
     * noticePosition and playNotice when the result arrives, so a second call before then makes it
     * report the later entry.
     */
    public void dealNotify(LiveEntity data, int position) {
        liveId = data.getId() + "";
        liveTitle = data.getTitle();
        playTime = data.getPlayTimeInt();
        noticePosition = position;
        playNotice = data.getPlayNotice();
        start(LIVE_HANDLE);
    }
}
