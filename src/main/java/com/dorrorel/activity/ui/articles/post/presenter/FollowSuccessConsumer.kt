/*
 * Passes the errorMsg and state of a follow response to the interactor's onFollowSuccess.
 */
package com.dorrorel.activity.ui.articles.post.presenter

import com.dorrorel.activity.ui.articles.post.data.ArticlePostListEntity
import com.dorrorel.activity.ui.articles.post.interactor.ArticlePostInteractor
import com.dorrorel.data.entity.FollowResponse

import io.reactivex.functions.BiConsumer

internal class FollowSuccessConsumer : BiConsumer<ArticlePostInteractor<ArticlePostListEntity>?, FollowResponse?> {
    override fun accept(articlePostInteractor: ArticlePostInteractor<ArticlePostListEntity>?, response: FollowResponse?) {
        // Both !! operators throw NullPointerException if the interactor or the response is null.
        articlePostInteractor!!.onFollowSuccess(response!!.errorMsg, response.state)
    }
}
