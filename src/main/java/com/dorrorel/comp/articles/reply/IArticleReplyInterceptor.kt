/*
 * Host hooks that supply the loading view, answer whether refresh is intercepted, and take
 * attached views.
 */
package com.dorrorel.comp.articles.reply

import android.view.View

interface IArticleReplyInterceptor {
    fun onLoadingViewIntercepted(): View

    fun onRefreshIntercepted(): Boolean

    fun onRefreshViewAttached(contentView: View, attachedViews: List<View>? = null)
}
