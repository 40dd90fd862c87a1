/*
 * Declares the Shop interface, kept by @Keep, with one JSMethod taking the shared four-argument
 * signature.
 */
package com.dorrorel.activity.util.js;

import android.support.annotation.Keep;

import com.dorrorel.comp.js.JSMethod;
import com.dorrorel.comp.js.JSType;
import com.dorrorel.comp.js.utils.JsParamsParser;

@JSType
@Keep
public interface Shop {
    @JSMethod
    void requestWXPay(String param, String page, String success, JsParamsParser parser);
}
