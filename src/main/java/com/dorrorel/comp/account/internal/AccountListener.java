/*
 * Callback contracts through which presenters report results typed as Entity: a success or failure
 * pair, a verification trio that also supplies the entered code, and an email trio that adds a
 * retry outcome.
 */
package com.dorrorel.comp.account.internal;

import com.dorrorel.data.entity.Entity;

public interface AccountListener<T extends Entity> {
    void onAccountSuccess(T t);

    void onAccountFailure(String errorInfo);

    interface VerifyListener<T extends Entity> {
        void onVerifySuccess(T t);

        void onVerifyFailed(String errorInfo);

        String getVerifyCode();
    }

    interface EmailListener<T extends Entity> {
        void onEmailSuccess(T t);

        void onEmailRetry(T t);

        void onEmailFailure(String errorInfo);
    }
}
