/*
 * Submits an email address to bind for AccountEmailBindFragment. bindEmail encodes the address
 * into the ACCOUNT_BIND_MAIL_BOX template, asks for the cookie, converts the reply with
 * UnzipConverter and queues the request with this presenter. onDestroy cancels what is still
 * pending. Each reply first dismisses the fragment's progress, then reports onAccountSuccess with
 * the whole Response or onAccountFailure with a message.
 */
package com.dorrorel.comp.account.presenter;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.comp.account.AccountEmailBindFragment;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.core.deprecated.DeprecatedPresenter;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.Response;

import java.util.Locale;

public class AccountEmailBindPresenter extends DeprecatedPresenter<AccountEmailBindFragment, Void, Void> {
    public AccountEmailBindPresenter(){
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request that bindEmail queued with executeRequest(request, this).
        cancelAllRequest();
    }

    public void bindEmail(String email){
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getACCOUNT_BIND_MAIL_BOX(), Uri.encode(email));
        PrivacyRequest<Response> request = new PrivacyRequest<>(0, url, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleBindResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        showBindFailure((AccountEmailBindFragment) helper);
                    }

                    public void showBindFailure(@NonNull AccountEmailBindFragment accountEmailBindFragment) {
                        accountEmailBindFragment.onDismissProgress();
                        accountEmailBindFragment.onAccountFailure(error.getMessage());
                    }
                });
            }

            // Success is judged only by response.isSuccess(); a failed reply's own message goes to
            // onAccountFailure, the same callback the network-error path uses.
            public void handleBindResponse(final Response response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        showBindResult((AccountEmailBindFragment) helper);
                    }

                    public void showBindResult(@NonNull AccountEmailBindFragment accountEmailBindFragment) {
                        // Progress is dismissed first, so it ends on both outcomes.
                        accountEmailBindFragment.onDismissProgress();
                        if (response.isSuccess()) {
                            accountEmailBindFragment.onAccountSuccess(response);
                        } else {
                            accountEmailBindFragment.onAccountFailure(response.getMessage());
                        }
                    }
                });
            }
        });
        request.converter(new UnzipConverter<Response>());
        // Asks for the cookie, as AccountEmailWaitPresenter does for the same endpoint.
        request.needCookie();
        executeRequest(request, this);

    }
}
