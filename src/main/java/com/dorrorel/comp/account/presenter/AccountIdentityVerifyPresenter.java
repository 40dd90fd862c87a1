/*
 * Sends two identity-check requests for the account screens and reports each outcome to
 * AccountIdentityVerifyFragment. Each public method builds a PrivacyRequest whose URL is a server
 * template filled by String.format, attaches an UnzipConverter, and hands it to executeRequest
 * with this presenter. The callback wraps its UI work in a PresenterRunnableImpl passed to
 * stashOrRun, which casts the helper back to the fragment. Every outcome, success or error, first
 * calls onDismissProgress, so the progress indicator is cleared on each path. onDestroy cancels
 * outstanding requests after the base teardown.
 */
package com.dorrorel.comp.account.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.comp.account.AccountIdentityVerifyFragment;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.core.deprecated.DeprecatedPresenter;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.VerifyStatusEntity;

import java.util.Locale;

public class AccountIdentityVerifyPresenter extends DeprecatedPresenter<AccountIdentityVerifyFragment, Void, Void> {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests this presenter started through executeRequest; it runs after the
        // base onDestroy.
        cancelAllRequest();
    }

    public void getVerifyStatusCode(String pincode, final String mobile) {
        // Arguments go to the template as mobile then pincode, the reverse of the parameter order,
        // so the template's first placeholder receives the mobile number.
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getACCOUNT_VERIFYCODE(), mobile, pincode);
        PrivacyRequest request = new PrivacyRequest<>(0, url, VerifyStatusEntity.class, new CallBack<VerifyStatusEntity>() {

            @Override
            public void onResponse(final VerifyStatusEntity entity) {
                handleVerifyStatus(entity);
            }

            private void handleVerifyStatus(final VerifyStatusEntity entity) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        updateFragment((AccountIdentityVerifyFragment) helper);
                    }

                    public void updateFragment(@NonNull AccountIdentityVerifyFragment fragment) {
                        fragment.onDismissProgress();
                        // There are two levels of outcome. If isSuccess() is false, the
                        // response-level getMessage() is reported. If isSuccess() is true but
                        // success() is false, getVerifyMsg() is reported. Only when both are true
                        // is the whole entity passed to onVerifySuccess.
                        if (entity.isSuccess()) {
                            if (entity.success())
                                fragment.onVerifySuccess(entity);
                            else
                                fragment.onVerifyFailed(entity.getVerifyMsg());
                        } else
                            fragment.onVerifyFailed(entity.getMessage());
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        updateFragment((AccountIdentityVerifyFragment) helper);
                    }

                    public void updateFragment(@NonNull AccountIdentityVerifyFragment fragment) {
                        fragment.onDismissProgress();
                        // Network failures reuse onVerifyFailed, so the fragment sees transport
                        // errors and rejected codes through one callback; the VolleyError message
                        // can be null.
                        fragment.onVerifyFailed(error.getMessage());
                    }
                });
            }
        });

        request.converter(new UnzipConverter<>());
        executeRequest(request, this);
    }

    public void getVerifyStatus(String action, String pincode, String telephone) {
        // Template arguments are action, pincode and telephone, in that order.
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getACCOUNT_REPLACE_CHECK(), action, pincode, telephone);
        PrivacyRequest request = new PrivacyRequest<>(0, url, Response.class, new CallBack<Response>() {

            @Override
            public void onResponse(final Response response) {
                handleResponse(response);
            }

            private void handleResponse(final Response result) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        updateFragment((AccountIdentityVerifyFragment) helper);
                    }

                    public void updateFragment(@NonNull AccountIdentityVerifyFragment fragment) {
                        fragment.onDismissProgress();
                        // A Response with isSuccess() true is passed whole to onAccountSuccess;
                        // otherwise its message goes to onAccountFailure, the same callback the
                        // network-error path below uses.
                        if (result.isSuccess())
                            fragment.onAccountSuccess(result);
                        else
                            fragment.onAccountFailure(result.getMessage());
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        updateFragment((AccountIdentityVerifyFragment) helper);
                    }

                    public void updateFragment(@NonNull AccountIdentityVerifyFragment fragment) {
                        fragment.onDismissProgress();
                        fragment.onAccountFailure(error.getMessage());
                    }
                });
            }
        });

        request.converter(new UnzipConverter<Response>());
        // Unlike getVerifyStatusCode, this request calls needCookie before it is executed.
        request.needCookie();
        executeRequest(request, this);
    }
}
