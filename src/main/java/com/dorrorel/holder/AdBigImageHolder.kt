/*
 * Binds a feed entity to a big-image ad row. Click handling is set up through the base holder
 * first, then the title, label and first image URL go into the inflated views. For entries that
 * are not ads, the title color shows whether the footprint store already holds this type and id.
 */
package com.dorrorel.holder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.setTvLabel

/**
 * 广告大图条目
 */

class AdBigImageHolder<T : BaseFeedEntity>(parent: ViewGroup) : BaseFeedHolder<T>(LayoutInflater.from(parent.context).inflate(R.layout.item_ad_big_image, parent, false)) {
    private val mSdv:SimpleDraweeView  by bindView(this,R.id.sdv)
    private val mTvTitle:TextView  by bindView(this,R.id.tv_title)
    private val mTvLabel:TextView  by bindView(this,R.id.tv_label)


    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: T?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        if (data != null){
            initClick(adapter,listener, data)
            mTvTitle.text = data.title
            mTvLabel.setTvLabel(data.label)
            val imageUrlList = data.imageUrlList
            // Only the first URL is shown; an empty or null list leaves the image untouched.
            if (imageUrlList != null && imageUrlList.isNotEmpty())
                mSdv.setImageURI(imageUrlList[0])
            // Ads skip the footprint check, so their title color is never set here.
            if (!data.isAd){
                if (FootprintManager.contains(data.type,data.id)) {
                    mTvTitle.setTextColor(ThemeUtil.getColor(itemView.context, R.color.color_text_secondary))
                }else {
                    mTvTitle.setTextColor(ThemeUtil.getColor(itemView.context,R.color.color_text_primary))
                }
            }
        }
    }
}
