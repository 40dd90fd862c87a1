/*
 * Presenter for phone plus code login in VerificationCodeLoginFragment. getVerifyStatusCode asks
 * the server for a code with type "9", and phoneLogin hands the phone and code to the
 * LoginValidator singleton. The Listener callbacks from that singleton, and the request callbacks,
 * are wrapped in PresenterRunnableImpl blocks passed to stashOrRun, which update the fragment.
 * onDestroy cancels the requests tagged with this presenter.
 */
package com.dorrorel.comp.account.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.comp.account.VerificationCodeLoginFragment;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.comp.account.event.PhoneLoginEvent;
import com.dorrorel.comp.account.utils.LoginValidator;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.deprecated.DeprecatedPresenter;
import com.dorrorel.core.deprecated.RequestManager;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.core.internal.Listener;
import com.dorrorel.data.entity.VerifyStatusEntity;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class VerificationCodeLoginPresenter extends DeprecatedPresenter<VerificationCodeLoginFragment, VerifyStatusEntity, VerifyStatusEntity> {
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only requests executed with this presenter as tag are cancelled; the LoginValidator call
        // is not touched here.
        RequestManager.cancelAll(this);
    }

    /**
     * 手机登录
     */
    public void phoneLogin(String phone, String code) {
        // The Listener carries both the results and, through getContext, the Context that the
        // validator uses.
        LoginValidator.getInstance().loginOTP(phone, code, new Listener() {
            @Override
            public void onSuccess(final boolean response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull VerificationCodeLoginFragment view) {
                        // The success event is posted on EventBus before the view is told, so
                        // other subscribers learn of the login in the same block.
                        EventBus.getDefault().post(new PhoneLoginEvent.LoginSuccessEvent());
                        view.onDismissProgress();
                        view.onSuccess(response);
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull VerificationCodeLoginFragment view) {
                        view.onDismissProgress();
                        view.onFailure(msg);
                    }
                });
            }

            @Override
            public void onSuspicion(String msg) {
                // Suspicion, missing telephone and cancel all just dismiss the progress; their
                // arguments are not passed to the view.
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull VerificationCodeLoginFragment view) {
                        view.onDismissProgress();
                    }
                });
            }

            @Override
            public void onTelephoneAbsent(String telephone, String vCode) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull VerificationCodeLoginFragment view) {
                        view.onDismissProgress();
                    }
                });
            }

            @Override
            public void onCancel(boolean isManual) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull VerificationCodeLoginFragment view) {
                        view.onDismissProgress();
                    }
                });
            }

            @Override
            public Context getContext() {
                // The application context is the fallback when the view or its context is null, so
                // the validator always gets a Context.
                return getView() == null || getView().getContext() == null ?
                        XcarKt.sGetApplicationContext() : getView().getContext();
            }
        });
    }

    public void getVerifyStatusCode(String phone) {
        PrivacyRequest<VerifyStatusEntity> request = new PrivacyRequest<VerifyStatusEntity>(
                String.format(Locale.getDefault(), AccountAPIServiceKt.getACCOUNT_VERIFYCODE(),
                        "9", phone),
                VerifyStatusEntity.class,
                new CallBack<VerifyStatusEntity>() {
                    @Override
                    public void onResponse(VerifyStatusEntity response) {
                        handleResponse(response);
                    }

                    public void handleResponse(final VerifyStatusEntity response) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull VerificationCodeLoginFragment view) {
                                view.onDismissProgress();
                                // A code counts as sent only when both isSuccess() and success()
                                // are true; otherwise onCodeFailure gets the response's msg().
                                if (response.isSuccess()) {
                                    if (response.success()) {
                                        view.getCodeSuccess(response);
                                    } else {
                                        view.onCodeFailure(response.msg());
                                    }
                                } else {
                                    view.onCodeFailure(response.msg());
                                }
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull VerificationCodeLoginFragment view) {
                                view.onDismissProgress();
                                // The raw localized message of the Volley error is shown, with no
                                // conversion step.
                                view.onCodeFailure(error.getLocalizedMessage());
                            }
                        });
                    }
                });
        // The converter must be set before executeRequest so the body is parsed into a
        // VerifyStatusEntity.
        request.converter(new UnzipConverter<VerifyStatusEntity>());
        executeRequest(request, this);

    }
}
