/*
 * Binds a feed entity into a large-image row with a title, an optional label, a count text and a
 * divider. onBindView first wires clicks and fills the title, first image and count, then
 * branches. Pinned items get a fixed top label and no divider. Other items take their divider
 * state from the first vararg and show their own label unless their type is 1. footPrint runs last
 * with the title view for each bound item.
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

class BigImageHoldler(context: Context, parent: ViewGroup)
    : BaseFeedHolder<BaseFeedEntity>(LayoutInflater.from(context).inflate(R.layout.item_big_image, parent, false)) {

    private val sdvBinding = bindView<SimpleDraweeView>(R.id.sdv)
    private val titleBinding = bindView<TextView>(R.id.tv_title)
    private val labelBinding = bindView<TextView>(R.id.tv_label)
    private val countBinding = bindView<TextView>(R.id.tv_count)
    private val dividerBinding = bindView<View>(R.id.view_divider)

    public override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: BaseFeedEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        // Binding stops before touching any view when no context is available from itemView.
        val context: Context = itemView?.context ?: return
        data?.let {
            initClick(adapter, listener, data)
            mTvTitle.text = data.title
            val imageUrlList = data.imageUrlList
            // Only the first URL is shown. With no URLs, the image view keeps whatever image its
            // previous binding set.
            if (!imageUrlList.isNullOrEmpty()) {
                mSdv.setImageURI(imageUrlList?.get(0))
            }
            val type = data.type
            mTvCount.setTvCount(data)
            if (data.isTop) {
                mDivider.visibility = View.GONE
                mTvLabel.visibility = View.VISIBLE
                mTvLabel.text = context.getString(R.string.text_type_top)
                mTvLabel.setTextColor(context.resources.getColor(R.color.color_blue_normal))
                mTvLabel.setBackgroundResource(ThemeUtil.getResourcesId(context, R.drawable.bg_top_label_primary, R.drawable.bg_top_label_primary))
            } else {
                // The first extra argument, when present and non-null, must be a Boolean that
                // switches the divider, and any other type throws ClassCastException. When it is
                // missing, the divider stays as last set.
                args?.let {
                    if (args.isNotEmpty()) {
                        args[0]?.let {
                            if (it as Boolean) {
                                mDivider.visibility = View.VISIBLE
                            } else {
                                mDivider.visibility = View.GONE
                            }
                        }
                    }
                }
                // Setting the color and background here replaces the top-label styling that a
                // recycled view may still carry from a pinned item.
                mTvLabel.setTextColor(context.resources.getColor(R.color.color_text_secondary))
                mTvLabel.setBackgroundResource(ThemeUtil.getResourcesId(context, R.drawable.bg_normal_label, R.drawable.bg_normal_label))
                mTvLabel.text = data.label
                // For type 1 the label text is still assigned but the view is hidden.
                if (type == 1) {
                    mTvLabel.visibility = View.GONE
                } else {
                    mTvLabel.visibility = View.VISIBLE
                }
            }
            footPrint(context, data.type, data.id, mTvTitle)
        }
    }

    private val mSdv by sdvBinding
    private val mTvTitle by titleBinding
    private val mTvLabel by labelBinding
    private val mTvCount by countBinding
    private val mDivider by dividerBinding
}
