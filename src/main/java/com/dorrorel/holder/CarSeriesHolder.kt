/*
 * Binds a car series entity into a row with a framed image, a title, a price, an optional label
 * and level, and a divider. onBindView wires clicks, sets the image and takes divider visibility
 * from the first vararg. It then fills the texts, hiding the label and level when they are empty,
 * and ends with footPrint on the title view.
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
import com.dorrorel.data.model.CarSeriesEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener

/**
 * Holder for a car series item.
 */
class CarSeriesHolder(context: Context, parent: ViewGroup)
    : BaseFeedHolder<CarSeriesEntity>(
        LayoutInflater.from(context).inflate(R.layout.holder_item_article_car_series, parent, false)) {

    private val sdvBinding = bindView<SimpleDraweeView>(R.id.sdv)
    private val titleBinding = bindView<TextView>(R.id.tv_title)
    private val priceBinding = bindView<TextView>(R.id.tv_price)
    private val labelBinding = bindView<TextView>(R.id.tv_label)
    private val levelBinding = bindView<TextView>(R.id.tv_level)
    private val dividerBinding = bindView<View>(R.id.view_divider)

    public override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: CarSeriesEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        data?.let {
            initClick(adapter, listener, data)
            // The frame background is set on every bind. The image is replaced only when a URL
            // exists, so an empty list leaves the previous image in place.
            mSdv.setBackgroundResource(R.drawable.ic_car_series_view_frame)
            if (!data.imageUrlList.isNullOrEmpty()) {
                mSdv.setImageURI(data.imageUrlList?.get(0))
            }

            // Callers must pass at least one argument, since args is never null here and args[0]
            // throws when none were given. A non-null first argument must be a Boolean.
            args?.let {
                args[0]?.let { it as Boolean
                    if (it) {
                        mDivider.visibility = View.VISIBLE
                    } else {
                        mDivider.visibility = View.GONE
                    }
                }
            }

            mTvTitle.text = data.title
            mTvPrice.text = data.price
            // An empty label or level hides its view and leaves the old text in place until a
            // non-empty value arrives.
            if (data.label.isEmpty()) {
                mTvLabel.visibility = View.GONE
            } else {
                mTvLabel.visibility = View.VISIBLE
                mTvLabel.text = data.label
            }
            if (data.level.isEmpty()) {
                mTvLevel.visibility = View.GONE
            } else {
                mTvLevel.visibility = View.VISIBLE
                mTvLevel.text = data.level
            }
            footPrint(itemView.context, data.type, data.id, mTvTitle)
        }
    }

    /**
     * These delegates read the binding fields when construction reaches them, so the bindings
     * above must stay declared first.
     */
    private val mSdv by sdvBinding
    private val mTvTitle by titleBinding
    private val mTvPrice by priceBinding
    private val mTvLabel by labelBinding
    private val mTvLevel by levelBinding
    private val mDivider by dividerBinding
}
