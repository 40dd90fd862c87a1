/*
 * Binds one XViewEntity into the item_xview layout, filling a label, a cover image, a title and a
 * count. The views are looked up lazily through bindView, and the base class supplies initClick
 * and footPrint, which run at the end of each bind.
 */
package com.dorrorel.holder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.XViewEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.setTvCount

class XViewHolder(parent: ViewGroup) : BaseFeedHolder<XViewEntity>(LayoutInflater.from(parent.context).inflate(R.layout.item_xview, parent, false)) {
    /**
     * When data is null nothing is bound, so the views keep what an earlier bind left in them.
     * Pinned items replace the label with the top string in blue on the primary background, and
     * all other items show their own label in the secondary colour.
     */
    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: XViewEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {

        val context = itemView.context
        data?.apply {
            if (isTop) {
                mTvLable.text = context.getString(R.string.text_type_top)
                mTvLable.setTextColor(ThemeUtil.getColor(context, R.color.color_blue_normal))
                mTvLable.setBackgroundResource(ThemeUtil.getResourcesId(context, R.drawable.bg_top_label_primary, R.drawable.bg_top_label_primary))
            } else {
                mTvLable.text = label
                mTvLable.setTextColor(ThemeUtil.getColor(context, R.color.color_text_secondary))
                mTvLable.setBackgroundResource(ThemeUtil.getResourcesId(context, R.drawable.bg_normal_label, R.drawable.bg_normal_label))
            }
            // The URL is null when the list is null or empty, and with two URLs only the first is
            // used.
            mSdv.setImageURI(imageUrlList?.firstOrNull())
            mTvTitle.text = title
            mTvCount.setTvCount(this)
            initClick(adapter, listener, this)
            footPrint(context, 18, id, mTvTitle)
        }
    }

    private val mSdv: SimpleDraweeView by bindView(R.id.sdv)

    private val mTvTitle: TextView by bindView(R.id.tv_title)

    private val mTvLable: TextView by bindView(R.id.tv_label)

    private val mTvCount: TextView by bindView(R.id.tv_count)
}
