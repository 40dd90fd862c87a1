/*
 * Declares the Article interface, marked with JSType. Its seven JSMethod methods share one
 * signature: three strings (param, page, success) plus a JsParamsParser. All return void, so
 * nothing flows back through a return value.
 */
package com.dorrorel.activity.util.js;

import com.dorrorel.comp.js.JSMethod;
import com.dorrorel.comp.js.JSType;
import com.dorrorel.comp.js.utils.JsParamsParser;

@JSType
public interface Article {
    @JSMethod
    void onLoadSuccess(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestInitialize(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestPraise(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestComment(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestFollow(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestImages(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestSingleImage(String param, String page, String success, JsParamsParser parser);

}
