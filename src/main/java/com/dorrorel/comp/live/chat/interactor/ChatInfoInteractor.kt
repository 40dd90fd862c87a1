/*
 * Empty view contract, generic in T, that declares no callbacks.
 */
package com.dorrorel.comp.live.chat.interactor

interface ChatInfoInteractor<T> {
}
