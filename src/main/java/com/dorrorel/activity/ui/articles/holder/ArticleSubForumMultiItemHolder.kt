/*
 * Renders one sub-forum tile with an icon, a name and a post count, and reports taps on the whole
 * tile as onOpenSubForum. The layout is inflated from the parent's context, and the context
 * parameter is not read. The listener is looked up only when the tile is tapped.
 */
package com.dorrorel.activity.ui.articles.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.ui.forum.adapter.PostListAdapter
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.data.entity.SubForum

import io.reactivex.functions.Consumer

class ArticleSubForumMultiItemHolder(context: Context?, parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(parent?.context).inflate(com.dorrorel.activity.R.layout.item_sub_forum_multi, parent, false)) {
    private val mSdv: SimpleDraweeView by bindView(R.id.sdv)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mTvPostNum: TextView by bindView(com.dorrorel.activity.R.id.tv_post_num)

    /**
     * The listener is typed as Any, so the click handler casts it. A null listener, or one that is
     * not an OnPostListItemClickListener, turns the tap into a no-op.
     */
    var mListener: Any? = null

    fun setListener(mListener: PostListAdapter.OnPostListItemClickListener?) {
        this.mListener = mListener
    }

    fun bindView(subForum: SubForum?) {
        mSdv.setImageURI(subForum?.forumIcon)
        mTvTitle.text = subForum?.forumName
        // The count follows a fixed prefix and three spaces, so a forumNum of 42 shows the prefix,
        // the spaces, then 42.
        mTvPostNum.text =  "帖子   "+ subForum?.forumNum

        // The tap passes forumId, forumName and adapterPosition, and adapterPosition is read when
        // the tap happens, not when the tile is bound.
        AppUtil.clicks(itemView, Consumer<Any> {
            (mListener as? PostListAdapter.OnPostListItemClickListener)?.onOpenSubForum(subForum!!.forumId, adapterPosition, subForum!!.forumName)
        })
    }
}
