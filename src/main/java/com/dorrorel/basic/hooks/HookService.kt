package com.dorrorel.basic.hooks

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the hooks that the app registers at start, each under a key (a tag string or a class),
 * and hands them to the layers that look them up. A later registration under the same key
 * replaces the earlier one.
 */
object HookService {

    private const val TAG = "HookService"

    private val hooks = ConcurrentHashMap<Any, IHook<*, *>>()

    /**
     * In debug mode a lookup that finds nothing is logged.
     */
    var debug: Boolean = false

    fun register(key: Any, hook: IHook<*, *>) {
        hooks[key] = hook
    }

    fun unregister(key: Any) {
        hooks.remove(key)
    }

    /**
     * The hook registered under [key], or null when there is none.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun get(key: Any): IHook<Any?, Any?>? {
        val hook = hooks[key]
        if (hook == null && debug) {
            Log.d(TAG, "no hook registered for $key")
        }
        return hook as IHook<Any?, Any?>?
    }

    /**
     * Like [get], typed by what the hook returns.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("getTyped")
    fun <R> get(key: Any): IHook<R, Any?>? = hooks[key] as IHook<R, Any?>?
}
