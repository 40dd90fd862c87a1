/*
 * Binds one week-hot self-media article to a list row with a single image, a title, the author's
 * portrait, verification icon, name and comment count. The adapter creates the holder from its
 * parent and calls onBindView for each item. Each bind overwrites every view and installs new
 * listeners on the image container and the name. Both listeners pass the author's uid and name to
 * the adapter's onPortraitClick.
 */
package com.dorrorel.comp.self.media.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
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

class SelfMediaWeekHotSingleImageHolder : BaseViewHolder {

    private val mSdv by bindView<SimpleDraweeView>(R.id.sdv)
    private val mTvTitle by bindView<TextView>(R.id.tv_title)
    private val mSdvPortrait by bindView<SimpleDraweeView>(R.id.sdv_portrait)
    private val mIvIcon by bindView<ImageView>(R.id.iv_icon)
    private val mTvName by bindView<TextView>(R.id.tv_name)
    private val mTvComments by bindView<TextView>(R.id.tv_comments)
    private val mRlSdv by bindView<RelativeLayout>(R.id.rl_sdv)

    /**
     * The row is inflated without attaching it, so it gets the parent's layout params and the list
     * adds it when it is shown.
     */
    constructor(parent: ViewGroup) : super(LayoutInflater.from(parent.context).inflate(R.layout.self_media_item_article_single_image, parent, false))

    fun onBindView(context: Context?, data: SelfMediaEntity?,
                   onWeekHotClickListener: SelfMediaWeekHotAdapter.OnWeekHotClickListener?) {
        // On a null entity the row keeps whatever the previous bind wrote.
        data ?: return

        // Only index 0 is read, so a non-null imageUrlList must contain at least one URL; a null
        // list passes null to the image view.
        mSdv.setImageURI(data.imageUrlList?.get(0))
        mTvTitle.text = data.title
        mSdvPortrait.setImageURI(data.headPortrait)
        mTvName.text = data.userName
        mTvComments.setTvCount(data)
        mIvIcon.setSelfMediaAuthenticationIcon(context, data.mediaType)

        // Setting the color in both branches resets recycled rows: an id that
        // FootprintManager.contains reports under 17 turns the title secondary, otherwise it is
        // primary.
        if (FootprintManager.contains(17, data.id)) {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
        }

        // The listener is set on the container around the image, not on the image view, so the
        // whole image area responds to taps.
        mRlSdv.setOnClickListener(SingleImageLayoutClickListener(data, this, context, onWeekHotClickListener))
        // Replacing the listeners on each bind ties clicks to the entity just bound.
        mTvName.setOnClickListener(SingleImagePortraitClickListener(data, this, context, onWeekHotClickListener))
    }

    /**
     * Reports an image tap through onPortraitClick with the author's uid as a Long and the user
     * name; a null adapter listener drops the tap.
     */
    class SingleImageLayoutClickListener : View.OnClickListener {
        private val entity: SelfMediaEntity
        private val holder: SelfMediaWeekHotSingleImageHolder
        private val listener: SelfMediaWeekHotAdapter.OnWeekHotClickListener?
        private val context: Context?

        constructor(entity: SelfMediaEntity,
                    holder: SelfMediaWeekHotSingleImageHolder,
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
     * Reports a name tap with the same uid and name as an image tap.
     */
    class SingleImagePortraitClickListener : View.OnClickListener {
        private val entity: SelfMediaEntity
        private val holder: SelfMediaWeekHotSingleImageHolder
        private val listener: SelfMediaWeekHotAdapter.OnWeekHotClickListener?
        private val context: Context?

        constructor(entity: SelfMediaEntity,
                    holder: SelfMediaWeekHotSingleImageHolder,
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
