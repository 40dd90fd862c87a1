/*
 * Binds a feed item with one image, a title, a comment count, a label and an optional divider into
 * a RecyclerView row. The label is first reset to the normal colour and background, then restyled
 * for top items or ads, so a recycled row does not keep styling from an earlier item. For items
 * that are not top, a Boolean in the first extra argument sets the divider, and footPrint runs for
 * every item that is not an ad.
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
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.setTvCount

class SingleImageHolder(context: Context, parent: ViewGroup) : BaseFeedHolder<BaseFeedEntity>(
        LayoutInflater.from(context).inflate(R.layout.item_single_image, parent, false)) {

    private val mSdv: SimpleDraweeView by bindView(R.id.sdv)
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
        // Only the first URL is used; a null or empty list leaves the image view as it was.
        if (imageList != null && imageList.isNotEmpty()) {
            mSdv.setImageURI(imageList[0])
        }

        val type = data.type
        // 设置评论数
        mTvCount.setTvCount(data)
        // This reset must come before the branches below, which only override it for top items and
        // ads.
        mTvLabel.setTextColor(ThemeUtil.getColor(context, R.color.color_text_secondary))
        mTvLabel.setBackgroundResource(ThemeUtil.getResourcesId(context, R.drawable.bg_normal_label, R.drawable.bg_normal_label))
        // Top items hide the divider and show the label with the top text whatever args or type
        // hold.
        if (data.isTop) {
            mDivider.visibility = View.GONE
            mTvLabel.visibility = View.VISIBLE
            mTvLabel.text = context.getString(R.string.text_type_top)
            mTvLabel.setTextColor(ThemeUtil.getColor(context, R.color.color_blue_normal))
            mTvLabel.setBackgroundResource(ThemeUtil.getResourcesId(context, R.drawable.bg_top_label_primary, R.drawable.bg_top_label_primary))
        } else {
            // For ads only the colours change here; label text and visibility still follow the
            // rules below.
            if (data.isAd) {
                mTvLabel.setTextColor(ThemeUtil.getColor(context, R.color.color_text_secondary_dark))
                mTvLabel.setBackgroundResource(R.drawable.bg_top_ads_label)
            }
            // args[0] must be a Boolean or the cast throws; with no args the divider keeps its
            // previous visibility.
            if (args.isNotEmpty()) {
                if (args[0] as Boolean) {
                    mDivider.visibility = View.VISIBLE
                } else {
                    mDivider.visibility = View.GONE
                }
            }
            mTvLabel.text = data.label
            // A type of 1 hides the label, ads included.
            if (type == 1) {
                mTvLabel.visibility = View.GONE
            } else {
                mTvLabel.visibility = View.VISIBLE
            }
        }

        if (!data.isAd)
            footPrint(context, data.type, data.id, mTvTitle)
    }
}
