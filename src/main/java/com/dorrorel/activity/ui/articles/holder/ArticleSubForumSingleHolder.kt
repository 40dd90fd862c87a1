/*
 * Fills a list row with one sub-forum: the icon, name and two counts of the first sub-forum in a
 * SubForumItem, plus a click that opens that sub-forum through the listener. The views are found
 * lazily by id. An item of any other type leaves the row as it was.
 */
package com.dorrorel.activity.ui.articles.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.ui.articles.adapter.ArticlePostListPagerAdapter
import com.dorrorel.activity.ui.forum.adapter.PostListAdapter
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.data.entity.SubForum

import io.reactivex.functions.Consumer

class ArticleSubForumSingleHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_sub_forum_single, parent, false)) {
    private val mSdv: SimpleDraweeView by bindView(R.id.sdv)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mTvPostNum: TextView by bindView(com.dorrorel.activity.R.id.tv_post_num)
    private val mTvReplyNum: TextView by bindView(com.dorrorel.activity.R.id.tv_reply_num)

    fun bindView(item: Any?, listener: PostListAdapter.OnPostListItemClickListener?) {
        if (item is ArticlePostListPagerAdapter.SubForumItem) {
            val subForumList: List<SubForum>? = item.subForumList
            // Only the first entry is shown. A null list gives a null subForum, so the icon and
            // title get null.
            val subForum: SubForum? = subForumList?.get(0)

            mSdv.setImageURI(subForum?.forumIcon)
            mTvTitle.text = subForum?.forumName
            mTvPostNum.text = "帖子   ${subForum?.forumNum}"
            mTvReplyNum.text = "回复   ${subForum?.postNum}"

            // The handler keeps the subForum captured at this bind. With a null subForum, a click
            // does nothing.
            AppUtil.clicks(itemView, Consumer<Any> {
                // adapterPosition is read when the click happens, not at bind time, so it follows
                // later moves of the row.
                if (subForum != null) listener?.onOpenSubForum(subForum.forumId, adapterPosition, subForum.forumName)
            })
        }
    }
}
