/*
 * Hooks that supply the loading view, answer a refresh check with a Boolean, and receive the
 * content view with optional extra views.
 */
package com.dorrorel.comp.self.media.detail

import android.view.View

interface ISelfMediaReplyInterceptor {
    fun onLoadingViewIntercepted(): View
    fun onRefreshIntercepted(): Boolean
    fun onRefreshViewAttached(contentView: View, attachedViews: MutableList<out View>? = null)
}
