/*
 * Drives the condition-based car search screen, first preparing the filter data in the background,
 * then asking the server how many series match the chosen filters. initConditionData runs
 * CarConditionUtil's data setup off the main thread and tells the fragment when it is done.
 * loadData cancels the previous query before sending a new one, so only the latest filter choice
 * reports back. The AsyncTask type used here is the one imported from a third-party package, not
 * android.os.AsyncTask.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.support.annotation.NonNull;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.cars.CarConditionFragment;
import com.dorrorel.activity.ui.cars.util.CarConditionUtil;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.CarConditionResult;
import com.youku.cloud.utils.http.async.AsyncTask;

public class CarConditionPresenter extends BasePresenter<CarConditionFragment> {

    /**
     * Held so a new init or onDestroy can cancel a running setup.
     */
    private AsyncTask<Void, Void, Void> initTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelRequest();
        cancelInitTask();
    }

    public void initConditionData() {
        // A second call cancels the first setup, so the fragment is notified only for the latest
        // one.
        cancelInitTask();
        initTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return doInit(params);
            }

            @Override
            protected void onPostExecute(Void result) {
                onInitResult(result);
            }

            protected Void doInit(Void... params) {
                // The shared CarConditionUtil instance is filled here; the Void result is always
                // null.
                CarConditionUtil.getInstance().initData();
                return null;
            }

            protected void onInitResult(Void result) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        applyToFragment((CarConditionFragment) helper);
                    }

                    public void applyToFragment(@NonNull CarConditionFragment fragment) {
                        // Tells the fragment the filter data is ready; nothing is passed along
                        // because the data lives in CarConditionUtil.
                        fragment.onInitDataSuccess();
                    }
                });
            }
        };
        initTask.execute();
    }

    public void loadData(String price, String level, String nation, String displacement, String chair,
            String energy, String working, String transmission, String frame, String config, final String pbid, final int action) {
        // Each filter change sends a new query; cancelling the previous one keeps an older count
        // from arriving after a newer one.
        cancelRequest();
        // No method code is given here, unlike the requests that pass 0 or 1.
        PrivacyRequest request = new PrivacyRequest<>(API.CAR_CONDITION_RESULT_URL, CarConditionResult.class, new CallBack() {
            @Override
            public void onResponse(Object response) {
                handleResponse((CarConditionResult) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // The view may be detached by the time this runs, so the call is skipped
                        // when it is null.
                        if (getView() != null) {
                            getView().onResFailure();
                        }
                    }
                });
            }

            public void handleResponse(final CarConditionResult result) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // A null parsed result is dropped silently, without the failure callback,
                        // so the count on screen stays as it was.
                        if (getView() != null && result != null) {
                            getView().updateSearchNum(result.getSeriesNum());
                        }
                    }
                });
            }
        });
        request.body("price", price);
        request.body("level", level);
        request.body("nation", nation);
        request.body("displacement", displacement);
        request.body("chair", chair);
        request.body("energy", energy);
        request.body("working", working);
        request.body("transmission", transmission);
        request.body("frame", frame);
        request.body("config", config);
        // The sort type is always 1; action and pbid are passed through unchanged from the caller.
        request.body("sortType", 1);
        request.body("action", action);
        request.body("pbid", pbid);
        request.converter(new UnzipConverter<CarConditionResult>());
        executeRequest(request, this);
    }

    public void cancelRequest() {
        cancelAllRequest(this);
    }

    private void cancelInitTask() {
        if (initTask != null && !initTask.isCancelled()) {
            initTask.cancel(true);
            // The reference is cleared only when a cancel was actually issued.
            initTask = null;
        }
    }

}
