/*
 * Binds one week-hot self-media article to a list row with a title, three thumbnails, the author's
 * portrait, verification icon, name and comment count. The adapter builds the holder from its
 * parent and then calls onBindView for each item. Each bind rewrites every view and replaces both
 * click listeners, so a recycled row carries nothing over from the item it showed before. Taps on
 * the portrait or the name go through the nested listeners to the adapter's OnWeekHotClickListener
 * as the author's uid and name.
 */
package com.dorrorel.comp.self.media.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.adapter.SelfMediaWeekHotAdapter
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.utils.setSelfMediaAuthenticationIcon
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.holder.utils.setTvCount

class SelfMediaWeekHotMultiImageHolder : BaseViewHolder {

    private val mTvTitle by bindView<TextView>(R.id.tv_title)
    private val mSdv1 by bindView<SimpleDraweeView>(R.id.sdv_1)
    private val mSdv2 by bindView<SimpleDraweeView>(R.id.sdv_2)
    private val mSdv3 by bindView<SimpleDraweeView>(R.id.sdv_3)
    private val mSdvPortrait by bindView<SimpleDraweeView>(R.id.sdv_portrait)
    private val mIvIcon by bindView<ImageView>(R.id.iv_icon)
    private val mTvName by bindView<TextView>(R.id.tv_name)
    private val mTvComments by bindView<TextView>(R.id.tv_comments)

    /**
     * Inflates with attachToRoot false so the parent's layout params apply while the list attaches
     * the row itself.
     */
    constructor(parent: ViewGroup) : super(LayoutInflater.from(parent.context).inflate(R.layout.self_media_item_article_multi_image_holder, parent, false))

    fun onBindView(context: Context?, data: SelfMediaEntity?,
                   onWeekHotClickListener: SelfMediaWeekHotAdapter.OnWeekHotClickListener?) {
        // A null entity leaves the row untouched, including the texts and listeners from the
        // earlier bind.
        data ?: return

        mTvTitle.text = data.title
        // Indexes 0 to 2 are read directly, so a non-null imageUrlList must hold at least three
        // entries; a null list hands null to all three image views.
        mSdv1.setImageURI(data.imageUrlList?.get(0))
        mSdv2.setImageURI(data.imageUrlList?.get(1))
        mSdv3.setImageURI(data.imageUrlList?.get(2))
        mIvIcon.setSelfMediaAuthenticationIcon(context, data.mediaType)
        mSdvPortrait.setImageURI(data.headPortrait)
        mTvName.text = data.userName
        mTvComments.setTvCount(data)
        // Both branches set a color so a recycled row never keeps the previous item's tint: ids
        // that FootprintManager.contains reports under 17 get the secondary text color, all others
        // the primary.
        if (FootprintManager.contains(17, data.id)) {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
        }

        // Fresh listeners on each bind capture the current entity, so a tap reports the item now
        // on screen rather than one bound earlier.
        mSdvPortrait.setOnClickListener(MultiImagePortraitClickListener(data, this, context, onWeekHotClickListener))
        mTvName.setOnClickListener(MultiImageNameClickListener(data, this, context, onWeekHotClickListener))
    }

    /**
     * Sends the author's uid, widened with toLong, and user name to the adapter; with no adapter
     * listener the tap does nothing.
     */
    class MultiImagePortraitClickListener : View.OnClickListener {
        private val entity: SelfMediaEntity
        private val holder: SelfMediaWeekHotMultiImageHolder
        private val listener: SelfMediaWeekHotAdapter.OnWeekHotClickListener?
        private val context: Context?

        constructor(entity: SelfMediaEntity,
                    holder: SelfMediaWeekHotMultiImageHolder,
                    context: Context?,
                    listener: SelfMediaWeekHotAdapter.OnWeekHotClickListener?) {
            this.entity = entity
            this.holder = holder
            this.context = context
            this.listener = listener
        }

        override fun onClick(v: View?) {
            listener?.onPortraitClick(entity.uid.toLong(), entity.userName)
        }
    }

    /**
     * Uses the same onPortraitClick callback as the portrait listener, so the adapter gets the
     * same uid and name for a name tap as for a portrait tap.
     */
    class MultiImageNameClickListener : View.OnClickListener {
        private val entity: SelfMediaEntity
        private val holder: SelfMediaWeekHotMultiImageHolder
        private val listener: SelfMediaWeekHotAdapter.OnWeekHotClickListener?
        private val context: Context?

        constructor(entity: SelfMediaEntity,
                    holder: SelfMediaWeekHotMultiImageHolder,
                    context: Context?,
                    listener: SelfMediaWeekHotAdapter.OnWeekHotClickListener?) {
            this.entity = entity
            this.holder = holder
            this.context = context
            this.listener = listener
        }

        override fun onClick(v: View) {
            listener?.onPortraitClick(entity.uid.toLong(), entity.userName)
        }
    }
}
