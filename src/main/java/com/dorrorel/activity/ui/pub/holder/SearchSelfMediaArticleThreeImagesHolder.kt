/*
 * Binds one search result for a self-media article with three images into an inflated row, filling
 * the title, the first three image URLs, the author's avatar, name, badge and count text from a
 * SearchSelfMediaEntity. The child views are held as bindView properties, and onBindView sets
 * every one of them on each call, so a recycled holder can be rebound to another entity. The title
 * colour depends on whether FootprintManager holds the entity id under category 17. Taps on the
 * avatar container and on the name both call personalPage with the author's uid and name.
 */
package com.dorrorel.activity.ui.pub.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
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
import com.dorrorel.holder.utils.setTvCount

/**
 * 类描述: 搜索自媒体 多图文章 holder
 */
class SearchSelfMediaArticleThreeImagesHolder(context: Context, parent: ViewGroup) :
        BaseViewHolder(LayoutInflater.from(parent.context)
        .inflate(com.dorrorel.activity.R.layout.item_search_self_media_article_three_images, parent, false)) {


    private val mTvTitle : TextView by bindView(R.id.tv_title)
    private val mSdv1 : SimpleDraweeView by bindView(com.dorrorel.activity.R.id.sdv_1)
    private val mSdv2 : SimpleDraweeView by bindView(com.dorrorel.activity.R.id.sdv_2)
    private val mSdv3 : SimpleDraweeView by bindView(com.dorrorel.activity.R.id.sdv_3)
    private val mSdvPortrait : SimpleDraweeView by bindView(R.id.sdv_portrait)
    private val mIvIcon : ImageView by bindView(R.id.iv_icon)
    private val mTvName : TextView by bindView(R.id.tv_name)
    private val mTvComments : TextView by bindView(R.id.tv_comments)
    private val mSdvContainer : RelativeLayout by bindView(R.id.rl_sdv)

    /**
     * Sets both title colours and both click listeners on every call, so nothing from the previous
     * entity's colour or listeners survives a rebind.
     */
    fun onBindView(context: Context, data: SearchSelfMediaEntity) {

        mTvTitle.text = fromHtml(data.title)

        val list = data.imageUrlList
        // Images are set only when the list has at least three URLs: with a null list or, for
        // example, two URLs, no image call is made, and URLs after the third are ignored.
        if ((list?.size ?: 0) >= 3 ) {
            mSdv1.setImageURI(list?.get(0))
            mSdv2.setImageURI(list?.get(1))
            mSdv3.setImageURI(list?.get(2))
        }

        mSdvPortrait.setImageURI(data.headPortrait)

        mTvName.text = data.userName

        setTvCount(mTvComments, data)

        mIvIcon.setSelfMediaAuthenticationIcon(context, data.mediaType)

        // Picks the secondary text colour for ids recorded under footprint category 17 and the
        // primary colour otherwise. ThemeUtil receives both a theme attribute and a colour
        // resource.
        if (FootprintManager.contains(17, data.id)) {
            mTvTitle.setTextColor(ThemeUtil.getColor(context,
                    com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary))
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context,
                    com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary))
        }

        // The avatar container and the name share one action: the numeric uid is turned into a
        // string and passed with userName to personalPage.
        mSdvContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                personalPage(context, data.uid.toString(), data.userName)
            }

        })

        mTvName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                personalPage(context, data.uid.toString(), data.userName)
            }

        })

    }

}
