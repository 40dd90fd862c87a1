/*
 * Requests the find-password code for a phone or user name and reports through the base
 * presenter's onRefreshSuccess or onRefreshFailure, each after the progress indicator is
 * dismissed. A success hands on the VerifyStatusEntity, the data type the presenter is declared
 * with. onDestroy cancels the request if it is still pending.
 */
package com.dorrorel.comp.account.presenter;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.comp.account.FindPasswordTelFragment;
import com.dorrorel.comp.account.data.VerifyCodeConstants;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.core.deprecated.DeprecatedPresenter;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.data.entity.VerifyStatusEntity;

import java.util.Locale;

/**
 * Asks for the find-password code of the account named by a phone or a user name; the answer names the phone it went to.
 */
public class FindPasswordTelPresenter extends DeprecatedPresenter<FindPasswordTelFragment, VerifyStatusEntity, Void> {

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAllRequest();
    }

    public void getVerifyStatusCode(String account) {
        // Uri.encode escapes the account so spaces, @ or + in a user name don't break the query;
        // for example, "a b" becomes "a%20b".
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getGET_VERIFYCODE(),
                VerifyCodeConstants.TYPE_FIND_PASSWORD, Uri.encode(account));
        PrivacyRequest<VerifyStatusEntity> request = new PrivacyRequest<>(url, VerifyStatusEntity.class, new CallBack<VerifyStatusEntity>() {
            @Override
            public void onResponse(final VerifyStatusEntity response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull FindPasswordTelFragment view) {
                        view.onDismissProgress();
                        // Both the response and its success() flag must hold. If either fails, the
                        // page gets msg(), as with a parsed answer whose code send was refused.
                        if (response.isSuccess() && response.success()) {
                            onRefreshSuccess(response);
                        } else {
                            onRefreshFailure(response.msg());
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull FindPasswordTelFragment view) {
                        view.onDismissProgress();
                        // A request error passes the VolleyError itself, not its text.
                        onRefreshFailure(error);
                    }
                });
            }
        });
        // UnzipConverter decodes the body before it becomes a VerifyStatusEntity.
        request.converter(new UnzipConverter<VerifyStatusEntity>());
        executeRequest(request, this);
    }
}
