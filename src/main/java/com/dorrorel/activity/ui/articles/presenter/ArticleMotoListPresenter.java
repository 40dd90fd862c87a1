/*
 * Loads pages of moto articles, toggles a live-stream notice and follows an item for an
 * ArticleMotoListInteractor view, each as a restartable registered in onCreate. Each restartable's
 * factory reads the presenter's fields only when it runs, so the public methods store their
 * arguments in fields first and then call start with the matching id. Requests run on the io
 * scheduler and their callbacks run on the Android main thread, where they update offset, loadMore
 * and initialized before handing results to the interactor. The three article restartables share
 * offset and limit, so the order of load(), loadCache() and next() decides which page each one
 * asks for.
 */
package com.dorrorel.activity.ui.articles.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.interactor.ArticleMotoListInteractor;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import nucleus5.presenter.Factory;

/**
 * Pages moto articles through restartables: -1 refresh, -2 next page, -3 cached first page, -4
 * live notice, -5 follow. offset is where the next page starts and moves forward by limit (20) on
 * each delivered page.
 */
public class ArticleMotoListPresenter extends BasePresenter<ArticleMotoListInteractor> {

    private ArticleCultureService articleCultureService;
    private ArticleLiveService liveService;
    /**
     * True from next() until either of the -2 callbacks runs, so a caller can ask isLoadMore()
     * whether a next-page request is still outstanding.
     */
    private boolean loadMore;

    private int categoryId, subCategoryId;
    /**
     * load() and loadCache() reset this to 0 and next() does not, so paging runs load() to request
     * offset 0, which becomes 20 on success, then next() to request 20, which becomes 40.
     */
    private int offset = 0;
    private int limit = 20;
    /**
     * Becomes true after the first non-null refresh or cache page; setInit() is the only way back
     * to false.
     */
    private boolean initialized = false;
    /**
     * The live fields down to noticeIndex are filled by dealNotify() just before start(-4) and
     * read by the -4 factory and its success callback.
     */
    private String liveId;
    private String liveTitle;
    private int playTime;
    private int playNotice;
    private int noticeIndex;
    /**
     * followId and followAction are filled by follow() just before start(-5); followAction only
     * ever holds 1 or 2.
     */
    private long followId = 0;
    private int followAction = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        articleCultureService = RetrofitManager.INSTANCE.getRetrofit().create(ArticleCultureService.class);
        liveService = RetrofitManager.INSTANCE.getRetrofit().create(ArticleLiveService.class);
        // Each restartable is registered once here; load(), next(), loadCache(), dealNotify() and
        // follow() only start them by id.
        requestRefresh();
        requestMore();
        requestCache();
        requestNotify();
        requestFollow();
    }

    /**
     * The three article factories read these ids at request time, so set them before load(),
     * loadCache() or next(); until then both are 0.
     */
    public void initParam(int cid, int subcid) {
        this.categoryId = cid;
        this.subCategoryId = subcid;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    /**
     * 加载刷新
     */
    public void load() {
        offset = 0;
        start(-1);
    }

    /**
     * 缓存
     */
    public void loadCache() {
        // Resets offset like load(), so a cache page followed by a refresh both start at 0 instead
        // of the refresh asking for offset 20.
        offset = 0;
        start(-3);
    }

    /**
     * 加载更多
     */
    public void next() {
        loadMore = true;
        start(-2);
    }

    public void follow(long id, int action) {
        followId = id;
        // Maps the caller's action to the request value: 0 or 2 sends 1, and any other value, such
        // as 1, sends 2.
        if (action == 0 || action == 2) {
            followAction = 1;
        } else {
            followAction = 2;
        }
        start(-5);
    }

    private void requestRefresh() {
        produce(-1, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                // Differs from the cache request only in its final argument, false here and true
                // there; both read offset at the moment start(-1) runs.
                return articleCultureService
                        .getMotoData(offset, limit, categoryId, subCategoryId, 1, false)
                        .map(new ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object o, Object result) throws Exception {
                ArticleMotoListInteractor cultureListInteractor = (ArticleMotoListInteractor) o;
                Cultures cultures = (Cultures) result;
                // A null page changes neither initialized nor offset and calls no interactor
                // method, so the view gets neither success nor failure.
                if (cultures != null) {
                    initialized = true;
                    offset += limit;
                    cultureListInteractor.onRefreshSuccess(cultures);
                }

            }
        }, new BiConsumer() {
            @Override
            public void accept(Object o, Object error) throws Exception {
                ArticleMotoListInteractor cultureListInteractor = (ArticleMotoListInteractor) o;
                cultureListInteractor.onRefreshFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }

        });

    }

    private void requestFollow() {
        produce(-5, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return articleCultureService
                        .setFollow(followAction, followId)
                        .map(new ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object o, Object result) throws Exception {
                ArticleMotoListInteractor interactor = (ArticleMotoListInteractor) o;
                FollowResponse response = (FollowResponse) result;
                // Only errorCode 1 counts as success; any other code passes the server message to
                // onFollowFailure.
                if (response.getErrorCode() == 1) {
                    interactor.onFeedFollowSuccess(response.getErrorMsg(),response.getState());
                } else {
                    interactor.onFollowFailure(response.getErrorMsg());
                }
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object o, Object error) throws Exception {
                ArticleMotoListInteractor cultureListInteractor = (ArticleMotoListInteractor) o;
                // Uses the basicui_text_net_error string, while the article and notice failures
                // use text_net_error.
                cultureListInteractor.onFollowFailure(XcarKt.sGetApplicationContext().getString(R.string.basicui_text_net_error));
            }
        });
    }

    private void requestNotify() {
        produce(-4, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                // playNotice is the state the user asked for: 1 opens the notice with playTime,
                // any other value closes it.
                return (playNotice == 1
                        ? liveService.openNotify(liveId, liveTitle, playTime)
                        : liveService.closeNotify(liveId, liveTitle))
                        .map(new ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object o, Object result) throws Exception {
                ArticleMotoListInteractor interactor = (ArticleMotoListInteractor) o;
                // The index stored by dealNotify() tells the view which row changed, and
                // playNotice == 1 reports whether the notice was opened or closed.
                interactor.onNotifySuccess(noticeIndex, playNotice == 1);
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object o, Object error) throws Exception {
                ArticleMotoListInteractor interactor = (ArticleMotoListInteractor) o;
                interactor.onNotifyFailed(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
    }

    private void requestCache() {
        produce(-3, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return articleCultureService
                        .getMotoData(offset, limit, categoryId, subCategoryId, 1, true)
                        .map(new ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object o, Object result) throws Exception {
                ArticleMotoListInteractor cultureListInteractor = (ArticleMotoListInteractor) o;
                Cultures cultures = (Cultures) result;
                if (cultures != null) {
                    initialized = true;
                    // Advancing here means a next() after a cached first page asks for offset 20.
                    offset += limit;
                    cultureListInteractor.onCacheSuccess(cultures);
                }
            }

        }, new BiConsumer() {
            // Cache errors are dropped, so the view hears nothing and offset stays where it was.
            @Override
            public void accept(Object o, Object error) throws Exception {

            }
        });

    }

    private void requestMore() {
        produce(-2, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return articleCultureService
                        .getMotoData(offset, limit, categoryId, subCategoryId, 1, false)
                        .map(new ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object o, Object result) throws Exception {
                ArticleMotoListInteractor cultureListInteractor = (ArticleMotoListInteractor) o;
                Cultures cultures = (Cultures) result;
                // loadMore is cleared and offset advanced before the null check, so a null page
                // still moves offset by 20.
                loadMore = false;
                offset += limit;
                if (cultures != null) {
                    cultureListInteractor.onMoreSuccess(cultures);
                }
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object o, Object error) throws Exception {
                ArticleMotoListInteractor cultureListInteractor = (ArticleMotoListInteractor) o;
                // Failure clears loadMore but leaves offset, so the next call to next() asks for
                // the same page again.
                loadMore = false;
                cultureListInteractor.onMoreFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }

        });

    }

    /**
     * Stops ids -1 to -4; the follow restartable -5 is not stopped here.
     */
    public void cancelRequest() {
        stop(-1);
        stop(-2);
        stop(-3);
        stop(-4);
    }

    public boolean isInit() {
        return initialized;
    }

    public void setInit(boolean init) {
        initialized = init;
    }

    /**
     * Copies the entity's id, title, play time and notice flag into fields because the -4 factory
     * reads them when it runs; the entity's current playNotice decides between openNotify and
     * closeNotify.
     */
    public void dealNotify(LiveEntity entity, int index) {
        liveId = String.valueOf(entity.getId());
        liveTitle = entity.getTitle();
        playTime = entity.getPlayTimeInt();
        noticeIndex = index;
        playNotice = entity.getPlayNotice();
        start(-4);
    }

}
