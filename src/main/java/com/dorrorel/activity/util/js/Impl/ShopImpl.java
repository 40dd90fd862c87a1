/*
 * WebView bridge for the shop page: it takes every call and display setting from OtherImpl and
 * adds requestWXPay, whose body is empty.
 */
package com.dorrorel.activity.util.js.Impl;

import android.webkit.WebView;

import com.dorrorel.activity.util.js.Shop;
import com.dorrorel.comp.js.utils.JsParamsParser;
import com.dorrorel.comp.navigator.ContextHelper;

/**
 * 车市页Js调用实现类
 */
public class ShopImpl extends OtherImpl implements Shop {

    /**
     * Protected, so only subclasses or code in this package can construct it.
     */
    protected ShopImpl(ContextHelper activityHelper, WebView webView) {
        super(activityHelper, webView);
    }

    /**
     * 微信支付
     */
    @Override
    public void requestWXPay(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {

    }
}
