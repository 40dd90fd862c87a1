/*
 * Receives reply outcomes: each success gets an ArticleReplyItem, errors get only a message
 * string, and child replies share that error callback.
 */
package com.dorrorel.comp.articles.reply

import com.dorrorel.comp.articles.reply.data.ArticleReplyItem

interface IArticleReplyResultInteractor {

    fun onReplySuccess(item: ArticleReplyItem)

    fun onReplyError(message: String)

    fun onChildReplySuccess(item: ArticleReplyItem)

    /**
     * The codes must stay distinct so that results can be told apart.
     */
    companion object {
        val REPLY_REQUEST_CODE = 1001
        val CHILD_REPLY_REQUEST_CODE = 1002
        val CHILD_CHILD_REPLY_REQUEST_CODE = 1003
    }

}
