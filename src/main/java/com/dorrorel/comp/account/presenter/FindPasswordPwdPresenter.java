/*
 * Posts the phone and its new password to the server and reports through the base presenter's
 * onRefreshSuccess or onRefreshFailure, each after the fragment's progress indicator is dismissed.
 * A success hands on the FindPasswordEntity, the data type the presenter is declared with.
 * onDestroy cancels the request if it is still running.
 */
package com.dorrorel.comp.account.presenter;

import android.support.annotation.NonNull;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.comp.account.FindPasswordPwdFragment;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.core.deprecated.DeprecatedPresenter;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.data.entity.FindPasswordEntity;

/**
 * Sets the new password of the phone whose find-password code was checked.
 */
public class FindPasswordPwdPresenter extends DeprecatedPresenter<FindPasswordPwdFragment, FindPasswordEntity, Void> {

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base cleanup and drops requests still pending for this presenter.
        cancelAllRequest();
    }

    public void verifyStatusCode(String telephone, String password) {
        PrivacyRequest<FindPasswordEntity> request = new PrivacyRequest<>(1, AccountAPIServiceKt.getVERIFY_CODE_URL(),
                FindPasswordEntity.class, new CallBack<FindPasswordEntity>() {
            @Override
            public void onResponse(final FindPasswordEntity response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull FindPasswordPwdFragment view) {
                        view.onDismissProgress();
                        // A response that parsed but isn't a success reports only its message
                        // text, while a request error passes the VolleyError itself to the other
                        // onRefreshFailure.
                        if (response.isSuccess()) {
                            onRefreshSuccess(response);
                        } else {
                            onRefreshFailure(response.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull FindPasswordPwdFragment view) {
                        view.onDismissProgress();
                        onRefreshFailure(error);
                    }
                });
            }
        });
        // The phone and the new password travel in the request body, not in the URL.
        request.body("telephone", telephone);
        request.body("password", password);
        request.converter(new UnzipConverter<FindPasswordEntity>());
        executeRequest(request, this);
    }
}
