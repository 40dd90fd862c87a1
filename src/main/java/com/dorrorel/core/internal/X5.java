/*
 * Contract over a web page host: load or reload pages, toggle JavaScript, set a cookie for a URL
 * and expose the android.webkit.WebView.
 */
package com.dorrorel.core.internal;

import android.webkit.WebView;

public interface X5 {

    void reload();                                      //重新加载

    void load(String url);                              //加载

    void setJavaScriptEnabled(boolean enabled);         //设置是否支持JavaScript,小心XSS攻击

    void setCookie(String url, String value);           //设置Cookie

    WebView get();                                      //get
}
