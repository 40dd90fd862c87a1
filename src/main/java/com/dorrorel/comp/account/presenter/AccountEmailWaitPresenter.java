/*
 * Serves AccountEmailWaitFragment with two email calls. rebindEmail sends the address again to the
 * ACCOUNT_BIND_MAIL_BOX endpoint that bindEmail also uses, and reports success as onEmailRetry.
 * checkEmail queries ACCOUNT_CHECK_MAIL_BOX with no arguments and reports success as
 * onEmailSuccess. Both methods ask for the cookie, unzip the reply, queue the request with this
 * presenter and report failures through onEmailFailure after dismissing progress. onDestroy
 * cancels anything still pending from either call.
 */
package com.dorrorel.comp.account.presenter;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.comp.account.AccountEmailWaitFragment;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.core.deprecated.DeprecatedPresenter;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.Response;

import java.util.Locale;

public class AccountEmailWaitPresenter extends DeprecatedPresenter<AccountEmailWaitFragment, Void, Void> {
    public AccountEmailWaitPresenter(){
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both rebindEmail and checkEmail requests, since both are queued with this
        // presenter.
        cancelAllRequest();
    }
    public void rebindEmail(String email){
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getACCOUNT_BIND_MAIL_BOX(), Uri.encode(email));
        PrivacyRequest<Response> request = new PrivacyRequest<>(0, url, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleRebindResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        showRebindFailure((AccountEmailWaitFragment) helper);
                    }

                    // A network error on a resend reports through onEmailFailure, the same
                    // callback a server-side rejection uses.
                    public void showRebindFailure(@NonNull AccountEmailWaitFragment accountEmailWaitFragment) {
                        accountEmailWaitFragment.onDismissProgress();
                        accountEmailWaitFragment.onEmailFailure(error.getMessage());
                    }
                });
            }

            // A successful resend maps to onEmailRetry rather than onEmailSuccess, keeping it
            // distinct from a successful check.
            public void handleRebindResponse(final Response response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        showRebindResult((AccountEmailWaitFragment) helper);
                    }

                    public void showRebindResult(@NonNull AccountEmailWaitFragment accountEmailWaitFragment) {
                        // Progress ends before either outcome is reported.
                        accountEmailWaitFragment.onDismissProgress();
                        if (response.isSuccess()) {
                            accountEmailWaitFragment.onEmailRetry(response);
                        } else {
                            accountEmailWaitFragment.onEmailFailure(response.getMessage());
                        }
                    }
                });
            }
        });
        request.converter(new UnzipConverter<Response>());
        // The cookie is requested on both calls of this presenter.
        request.needCookie();
        executeRequest(request, this);

    }
    public void checkEmail(){
        // The check URL is used as it is, with no formatting or parameters.
        String url=AccountAPIServiceKt.getACCOUNT_CHECK_MAIL_BOX();
        PrivacyRequest<Response> request = new PrivacyRequest<>(0, url, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleCheckResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        showCheckFailure((AccountEmailWaitFragment) helper);
                    }

                    public void showCheckFailure(@NonNull AccountEmailWaitFragment accountEmailWaitFragment) {
                        accountEmailWaitFragment.onDismissProgress();
                        accountEmailWaitFragment.onEmailFailure(error.getMessage());
                    }
                });
            }

            // On success, onEmailSuccess receives the whole Response. On failure, the server
            // message goes to onEmailFailure, the same callback that network errors use.
            public void handleCheckResponse(final Response response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        showCheckResult((AccountEmailWaitFragment) helper);
                    }

                    public void showCheckResult(@NonNull AccountEmailWaitFragment accountEmailWaitFragment) {
                        // Progress is dismissed before the result on every path, matching the
                        // error path above.
                        accountEmailWaitFragment.onDismissProgress();
                        if (response.isSuccess()) {
                            accountEmailWaitFragment.onEmailSuccess(response);
                        } else {
                            accountEmailWaitFragment.onEmailFailure(response.getMessage());
                        }
                    }
                });
            }
        });
        request.converter(new UnzipConverter<Response>());
        request.needCookie();
        // Shares the presenter-scoped queue with rebindEmail, so both requests can be pending at
        // once, and onDestroy cancels both.
        executeRequest(request, this);

    }
}
