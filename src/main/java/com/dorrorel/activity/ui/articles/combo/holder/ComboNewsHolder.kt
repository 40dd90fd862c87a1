package com.dorrorel.activity.ui.articles.combo.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.data.entity.Article
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A news row of the combined feed's news list: title, label, comment count and the first picture
 * on the right.
 */
class ComboNewsHolder(parent: ViewGroup?) : BaseViewHolder(
        LayoutInflater.from(parent?.context).inflate(R.layout.item_article_right_image, parent, false)) {

    fun setData(context: Context, article: Article) {
        itemView.findViewById<TextView>(R.id.tv_title).text = article.title
        itemView.findViewById<TextView>(R.id.tv_label).text = article.categoryName
        itemView.findViewById<TextView>(R.id.tv_count).text = article.commentCount
        val urls = article.imageUrlList
        itemView.findViewById<SimpleDraweeView>(R.id.sdv).setImageURI(if (urls.isNullOrEmpty()) null else urls[0])
    }
}
