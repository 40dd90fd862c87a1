/*
 * Binds one recommended news row: image, title, comment count, and formatted time. The title is
 * drawn in the secondary text colour when FootprintManager contains the item's type and id, and in
 * the primary colour otherwise. Each bind looks up its views again with findViewById.
 */
package com.dorrorel.comp.articles.detail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.getFormatTime
import com.dorrorel.data.entity.RecommendNews

/**
 * Inflates against parent so layout params apply, but does not attach; the RecyclerView attaches
 * the view itself.
 */
class ArticleDetailRecommendNewsHolder(context: Context, parent: ViewGroup) : BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.article_fragment_recommend_series_news_item, parent, false)) {

    /**
     * With null data, the image and title get null, the comment count shows 0, and time 0L goes to
     * getFormatTime. The footprint check still runs, with null type and id.
     */
    fun onBindView(data: RecommendNews?) {
        (itemView.findViewById<View>(R.id.article_sdv) as SimpleDraweeView).setImageURI(data?.imageUrl)
        (itemView.findViewById<View>(R.id.article_tv_title) as TextView).text = data?.title
        (itemView.findViewById<View>(R.id.article_tv_comment) as TextView).text = sGetApplicationContext().getString(R.string.article_text_article_comment_count, data?.commentCount ?: 0)
        (itemView.findViewById<View>(R.id.article_tv_date) as TextView).text = getFormatTime(data?.time ?: 0L)

        // footprint
        if (FootprintManager.contains(data?.type, data?.id)) {
            (itemView.findViewById<View>(R.id.article_tv_title) as TextView).setTextColor(ThemeUtil.getColor(itemView.context, R.attr.color_text_secondary, R.color.color_text_secondary))
        } else {
            (itemView.findViewById<View>(R.id.article_tv_title) as TextView).setTextColor(ThemeUtil.getColor(itemView.context, R.attr.color_text_primary, R.color.color_text_primary))
        }
    }
}
