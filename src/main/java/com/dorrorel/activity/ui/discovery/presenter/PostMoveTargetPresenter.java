/*
 * Fetches a list from the post-move service's getReasonList endpoint and passes it to a
 * PostMoveDataInteractor through onLoadReasonSuccess or onLoadReasonFailure. onCreate creates the
 * service and registers one restartable request under id 1, and loadReasonData starts it. The call
 * runs on the io scheduler and delivers on the main thread.
 */
package com.dorrorel.activity.ui.discovery.presenter;

import android.os.Bundle;

import com.dorrorel.activity.ui.discovery.ApiService.PostMoveApiService;
import com.dorrorel.activity.ui.discovery.interactor.PostMoveDataInteractor;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.PostMoveList;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import nucleus5.presenter.Factory;

public class PostMoveTargetPresenter extends BasePresenter<PostMoveDataInteractor> {

    /**
     * Restartable id shared by produce and start.
     */
    private static final int moveType = 1;

    private PostMoveApiService apiService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The service is created before registration, because the factory calls it whenever the id
        // starts.
        apiService = RetrofitManager.INSTANCE.getRetrofit().create(PostMoveApiService.class);
        setupReasonRequest();
    }

    public void loadReasonData() {
        // Only starts the request registered in onCreate.
        start(moveType);
    }

    private void setupReasonRequest() {
        produce(moveType, Strategy.DELIVER_ONLY_ONCE, new Factory() {

            @Override
            public Object create() {
                return createRequest();
            }

            public Observable<PostMoveList> createRequest() {
                // Same endpoint and ResultFunc mapping as the reason presenter, with the same
                // scheduler switch.
                return apiService.getReasonList()
                        .map(new ResultFunc<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object view, Object data) throws Exception {
                handleReasons((PostMoveDataInteractor) view, (PostMoveList) data);
            }

            public void handleReasons(PostMoveDataInteractor dataInteractor, PostMoveList postMoveListEntity) throws Exception {
                // The list is handed over without a null or emptiness check.
                dataInteractor.onLoadReasonSuccess(postMoveListEntity);
            }
        }, new BiConsumer() {
            @Override
            public void accept(Object view, Object throwable) throws Exception {
                handleError((PostMoveDataInteractor) view, (Throwable) throwable);
            }

            public void handleError(PostMoveDataInteractor dataInteractor, Throwable throwable) throws Exception {
                // The view receives the throwable's localized message, which is null for
                // exceptions created without a message.
                dataInteractor.onLoadReasonFailure(throwable.getLocalizedMessage());
            }
        });
    }
}
