/*
 * Callbacks that PostDetailImpl forwards WebView requests to. Most carry the original action,
 * unique and callback values so the implementer can answer the page later. showSortDialog alone
 * takes a non-null parser, because the caller invokes it only when parameters were supplied.
 */
package com.dorrorel.activity.ui.discovery.interactor

import com.dorrorel.comp.js.utils.JsParamsParser

interface PostDetailImplListener {

    fun onLoadPostSuccess(action: String?, unique: String?, callback: String?, parser: JsParamsParser?)

    fun onLoadFailure()

    fun requestPostReply(action: String?, unique: String?, callback: String?, parser: JsParamsParser?)

    fun requestPostFollow(action: String?, unique: String?, callback: String?, parser: JsParamsParser?)

    fun requestBestAnswer(action: String?, unique: String?, callback: String?, parser: JsParamsParser?)

    fun requestPostGrade(action: String?, unique: String?, callback: String?, parser: JsParamsParser?)

    /**
     * Receives only the floor id read from the page, which is 0 when absent.
     */
    fun requestEditor(floorId: Long?)

    fun requestPostReport(action: String?, unique: String?, callback: String?, parser: JsParamsParser?)

    fun showPostReplyDialog(action: String?, unique: String?, callback: String?, parser: JsParamsParser?)

    fun showSortDialog(action: String?, unique: String?, callback: String?, parser: JsParamsParser)

    fun showPostMessage(message: String?)

    fun requestPostShare(action: String?, unique: String?, callback: String?, parser: JsParamsParser?)

    /**
     * Called with false when the page sends no isShow value.
     */
    fun showOrHideTitle(isShow: Boolean?)

}
