/*
 * Binds a feed row that shows up to three car series images, a title, a label and an optional
 * divider. onBindView fills the text, loads images into the filled slots and clears the rest. It
 * then wires the title and each filled image to listeners that report inner click code 3 with the
 * first series entry. Holders are reused, so each bind resets listeners and unused slots so that
 * nothing from an earlier item remains.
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
import com.dorrorel.basic.utils.click
import com.dorrorel.data.entity.ArticleSeries
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.CarSeriesImagesEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener

class CarSeriesImagesHolder(context: Context, parent: ViewGroup) :
        BaseFeedHolder<CarSeriesImagesEntity>(LayoutInflater.from(context).inflate(R.layout.holder_item_article_car_series_images, parent, false)) {
    private val mSdvs: List<SimpleDraweeView> by bindViews(R.id.sdv1, R.id.sdv2, R.id.sdv3)
    private val mTvTitle by bindView<TextView>(R.id.tv_title)
    private val mTvLabel by bindView<TextView>(R.id.tv_label)
    private val mDivider by bindView<View>(R.id.view_divider)


    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: CarSeriesImagesEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        if (data != null) {
            mTvTitle.text = data.title
            mTvLabel.text = data.label
            val imgList = data.imageUrlList
            val seriesImg = data.seriesImg
            // Cleared first so that a recycled holder whose new item has no images does not keep
            // the title listener of an earlier item.
            mTvTitle.setOnClickListener(null)
            if (imgList != null) {
                if (imgList.isNotEmpty()) {
                    mTvTitle.setOnClickListener(TitleClickListener(seriesImg,data, imgList, this,data, listener, *args))
                }
                // Caps the count at the number of slots: five URLs give 3, and two URLs give 2.
                val count = if (imgList.size > 3) 3 else imgList.size
                for (count1 in 0 until count) {
                    mSdvs[count1].setImageURI(imgList[count1])
                    mSdvs[count1].setOnClickListener(ImageClickListener(seriesImg,data, imgList, this,data, listener, *args))
                }

            }
            // Clears the slots after the filled ones. With two URLs only slot 2 is cleared; a null
            // list gives min(0, 3) = 0, so all three are cleared.
            for (count2 in Math.min(imgList?.size ?: 0, 3) until mSdvs.size) {
                // The cast selects the String overload of setImageURI, because a bare null would
                // match both it and the Uri one.
                mSdvs[count2].setImageURI(null as String?)
                mSdvs[count2].setOnClickListener(null)
            }
            // A non-null first extra argument must be a Boolean that shows or hides the divider; a
            // null leaves the divider as it was.
            args[0]?.let {
                if (it as Boolean) {
                    mDivider.visibility = View.VISIBLE
                } else {
                    mDivider.visibility = View.GONE
                }
            }
            footPrint(itemView.context, data.type, data.id, mTvTitle)

        }
    }

    /**
     * Reports inner click code 3 with the first series entry. Nothing is reported when seriesImg
     * is null or empty. The position is read at click time, not at bind time.
     */
    private class TitleClickListener(private val seriesImg: ArrayList<ArticleSeries>?,private val data: CarSeriesImagesEntity,private val imgList: List<String>, private val holder: CarSeriesImagesHolder, private val entity: CarSeriesImagesEntity, private val listener: BaseFeedListener<BaseFeedEntity>?, private vararg val args: Any?) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (click(v) != null)
            {
                if (seriesImg != null && seriesImg.isNotEmpty()) {
                    listener?.onItemInnerClick(3, v, holder.adapterPosition, data, seriesImg.get(0))
                }
            }
        }
    }

    /**
     * Reports the same click as the title listener, whichever image was tapped; the tapped index
     * is not passed on.
     */
    private class ImageClickListener(private val seriesImg: ArrayList<ArticleSeries>?,private val data: CarSeriesImagesEntity,private val imgList: List<String>, private val holder: CarSeriesImagesHolder, private val entity: CarSeriesImagesEntity, private val listener: BaseFeedListener<BaseFeedEntity>?, private vararg val args: Any?) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (click(v) != null)
        {
            if (seriesImg != null && seriesImg.isNotEmpty()) {
                listener?.onItemInnerClick(3, v, holder.adapterPosition, data, seriesImg.get(0))
            }
            }
        }

    }
}
