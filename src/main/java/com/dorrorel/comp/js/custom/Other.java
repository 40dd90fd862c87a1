/*
 * Page-callable display and close requests, plus a clicked flag that JSUtil uses to swallow
 * repeated scheme urls.
 */
package com.dorrorel.comp.js.custom;

import android.support.annotation.Keep;

import com.dorrorel.comp.js.JSExclude;
import com.dorrorel.comp.js.JSMethod;
import com.dorrorel.comp.js.JSType;
import com.dorrorel.comp.js.utils.JsParamsParser;

@JSType
@Keep
public interface Other {
    @JSMethod
    void requestImageMode(String action, String unique, String callback,
                          JsParamsParser data);

    @JSMethod
    void requestTheme(String action, String unique, String callback,
                      JsParamsParser data);

    @JSMethod
    void requestFontSize(String action, String unique, String callback,
                         JsParamsParser data);

    @JSMethod
    void closeWebview(String action, String unique, String callback,
                      JsParamsParser data);

    /**
     * These two carry JSExclude and no JSMethod, so JSUtil never lists or invokes them.
     * shouldOverrideUrlLoading sets the flag after an activity navigation and then consumes later
     * scheme urls while it reads true.
     */
    @JSExclude
    void setClicked(boolean clicked);

    @JSExclude
    boolean isClicked();
}
