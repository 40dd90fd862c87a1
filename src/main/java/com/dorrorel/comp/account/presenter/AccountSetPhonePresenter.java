/*
 * Backs the set-phone screen with two network calls: checking a mobile number and pincode, and
 * sending the set-password request, each reported to AccountSetPhoneFragment. getVerifyStatusCode
 * puts its values in a formatted URL, while setPassword carries them in the request body. Both
 * attach an UnzipConverter, run through executeRequest with this presenter, and deliver results
 * through stashOrRun after dismissing progress. The same two requests and their handling also
 * appear in AccountIdentityVerifyPresenter and AccountResetPhonePresenter, so a change to the
 * server contract touches all three.
 */
package com.dorrorel.comp.account.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.comp.account.AccountSetPhoneFragment;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.core.deprecated.DeprecatedPresenter;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.VerifyStatusEntity;

import java.util.Locale;

public class AccountSetPhonePresenter extends DeprecatedPresenter<AccountSetPhoneFragment, Void, Void> {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests started through executeRequest here; it runs after the base
        // teardown.
        cancelAllRequest();
    }

    public void getVerifyStatusCode(String pincode, final String mobile) {
        // Arguments fill the template as mobile first and pincode second, the opposite of the
        // parameter order.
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
                        updateFragment((AccountSetPhoneFragment) helper);
                    }

                    public void updateFragment(@NonNull AccountSetPhoneFragment fragment) {
                        fragment.onDismissProgress();
                        // If isSuccess() is false, getMessage() is reported. If isSuccess() is
                        // true and success() is false, getVerifyMsg() is reported. When both are
                        // true, the entity goes to onVerifySuccess.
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
                        updateFragment((AccountSetPhoneFragment) helper);
                    }

                    public void updateFragment(@NonNull AccountSetPhoneFragment fragment) {
                        fragment.onDismissProgress();
                        // A network error goes to the same onVerifyFailed as a rejected code; the
                        // VolleyError message can be null.
                        fragment.onVerifyFailed(error.getMessage());
                    }
                });
            }
        });

        // The converter is typed to VerifyStatusEntity to match the class passed to the request.
        request.converter(new UnzipConverter<VerifyStatusEntity>());
        executeRequest(request, this);
    }

    public void setPassword(@NonNull final String action, @NonNull String phone, String pincode, String password) {
        PrivacyRequest request = new PrivacyRequest<>(1, AccountAPIServiceKt.getACCOUNT_SET_PASSWORD(), Response.class, new CallBack<Response>() {

            @Override
            public void onResponse(final Response response) {
                handleResponse(response);
            }

            private void handleResponse(final Response result) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        updateFragment((AccountSetPhoneFragment) helper);
                    }

                    public void updateFragment(@NonNull AccountSetPhoneFragment fragment) {
                        fragment.onDismissProgress();
                        // On success the whole Response goes to onAccountSuccess; otherwise its
                        // message goes to onAccountFailure, which the network-error path also
                        // uses.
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
                        updateFragment((AccountSetPhoneFragment) helper);
                    }

                    public void updateFragment(@NonNull AccountSetPhoneFragment fragment) {
                        fragment.onDismissProgress();
                        fragment.onAccountFailure(error.getMessage());
                    }
                });

            }
        });

        request.converter(new UnzipConverter<Response>());
        request.needCookie();

        // Only action "1" (sends the pincode) and action "2" (sends the password) produce a
        // request; any other action returns with no request and no fragment callback.
        if ("1".equals(action)) {
            request.body("action", action);
            request.body("pincode", pincode);
        } else if ("2".equals(action)) {
            request.body("action", action);
            request.body("password", password);
        } else {
            return;
        }
        // The telephone is added last and is shared by both actions.
        request.body("telephone", phone);
        executeRequest(request, this);
    }

}
