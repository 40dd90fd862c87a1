package com.dorrorel.basic.hooks

/**
 * A piece of behaviour that a lower layer asks for by tag through [HookService] and that the app
 * registers at start. [T] is what the caller hands in, [R] what the hook gives back.
 */
interface IHook<R, T> {
    fun onHook(data: T): R
}
