/*
 * Error handler for the cache request that drops every error, so a failed cache read leaves the
 * view unchanged.
 */
package com.dorrorel.activity.ui.articles.post.presenter

import com.dorrorel.activity.ui.articles.post.data.ArticlePostListEntity
import com.dorrorel.activity.ui.articles.post.interactor.ArticlePostInteractor

import io.reactivex.functions.BiConsumer

/**
 * Ignores errors of the cache request.
 */
class EmptyErrorConsumer: BiConsumer<ArticlePostInteractor<ArticlePostListEntity>?, Throwable?> {
    /**
     * Does nothing with either argument, including null ones.
     */
    override fun accept(t1: ArticlePostInteractor<ArticlePostListEntity>?, t2: Throwable?) {
    }
}
