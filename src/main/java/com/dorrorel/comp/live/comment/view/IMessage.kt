/*
 * Lets a view display a message; isSuccess defaults to true when omitted.
 */
package com.dorrorel.comp.live.comment.view

interface IMessage {
    /**
     * 展示信息
     */
    fun showMessage(message: String, isSuccess: Boolean = true)
}
