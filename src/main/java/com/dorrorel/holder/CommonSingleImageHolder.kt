/*
 * Binds a general feed item shown with one image, a title, a count, a time and a label. initClick
 * runs before any field is filled, the image comes from the first URL only, and the title view
 * goes to footPrint together with the item's type and id.
 */
package com.dorrorel.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.setTvCount
import com.dorrorel.holder.utils.setTvLabel
import com.dorrorel.holder.utils.setTvTime

class CommonSingleImageHolder(context: Context, parent: ViewGroup) : BaseFeedHolder<BaseFeedEntity>(LayoutInflater.from(context).inflate(R.layout.holder_item_common_single_image, parent, false)) {

    private val mSdv: SimpleDraweeView by bindView(R.id.sdv)
    private val mTvTitle by bindView<TextView>(R.id.tv_title)
    private val mTvLabel by bindView<TextView>(R.id.tv_label)
    private val mTvCount by bindView<TextView>(R.id.tv_count)
    private val mTvTime by bindView<TextView>(R.id.tv_time)
    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: BaseFeedEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        // A null item leaves the row untouched.
        data?.let {
            initClick(adapter, listener, it)
            mTvTitle.text = it.title
            val imgList = it.imageUrlList
            if (imgList != null && imgList.isNotEmpty()) {
                mSdv.setImageURI(imgList[0])
            }
            mTvCount.setTvCount(it)
            mTvTime.setTvTime(it)
            mTvLabel.setTvLabel(it.label)
            // Type 1 hides the label even after setTvLabel has filled it; every other type shows
            // it.
            if (it.type == 1) {
                mTvLabel.visibility = View.GONE
            } else {
                mTvLabel.visibility = View.VISIBLE
            }
            footPrint(itemView.context, it.type, it.id, mTvTitle)
        }

    }
}
