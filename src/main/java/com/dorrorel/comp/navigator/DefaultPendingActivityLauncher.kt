/*
 * Implements IPendingActivityLauncher by sending its PendingIntent. A canceled intent is ignored
 * silently, and the animation argument is discarded.
 */
package com.dorrorel.comp.navigator

import android.app.PendingIntent

class DefaultPendingActivityLauncher(private val pendingIntent: PendingIntent) : IPendingActivityLauncher {
    override fun tryStartActivityWithFinish() {
        try {
            pendingIntent.send()
        } catch (e: PendingIntent.CanceledException) {
            //do nothing
        }
    }

    override fun tryStartActivityWithFinish(anim: Int) {
        tryStartActivityWithFinish()
    }
}
