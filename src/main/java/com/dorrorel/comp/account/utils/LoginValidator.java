/*
 * Runs password login for a user name by chaining two fetchers. startLogin first gets a random
 * code from LoginSaltFetcher and, only on success, passes it to LoginStatusFetcher together with
 * any captcha, phone code or verify code. The OTP path goes straight to LoginStatusFetcher without
 * a random code. Salt-step failures are turned into a message string by errorMessage before they
 * reach the caller's Listener. destroy stops both fetchers.
 */
package com.dorrorel.comp.account.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.VolleyError;
import com.dorrorel.comp.account.presenter.LoginStatusFetcher;
import com.dorrorel.core.deprecated.RequestManager;
import com.dorrorel.core.internal.Listener;

public class LoginValidator {

    private LoginValidator() {
    }

    public static LoginValidator getInstance() {
        return LoginValidatorHolder.INSTANCE;
    }

    /**
     * The three password entry points differ only in which optional codes are non-null: login
     * passes none, connectTelephone passes captcha and telCode, and valid passes captcha and
     * verifyCode.
     */
    public void login(@NonNull String name, @NonNull String password, @NonNull Listener listener) {
        startLogin(name, password, null, null, null, listener);
    }

    public void loginOTP(@NonNull String name, @NonNull String password, @NonNull Listener listener) {
        startLoginOtp(name, password, listener);
    }

    public void connectTelephone(@NonNull String name, @NonNull String password, @NonNull String captcha, @NonNull String telCode, @NonNull Listener listener) {
        startLogin(name, password, captcha, telCode, null, listener);
    }

    public void valid(@NonNull String name, @NonNull String password, @NonNull String captcha, @NonNull String verifyCode, @NonNull Listener listener) {
        startLogin(name, password, captcha, null, verifyCode, listener);
    }

    private void startLogin(final @NonNull String name, final @NonNull String password, final @Nullable String captcha, final @Nullable String telCode, final @Nullable String verifyCode, final @NonNull Listener listener) {
        LoginSaltFetcher.getInstance().start(name, new LoginSaltFetcher.Listener() {
            @Override
            public void onSuccess(@NonNull String randomCode) {
                LoginStatusFetcher.getInstance().start(name, password, randomCode, captcha, telCode, verifyCode, listener);
            }

            @Override
            public void onFailure(@NonNull Object error) {
                // Only salt-step failures pass through errorMessage here; LoginStatusFetcher
                // receives the listener directly and reports its own outcome.
                listener.onFailure(errorMessage(listener.getContext(), error));
            }
        });
    }

    private void startLoginOtp(final @NonNull String name, final @NonNull String password, final @NonNull Listener listener){
        LoginStatusFetcher.getInstance().start(name, password, listener);
    }

    /**
     * Returns "mobile" for names accepted by isPhoneNumber and "" otherwise. For example,
     * "13912345678" gives "mobile" but "13800138000" gives "".
     */
    public String loginType(String name) {
        String type = "";
        if (isPhoneNumber(name)) {
            type = "mobile";
        }

        return type;
    }

    /**
     * Cancels the salt fetch, the status fetch and any request tagged with this singleton; pending
     * listeners then receive no further calls from the cancelled requests.
     */
    public void destroy() {
        LoginSaltFetcher.getInstance().stop();
        LoginStatusFetcher.getInstance().stop();
        RequestManager.cancelAll(this);
    }

    /**
     * A VolleyError is translated by RequestManager, a String is used as is, null stays null, and
     * any other object falls back to toString().
     */
    private String errorMessage(Context context, Object error) {
        if (error instanceof VolleyError) {
            return RequestManager.convertErrorToMessage(context, (VolleyError) error);
        } else if (error instanceof String) {
            return (String) error;
        } else if (error == null) {
            return null;
        } else {
            return error.toString();
        }
    }

    /**
     * Accepts 11-digit numbers that start with 13, 15 or 18, or with 147, 170, 176 or 177. It then
     * rejects the same three fixed numbers kept in LoginUtil's list; on digits, equalsIgnoreCase
     * acts as plain equality.
     */
    private static boolean isPhoneNumber(String name) {
        return  name.matches("^13[0-9]{1}[0-9]{8}$|^15[0-9]{1}[0-9]{8}$|^18[0-9]{1}[0-9]{8}$|^147[0-9]{8}$" +
                "|^170[0-9]{8}$|^176[0-9]{8}$|^177[0-9]{8}$")
                &&!name.equalsIgnoreCase("13800138000") && !name.equalsIgnoreCase("13901234567") &&
                !name.equalsIgnoreCase("13100000000");
    }

    static class LoginValidatorHolder {
        public static final LoginValidator INSTANCE = new LoginValidator();
    }
}
