/*
 * Runs the two phone-binding calls for AccountBindFragment. getVerifyStatusCode checks a phone and
 * code pair, and getVerifyStatus submits the binding, optionally for a given user name. Each
 * method builds its URL from an AccountAPIServiceKt template, routes the reply through
 * UnzipConverter and queues the request with this presenter. Every outcome first dismisses the
 * fragment's progress and then reports through stashOrRun. onDestroy cancels whatever requests are
 * still queued.
 */
package com.dorrorel.comp.account.presenter;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.AccountBindFragment;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.core.deprecated.DeprecatedPresenter;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.VerifyStatusEntity;

import java.util.Locale;

public class AccountBindPresenter extends DeprecatedPresenter<AccountBindFragment, Void, Void> {

    public AccountBindPresenter() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels with no tag, because the requests here are queued with executeRequest(request,
        // this) rather than under a string tag.
        cancelAllRequest();
    }

    public void getVerifyStatusCode(String phone, String code) {
        // The template takes the code first and the phone second, the reverse of the parameter
        // order. With phone 5550100 and code 1234, the first slot receives 1234 and the second
        // 5550100.
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getACCOUNT_VERIFYCODE(), code, phone);
        // Built with the four-argument constructor, without the RequestPolicy argument that the
        // account-information request passes.
        PrivacyRequest<VerifyStatusEntity> request = new PrivacyRequest<>(0, url, VerifyStatusEntity.class, new CallBack<VerifyStatusEntity>() {
            @Override
            public void onResponse(VerifyStatusEntity verifyStatusEntity) {
                handleVerifyStatus(verifyStatusEntity);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        showVerifyFailure((AccountBindFragment) helper);
                    }

                    public void showVerifyFailure(@NonNull AccountBindFragment accountBindFragment) {
                        accountBindFragment.onDismissProgress();
                        accountBindFragment.onVerifyFailed(error.getMessage());
                    }
                });
            }

            // Success has two levels. isSuccess() reflects the reply as a whole, and success()
            // reflects the verification result. A failed verification reports getVerifyMsg, while
            // a failed reply reports getMessage.
            public void handleVerifyStatus(final VerifyStatusEntity loginEntity) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        showVerifyResult((AccountBindFragment) helper);
                    }

                    public void showVerifyResult(@NonNull AccountBindFragment accountBindFragment) {
                        // Progress is dismissed before any outcome is reported, so it ends on
                        // every path, success or failure.
                        accountBindFragment.onDismissProgress();
                        if (loginEntity.isSuccess()) {
                            if (loginEntity.success()) {
                                accountBindFragment.onVerifySuccess(loginEntity);
                            } else {
                                accountBindFragment.onVerifyFailed(loginEntity.getVerifyMsg());
                            }
                        } else {
                            accountBindFragment.onVerifyFailed(loginEntity.getMessage());
                        }
                    }
                });
            }
        });
        // Unlike getVerifyStatus, this request never calls needCookie.
        request.converter(new UnzipConverter<VerifyStatusEntity>());
        executeRequest(request, this);
    }

    public void getVerifyStatus(String phone, String code, String uname) {
        // Here the phone fills the first slot and the code the second, the opposite of
        // ACCOUNT_VERIFYCODE's order.
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getACCOUNT_BIND(), phone, code);
        // uname is encoded and appended, and only when it is non-empty. The '&' assumes ACCOUNT_BIND
        // already carries a query string.
        if (!TextExtensionKt.isEmpty(uname)) {
            // For uname "a b", Uri.encode gives "a%20b", so "&uname=a%20b" is appended.
            url = url + "&uname=" + Uri.encode(uname);
        }

        PrivacyRequest<Response> request = new PrivacyRequest<>(0, url, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleAccountResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        showAccountFailure((AccountBindFragment) helper);
                    }

                    public void showAccountFailure(@NonNull AccountBindFragment accountBindFragment) {
                        accountBindFragment.onDismissProgress();
                        accountBindFragment.onAccountFailure(error.getMessage());
                    }
                });
            }

            // Only response.isSuccess() decides the outcome; on success the whole Response goes to
            // onAccountSuccess, otherwise its message goes to onAccountFailure.
            public void handleAccountResponse(final Response response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        showAccountResult((AccountBindFragment) helper);
                    }

                    public void showAccountResult(@NonNull AccountBindFragment accountBindFragment) {
                        accountBindFragment.onDismissProgress();
                        if (response.isSuccess()) {
                            accountBindFragment.onAccountSuccess(response);
                        } else {
                            accountBindFragment.onAccountFailure(response.getMessage());
                        }
                    }
                });
            }
        });
        request.converter(new UnzipConverter<Response>());
        // needCookie is called only when uname is empty. A request therefore carries either a
        // uname parameter or the needCookie flag, never both.
        if (TextExtensionKt.isEmpty(uname)) {
            request.needCookie();
        }
        // Queued with this presenter, matching the no-argument cancelAllRequest in onDestroy.
        executeRequest(request, this);
    }

}
