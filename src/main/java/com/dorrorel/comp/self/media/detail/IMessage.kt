/*
 * Contract for showing a message, where isSuccess defaults to true when a caller leaves it out.
 */
package com.dorrorel.comp.self.media.detail

interface IMessage {
    fun showMessage(message: String, isSuccess: Boolean = true)
}
