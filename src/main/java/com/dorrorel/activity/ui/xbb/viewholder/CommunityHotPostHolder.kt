/*
 * Binds one hot-post row: avatar, author, time, image marker, count, forum label, title, VIP badge
 * and an optional post-type badge. Author and title are recolored when FootprintManager holds the
 * post id under key 2. Taps on the image frame or the author name go to onUserClickListener with
 * the bound post. Each bind sets every view state it touches in both branches, so a recycled
 * holder keeps nothing from its previous post.
 */
package com.dorrorel.activity.ui.xbb.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder.NewPostHolder
import com.dorrorel.activity.ui.xbb.inter.CommunityPostListener
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.utils.setTvCount
import kotlinx.android.synthetic.main.item_community_hot_post_list.view.*

class CommunityHotPostHolder(context: Context, parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_community_hot_post_list, parent, false)) {

    // Read when a tap happens, not at bind time, so it can be set or replaced after onBindData and
    // still get clicks; while it is null, taps do nothing.
    var listener: CommunityPostListener<Any>? = null

    fun onBindData(context: Context, data: PostEntity) {
        itemView.sdv.setImageURI(data.headPortrait)
        itemView.tv_name.text = data.userName
        itemView.tv_time.text = data.time
        itemView.iv_image.visibility = if (data.hasImage()) View.VISIBLE else View.GONE
        itemView.tv_count.setTvCount(data)
        itemView.tv_label.text = data.forumName
        itemView.tv_title.text = data.title
        itemView.iv_vip.setVisibility(if (data.isVip()) View.VISIBLE else View.GONE)

        val hasClick = FootprintManager.contains(2, data.id)

        if (hasClick) {
            itemView.tv_title.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
            itemView.tv_name.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
        } else if (!hasClick) {
            itemView.tv_name.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
            itemView.tv_title.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
        }

        itemView.fl_image.setOnClickListener {
            // The listener is called only when the click helper returns non-null for the tapped
            // view, and the name view below uses the same check.
            if (it.click() != null) {
                listener?.onUserClickListener(data)
            }
        }
        itemView.tv_name.setOnClickListener {
            if (it.click() != null) {
                listener?.onUserClickListener(data)
            }
        }
        val subType = data.subType
        // Only sub types 2, 3, 4 and 5 get a badge, with color, text and background all taken from
        // NewPostHolder; for example, subType 1 or 6 hides it.
        if (subType == 3 || subType == 2 || subType == 4 || subType == 5) {
            itemView.tv_type.visibility = View.VISIBLE
            itemView.tv_type.setTextColor(NewPostHolder.getPostTypeTextColor(context,subType))
            itemView.tv_type.text = NewPostHolder.getPostTypeStr(context,subType)
            itemView.tv_type.setBackgroundResource(NewPostHolder.getPostTypeBg(context,subType))
        } else {
            itemView.tv_type.visibility = View.GONE
        }
    }
}
