/*
 * Declares, under the @JSType marker, seven @JSMethod entry points: title, follow, praise,
 * analytics click, image list, single image and initialize. Every one takes the same action,
 * unique and callback strings plus a JsParamsParser, and none returns a value.
 */
package com.dorrorel.comp.self.media.detail.data

import com.dorrorel.comp.js.JSMethod
import com.dorrorel.comp.js.JSType
import com.dorrorel.comp.js.utils.JsParamsParser

@JSType
interface ISelfMediaJS {
    @JSMethod
    fun requestTitle(action: String, unique: String, callback: String, parser: JsParamsParser)

    @JSMethod
    fun requestFollow(action: String, unique: String, callback: String, parser: JsParamsParser)

    @JSMethod
    fun requestPraise(action: String, unique: String, callback: String, parser: JsParamsParser)

    @JSMethod
    fun requestAnalyticsAppClick(action: String, unique: String, callback: String, parser: JsParamsParser)

    @JSMethod
    fun requestImages(action: String, unique: String, callback: String, parser: JsParamsParser)

    @JSMethod
    fun requestSingleImage(action: String, unique: String, callback: String, parser: JsParamsParser)

    @JSMethod
    fun requestInitialize(action: String, unique: String, callback: String, parser: JsParamsParser)
}
