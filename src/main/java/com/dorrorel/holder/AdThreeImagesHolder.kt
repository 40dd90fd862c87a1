/*
 * Binds a feed entity to a three-image row. After click setup, the title and raw label text are
 * set and the three drawees are filled from the URL list. Non-ad items then pass their type, id
 * and title view to the base footPrint helper.
 */
package com.dorrorel.holder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener

class AdThreeImagesHolder<T : BaseFeedEntity>(parent: ViewGroup) : BaseFeedHolder<T>(LayoutInflater.from(parent.context).inflate(R.layout.item_ad_three_images, parent, false)) {
    private val mSdv1:SimpleDraweeView  by  bindView(this,R.id.sdv1)
    private val mSdv2:SimpleDraweeView  by  bindView(this,R.id.sdv2)
    private val mSdv3:SimpleDraweeView  by  bindView(this,R.id.sdv3)
    private val mTvTitle:TextView  by bindView(this,R.id.tv_title)
    private val mTvLabel:TextView  by bindView(this,R.id.tv_label)
    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: T?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        if (data != null){
          initClick(adapter,listener, data)
          mTvTitle.text = data.title
          val imageList = data.imageUrlList
          // Images load only when exactly three URLs arrive; a list of two or four fills none of
          // the drawees.
          if (imageList != null && imageList.size == 3) {
              mSdv1.setImageURI(imageList[0])
              mSdv2.setImageURI(imageList[1])
              mSdv3.setImageURI(imageList[2])
          }
          // Unlike the other ad rows, the label is assigned as plain text instead of going through
          // setTvLabel.
          mTvLabel.text = data.label
          //足迹
          if (!data.isAd) {
              footPrint(itemView.context, data.type,data.id, mTvTitle)
          }
        }
    }
}
