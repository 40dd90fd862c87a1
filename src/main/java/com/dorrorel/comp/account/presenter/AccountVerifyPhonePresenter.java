/*
 * Runs the two requests of the bound-phone check for AccountVerifyPhoneFragment. One asks the
 * server to send a code and the other submits the phone with that code. Each callback hands its
 * view work to stashOrRun, which gives it the fragment as a non-null view. Both requests are
 * started through executeRequest with this presenter as the second argument, and onDestroy cancels
 * them.
 */
package com.dorrorel.comp.account.presenter;

import android.support.annotation.NonNull;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.comp.account.AccountVerifyPhoneFragment;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.core.deprecated.DeprecatedPresenter;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.VerifyStatusEntity;

import java.util.Locale;

/**
 * Sends the code to the bound phone and checks it before the phone is changed. Every outcome dismisses the
 * progress indicator before it reports.
 */
public class AccountVerifyPhonePresenter extends DeprecatedPresenter<AccountVerifyPhoneFragment, Void, Void> {

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base cleanup and drops the requests this presenter started.
        cancelAllRequest();
    }

    public void getVerifyStatusCode(String phone, String type) {
        // Here type comes before phone, while getVerifyStatus passes phone, code, type; each
        // follows the placeholder order of its own URL pattern.
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getACCOUNT_VERIFYCODE(), type, phone);
        PrivacyRequest<VerifyStatusEntity> request = new PrivacyRequest<>(0, url, VerifyStatusEntity.class, new CallBack<VerifyStatusEntity>() {
            @Override
            public void onResponse(final VerifyStatusEntity entity) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull AccountVerifyPhoneFragment view) {
                        view.onDismissProgress();
                        // There are two levels of success. isSuccess covers the response as a
                        // whole and success() covers the code send. A failed send reports
                        // getVerifyMsg, and a failed response reports the general getMessage.
                        if (entity.isSuccess()) {
                            if (entity.success()) {
                                view.onVerifySuccess(entity);
                            } else {
                                view.onVerifyFailed(entity.getVerifyMsg());
                            }
                        } else {
                            view.onVerifyFailed(entity.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull AccountVerifyPhoneFragment view) {
                        view.onDismissProgress();
                        // A network or parse error shows the error's own message, which may be
                        // null.
                        view.onVerifyFailed(error.getMessage());
                    }
                });
            }
        });
        // UnzipConverter decodes the body before it becomes a VerifyStatusEntity.
        request.converter(new UnzipConverter<VerifyStatusEntity>());
        executeRequest(request, this);
    }

    public void getVerifyStatus(String phone, String code, String type) {
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getACCOUNT_REPLACE_CHECK(), phone, code, type);
        PrivacyRequest<Response> request = new PrivacyRequest<>(0, url, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(final Response response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull AccountVerifyPhoneFragment view) {
                        view.onDismissProgress();
                        // One flag decides here: a response that isn't a success passes its
                        // message to onAccountFailure.
                        if (response.isSuccess()) {
                            view.onAccountSuccess(response);
                        } else {
                            view.onAccountFailure(response.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull AccountVerifyPhoneFragment view) {
                        view.onDismissProgress();
                        view.onAccountFailure(error.getMessage());
                    }
                });
            }
        });
        request.converter(new UnzipConverter<Response>());
        // Of the two requests, only this check calls needCookie; the code request goes out without
        // it.
        request.needCookie();
        executeRequest(request, this);
    }
}
