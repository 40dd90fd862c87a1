/*
 * Binds a LiveEntity into a recommended-live row with a cover, title, label, optional divider,
 * status text and count. The label's style depends on whether the item is top, an ad or ordinary.
 * onBindView wires clicks first through initClick, then fills the views in order. It ends by
 * handing the entity's type and id and the title view to footPrint.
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
import com.dorrorel.data.model.LiveEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.setTvCount
import com.dorrorel.holder.utils.setTvLabel

class RecommendLiveHolder(context: Context, parent: ViewGroup)
    : BaseFeedHolder<LiveEntity>(LayoutInflater.from(context)
        .inflate(R.layout.holder_item_recommend_live, parent, false)) {

    private val mSdv: SimpleDraweeView by bindView(R.id.sdv)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mTvLabel: TextView by bindView(R.id.tv_label)
    private val mTvCount: TextView by bindView(R.id.tv_count)
    private val mTvStatus: TextView by bindView(R.id.tv_status)
    private val mDivider: View by bindView(R.id.view_divider)

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: LiveEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        val context = itemView.context

        data?.let {
            // Upcast because setTvCount takes the base entity type.
            val entity: BaseFeedEntity = data

            // Click handling is wired before any view is filled, with the adapter and listener
            // passed straight through.
            initClick(adapter, listener, data)

            // 标题
            mTvTitle.text = it.title

            // 封面
            mSdv.hierarchy.setFailureImage(ThemeUtil.getResourcesId(context,
                    R.attr.ic_place_holder, R.drawable.ic_place_holder))
            // Placeholder and failure images both come from the theme attribute ic_place_holder,
            // with the plain drawable as fallback, and are set again on each bind before loading.
            mSdv.hierarchy.setPlaceholderImage(ThemeUtil.getResourcesId(context,
                    R.attr.ic_place_holder, R.drawable.ic_place_holder))
            it.imageUrlList?.let {
                // Only the first image URL is loaded; an empty or null list loads nothing.
                if (it.isNotEmpty()) mSdv.setImageURI(it[0])
            }

            // 标签、分割线
            if (it.isTop) {
                // Top items always hide the divider and show the fixed top text, whatever the
                // divider flag in args says.
                mDivider.visibility = View.GONE
                mTvLabel.visibility = View.VISIBLE
                mTvLabel.text = context.getString(R.string.text_type_top)
                mTvLabel.setTextColor(ThemeUtil.getColor(context, R.color.color_blue_normal))
                mTvLabel.setBackgroundResource(ThemeUtil.getResourcesId(context,
                        R.drawable.bg_top_label_primary, R.drawable.bg_top_label_primary))
            } else {
                // Ads and ordinary items differ here only in label color and background; their
                // text is set by setTvLabel below.
                if (it.isAd) {
                    mTvLabel.setTextColor(ThemeUtil.getColor(context, R.color.color_text_secondary_dark))
                    mTvLabel.setBackgroundResource(R.drawable.bg_top_ads_label)
                } else {
                    mTvLabel.setTextColor(ThemeUtil.getColor(context, R.color.color_text_secondary))
                    mTvLabel.setBackgroundResource(ThemeUtil.getResourcesId(context,
                            R.drawable.bg_normal_label, R.drawable.bg_normal_label))
                }

                // args[0] is the divider flag: true shows the divider, false hides it.
                val showDivider = args[0]
                if (showDivider != null) {
                    if (showDivider as Boolean) mDivider.visibility = View.VISIBLE
                    else mDivider.visibility = View.GONE
                }

                mTvLabel.setTvLabel(data.label)
            }

            // 直播状态、次数
            when (it.playing) {
                // Same codes as LiveHolder's STATUS_START (1) and STATUS_FINISH (2); 0 and every
                // unknown code fall into else.
                1 -> {
                    mTvStatus.text = context.getString(R.string.text_living)
                    mTvStatus.setTextColor(ThemeUtil.getColor(context, R.color.color_red))
                }
                2 -> {
                    mTvStatus.text = context.getString(R.string.text_living_complete)
                    mTvStatus.setTextColor(ThemeUtil.getColor(context, R.color.color_blue_normal))
                }
                else -> {
                    mTvStatus.text = context.getString(R.string.text_un_living)
                    mTvStatus.setTextColor(ThemeUtil.getColor(context, R.color.color_text_secondary))
                }
            }
            // The count is read from the upcast entity, since setTvCount takes the base type.
            mTvCount.setTvCount(entity)

            // 切换已读状态
            footPrint(context, it.type, it.id, mTvTitle)
        }
    }
}
