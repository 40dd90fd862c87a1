/*
 * Lists page-callable native requests. JSUtil finds this interface through its JSType mark and
 * invokes a JSMethod method when a scheme url's action query value equals the method's name,
 * passing the action, the unique value, the callback name and a JsParamsParser built from the
 * param query value.
 */
package com.dorrorel.comp.js.custom;

import android.support.annotation.Keep;

import com.dorrorel.comp.js.JSMethod;
import com.dorrorel.comp.js.JSType;
import com.dorrorel.comp.js.utils.JsParamsParser;

@JSType
@Keep
public interface CommonJs {
    /**
     * Each method must keep these four parameters in this order, because JSUtil invokes them by
     * reflection with exactly these arguments.
     */
    @JSMethod
    void requestImage(String action, String unique, String callback,
                      JsParamsParser data);

    @JSMethod
    void requestOthers(String action, String unique, String callback,
                       JsParamsParser data);

    @JSMethod
    void requestCookie(String action, String unique, String callback,
                       JsParamsParser data);

    @JSMethod
    void requestToken(String action, String unique, String callback,
                      JsParamsParser data);

    @JSMethod
    void requestShare(String action, String unique, String callback,
                      JsParamsParser data);

    @JSMethod
    void requestLocation(String action, String unique, String callback,
                         JsParamsParser data);

    @JSMethod
    void onLoadFailure(String action, String unique, String callback,
                       JsParamsParser data);

    @JSMethod
    void onLoadSuccess(String action, String unique, String callback,
                       JsParamsParser data);

    @JSMethod
    void onLoadStart(String action, String unique, String callback,
                     JsParamsParser data);

    /**
     * Same four-argument shape as the others, so it can be reached the same way.
     */
    @JSMethod
    void requestBestAnswer(String action, String unique, String callback, JsParamsParser data);

    @JSMethod
    void showMessage(String action, String unique, String callback, JsParamsParser data);

    @JSMethod
    void requestLogin(String action, String unique, String callback,
                      JsParamsParser data);
}
