/*
 * Submits the set-password request for the reset-phone screen and reports the result to
 * AccountResetPhoneFragment. setPassword builds a PrivacyRequest to the fixed set-password
 * address, fills its body according to the action code and executes it with this presenter. The
 * response or network error is delivered through stashOrRun, which clears progress first. Requests
 * still open are cancelled in onDestroy.
 */
package com.dorrorel.comp.account.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.comp.account.AccountResetPhoneFragment;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.core.deprecated.DeprecatedPresenter;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.Response;

public class AccountResetPhonePresenter extends DeprecatedPresenter<AccountResetPhoneFragment, Void, Void> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAllRequest();
    }

    public void setPassword(@NonNull final String action, @NonNull String phone, String pincode, String password) {
        // Uses request method 1 with a fixed URL; unlike the verify lookups in this package, which
        // format their values into the URL, this request carries its values in the body.
        PrivacyRequest request = new PrivacyRequest<>(1, AccountAPIServiceKt.getACCOUNT_SET_PASSWORD(), Response.class, new CallBack<Response>() {

            @Override
            public void onResponse(final Response response) {
                handleResponse(response);
            }

            private void handleResponse(final Response result) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        updateFragment((AccountResetPhoneFragment) helper);
                    }

                    public void updateFragment(@NonNull AccountResetPhoneFragment fragment) {
                        fragment.onDismissProgress();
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
                        updateFragment((AccountResetPhoneFragment) helper);
                    }

                    public void updateFragment(@NonNull AccountResetPhoneFragment fragment) {
                        fragment.onDismissProgress();
                        fragment.onAccountFailure(error.getMessage());
                    }
                });

            }
        });
        request.converter(new UnzipConverter<Response>());
        // Asks for the session cookie to be sent with this call.
        request.needCookie();

        // Action "1" sends the pincode and "2" sends the password. Any other value, including
        // null, returns before executing, so the fragment gets no callback and its progress is not
        // dismissed here.
        if ("1".equals(action)) {
            request.body("action", action);
            request.body("pincode", pincode);
        } else if ("2".equals(action)) {
            request.body("action", action);
            request.body("password", password);
        } else {
            return;
        }
        // The telephone is added for both accepted actions, after the branch has ruled out the
        // others.
        request.body("telephone", phone);
        executeRequest(request, this);
    }
}
