/*
 * Shows a headline ad row with its label and the first image URL. Taps on the row and on the
 * delete icon are forwarded to the feed listener with codes 12 and 13, together with the item and
 * its adapter position.
 */
package com.dorrorel.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener

class HeadlineAdHolder(context: Context, parent: ViewGroup) : BaseFeedHolder<BaseFeedEntity>(LayoutInflater.from(context).inflate(R.layout.holder_item_headline_ad, parent, false)) {

    private val mTvLabel: TextView by bindView(R.id.tv_label)

    private val mSdvIcon: SimpleDraweeView by bindView(R.id.sdv_icon)

    private val mIvDelete: ImageView by bindView(R.id.iv_delete)

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: BaseFeedEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        if (data == null) return

        mTvLabel.text = data.label
        // firstOrNull passes null when the URL list is null or empty.
        mSdvIcon.setImageURI(data.imageUrlList?.firstOrNull())

        // The handlers are set again on every bind so they capture the current entry and listener.
        // When v.click() returns null the tap is dropped, and adapterPosition is read at tap time.
        itemView.setOnClickListener { v ->
            if (v.click() == null) return@setOnClickListener
            listener?.onItemInnerClick(12, v, adapterPosition, data)
        }
        mIvDelete.setOnClickListener { v ->
            if (v.click() == null) return@setOnClickListener
            listener?.onItemInnerClick(13, v, adapterPosition, data)
        }
    }
}
