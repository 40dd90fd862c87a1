/*
 * Callbacks the recommendation presenter drives; the result passed to onLoadSuccess may be null.
 */
package com.dorrorel.comp.articles.detail

import com.dorrorel.data.entity.ArticleRecommendSeriesEntity

interface IArticleDetailRecommendInteractor: IMessage {
    fun onLoadStart()

    fun onLoadSuccess(result: ArticleRecommendSeriesEntity?)
}
