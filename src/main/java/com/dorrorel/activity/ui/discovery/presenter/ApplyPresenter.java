/*
 * Submits an application for a thread with a person count and optional telephone and content, and
 * reports the result to the view. Both the response path and the error path do all their work
 * inside a UI runnable queued through stashOrRun, so every outcome reaches the view the same
 * deferred way.
 */
package com.dorrorel.activity.ui.discovery.presenter;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.discovery.ApplyFragment;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.data.entity.ApplyResponse;

public class ApplyPresenter extends BasePresenter<ApplyFragment> {

    public void apply(long tid, int personCount, String telephone, String content) {
        PrivacyRequest<ApplyResponse> request = new PrivacyRequest<>(1, API.APPLY_URL,
                ApplyResponse.class, new CallBack<ApplyResponse>() {

            @Override
            public void onResponse(ApplyResponse response) {
                handleResponse(response);
            }

            // The null check, the isSuccess check and the success case are all decided inside
            // uiRun. On success the view receives the count from the response together with its
            // message. A null response gets the generic message built from a null error.
            public void handleResponse(final ApplyResponse response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response == null) {
                            getView().onApplyFailure(VolleyErrorUtils.convertErrorToMessage(null));
                        } else if (!response.isSuccess()) {
                            getView().onApplyFailure(response.getMessage());
                        } else {
                            getView().onApplySuccess(response.getCount(), response.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onApplyFailure(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }
        });
        request.setShouldCache(false);
        request.needCookie();
        request.converter(new UnzipConverter<ApplyResponse>());
        // tid and personCount are always sent. telephone and content are left out whenever
        // TextUtil.isEmpty reports them empty, so blank fields are never posted.
        request.body("tid", tid)
                .body("personCount", personCount);
        if (!TextUtil.isEmpty(telephone)) {
            request.body("telephone", telephone);
        }
        if (!TextUtil.isEmpty(content)) {
            request.body("content", content);
        }
        executeRequest(request, this);
    }
}
