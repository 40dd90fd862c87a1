package com.dorrorel.basic.hooks

/**
 * A piece of behaviour that a lower layer asks for by tag through [HookService] and that the app
 * registers at start. [T] is what the caller hands in, [R] what the hook gives back;
 * either may be null (a caller with nothing to hand in passes null).
 */
interface IHook<R, T> {
    fun onHook(data: T?): R?
}
