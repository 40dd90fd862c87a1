/*
 * Binds one topic entity to an item view: the title goes to a text view, the first image URL to a
 * SimpleDraweeView, and a click on that image is reported to the feed listener. Each bind sets a
 * new ItemClickListener on the image that captures the entity, this holder and the listener, so a
 * click reports the entity from the latest bind.
 */
package com.dorrorel.holder.postholder.topic

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.TopicEntity
import com.dorrorel.holder.R
import com.dorrorel.holder.listener.BaseFeedListener

/**
 * Inflated with attachToRoot false because RecyclerView adds the item view to the list itself.
 */
class TopicItemHolder(parent: ViewGroup?) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent?.context).inflate(R.layout.holder_item_topic_post_item, parent, false)) {

    private val mIvTopicBg: SimpleDraweeView by bindView(R.id.imv_topic_bg)
    private val mTvName: TextView by bindView(R.id.tv_name)
    private val mTvTopicLeft: TextView by bindView(R.id.tv_topic_left)
    private val mTvTopicRight: TextView by bindView(R.id.tv_topic_right)
    private val mLabelNew: ImageView by bindView(R.id.label_new)
    private val mBackground: View by bindView(R.id.background)

    fun onBindData(data: TopicEntity?, listener: BaseFeedListener<BaseFeedEntity>?) {
        // A null entity changes nothing, so a recycled view keeps what it showed before.
        data?.run {
            mLabelNew.visibility = View.GONE
            mTvName.text = this.title
            // A null or empty URL list passes null to setImageURI.
            mIvTopicBg.setImageURI(this.imageUrlList?.firstOrNull())
            mIvTopicBg.setOnClickListener(ItemClickListener(this, this@TopicItemHolder, listener))
        }
    }

    private class ItemClickListener(
            val entity: TopicEntity,
            val holder: TopicItemHolder,
            val listener: BaseFeedListener<BaseFeedEntity>?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Reports only when click(v) returns non-null. It passes the fixed code 23, the image
            // view, two null arguments and the captured entity.
            if (click(v) != null) {
                listener?.onItemInnerClick(
                        23,
                        holder.mIvTopicBg,
                        null,
                        null,
                        entity
                )
            }
        }
    }
}
