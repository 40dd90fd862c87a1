/*
 * Untyped success and error callback, so receivers must cast the payload themselves.
 */
package com.dorrorel.comp.articles.reply

interface ICallBack {
    fun onSuccess(data: Any)
    fun onError(data: Any)
}
