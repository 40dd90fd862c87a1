/*
 * Joins the message contract with WebViewGetter and adds a callback for a successful load.
 */
package com.dorrorel.comp.articles.detail

import com.dorrorel.comp.js.WebViewGetter

interface IMarketDetailInteractor : IMessage, WebViewGetter {
    fun onLoadSuccess()
}
