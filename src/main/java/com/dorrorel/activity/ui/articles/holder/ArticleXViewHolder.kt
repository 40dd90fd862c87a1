/*
 * Fills a row with one article. The label shows either a pinned-top marker or the article's own
 * label, each styled from theme resources. The row also shows the first image, the title and the
 * comment count. The title colour depends on whether FootprintManager holds the article's id.
 * Every bind sets every view again, so a recycled row keeps nothing from the article it showed
 * before.
 */
package com.dorrorel.activity.ui.articles.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.Article

@Deprecated("replaced by XViewHolder")
class ArticleXViewHolder(parent: ViewGroup) : BaseViewHolder(LayoutInflater.from(parent.context).inflate(com.dorrorel.activity.R.layout.item_xview, parent, false)) {
    private val mSdv: SimpleDraweeView by bindView(R.id.sdv)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mTvCount: TextView by bindView(R.id.tv_count)

    fun onBindView(context: Context, data: Article?) {
        // A null article returns before any view is touched, so the row keeps whatever the last
        // bind put there.
        if (data == null) return
        // tv_label is looked up on each bind, not bound lazily like the three fields above.
        val label = itemView.findViewById<TextView>(com.dorrorel.activity.R.id.tv_label)
        // Both branches set text, text colour and background, so a row that once showed a pinned
        // article loses that styling when it is rebound to an ordinary one.
        if (data.isTop) {
            label.text = sGetApplicationContext().getString(com.dorrorel.activity.R.string.text_type_top)
            label.setTextColor(context.resources.getColor(com.dorrorel.activity.R.color.color_blue_normal))
            label.setBackgroundResource(ThemeUtil.getResourcesId(context,
                    com.dorrorel.activity.R.drawable.bg_top_label_primary,
                    com.dorrorel.activity.R.drawable.bg_top_label_primary))
        } else {
            label.text = data.label
            label.setTextColor(context.resources.getColor(com.dorrorel.activity.R.color.color_text_secondary))
            label.setBackgroundResource(ThemeUtil.getResourcesId(context,
                    com.dorrorel.activity.R.attr.bg_normal_label,
                    com.dorrorel.activity.R.drawable.bg_normal_label))
        }
        // A null or empty image list falls back to an empty string, so setImageURI always gets a
        // non-null String.
        val imageUrl: String = data.imageUrlList?.firstOrNull() ?: ""
        mSdv.setImageURI(imageUrl)
        mTvTitle.text = data.title ?: ""
        // commentCount is put into the format of the reply-count string resource.
        mTvCount.text = context.getString(com.dorrorel.activity.R.string.text_article_reply_count, data.commentCount)
        // If FootprintManager.contains(18, data.id) is true, the title gets the secondary text
        // colour, otherwise the primary. Each ThemeUtil.getColor call passes a theme attribute
        // together with a colour resource.
        if (FootprintManager.contains(18, data.id)) {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary))
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary))
        }
    }
}
