/*
 * Binds a feed entity to a single-image row. After click setup, it sets the title, label and first
 * image, then styles the label by the ad flag: ads get the dark secondary text color and the
 * top-ads background, other items the normal label look. Titles of non-ad items are then tinted by
 * a footprint lookup on type and id.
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

class AdSingleImageHolder<T : BaseFeedEntity>(parent: ViewGroup) : BaseFeedHolder<T>(LayoutInflater.from(parent.context).inflate(R.layout.item_ad_single_image, parent, false)) {
    private val mSdv:SimpleDraweeView  by bindView(this,R.id.sdv)
    private val mTvTitle:TextView  by bindView(this,R.id.tv_title)
    private val mTvLabel:TextView  by bindView(this,R.id.tv_label)
    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: T?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        if (data != null){
            initClick(adapter,listener, data)
            //设置标题
            mTvTitle.text = data.title
            //设置标签
            mTvLabel.setTvLabel(data.label)
            //设置图片
            val imageUrlList = data.imageUrlList
            // The size check guards index 0; with no URLs the drawee keeps whatever it showed
            // before.
            if (imageUrlList != null && imageUrlList.size > 0)
                mSdv.setImageURI(imageUrlList[0])
            //设置广告标签样式
            if (data.isAd) {
                // The label colors come straight from Resources.getColor, unlike the title colors
                // below, which go through ThemeUtil.
                mTvLabel.setTextColor(itemView.context.resources.getColor(R.color.color_text_secondary_dark))
                mTvLabel.setBackgroundResource(R.drawable.bg_top_ads_label)
            } else {
                mTvLabel.setTextColor(itemView.context.resources.getColor(R.color.color_text_secondary))
                mTvLabel.setBackgroundResource(R.drawable.bg_normal_label)
            }
            //足迹
            if (!data.isAd) {
                // A recorded footprint dims the title to the secondary color; otherwise it is set
                // back to primary, which matters because RecyclerView reuses rows.
                if (FootprintManager.contains(data.type, data.id)) {
                    mTvTitle.setTextColor(ThemeUtil.getColor(itemView.context,R.color.color_text_secondary))
                } else {
                    mTvTitle.setTextColor(ThemeUtil.getColor(itemView.context,R.color.color_text_primary))
                }
            }
        }
    }
}
