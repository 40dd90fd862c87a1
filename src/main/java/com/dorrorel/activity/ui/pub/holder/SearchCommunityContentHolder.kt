/*
 * Inflates and binds a community post search result: the title, forum name, count text, time and
 * two flag icons, with the title colour marking posts that FootprintManager already holds. The
 * row's content area is registered as a child-click target when the holder is created, so
 * onBindView sets no click handlers itself.
 */
package com.dorrorel.activity.ui.pub.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.basic.ext.fromHtml
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.SearchCommunityPostListEntity
import com.dorrorel.holder.utils.setTvCount

class SearchCommunityContentHolder(parent: ViewGroup?) :
    BaseViewHolder(
        LayoutInflater.from(parent?.context).inflate(R.layout.item_search_community_content, parent, false)
    ){

    init {
        // The id comes from com.dorrorel.bbs.R, and taps on it go to the adapter's child-click
        // callback.
        addOnClickListener(com.dorrorel.bbs.R.id.rl_content)
    }

    fun onBindView(context: Context?, data: SearchCommunityPostListEntity?){
        // Each field has a fallback for null data, so a null item shows blank text and hidden
        // icons instead of the last bound post.
        itemView.findViewById<TextView>(R.id.tv_title).text = (data?.title?.fromHtml()) ?: ""
        itemView.findViewById<TextView>(R.id.tv_forum_name).text = data?.forumName ?: ""
        itemView.findViewById<TextView>(R.id.tv_comments).setTvCount(data?.browseCount, data?.copywriter)
        itemView.findViewById<TextView>(R.id.tv_date).text = data?.putTime
        itemView.findViewById<ImageView>(R.id.iv_is_pic).visibility =
            if (data != null && data.isPic) View.VISIBLE else View.GONE
        itemView.findViewById<ImageView>(R.id.iv_digest).visibility =
            if (data != null && data.isDigest) View.VISIBLE else View.GONE
        // A null post or null id is looked up as -1.
        if(FootprintManager.contains(
                2,
                data?.id ?: -1
            )){
            // Both branches set a colour because a recycled row keeps its previous one.
            itemView.findViewById<TextView>(R.id.tv_title)
                .setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
        } else {
            itemView.findViewById<TextView>(R.id.tv_title)
                .setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
        }
    }
}
