/*
 * Binds a detailed car article row with one image, a title, a label and a divider that the caller
 * toggles. Unlike the other single-image holder, it calls initClick last, after footPrint, and it
 * takes its divider flag from the first extra argument.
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
import com.dorrorel.holder.utils.setTvLabel

class DetailedCarHolder(context: Context, parent: ViewGroup) : BaseFeedHolder<BaseFeedEntity>(LayoutInflater.from(context).inflate(R.layout.holder_item_article_detailed_car, parent, false)) {
    private val mSdv: SimpleDraweeView by bindView(R.id.sdv)
    private val mTvTitle by bindView<TextView>(R.id.tv_title)
    private val mTvLabel by bindView<TextView>(R.id.tv_label)
    private val mDivider by bindView<View>(R.id.view_divider)

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: BaseFeedEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        if (data != null) {
            mTvTitle.text = data.title
            val imgList = data.imageUrlList
            // Only the first URL is shown.
            if (imgList != null && imgList.isNotEmpty()) {
                mSdv.setImageURI(imgList[0])
            }
            mTvLabel.setTvLabel(data.label)
            // A non-null first argument must be a Boolean: true shows the divider, and false
            // removes it from layout. A null keeps the current visibility.
            args[0]?.let {
                if (it as Boolean) {
                    mDivider.visibility = View.VISIBLE
                } else {
                    mDivider.visibility = View.GONE
                }
            }
            footPrint(itemView.context, data.type, data.id, mTvTitle)
            initClick(adapter, listener, data)
        }

    }
}
