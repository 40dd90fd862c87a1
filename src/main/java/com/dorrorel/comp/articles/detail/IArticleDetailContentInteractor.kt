/*
 * The content view contract: a load result or failure, two scroll commands, messages and WebView
 * access.
 */
package com.dorrorel.comp.articles.detail

import com.dorrorel.comp.articles.detail.data.ArticleJsResult
import com.dorrorel.comp.js.WebViewGetter

interface IArticleDetailContentInteractor : IMessage, WebViewGetter {

    fun onLoadSuccess(result: ArticleJsResult)

    fun onLoadFailure()

    fun scrollToTop()

    fun scrollToBottom()
}
