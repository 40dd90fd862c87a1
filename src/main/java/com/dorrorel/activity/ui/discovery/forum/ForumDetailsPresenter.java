/*
 * Loads a forum's header for the details screen through two requests that differ only in their
 * last flag, registered under ids -1 and -3 and started together by load. Both feed the same
 * render path, and the shared dataLoaded flag decides what each outcome may still show: once
 * either request has drawn rows, later failures stay hidden. load stores the forum id before
 * starting the requests, because their factories read it when they run.
 */
package com.dorrorel.activity.ui.discovery.forum;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.newpostlist.PostService;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.PostListHeaderResp;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import nucleus5.presenter.Factory;

public class ForumDetailsPresenter extends BasePresenter<ForumDetailsInteractor> {

    private PostService postService;
    private int forumId;
    private String forumName;
    private boolean dataLoaded;

    public ForumDetailsPresenter() {
        // The service is built once per presenter from the shared Retrofit instance.
        postService = RetrofitManager.INSTANCE.getRetrofit().create(PostService.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // This only registers both producers; nothing is sent until load starts them by id.
        loadHeader();
        refreshHeader();
    }

    public void load(int forumId, String forumName) {
        this.forumId = forumId;
        this.forumName = forumName;
        // The id and name are stored first because each factory reads forumId when it is started;
        // -3 is started before -1.
        start(-3);
        start(-1);
    }

    private void loadHeader() {
        produce(-1, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return createHeaderObservable();
            }

            public Observable<PostListHeaderResp> createHeaderObservable() {
                return postService.getHeader(forumId, 2, false)
                        .map(new ResultFunc<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<ForumDetailsInteractor, PostListHeaderResp>() {
            @Override
            public void accept(ForumDetailsInteractor target, PostListHeaderResp value) throws Exception {
                renderHeader(target, value);
            }

            public void renderHeader(ForumDetailsInteractor target, PostListHeaderResp response) throws Exception {
                // Only error code 1 renders data. This network answer wins: any other code shows
                // the empty state, even over data already drawn by the cached request.
                if (response.getErrorCode() == 1) {
                    // Marks that rows are on screen, which silences the failure path below and the
                    // refresh request's empty state.
                    dataLoaded = true;
                    // 是否收藏版块
                    target.renderCollectStatus(response.isCollected());
                    target.onRefreshSuccess(ForumDetailsHelper.convertDetailData(response));
                } else {
                    target.showEmpty();
                }
            }
        }, new BiConsumer<ForumDetailsInteractor, Throwable>() {
            @Override
            public void accept(ForumDetailsInteractor target, Throwable error) throws Exception {
                showLoadError(target, error);
            }

            public void showLoadError(ForumDetailsInteractor target, Throwable error) throws Exception {
                // This failure is shown only if no data has been drawn yet.
                if (!dataLoaded) {
                    // Example: the -3 request fails silently and this one fails too, so dataLoaded
                    // is still false and the network error text is shown; had -3 drawn rows first,
                    // nothing would be shown.
                    target.showFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                }
            }
        });
    }

    private void refreshHeader() {
        // Same request as loadHeader but with the last flag true, under id -3; its results may
        // draw data but never a failure.
        produce(-3, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return createHeaderObservable();
            }

            public Observable<PostListHeaderResp> createHeaderObservable() {
                return postService.getHeader(forumId, 2, true)
                        .map(new ResultFunc<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<ForumDetailsInteractor, PostListHeaderResp>() {
            @Override
            public void accept(ForumDetailsInteractor target, PostListHeaderResp value) throws Exception {
                renderHeader(target, value);
            }

            public void renderHeader(ForumDetailsInteractor target, PostListHeaderResp response) throws Exception {
                if (response.getErrorCode() == 1) {
                    dataLoaded = true;
                    // 是否收藏版块
                    target.renderCollectStatus(response.isCollected());
                    target.onRefreshSuccess(ForumDetailsHelper.convertDetailData(response));
                } else if (!dataLoaded) {
                    target.showEmpty();
                }
            }
        }, new BiConsumer<ForumDetailsInteractor, Throwable>() {
            @Override
            public void accept(ForumDetailsInteractor target, Throwable error) throws Exception {
                showLoadError(target, error);
            }

            // Errors of this request are not shown
            public void showLoadError(ForumDetailsInteractor target, Throwable error) throws Exception {
            }
        });
    }

    /**
     * Return the values last stored by load; before any load they are 0 and null.
     */
    public int getForumId() {
        return forumId;
    }

    public String getForumName() {
        return forumName;
    }
}
