/*
 * Binds one Article into a recommendation row showing a title, three images, an author portrait,
 * the author's name, a comment count and an authentication badge. Views are resolved through
 * bindView delegates. The row layout is inflated from the parent's context without being attached
 * to it. Taps on rl_container go to the owning adapter's child-click callback. Taps on the
 * portrait area or the name go to mListener, which is read only when tapped, so a listener set
 * after binding still applies, and with none set those taps do nothing.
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

@Deprecated("replaced by SelfMediaThreeImageHolder")
class ArticleRecommendSelfMediaThreeImageHolder(parent: ViewGroup) : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_article_recommend_self_media_three_image, parent, false)) {
    private val mTvTitle: TextView by bindView(com.dorrorel.bbs.R.id.tv_title)
    private val mSdv1: SimpleDraweeView by bindView(R.id.sdv_1)
    private val mSdv2: SimpleDraweeView by bindView(R.id.sdv_2)
    private val mSdv3: SimpleDraweeView by bindView(R.id.sdv_3)
    private val mSdvPortrait: SimpleDraweeView by bindView(com.dorrorel.bbs.R.id.sdv_portrait)
    private val mIvIcon: ImageView by bindView(com.dorrorel.bbs.R.id.iv_icon)
    private val mTvName: TextView by bindView(com.dorrorel.bbs.R.id.tv_name)
    private val mTvComments: TextView by bindView(com.dorrorel.bbs.R.id.tv_comments)

    /**
     * Star-projected because only onHomePageClick is called here, so the listener's type argument
     * is never used.
     */
    private var mListener: ArticleRecommendAdapter.OnRecommendClickListener<*>? = null

    init {
        // Registers rl_container with BaseViewHolder so its clicks are reported through the
        // adapter's item-child click callback rather than handled in this holder.
        addOnClickListener(R.id.rl_container)
    }

    fun setListener(listener: ArticleRecommendAdapter.OnRecommendClickListener<*>) {
        this.mListener = listener
    }

    fun onBindView(context: Context, data: Article?) {
        // A null article returns early, so the views keep whatever the previous bind put in them.
        if (data == null) return
        mTvTitle.text = data.title
        // Each image view reads a fixed index of imageUrlList, and a null list gives all three
        // views a null URI.
        mSdv1.setImageURI(data.imageUrlList?.get(0))
        mSdv2.setImageURI(data.imageUrlList?.get(1))
        mSdv3.setImageURI(data.imageUrlList?.get(2))
        mSdvPortrait.setImageURI(data.mediaPortrait)
        mTvName.text = data.mediaName
        // The resource string is a format pattern that is filled with commentCount.
        mTvComments.text = context.getString(R.string.self_media_comments)?.format(data.commentCount)
        mIvIcon.setSelfMediaAuthenticationIcon(context,data.icon.toInt())
        // FootprintManager is queried with 17 and the article id. A hit gives the secondary title
        // color and a miss gives the primary one, and both branches set a color so a recycled row
        // never keeps the last one.
        if (FootprintManager.contains(17, data.id)) {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
        }
        // Both handlers are replaced on every bind so they capture the current article's uid and
        // mediaName.
        mSdvContainer.setOnClickListener { mListener?.onHomePageClick(data.uid, data.mediaName) }
        mTvName.setOnClickListener { mListener?.onHomePageClick(data.uid, data.mediaName) }
    }

    /**
     * The delegate resolves the view only on first access, so declaring it after onBindView still
     * works.
     */
    private val mSdvContainer: RelativeLayout by bindView(com.dorrorel.bbs.R.id.rl_sdv)
}
