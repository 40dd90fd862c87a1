/*
 * Drives the login verification screen: getCode requests a verification code for a phone number,
 * and checkCode submits a code through LoginValidator. Every result reaches the
 * LoginValidatorFragment through stashOrRun rather than directly, and each result path dismisses
 * the progress that the call showed. A codeRequesting flag keeps only one code request in flight,
 * and onDestroy cancels the requests tagged with this presenter.
 */
package com.dorrorel.comp.account.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.comp.account.LoginValidatorFragment;
import com.dorrorel.comp.account.R;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.comp.account.utils.LoginValidator;
import com.dorrorel.core.deprecated.DeprecatedPresenter;
import com.dorrorel.core.deprecated.RequestManager;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.core.internal.Listener;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.VerifyStatusEntity;

import java.util.Locale;

public class LoginValidatorPresenter extends DeprecatedPresenter<LoginValidatorFragment, Void, Void> {

    /**
     * True from the moment getCode sends its request until its response or error runnable runs;
     * while it is true, further getCode calls return without doing anything.
     */
    private boolean codeRequesting = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getCode tags its request with this presenter, so cancelling by this tag stops a pending
        // code request.
        cancelAllRequest(this);
    }

    public void getCode(String phone) {
        if (codeRequesting) {
            return;
        }

        // Progress is shown and the flag is set before the request is built, so both result paths
        // must dismiss the progress and clear the flag.
        getView().onShowProgress(getView().getContext().getString(R.string.account_text_loading_code));
        codeRequesting = true;

        // Fills the verify-code URL template with "2" and then the phone number, using the default
        // locale.
        String loginCodeUrl = String.format(Locale.getDefault(),
                AccountAPIServiceKt.getACCOUNT_VERIFYCODE(), "2", phone);

        // method 0: GET
        PrivacyRequest<VerifyStatusEntity> request = new PrivacyRequest<>(0,
                loginCodeUrl, VerifyStatusEntity.class, new CallBack<VerifyStatusEntity>() {
            @Override
            public void onResponse(VerifyStatusEntity response) {
                handleStatus(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {

                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        applyError((LoginValidatorFragment) helper);
                    }

                    public void applyError(@NonNull LoginValidatorFragment helper) {
                        helper.onDismissProgress();
                        // The flag is cleared only when this runnable actually runs, so getCode
                        // stays blocked until stashOrRun delivers it.
                        codeRequesting = false;
                        helper.onGetCodeError(RequestManager.convertErrorToMessage(helper.getContext(), error));
                    }
                });
            }

            public void handleStatus(VerifyStatusEntity status) {
                stashOrRun(new PresenterRunnableImpl() {

                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        applyStatus((LoginValidatorFragment) helper);
                    }

                    public void applyStatus(@NonNull LoginValidatorFragment helper) {
                        helper.onDismissProgress();
                        codeRequesting = false;
                        // If isSuccess is false, a generic error with no message is shown. If
                        // isSuccess is true but success() is false, the server's msg is shown.
                        // Only when both are true is the code reported as sent.
                        if (status.isSuccess()) {
                            if (status.success()) {
                                helper.onGetCodeSuccess();
                            } else {
                                helper.onGetCodeError(status.msg());
                            }
                        } else {
                            helper.onGetCodeError();
                        }
                    }
                });
            }
        });

        request.converter(new UnzipConverter<VerifyStatusEntity>());
        executeRequest(request, this);
    }

    /**
     * Shows progress and then delegates to LoginValidator. Every listener callback wraps its UI
     * work in DismissProgressRunnable so the progress is dismissed first. Only onSuccess and
     * onFailure go on to notify the view; suspicion, missing telephone and cancel only dismiss the
     * progress.
     */
    public void checkCode(String phone, String code, String key, String mode) {
        getView().onShowProgress(getView().getContext().getString(R.string.account_text_doing_validate));
        LoginValidator.getInstance().valid(phone, code, key, mode, new Listener() {
            @Override
            public void onSuccess(boolean showError) {
                stashOrRun(new DismissProgressRunnable(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onCheckSuccess();
                    }
                }));
            }

            @Override
            public void onFailure(final String message) {
                stashOrRun(new DismissProgressRunnable(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onCheckFail(message);
                    }
                }));
            }

            @Override
            public void onSuspicion(final String message) {
                stashOrRun(new DismissProgressRunnable(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {

                    }
                }));
            }

            @Override
            public void onTelephoneAbsent(String username, String password) {
                stashOrRun(new DismissProgressRunnable(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {

                    }
                }));
            }

            @Override
            public void onCancel(boolean showError) {
                stashOrRun(new DismissProgressRunnable(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {

                    }
                }));
            }

            // Supplies the current view's context to the validator.
            @Override
            public Context getContext() {
                return getView().getContext();
            }
        });
    }

    /**
     * Wraps a UI action so that the view's progress is dismissed before the wrapped action runs,
     * which means every checkCode result hides the indicator that checkCode showed.
     */
    class DismissProgressRunnable extends UIRunnableImpl {

        private UIRunnableImpl runnable;

        DismissProgressRunnable(UIRunnableImpl runnable) {
            this.runnable = runnable;
        }

        @Override
        public void uiRun() {
            getView().onDismissProgress();
            runnable.uiRun();
        }
    }
}
