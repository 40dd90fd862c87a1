/*
 * A contract for showing a text message, where isSuccess is true unless the caller says otherwise.
 */
package com.dorrorel.comp.articles.detail

interface IMessage {
    fun showMessage(message: String, isSuccess: Boolean = true)
}
