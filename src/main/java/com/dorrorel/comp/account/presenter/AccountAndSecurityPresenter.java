/*
 * Fetches account information and hands the outcome to AccountAndSecurityFragment.
 * getAccountInformation builds an uncached request that asks for the cookie, passes its body
 * through UnzipConverter and queues it through RequestManager under the tag TAG_ACCOUNT. onDestroy
 * cancels everything under that same tag. The callback sorts each reply into failure or success
 * and gives the fragment update to stashOrRun. stashOrRun later passes a UIRunnableHelper that
 * iRun casts back to the fragment, so the attached view must be an AccountAndSecurityFragment.
 */
package com.dorrorel.comp.account.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.comp.account.AccountAndSecurityFragment;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.core.deprecated.DeprecatedPresenter;
import com.dorrorel.core.deprecated.RequestManager;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.AccountInformation;

import java.util.Locale;

public class AccountAndSecurityPresenter extends DeprecatedPresenter<AccountAndSecurityFragment, Void, Void>{

    public AccountAndSecurityPresenter(){
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tag must match the literal used in getAccountInformation's executeRequest call, or
        // the pending account request would not be cancelled here; change the two together.
        cancelAllRequest("TAG_ACCOUNT");
    }

    private String buildAccountInformationUrl() {
        return String.format(Locale.getDefault(), AccountAPIServiceKt.getACCOUNT_INFORMATION_URL());
    }

    public void getAccountInformation(){
        // The request is typed to parse the body into AccountInformation and uses
        // RequestPolicy.DEFAULT; all fragment updates happen inside the callback below.
        PrivacyRequest<AccountInformation> request = new PrivacyRequest<>
                (
                        0,
                        RequestPolicy.DEFAULT,
                        buildAccountInformationUrl(),
                        AccountInformation.class,
                        new CallBack<AccountInformation>() {
                            @Override
                            public void onResponse(AccountInformation accountInformation) {
                                // Every parsed reply, including a null one, goes through
                                // handleAccountInformation, which alone decides between the
                                // failure and success paths.
                                handleAccountInformation(accountInformation);
                            }

                            @Override
                            public void onErrorResponse(final VolleyError error) {
                                // The fragment call is wrapped in a PresenterRunnableImpl and
                                // handed to stashOrRun; the error is captured as a final variable
                                // so the runnable can read it whenever it runs.
                                stashOrRun(new PresenterRunnableImpl() {
                                    @Override
                                    public void iRun(@NonNull UIRunnableHelper helper) {
                                        showFailure((AccountAndSecurityFragment) helper);
                                    }

                                    public void showFailure(@NonNull AccountAndSecurityFragment accountAndSecurityFragment) {
                                        // error is null when the response itself was empty
                                        accountAndSecurityFragment.onAccountFailure(error == null ? null : error.getMessage());
                                    }
                                });
                            }

                            // There are three outcomes. A null body reuses the network-error path
                            // with no error. A body whose isSuccess is false reports its own
                            // getMessage. Any other body is passed whole to onAccountSuccess.
                            public void handleAccountInformation(final AccountInformation accountInformation){
                                if (accountInformation == null) {
                                    // Passing null makes showFailure give the fragment a null
                                    // message rather than read one from an error.
                                    onErrorResponse(null);
                                } else if (!accountInformation.isSuccess()) {
                                    stashOrRun(new PresenterRunnableImpl() {
                                        @Override
                                        public void iRun(@NonNull UIRunnableHelper helper) {
                                            showFailure((AccountAndSecurityFragment) helper);
                                        }

                                        public void showFailure(@NonNull AccountAndSecurityFragment accountAndSecurityFragment) {
                                            // accountInformation is final so this runnable can
                                            // read the server message when it runs.
                                            accountAndSecurityFragment.onAccountFailure(accountInformation.getMessage());
                                        }
                                    });
                                } else {
                                    stashOrRun(new PresenterRunnableImpl() {
                                        @Override
                                        public void iRun(@NonNull UIRunnableHelper helper) {
                                            showSuccess((AccountAndSecurityFragment) helper);
                                        }

                                        public void showSuccess(@NonNull AccountAndSecurityFragment accountAndSecurityFragment) {
                                            accountAndSecurityFragment.onAccountSuccess(accountInformation);
                                        }
                                    });
                                }
                            }
                        });
        // Caching is off, so each call asks the server afresh instead of reusing a stored reply.
        request.setShouldCache(false);
        request.needCookie();
        // The raw reply goes through UnzipConverter before it is parsed into AccountInformation.
        request.converter(new UnzipConverter<AccountInformation>());
        // This request is queued through RequestManager with TAG_ACCOUNT rather than through
        // executeRequest(request, this), which is why onDestroy cancels by that tag.
        RequestManager.executeRequest(request, "TAG_ACCOUNT");
    }

}
