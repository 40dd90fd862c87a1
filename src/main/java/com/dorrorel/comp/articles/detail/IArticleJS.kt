/*
 * Declares the methods that page scripts can call. Each receives an action name and a unique id,
 * and all except requestPage also get a callback name and a JsParamsParser for their arguments.
 */
package com.dorrorel.comp.articles.detail

import com.dorrorel.comp.js.JSMethod
import com.dorrorel.comp.js.JSType
import com.dorrorel.comp.js.utils.JsParamsParser

/**
 * 说明：文章详情JS方法接口
 */
@JSType
interface IArticleJS {

    /**
     * Kept so it can still be called, but marked deprecated.
     */
    @Deprecated(message = "文章详情页的加关注功能已去除，该方法过时")
    @JSMethod
    fun requestFollow(action: String, unique: String, callback: String, parser: JsParamsParser)

    @JSMethod
    fun requestInitialize(action: String, unique: String, callback: String, parser: JsParamsParser)

    /**
     * Takes no callback or parser, so it has no way to send a reply.
     */
    @JSMethod
    fun requestPage(action: String, unique: String)

    @JSMethod
    fun requestPraise(action: String, unique: String, callback: String, parser: JsParamsParser)

    @JSMethod
    fun requestImages(action: String, unique: String, callback: String, parser: JsParamsParser)

    @JSMethod
    fun requestSingleImage(action: String, unique: String, callback: String, parser: JsParamsParser)

    @JSMethod
    fun requestAnalyticsAppClick(action: String, unique: String, callback: String, parser: JsParamsParser)

}
