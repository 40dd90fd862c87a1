/*
 * Binds an Article to a row with a title, a label and three image slots. onBindView first clears
 * all click handlers. With no URLs, each slot shows the themed placeholder. Otherwise up to three
 * URLs are shown, and the title plus each shown image report the matching seriesImg entry to the
 * listener. The divider hides at mRecommendLostPosition, and visited articles get the secondary
 * title colour.
 */
package com.dorrorel.activity.ui.articles.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.adapter.ArticleRecommendAdapter
import com.dorrorel.activity.ui.articles.adapter.ArticleRecommendAdapter.OnRecommendClickListener
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.Article
import com.dorrorel.data.entity.BaseFeedEntity

/**
 *@name: ArticleRecommendCarSeriesImagesHolder
 */
class ArticleRecommendCarSeriesImagesHolder : RecyclerView.ViewHolder {
    /**
     * Set only by the constructor; inside onBindView the context parameter shadows it, so theme
     * lookups use the argument passed at bind time.
     */
    lateinit var context: Context
    /**
     * Stays null until setListener is called; handlers read it when tapped, so a listener set
     * after binding still gets later taps.
     */
    private var listener: OnRecommendClickListener<*>? = null

    constructor(context: Context, parent: ViewGroup) : super(LayoutInflater.from(context).inflate(R.layout.item_article_car_series_images, parent, false)) {
        this.context = context
    }

    fun setListener(listener: OnRecommendClickListener<*>) {
        this.listener = listener
    }

    fun onBindView(context: Context?, c: Article?, adapter: ArticleRecommendAdapter) {
        // A null article returns before anything is reset, so a recycled row keeps the previous
        // bind's content.
        if (c == null) return
        itemView.findViewById<TextView>(R.id.tv_title).text = c.title ?: ""
        itemView.findViewById<TextView>(R.id.tv_label).text = c.label ?: ""
        val imageUrlList = c.imageUrlList
        // A null list counts as 0, which routes the row to the placeholder branch.
        val imgCount = imageUrlList?.size ?: 0
        // setOnClickListener(null) leaves a view clickable, so clickable is cleared too and taps
        // reach the row again.
        for (id in intArrayOf(R.id.tv_title, R.id.sdv1, R.id.sdv2, R.id.sdv3)) {
            // Resetting on every bind stops a recycled row from firing lambdas that captured an
            // earlier article.
            itemView.findViewById<View>(id).setOnClickListener(null)
            itemView.findViewById<View>(id).isClickable = false
        }
        // The null check lets Kotlin smart-cast imageUrlList in the else branch, which imgCount
        // alone cannot do.
        if (imageUrlList == null || imgCount <= 0) {
            run {
                itemView.findViewById<SimpleDraweeView>(R.id.sdv1).setActualImageResource(
                        ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder))
            }
            itemView.findViewById<SimpleDraweeView>(R.id.sdv2).setActualImageResource(
                    ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder))
            itemView.findViewById<SimpleDraweeView>(R.id.sdv3).setActualImageResource(
                    ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder))
        } else {
            // A local val, so the lambdas below capture a smart-castable, non-changing reference.
            val seriesImages = c.seriesImg
            // It always reports seriesImg[0], whatever the image count, and only if seriesImg is
            // non-empty and a listener is set.
            itemView.findViewById<TextView>(R.id.tv_title).setOnClickListener {
                if (seriesImages != null && seriesImages.size > 0
                        && listener != null) {
                    (listener as OnRecommendClickListener<BaseFeedEntity>).onCarSeriesImageClick(seriesImages[0], c, adapterPosition)
                }
            }
            // A count of 1 or 2 fills that many slots and blanks the rest with an empty URI; 3 or
            // more shows only the first three, so 5 URLs fill the slots with URLs 0–2.
            when (imgCount) {
                1 -> {
                    itemView.findViewById<SimpleDraweeView>(R.id.sdv1).setImageURI(imageUrlList[0] ?: "")
                    itemView.findViewById<SimpleDraweeView>(R.id.sdv2).setImageURI("")
                    itemView.findViewById<SimpleDraweeView>(R.id.sdv3).setImageURI("")
                    if (seriesImages != null && seriesImages.size >= 1) {
                        itemView.findViewById<SimpleDraweeView>(R.id.sdv1).setOnClickListener {
                            if (listener != null)
                                (listener as OnRecommendClickListener<BaseFeedEntity>).onCarSeriesImageClick(seriesImages[0], c, adapterPosition)
                        }
                    }
                }
                2 -> {
                    itemView.findViewById<SimpleDraweeView>(R.id.sdv1).setImageURI(imageUrlList[0] ?: "")
                    itemView.findViewById<SimpleDraweeView>(R.id.sdv2).setImageURI(imageUrlList[1] ?: "")
                    itemView.findViewById<SimpleDraweeView>(R.id.sdv3).setImageURI("")
                    // Images become clickable only when seriesImg has at least as many entries as
                    // images shown: 2 URLs with 1 entry leaves both images inert, while the title
                    // still works.
                    if (seriesImages != null && seriesImages.size >= 2) {
                        itemView.findViewById<SimpleDraweeView>(R.id.sdv1).setOnClickListener {
                            if (listener != null)
                                (listener as OnRecommendClickListener<BaseFeedEntity>).onCarSeriesImageClick(seriesImages[0], c, adapterPosition)
                        }
                        itemView.findViewById<SimpleDraweeView>(R.id.sdv2).setOnClickListener {
                            if (listener != null)
                                (listener as OnRecommendClickListener<BaseFeedEntity>).onCarSeriesImageClick(seriesImages[1], c, adapterPosition)
                        }
                    }
                }
                else -> if (imgCount >= 3) {
                    itemView.findViewById<SimpleDraweeView>(R.id.sdv1).setImageURI(imageUrlList[0] ?: "")
                    itemView.findViewById<SimpleDraweeView>(R.id.sdv2).setImageURI(imageUrlList[1] ?: "")
                    itemView.findViewById<SimpleDraweeView>(R.id.sdv3).setImageURI(imageUrlList[2] ?: "")

                    if (seriesImages != null && seriesImages.size >= 3) {
                        itemView.findViewById<SimpleDraweeView>(R.id.sdv1).setOnClickListener {
                            if (listener != null)
                                (listener as OnRecommendClickListener<BaseFeedEntity>).onCarSeriesImageClick(seriesImages[0], c, adapterPosition)
                        }
                        itemView.findViewById<SimpleDraweeView>(R.id.sdv2).setOnClickListener {
                            if (listener != null)
                                (listener as OnRecommendClickListener<BaseFeedEntity>).onCarSeriesImageClick(seriesImages[1], c, adapterPosition)
                        }
                        itemView.findViewById<SimpleDraweeView>(R.id.sdv3).setOnClickListener {
                            if (listener != null)
                                (listener as OnRecommendClickListener<BaseFeedEntity>).onCarSeriesImageClick(seriesImages[2], c, adapterPosition)
                        }
                    }
                }
            }
        }

        // Only the row at mRecommendLostPosition hides its divider; every other row sets it
        // visible again.
        if (adapterPosition == adapter.mRecommendLostPosition) {
            itemView.findViewById<View>(R.id.view_divider).visibility = View.GONE
        } else {
            itemView.findViewById<View>(R.id.view_divider).visibility = View.VISIBLE
        }

        // Both branches set a colour, so a recycled row never keeps the previous article's title
        // colour.
        if (FootprintManager.contains(c.type, c.id)) {
            itemView.findViewById<TextView>(R.id.tv_title).setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
        } else {
            itemView.findViewById<TextView>(R.id.tv_title).setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
        }
    }

}
