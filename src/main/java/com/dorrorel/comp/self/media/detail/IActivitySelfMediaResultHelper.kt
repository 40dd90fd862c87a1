/*
 * Registration contract for IActivitySelfMediaResult listeners, where both methods accept a null
 * listener.
 */
package com.dorrorel.comp.self.media.detail

interface IActivitySelfMediaResultHelper {
    fun registerIActivityResult(iActivityResult: IActivitySelfMediaResult?)
    fun unregisterIActivityResult(iActivityResult: IActivitySelfMediaResult?)
}
