/*
 * Declares the single JavaScript-callable verification callback that the page invokes on success.
 */
package com.dorrorel.activity.ui.community.forum;

import android.support.annotation.Keep;

import com.dorrorel.comp.js.JSMethod;
import com.dorrorel.comp.js.JSType;
import com.dorrorel.comp.js.utils.JsParamsParser;

@Keep
@JSType
public interface Verify {

    @JSMethod
    void verifySuccess(String module, String action, String callback, JsParamsParser parser);

}
