/*
 * Contract for a progress indicator, where showProgress with no argument passes a null message.
 */
package com.dorrorel.comp.self.media.detail

interface IProgress {
    fun showProgress(message: String? = null)
    fun hideProgress()
}
