/*
 * Binds a self-media Article into a row with a lead image, title, author portrait and name, a
 * formatted comment count, an authentication icon and a title color that reflects
 * FootprintManager. Views are looked up lazily through bindView. The container click is registered
 * with BaseViewHolder so the adapter's child-click callback handles it. Taps on the image area or
 * the author name go to the listener set by setListener, passing the article's uid and mediaName.
 */
package com.dorrorel.activity.ui.articles.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.adapter.ArticleRecommendAdapter
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.utils.setSelfMediaAuthenticationIcon
import com.dorrorel.data.entity.Article

@Deprecated(message = "replaced by SelfMediaSingleImageHolder")
class ArticleRecommendSelfMediaSingleImageHolder(parent: ViewGroup)
    : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_article_recommend_self_media_single_image, parent, false)) {
    /**
     * Registering rl_container here routes its clicks to the owning adapter rather than to this
     * holder's listener.
     */
    init {
        addOnClickListener(R.id.rl_container)
    }

    /**
     * Ids come from com.dorrorel.bbs.R, so the inflated layout must contain views with these ids.
     */
    private val mSdv: SimpleDraweeView by bindView(com.dorrorel.bbs.R.id.sdv)
    private val mTvTitle: TextView by bindView(com.dorrorel.bbs.R.id.tv_title)
    private val mSdvPortrait: SimpleDraweeView by bindView(com.dorrorel.bbs.R.id.sdv_portrait)
    private val mIvIcon: ImageView by bindView(com.dorrorel.bbs.R.id.iv_icon)
    private val mTvName: TextView by bindView(com.dorrorel.bbs.R.id.tv_name)
    private val mTvComments: TextView by bindView(com.dorrorel.bbs.R.id.tv_comments)
    private val mSdvContainer: RelativeLayout by bindView(com.dorrorel.bbs.R.id.rl_sdv)

    private var listener: ArticleRecommendAdapter.OnRecommendClickListener<*>? = null

    fun setListener(listener: ArticleRecommendAdapter.OnRecommendClickListener<*>) {
        this.listener = listener
    }

    fun onBindView(context: Context, data: Article?) {
        if (data != null) {
            // A null image list counts as zero, and then mSdv is not given a new image.
            val imageCount = data.imageUrlList?.size ?: 0
            if (imageCount > 0) {
                mSdv.setImageURI(data.imageUrlList?.get(0))
            }

            mTvTitle.text = data.title
            mSdvPortrait.setImageURI(data.mediaPortrait)
            mTvName.text = data.mediaName
            // The localized format string is filled with commentCount.
            mTvComments.text = context.getString(R.string.self_media_comments)?.format(data.commentCount)
            // data.icon is converted with toInt() before choosing the authentication icon.
            mIvIcon.setSelfMediaAuthenticationIcon(context, data.icon.toInt())

            // The footprint check uses the fixed type 17 together with the article id, not
            // data.type.
            if (FootprintManager.contains(17, data.id)) {
                mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
            } else {
                mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
            }

            // The lambdas read listener when clicked, so a listener set after binding still
            // receives the click. With no listener, the tap does nothing.
            mSdvContainer.setOnClickListener { listener?.onHomePageClick(data.uid, data.mediaName) }
            mTvName.setOnClickListener { listener?.onHomePageClick(data.uid, data.mediaName) }
        }
    }
}
