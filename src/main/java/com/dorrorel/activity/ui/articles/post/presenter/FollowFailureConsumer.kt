/*
 * Reports a failed follow request to the interactor as the shared network-error string from the
 * application resources.
 */
package com.dorrorel.activity.ui.articles.post.presenter

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.post.data.ArticlePostListEntity
import com.dorrorel.activity.ui.articles.post.interactor.ArticlePostInteractor
import com.dorrorel.configuration.sGetApplicationContext

import io.reactivex.functions.BiConsumer

internal class FollowFailureConsumer : BiConsumer<ArticlePostInteractor<ArticlePostListEntity>?, Throwable?> {
    override fun accept(articlePostInteractor: ArticlePostInteractor<ArticlePostListEntity>?, throwable: Throwable?) {
        // The throwable is ignored, and a null interactor throws NullPointerException through !!.
        articlePostInteractor!!.onFollowFailure(sGetApplicationContext().getString(R.string.basicui_text_net_error))
    }
}
