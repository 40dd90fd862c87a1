package com.dorrorel.comp.js;

import android.support.annotation.Keep;
import android.webkit.WebView;

import com.dorrorel.comp.js.utils.JsParamsParser;

@JSType
@Keep
public interface Setup {
    /**
     * @param actionName   pass action string
     * @param uniqueValue  unique parameter
     * @param callbackName pass javascript call back method name
     * @param data         pass json data
     */
    @JSMethod
    @JSExclude
    void register(String actionName, String uniqueValue, String callbackName, JsParamsParser data);

    public void setWebView(WebView webView);

    void dispose();
}
