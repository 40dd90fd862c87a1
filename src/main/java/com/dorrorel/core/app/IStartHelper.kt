package com.dorrorel.core.app

/**
 * A page that starts fragments through an [IStart].
 */
interface IStartHelper {
    fun getStartDelegate(): IStart
}
