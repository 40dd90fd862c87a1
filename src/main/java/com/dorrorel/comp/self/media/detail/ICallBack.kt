/*
 * Two-outcome callback whose payloads are typed Any, so receivers must cast them before use.
 */
package com.dorrorel.comp.self.media.detail

interface ICallBack {
    fun onSuccess(data: Any)
    fun onError(data: Any)
}
