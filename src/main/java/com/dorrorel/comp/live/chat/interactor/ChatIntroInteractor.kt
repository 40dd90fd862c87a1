/*
 * View callbacks reporting whether a notify request or its cancellation succeeded.
 */
package com.dorrorel.comp.live.chat.interactor

interface ChatIntroInteractor<in T> {

    fun onNotifySuccess()

    fun onNotifyFailed()

    fun onCancelNotifySuccess()

    fun onCancelNotifyFailed()

}
