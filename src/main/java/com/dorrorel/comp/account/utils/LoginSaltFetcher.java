/*
 * Fetches a per-name random code from the account server and returns it through a Listener. start
 * fills the server's salt endpoint with the URI-encoded name. It then sends a PrivacyRequest whose
 * body is decoded by an UnzipConverter. A network error or a response status of 0 goes to
 * onFailure, and any other status goes to onSuccess. Every request is tagged with the shared
 * singleton, so stop cancels all pending fetches at once.
 */
package com.dorrorel.comp.account.utils;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.comp.account.data.remote.AccountAPIServiceKt;
import com.dorrorel.core.deprecated.RequestManager;
import com.dorrorel.core.deprecated.UnzipConverter;
import com.dorrorel.data.entity.LoginRandomCode;

import java.util.Locale;

public class LoginSaltFetcher {

    private LoginSaltFetcher() {
    }

    /**
     * Holder idiom: the single instance is created the first time LoginSaltFetcherHolder is
     * loaded.
     */
    public static LoginSaltFetcher getInstance() {
        return LoginSaltFetcherHolder.INSTANCE;
    }

    public void start(@NonNull final String name, @NonNull final Listener listener) {
        // The name is URI-encoded before it is substituted, so reserved characters such as spaces
        // or '&' cannot split the query string.
        String url = String.format(Locale.getDefault(), AccountAPIServiceKt.getGET_SALT(), Uri.encode(name));

        PrivacyRequest<LoginRandomCode> request = new PrivacyRequest<>(url, LoginRandomCode.class, new CallBack<LoginRandomCode>() {
            @Override
            public void onResponse(LoginRandomCode loginRandomCode) {
                handleResponse(loginRandomCode);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFailure(error);
            }

            void handleResponse(LoginRandomCode loginRandomCode) {
                // A status of 0 is the server's refusal; its message object goes to onFailure. Any
                // nonzero status counts as success and delivers the random code.
                if (loginRandomCode.getStatus() == 0) listener.onFailure(loginRandomCode.getMessage());
                else listener.onSuccess(loginRandomCode.getRandomCode());
            }
        });

        request.converter(new UnzipConverter<LoginRandomCode>());

        // The fetcher itself is the cancel tag, so stop() cancels pending requests from every
        // caller of start, not just the latest.
        RequestManager.executeRequest(request, this);
    }

    public void stop() {
        RequestManager.cancelAll(this);
    }

    /**
     * Callback pair for start; exactly one of the two methods is invoked per request unless it is
     * cancelled.
     */
    public interface Listener {

        void onSuccess(@NonNull String randomCode);

        /**
         * The error is either a VolleyError from the network layer or the server's message from a
         * status-0 response.
         */
        void onFailure(@NonNull Object error);

    }

    static class LoginSaltFetcherHolder {
        public static final LoginSaltFetcher INSTANCE = new LoginSaltFetcher();
    }

}
