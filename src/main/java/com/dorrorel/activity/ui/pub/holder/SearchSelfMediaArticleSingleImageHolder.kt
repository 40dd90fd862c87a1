/*
 * Binds a self-media article search result with a single cover image. It shows a title parsed from
 * HTML, the author's portrait and name, the posting time, and an authentication icon chosen by
 * media type. The title uses the secondary color when the footprint store already holds the
 * article id under type 17, and the primary color otherwise. Tapping the image container or the
 * author name opens the author's personal page, with the uid passed as a string.
 */
package com.dorrorel.activity.ui.pub.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.ext.fromHtml
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.utils.setSelfMediaAuthenticationIcon
import com.dorrorel.data.entity.SearchSelfMediaEntity

class SearchSelfMediaArticleSingleImageHolder(context: Context, parent: ViewGroup) : BaseViewHolder(LayoutInflater.from(parent.context).inflate(com.dorrorel.activity.R.layout.item_search_self_media_article_single_image, parent, false)) {
    private val mSdv by bindView<SimpleDraweeView>(R.id.sdv)
    private val mTvTitle by bindView<TextView>(R.id.tv_title)
    private val mSdvPortrait by bindView<SimpleDraweeView>(R.id.sdv_portrait)
    private val mIvIcon by bindView<ImageView>(R.id.iv_icon)
    private val mTvName by bindView<TextView>(R.id.tv_name)
    private val mTvDate by bindView<TextView>(R.id.tv_date)
    private val mSdvContainer by bindView<RelativeLayout>(R.id.rl_sdv)
    fun onBindView(context: Context, data: SearchSelfMediaEntity) {
        val imageUrlList = data.imageUrlList
        // The first image is set only when the list is non-null and non-empty; otherwise the cover
        // keeps its previous image.
        if ((imageUrlList?.size ?: 0) > 0)
            mSdv.setImageURI(data.imageUrlList?.get(0))
        // The title is parsed as HTML, so any tags in it render as styling rather than as literal
        // text.
        mTvTitle.text = data.title.fromHtml()
        mSdvPortrait.setImageURI(data.headPortrait)
        mTvName.text = data.userName
        mTvDate.text = data.putTime
        mIvIcon.setSelfMediaAuthenticationIcon(context, data.mediaType)
        // 17 is the footprint type for self-media articles
        if (FootprintManager.contains(17, data.id)) {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary))
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary))
        }
        // Both listeners capture this bind's data, so each rebind points them at the new row's
        // author.
        mSdvContainer.setOnClickListener {
            personalPage(context,data.uid.toString(),data.userName)
        }
        mTvName.setOnClickListener {
            personalPage(context,data.uid.toString(),data.userName)
        }

    }
}
