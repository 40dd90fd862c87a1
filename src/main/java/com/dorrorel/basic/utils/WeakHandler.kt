package com.dorrorel.basic.utils

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * A main-thread handler whose queued messages hold the posted runnables only weakly: this object
 * keeps them, so they live as long as its owner (an activity, a fragment) and a pending message
 * doesn't keep the owner alive after it is gone.
 */
class WeakHandler {

    private val handler = Handler(Looper.getMainLooper())

    private val runnables: MutableSet<Runnable> = Collections.synchronizedSet(HashSet())

    fun post(runnable: Runnable): Boolean = handler.post(wrap(runnable))

    fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean = handler.postDelayed(wrap(runnable), delayMillis)

    private fun wrap(runnable: Runnable): Runnable {
        runnables.add(runnable)
        val ref = WeakReference(runnable)
        val owned = WeakReference(runnables)
        return Runnable {
            val target = ref.get() ?: return@Runnable
            owned.get()?.remove(target)
            target.run()
        }
    }
}
