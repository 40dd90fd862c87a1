/*
 * Row holder for a sub-forum list. It shows a SubForum's icon and name, plus two count lines built
 * from a fixed label, three spaces and a number.
 */
package com.dorrorel.activity.ui.discovery.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.data.entity.SubForum

class SubForumListHolder(context: Context?, parent: ViewGroup?) :
        RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_sub_forum_list, parent, false)),
        RecyclerHolderBinder<SubForum> {
    /**
     * The icon and title ids come from com.dorrorel.bbs.R while the layout is inflated from
     * com.dorrorel.activity.R. Both must resolve to views in item_sub_forum_list.
     */
    private val mSdv by bindView<SimpleDraweeView>(R.id.sdv)
    private val mTvTitle by bindView<TextView>(R.id.tv_title)
    private val mTvPostNum by bindView<TextView>(com.dorrorel.activity.R.id.tv_post_num)
    private val mTvReplyNum by bindView<TextView>(com.dorrorel.activity.R.id.tv_reply_num)

    /**
     * With a null item the string templates produce the label followed by "null" in both count
     * lines.
     */
    override fun onBindView(context: Context?, item: SubForum?) {
        sdv.setImageURI(item?.forumIcon)
        tvTitle.text = item?.forumName
        // The line bound to tvPostNum shows forumNum, and the line bound to tvReplyNum shows
        // postNum.
        tvPostNum.text = "帖子   ${item?.forumNum}"
        tvReplyNum.text = "回复   ${item?.postNum}"
    }

    /**
     * These private getters hand back the bound views, so onBindView reads them through short
     * names.
     */
    private val sdv: SimpleDraweeView
        get() = mSdv
    private val tvTitle: TextView
        get() = mTvTitle
    private val tvPostNum: TextView
        get() = mTvPostNum
    private val tvReplyNum: TextView
        get() = mTvReplyNum
}
