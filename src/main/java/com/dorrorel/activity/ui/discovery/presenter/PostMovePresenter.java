/*
 * Moves a post to another forum through a Retrofit service and reports the result to a
 * PostMoveInteractor view. onCreate builds the service and registers one restartable request under
 * id 1. onMovePost stores the move parameters in fields and then starts that id. The factory reads
 * those fields only when it runs, so they must be set before start is called. The call runs on the
 * io scheduler and delivers on the Android main thread.
 */
package com.dorrorel.activity.ui.discovery.presenter;

import android.os.Bundle;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.ApiService.PostMoveApiService;
import com.dorrorel.activity.ui.discovery.interactor.PostMoveInteractor;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.Response;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import nucleus5.presenter.Factory;

public class PostMovePresenter extends BasePresenter<PostMoveInteractor> {

    /**
     * Restartable id; produce and start must use the same value.
     */
    private static final int moveType = 1;

    /**
     * Parameters of the latest onMovePost call, read by the request factory when the id starts.
     */
    private int postId;
    private int targetForumId;
    private String reason;
    private int reasonId;
    private int sourceForumId;

    private PostMoveApiService apiService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The service is created before the request is registered, and the factory calls it each
        // time the id starts.
        apiService = RetrofitManager.INSTANCE.getRetrofit().create(PostMoveApiService.class);
        setupMoveRequest();
    }

    public void onMovePost(int postId, int targetForumId, String reason, int reasonId, int sourceForumId) {

        this.postId = postId;
        this.targetForumId = targetForumId;
        this.reason = reason;
        this.reasonId = reasonId;
        this.sourceForumId = sourceForumId;

        // Started only after all five fields are assigned, so the factory sees this call's values.
        start(moveType);
    }

    private void setupMoveRequest() {
        produce(moveType, Strategy.DELIVER_ONLY_ONCE, new Factory() {

            @Override
            public Object create() {
                return createRequest();
            }

            public Observable<Response> createRequest() {
                // ResultFunc maps the service answer. The scheduler pair runs the call off the
                // main thread and delivers on it.
                return apiService.onRemovePost(postId, targetForumId, reason, reasonId, sourceForumId)
                        .map(new ResultFunc<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }

        }, new BiConsumer() {
            @Override
            public void accept(Object view, Object data) throws Exception {
                handleResult((PostMoveInteractor)view, (Response) data);
            }

            public void handleResult(PostMoveInteractor moveInteractor, Response response) throws Exception {
                // Three outcomes. Null becomes the generic network error. Success, as judged by
                // isSuccess on the error code, reports the source and target forum ids with the
                // server message. Any other answer shows the server message.
                if (response == null) {
                    moveInteractor.onPostFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                }else if (response.isSuccess(response.getErrorCode())){
                    moveInteractor.onPostSuccess(sourceForumId, targetForumId, response.getErrorMsg());
                }else{
                    moveInteractor.onPostFailure(response.getErrorMsg());
                }
            }

        }, new BiConsumer() {
            @Override
            public void accept(Object view, Object throwable) throws Exception {
                handleError((PostMoveInteractor)view, (Throwable) throwable);
            }

            public void handleError(PostMoveInteractor moveInteractor, Throwable throwable) throws Exception {
                // The throwable is ignored, so every failure shows the same network error text.
                moveInteractor.onPostFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
    }
}
