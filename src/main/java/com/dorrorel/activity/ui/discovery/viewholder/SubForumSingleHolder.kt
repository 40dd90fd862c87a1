/*
 * Binds one sub-forum in the full-width layout. Items that are not a
 * PostListPagerAdapter.SubForumItem are ignored. For a SubForumItem, the first entry of
 * subForumList supplies the icon, the name, and labels followed by forumNum and postNum. Tapping
 * the row calls onOpenSubForum with that forum's id and name and the holder's adapterPosition,
 * read at tap time.
 */
package com.dorrorel.activity.ui.discovery.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.ui.discovery.adapter.PostListPagerAdapter
import com.dorrorel.activity.ui.forum.adapter.PostListAdapter
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import io.reactivex.functions.Consumer

/**
 * 帖子列表头部 全排版馆样式
 */
class SubForumSingleHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_sub_forum_single, parent, false)) {

    private val mSdv by bindView<SimpleDraweeView>(R.id.sdv)
    private val mTvTitle by bindView<TextView>(R.id.tv_title)
    private val mTvPostNum by bindView<TextView>(com.dorrorel.activity.R.id.tv_post_num)
    private val mTvReplyNum by bindView<TextView>(com.dorrorel.activity.R.id.tv_reply_num)

    fun bindView(item: Any?, listener: PostListAdapter.OnPostListItemClickListener?) {
        if (item !is PostListPagerAdapter.SubForumItem) {
            return
        }
        // Only the first sub-forum is shown. A null list leaves forum null, so the icon and name
        // are set to null.
        val forum = item.subForumList?.get(0)

        mSdv.setImageURI(forum?.forumIcon)
        mTvTitle.text = forum?.forumName
        mTvPostNum.text = "帖子   ${forum?.forumNum}"
        mTvReplyNum.text = "回复   ${forum?.postNum}"

        // The handler captures the listener passed to this bind call, so each rebind passes a new
        // handler with that call's listener.
        AppUtil.clicks(itemView, object : Consumer<Any> {
            override fun accept(`object`: Any) {
                if (listener != null) {
                    listener.onOpenSubForum(forum!!.forumId, adapterPosition, forum.forumName)
                }
            }
        })
    }
}
