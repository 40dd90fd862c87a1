/*
 * Binds one Article into a recommendation row, showing its title, its first image or a
 * placeholder, its label, a divider and a title color that marks whether the article appears in
 * FootprintManager. The adapter creates the holder and calls onBindView for each position. The
 * divider choice compares this holder's adapterPosition with the adapter's mRecommendLostPosition.
 */
package com.dorrorel.activity.ui.articles.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.adapter.ArticleRecommendAdapter
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.Article
import kotlinx.android.synthetic.main.item_article_recommend_detailed_car.view.*

@Deprecated(message = "replaced by DetailedCarHolder")
class ArticleRecommendDetailedCarHolder(var context: Context, parent: ViewGroup)
    : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_article_recommend_detailed_car, parent, false)) {
    private var listener: ArticleRecommendAdapter.OnRecommendClickListener<*>? = null

    fun setListener(mListener: ArticleRecommendAdapter.OnRecommendClickListener<*>) {
        this.listener = mListener
    }

    // A null article returns before any view is touched, so the row keeps whatever it last
    // displayed.
    fun onBindView(context: Context, data: Article?, adapter: ArticleRecommendAdapter) {
        if (data == null) return
        // The failure and placeholder images come from the theme attribute, falling back to the
        // bundled drawable.
        itemView.sdv.hierarchy.setFailureImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder))
        itemView.sdv.hierarchy.setPlaceholderImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder))
        itemView.tv_title.text = data.title ?: ""
        val imageUrlList = data.imageUrlList
        // Only the first URL is shown. A null or empty list sets the placeholder as the actual
        // image instead.
        if (imageUrlList != null && !imageUrlList.isEmpty()) {
            itemView.sdv.setImageURI(imageUrlList[0])
        } else {
            itemView.sdv.setActualImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder))
        }

        itemView.tv_label.text = data.label
        // Only the row whose position equals mRecommendLostPosition hides its divider. Both
        // branches assign visibility because recycled rows carry the previous state.
        if (adapterPosition == adapter.mRecommendLostPosition) {
            itemView.view_divider.visibility = View.GONE
        } else {
            itemView.view_divider.visibility = View.VISIBLE
        }

        // The title is greyed to the secondary color when the article's type and id are in
        // FootprintManager, and uses the primary color otherwise.
        if (FootprintManager.contains(data.type, data.id)) {
            itemView.tv_title.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
        } else {
            itemView.tv_title.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
        }
    }
}
