/*
 * Callbacks through which a car upload reports success or an error message.
 */
package com.dorrorel.activity.ui.usecar.interactor

interface UseCarDriverEditInteractor<CommEntity> {
    fun onUploadError(error: String)
    fun onUploadSuccess()
}
