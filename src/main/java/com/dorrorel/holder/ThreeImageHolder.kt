/*
 * Binds a feed item with up to three images, a title, a comment count, a label and an optional
 * divider into a RecyclerView row. The label style is reset to normal on each bind and then
 * replaced for top items or ads. Outside the top case, the first extra argument, which must be a
 * Boolean, sets the divider, type 1 hides the label, and footPrint runs unless the item is an ad.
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
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.setTvCount

class ThreeImageHolder(context: Context, parent: ViewGroup) : BaseFeedHolder<BaseFeedEntity>(
        LayoutInflater.from(context).inflate(R.layout.item_three_image, parent, false)) {

    /**
     * The three image views in layout order, indexed by image position in the URL list.
     */
    private val mSdvs: List<SimpleDraweeView> by bindViews(R.id.sdv1, R.id.sdv2, R.id.sdv3)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mTvLabel: TextView by bindView(R.id.tv_label)
    private val mTvCount: TextView by bindView(R.id.tv_count)
    private val mDivider: View by bindView(R.id.view_divider)

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: BaseFeedEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {

        val context = itemView.context

        if (data == null)
            return

        initClick(adapter, listener, data)

        mTvTitle.text = data.title

        val imageList = data.imageUrlList
        if (imageList != null) {
            // Fills at most three views: five URLs set indices 0 to 2, while two URLs set 0 and 1
            // and leave the third as it was.
            for (i in 0 until if (imageList.size > 3) 3 else imageList.size) {
                mSdvs[i].setImageURI(imageList[i])
            }
        }

        val type = data.type
        // 设置评论数
        mTvCount.setTvCount(data)
        // Resetting first means a row reused from a top or ad item does not keep its blue or ad
        // styling.
        mTvLabel.setTextColor(ThemeUtil.getColor(context, R.color.color_text_secondary))
        mTvLabel.setBackgroundResource(ThemeUtil.getResourcesId(context, R.drawable.bg_normal_label, R.drawable.bg_normal_label))
        // Top items skip the divider argument and type check, always hiding the divider and
        // showing the top label.
        if (data.isTop) {
            mDivider.visibility = View.GONE
            mTvLabel.visibility = View.VISIBLE
            mTvLabel.text = context.getString(R.string.text_type_top)
            mTvLabel.setTextColor(ThemeUtil.getColor(context, R.color.color_blue_normal))
            mTvLabel.setBackgroundResource(ThemeUtil.getResourcesId(context, R.drawable.bg_top_label_primary, R.drawable.bg_top_label_primary))
        } else {
            if (data.isAd) {
                mTvLabel.setTextColor(ThemeUtil.getColor(context, R.color.color_text_secondary_dark))
                mTvLabel.setBackgroundResource(R.drawable.bg_top_ads_label)
            }
            // With no args the divider keeps whatever visibility the row already had.
            if (args.isNotEmpty()) {
                if (args[0] as Boolean) {
                    mDivider.visibility = View.VISIBLE
                } else {
                    mDivider.visibility = View.GONE
                }
            }
            mTvLabel.text = data.label

            // Type 1 hides the label even when the ad colours were just applied.
            if (type == 1) {
                mTvLabel.visibility = View.GONE
            } else {
                mTvLabel.visibility = View.VISIBLE
            }
        }

        // Ads never reach footPrint; other items pass their own type.
        if (!data.isAd)
            footPrint(context, data.type, data.id, mTvTitle)
    }
}
