package com.dorrorel.comp.views.reply.list

import android.view.View

/**
 * 二级回复列表相关回调：
 * 1、回复按钮
 * 2、点赞
 */
interface IReplyListSecondListener {

    /**
     * 点击了第几条回复
     *
     * @param index index
     * @param tag   second item data object
     */
    fun onReplyClicked(index: Int, tag: Any?)

    /**
     * 点击了回复提供的列表底部额外文本
     *
     * @param view clicked view
     */
    fun onMoreReplyClicked(view: View)

    /**
     * clip text to clipboard
     *
     * @param content second reply
     */
    fun onClip(view: View, content: String?)

    /**
     * 回复回复
     *
     * @param tag second item data object
     */
    fun onChildReply(view: View, parent: Any?, tag: Any?)

    /**
     * 点赞回复
     *
     * @param tag second item data object
     */
    fun onChildPraised(view: View, parent: Any?, tag: Any?)

    /**
     * 举报回复
     */
    fun onReport(view: View, tag: Any?)

}
