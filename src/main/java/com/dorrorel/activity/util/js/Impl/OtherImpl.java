/*
 * Adds display settings to the WebView bridge: the theme, image mode and font size are read from
 * app-wide utilities and sent back through JSUtil.callback when the page asks. fontSize and
 * imageMode work the other way: they push changed values to the page without a request, through
 * stableCallBack. The clicked flag is only stored and returned here and is separate from the
 * pending flag in InitializeImpl.
 */
package com.dorrorel.activity.util.js.Impl;

import android.webkit.WebView;

import com.dorrorel.comp.js.custom.Other;
import com.dorrorel.comp.js.utils.JSUtil;
import com.dorrorel.comp.js.utils.JsParamsParser;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.comp.views.FurtherActionUtil;
import com.dorrorel.configuration.XcarKt;

public class OtherImpl extends InitializeImpl implements Other {

    private boolean clicked;

    public OtherImpl(ContextHelper activityHelper, WebView webView) {
        super(activityHelper, webView);
    }

    @Override
    public boolean isClicked() {
        return clicked;
    }

    @Override
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    /**
     * 获取当前主题
     */
    @Override
    public void requestTheme(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {
        // The theme value is sent as a string.
        String theme = String.valueOf(ThemeUtil.getTheme(XcarKt.sGetApplicationContext()));
        JSUtil.callback(this, callbackKey, callbackFunc, eventId, theme);
    }

    /**
     * 关闭WebView
     */
    @Override
    public void closeWebview(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {

    }

    /**
     * 获取无图模式
     */
    @Override
    public void requestImageMode(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {
        int imageMode = FurtherActionUtil.getInstance(XcarKt.sGetApplicationContext()).getImageMode();
        JSUtil.callback(this, callbackKey, callbackFunc, eventId, imageMode);
    }

    /**
     * 获取字体大小
     */
    @Override
    public void requestFontSize(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {
        int fontSize = FurtherActionUtil.getInstance(XcarKt.sGetApplicationContext()).getFontSize();
        JSUtil.callback(this, callbackKey, callbackFunc, eventId, fontSize);
    }

    /**
     * 获取最佳答案开关信息
     */
    @Override
    public void requestBestAnswer(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {
        String theme = String.valueOf(ThemeUtil.getTheme(XcarKt.sGetApplicationContext()));
        JSUtil.callback(this, callbackKey, callbackFunc, eventId, theme);
    }

    //---- 固定回调 ----

    public void callBack(String callbackKey, String callbackFunc, String eventId, Object result) {
        JSUtil.callback(this, callbackKey, callbackFunc, eventId, result);
    }

    /**
     * These pushes have no callback function and use the fixed event id "stableCallBack". The key
     * is the name of the matching request, so the page can tell what changed. For example,
     * fontSize(18) sends key "requestFontSize" with value 18.
     */
    public void stableCallBack(String key, Object params) {
        JSUtil.callback(this, key, null, "stableCallBack", params);
    }

    /**
     * 字体大小更改时,应及时修改HTML页面内容
     *
     * @param fontSize 字体大小
     */
    public void fontSize(int fontSize) {
        stableCallBack("requestFontSize", fontSize);
    }

    /**
     * 是否无图模式更改后,应及时修改HTML页面内容
     *
     * @param no_image 无图模式
     */
    public void imageMode(int no_image) {
        stableCallBack("requestImageMode", no_image);
    }
}
