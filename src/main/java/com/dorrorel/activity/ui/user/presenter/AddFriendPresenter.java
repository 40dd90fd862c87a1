/*
 * Drives the add-friend screen through four restartable network tasks keyed by the ids below: a
 * cached first page, a fresh first page, further pages, and a follow toggle. Public methods set
 * shared fields (offset, uid, targetUid, the follow views) and then call start. Each factory reads
 * those fields when it builds its request, so the fields must be set before start. Results are
 * mapped out of the service's Result wrapper, fetched on the io scheduler and delivered to the
 * AddFriendInteractor on the main thread.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorrorel.activity.ui.user.Event.FollowEvent;
import com.dorrorel.activity.ui.user.interactor.AddFriendInteractor;
import com.dorrorel.activity.ui.user.service.AddFriendService;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.AddFriendEntity;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import nucleus5.presenter.Factory;

import org.greenrobot.eventbus.EventBus;

public class AddFriendPresenter extends BasePresenter<AddFriendInteractor> {

    /**
     * Ids of the four restartables. Each produce call below registers a factory under one id, and
     * start and stop refer to it by that id.
     */
    private static final int CACHE = 1;
    private static final int REFRESH = 2;
    private static final int NEXT = 3;
    private static final int FOLLOW = 4;

    /**
     * Views of the row whose follow is in flight, set by follow and handed back on failure. A
     * second follow call overwrites them.
     */
    private RelativeLayout followButton;
    private LinearLayout followContainer;
    /**
     * Created in onCreate, before any factory can run, since every factory calls it.
     */
    private AddFriendService service;
    private long targetUid;
    private boolean loadingMore;

    /**
     * uid and targetUid are read by the FOLLOW factory when start builds the request.
     */
    private int uid;
    /**
     * Offset of the page that the next request asks for, moved in steps of pageSize.
     */
    private int offset = 0;
    private final int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        service = RetrofitManager.INSTANCE.getRetrofit().create(AddFriendService.class);
        // Each produce call only registers a factory and its callbacks. No request goes out until
        // start is called with the matching id.
        produceCache();
        produceRefresh();
        produceNext();
        produceFollow();
        offset = 0;
    }

    /**
     * Loads the first page with the cache argument set. Errors from this load reach no interactor
     * callback.
     */
    public void onCache() {
        offset = 0;
        start(CACHE);
    }

    /**
     * Loads the first page from the network. On success the cache restartable is stopped, so the
     * cached page is not delivered after the fresh one.
     */
    public void onRefresh() {
        offset = 0;
        start(REFRESH);
    }

    public void onNext() {
        // Advances before start so that the NEXT factory reads the new page: with pageSize 20,
        // offsets run 0, 20, 40. A failure subtracts the step again.
        offset = offset + pageSize;
        // Callers check isDoingLoadMore(). This is cleared by the NEXT success or failure
        // callback, or when NEXT is stopped.
        loadingMore = true;
        start(NEXT);
    }

    /**
     * The stored fields are read when the FOLLOW factory runs, so they are set before start.
     * onFollowStart runs synchronously on the passed interactor before the request is started.
     */
    public void follow(AddFriendInteractor addFriendInteractor, int uid, long targetUid, RelativeLayout followButton, LinearLayout followContainer) {
        this.uid = uid;
        this.targetUid = targetUid;
        this.followButton = followButton;
        this.followContainer = followContainer;
        addFriendInteractor.onFollowStart(followButton, followContainer);
        start(FOLLOW);
    }

    public boolean isDoingLoadMore() {
        return loadingMore;
    }

    private void produceCache() {
        produce(CACHE, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Observable<AddFriendEntity> create() {
                return buildObservable();
            }

            public Observable<AddFriendEntity> buildObservable() {
                // Same request as refresh and next, except that the third argument is true. The
                // map turns the Result wrapper into the entity, the call runs on the io scheduler,
                // and results arrive on the main thread.
                return service.getUser(offset, pageSize, true).map(new ResultFunc<AddFriendEntity>()).
                        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<AddFriendInteractor, AddFriendEntity>() {
            @Override
            public void accept(AddFriendInteractor addFriendInteractor, AddFriendEntity
                    addFriendEntity) throws Exception {
                deliverSuccess(addFriendInteractor, addFriendEntity);
            }

            public void deliverSuccess(AddFriendInteractor addFriendInteractor, AddFriendEntity addFriendEntity) throws Exception {
                // hasMore is reported before the page itself, as in the refresh and next
                // callbacks.
                addFriendInteractor.onMoreFinal(addFriendEntity.getHasMore());
                addFriendInteractor.onAddFriendCacheSuccess(addFriendEntity);
            }

        }, new BiConsumer<AddFriendInteractor,
                Throwable>() {
            @Override
            public void accept(AddFriendInteractor addFriendInteractor, Throwable throwable) throws Exception {
                deliverError(addFriendInteractor, throwable);
            }

            public void deliverError(AddFriendInteractor addFriendInteractor, Throwable throwable) throws Exception {
            }

        });
    }

    private void produceRefresh() {
        produce(REFRESH, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Observable<AddFriendEntity> create() {
                return buildObservable();
            }

            public Observable<AddFriendEntity> buildObservable() {
                return service.getUser(offset, pageSize, false).map(new ResultFunc<AddFriendEntity>()).
                        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }

        }, new BiConsumer<AddFriendInteractor,
                AddFriendEntity>() {
            @Override
            public void accept(AddFriendInteractor addFriendInteractor, AddFriendEntity addFriendEntity) throws Exception {
                deliverSuccess(addFriendInteractor, addFriendEntity);
            }

            public void deliverSuccess(AddFriendInteractor addFriendInteractor, AddFriendEntity addFriendEntity) throws Exception {
                stop(CACHE);
                addFriendInteractor.onMoreFinal(addFriendEntity.getHasMore());
                addFriendInteractor.onAddFriendRefreshSuccess(addFriendEntity);
                // onStopRefresh is called on both success and failure, so the refresh indicator
                // ends either way.
                addFriendInteractor.onStopRefresh();
            }

        }, new BiConsumer<AddFriendInteractor,
                Throwable>() {
            @Override
            public void accept(AddFriendInteractor addFriendInteractor, Throwable throwable) throws Exception {
                deliverError(addFriendInteractor, throwable);
            }

            public void deliverError(AddFriendInteractor addFriendInteractor, Throwable throwable) throws Exception {
                addFriendInteractor.onAddFriendRefreshFailure();
                addFriendInteractor.onStopRefresh();
            }

        });
    }

    private void produceNext() {
        produce(NEXT, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Observable<AddFriendEntity> create() {
                return buildObservable();
            }

            public Observable<AddFriendEntity> buildObservable() {
                // Reads offset at start time, after onNext has already advanced it.
                return service.getUser(offset, pageSize, false).map(new ResultFunc<AddFriendEntity>()).
                        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }

        }, new BiConsumer<AddFriendInteractor,
                AddFriendEntity>() {
            @Override
            public void accept(AddFriendInteractor addFriendInteractor, AddFriendEntity addFriendEntity) throws Exception {
                deliverSuccess(addFriendInteractor, addFriendEntity);
            }

            public void deliverSuccess(AddFriendInteractor addFriendInteractor, AddFriendEntity addFriendEntity) throws Exception {
                // Clearing the flag lets isDoingLoadMore report false again. The cache restartable
                // is also stopped, so a cached first page is no longer delivered after later
                // pages.
                loadingMore = false;
                stop(CACHE);
                addFriendInteractor.onMoreFinal(addFriendEntity.getHasMore());
                addFriendInteractor.onAddFriendNextSuccess(addFriendEntity);
            }

        }, new BiConsumer<AddFriendInteractor,
                Throwable>() {
            @Override
            public void accept(AddFriendInteractor addFriendInteractor, Throwable throwable) throws Exception {
                deliverError(addFriendInteractor, throwable);
            }

            public void deliverError(AddFriendInteractor addFriendInteractor, Throwable throwable) throws Exception {
                loadingMore = false;
                // Rolls offset back so that a retry asks for the same page: a failed load at 40
                // leaves offset at 20, and the next onNext requests 40 again.
                offset -= pageSize;
                addFriendInteractor.onAddFriendNextFailure();
            }

        });
    }

    private void produceFollow() {
        produce(FOLLOW, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Observable<FollowResponse> create() {
                return buildObservable();
            }

            public Observable<FollowResponse> buildObservable() {
                // One call serves both follow and unfollow, and the resulting state comes back in
                // the response.
                return service.onAddOrCancelFollowRequest(uid, targetUid).map(new ResultFunc<FollowResponse>()).
                        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }

        }, new BiConsumer<AddFriendInteractor,
                FollowResponse>() {
            @Override
            public void accept(AddFriendInteractor addFriendInteractor, FollowResponse followRes) throws Exception {
                deliverSuccess(addFriendInteractor, followRes);
            }

            public void deliverSuccess(AddFriendInteractor addFriendInteractor, FollowResponse response) throws Exception {
                // Other subscribers learn the new follow state of targetUid through the default
                // EventBus before the interactor is told.
                FollowEvent.FollowChangedEvent event = new FollowEvent.FollowChangedEvent(targetUid, response.getState());
                EventBus.getDefault().post(event);
                addFriendInteractor.onFollowSuccess(targetUid, response);
            }

        }, new BiConsumer<AddFriendInteractor,
                Throwable>() {
            @Override
            public void accept(AddFriendInteractor addFriendInteractor, Throwable throwable) throws Exception {
                deliverError(addFriendInteractor, throwable);
            }

            public void deliverError(AddFriendInteractor addFriendInteractor, Throwable throwable) throws Exception {
                addFriendInteractor.onFollowFailure(followButton, followContainer);
            }

        });
    }

    /**
     * Resets paging and stops the three list loads. FOLLOW is not stopped here, so a follow
     * request keeps going.
     */
    public void cancelLoadNet() {
        offset = 0;
        stop(CACHE);
        stop(REFRESH);
        stop(NEXT);
        loadingMore = false;
    }
}
