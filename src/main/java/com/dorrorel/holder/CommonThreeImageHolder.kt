/*
 * Binds a general feed item shown with up to three images, a title, a count, a time and a label.
 * It follows the same order as the single-image holder: initClick first, then text and images,
 * then footPrint with the title view.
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
import com.dorrorel.basic.utils.bindViews
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.setTvCount
import com.dorrorel.holder.utils.setTvLabel
import com.dorrorel.holder.utils.setTvTime

class CommonThreeImageHolder(context: Context, parent: ViewGroup) : BaseFeedHolder<BaseFeedEntity>(LayoutInflater.from(context).inflate(R.layout.holder_item_common_three_image, parent, false)) {
    /**
     * Indexed in parallel with the image list, so slot i takes URL i.
     */
    private val mSdvs: List<SimpleDraweeView> by bindViews(R.id.sdv1, R.id.sdv2, R.id.sdv3)
    private val mTvTitle by bindView<TextView>(R.id.tv_title)
    private val mTvLabel by bindView<TextView>(R.id.tv_label)
    private val mTvCount by bindView<TextView>(R.id.tv_count)
    private val mTvTime by bindView<TextView>(R.id.tv_time)

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: BaseFeedEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        // A null item leaves the row as it was.
        data?.let {
            initClick(adapter, listener, it)
            mTvTitle.text = it.title
            val imgList = it.imageUrlList
            if (imgList != null) {
                // Caps the count at three slots: four URLs fill all three, and one URL fills only
                // slot 0.
                val count = if (imgList.size > 3) 3 else imgList.size
                for (count1 in 0 until count) {
                    mSdvs[count1].setImageURI(imgList[count1])
                }
            }
            mTvCount.setTvCount(it)
            mTvTime.setTvTime(it)
            mTvLabel.setTvLabel(it.label)
            // Type 1 hides the label; every other type shows it, overriding whatever setTvLabel
            // set.
            if (it.type == 1) {
                mTvLabel.visibility = View.GONE
            } else {
                mTvLabel.visibility = View.VISIBLE
            }
            footPrint(itemView.context, it.type, it.id, mTvTitle)
        }
    }
}
