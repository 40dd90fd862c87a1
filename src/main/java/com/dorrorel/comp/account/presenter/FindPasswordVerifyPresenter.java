/*
 * Drives the find-password verification screen: one method asks the server to send a code to a
 * phone number, the other submits the number with the typed code. Each method builds its URL from
 * a format template, wraps it in a PrivacyRequest with an UnzipConverter, and hands it to
 * executeRequest. Replies arrive in callbacks that reach the fragment through a
 * PresenterRunnableImpl passed to stashOrRun. Every reply, success or error, first dismisses the
 * progress indicator.
 */
package com.dorrorel.comp.account.presenter;

import android.support.annotation.NonNull;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.comp.account.FindPasswordVerifyFragment;
import com.dorrorel.comp.account.data.VerifyCodeConstants;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.core.deprecated.DeprecatedPresenter;
import com.dorrorel.core.deprecated.RequestManager;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.VerifyStatusEntity;

import java.util.Locale;

/**
 * Sends the find-password code again and checks the code the user typed.
 */
public class FindPasswordVerifyPresenter extends DeprecatedPresenter<FindPasswordVerifyFragment, VerifyStatusEntity, Void> {

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests are cancelled on destroy, after the base class has done its own teardown.
        cancelAllRequest();
    }

    public void getVerifyStatusCode(String telephone) {
        // This template takes the code type first and the phone number second, which is the
        // reverse of the check URL below.
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getGET_VERIFYCODE(),
                VerifyCodeConstants.TYPE_FIND_PASSWORD, telephone);
        PrivacyRequest<VerifyStatusEntity> request = new PrivacyRequest<>(url, VerifyStatusEntity.class, new CallBack<VerifyStatusEntity>() {
            @Override
            public void onResponse(final VerifyStatusEntity response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull FindPasswordVerifyFragment view) {
                        view.onDismissProgress();
                        // Both flags must hold. If either isSuccess() or success() is false, the
                        // server's msg() text is reported as a failure. A success goes through the
                        // presenter's refresh path rather than a view method.
                        if (response.isSuccess() && response.success()) {
                            onRefreshSuccess(response);
                        } else {
                            onRefreshFailure(response.msg());
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull FindPasswordVerifyFragment view) {
                        view.onDismissProgress();
                        onRefreshFailure(error);
                    }
                });
            }
        });
        request.converter(new UnzipConverter<VerifyStatusEntity>());
        executeRequest(request, this);
    }

    public void verifyStatusCode(String telephone, String code) {
        // Here the template takes phone, then code, then type, so the argument order must stay in
        // step with ACCOUNT_REPLACE_CHECK.
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getACCOUNT_REPLACE_CHECK(),
                telephone, code, VerifyCodeConstants.TYPE_FIND_PASSWORD);
        PrivacyRequest<Response> request = new PrivacyRequest<>(url, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(final Response response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull FindPasswordVerifyFragment view) {
                        view.onDismissProgress();
                        // Unlike the send path, only isSuccess() is checked, and results go
                        // straight to the fragment's verify callbacks.
                        if (response.isSuccess()) {
                            view.onVerifySuccess();
                        } else {
                            view.onVerifyFailed(response.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull FindPasswordVerifyFragment view) {
                        view.onDismissProgress();
                        // Errors are turned into a readable message through RequestManager, so the
                        // fragment handles them on the same onVerifyFailed path as a server
                        // rejection.
                        view.onVerifyFailed(RequestManager.convertErrorToMessage(error));
                    }
                });
            }
        });
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }
}
