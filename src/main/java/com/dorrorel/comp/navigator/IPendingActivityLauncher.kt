/*
 * Declares two launch methods, one taking an extra animation integer.
 */
package com.dorrorel.comp.navigator

interface IPendingActivityLauncher {
    fun tryStartActivityWithFinish()
    fun tryStartActivityWithFinish(anim:Int)
}
