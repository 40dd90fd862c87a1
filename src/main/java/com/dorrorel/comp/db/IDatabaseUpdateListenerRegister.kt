/*
 * Registers and unregisters update listeners that accept T or a supertype.
 */
package com.dorrorel.comp.db

interface IDatabaseUpdateListenerRegister<T> {

    fun register(listener: IDatabaseUpdateListener<in T>)

    fun unregister(listener: IDatabaseUpdateListener<in T>)
}
