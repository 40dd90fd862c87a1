/*
 * Binds one XAttitudeEntity into an article-style row of the dynamic list, filling a post header,
 * a clickable title, one image, a label and relay content. Callers set the time and show type
 * through the setters before binding, because onBindView reads both when it configures the header.
 * onBindView copies entity fields into the reused mPData and passes it to PostHeaderLayout. It
 * routes title and relay clicks to the BaseFeedListener with the adapter position. Relay text,
 * deletion state and picture commentary go to helpers inherited from BaseDynamicHolder.
 */
package com.dorrorel.activity.ui.user.homepage.dynamicholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.view.text.ExpandableTextView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.data.model.XAttitudeEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.view.LinksClickableTextView

class DynamicXAttitudeHolder(parent: ViewGroup) : BaseDynamicHolder<XAttitudeEntity>(LayoutInflater.from(parent.context).inflate(R.layout.holder_item_dynamic_article, parent, false)) {

    private val mHeader: PostHeaderLayout by bindView(R.id.layout_header)
    /**
     * Stays null until setShowType is called, and the null is then passed straight to the header.
     */
    private var showType: PostHeaderLayout.ShowType? = null
    private val mTvTitle: LinksClickableTextView by bindView(com.dorrorel.bbs.R.id.tv_title)
    private val mSdv: SimpleDraweeView by bindView(com.dorrorel.bbs.R.id.sdv)
    private val mLlContent: LinearLayout by bindView(R.id.ll_content)
    private val mRelayContent: ExpandableTextView by bindView(R.id.relay_content)
    private val mTvRelayWhole: TextView by bindView(R.id.tv_relay_whole)
    private val mLlRelayContent: LinearLayout by bindView(R.id.ll_relay_content)
    private val mLabel: TextView by bindView(R.id.tv_type_label)

    private val mLlDelete: LinearLayout by bindView(com.dorrorel.bbs.R.id.ll_delete)
    private val ivDeleteIcon: ImageView by bindView(R.id.iv_delete_icon)
    private val tvDeleteDesc: TextView by bindView(R.id.tv_delete_desc)

    private val llImgexplain: LinearLayout by bindView(R.id.ll_imgexplain)
    private val tvImgexplain: TextView by bindView(R.id.tv_imgexplain)
    private val tvImge: TextView by bindView(R.id.tv_imge)

    private var delStatus: Boolean = false

    /**
     * One instance is reused for every bind, so each call to buldPostData overwrites the data of
     * the previous item.
     */
    var mPData = PostEntity()
    private var time: String = ""

    /**
     * Binds nothing when entity is null, so a recycled view keeps whatever the last non-null item
     * showed.
     */
    override fun onBindView(adapter: RecyclerView.Adapter<*>?, entity: XAttitudeEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        entity?.let {
            mHeader.setShowLevel(true)
            mHeader.setShowType(showType)
            mHeader.bindData(buldPostData(entity), listener, adapterPosition)
            mTvTitle.visibility = View.VISIBLE
            // Clicks on spans inside the title are forwarded to onItemInnerClick with the span's
            // view, type and keyword plus the entity.
            mTvTitle.setText(entity.title, LinksClickableTextView.SpanClickListener { view, type, keyword -> listener?.onItemInnerClick(5, view, type, entity, keyword) })
            mTvTitle.setOnClickListener {
                // The title and the relay content share this handler, and they notify the listener
                // only when it.click() returns non-null.
                if (it.click() != null) {
                    listener?.onItemClick(adapter, it, adapterPosition, entity)
                }
            }
            mRelayContent.setOnClickListener {
                if (it.click() != null) {
                    listener?.onItemClick(adapter, it, adapterPosition, entity)
                }
            }
            mLabel.text = entity.label
            // Only the first URL is shown; an empty or null list clears the image.
            mSdv.setImageURI(entity.imageUrlList?.getOrNull(0))
            initClick(adapter, listener, entity)

            footPrint(itemView.context, entity.type, entity.id, mTvTitle)
            // Title colour, zero padding and background are set on every bind, so a recycled row
            // does not keep an earlier item's styling.
            mTvTitle.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_xbb_origin_content))
            mLlContent.setPadding(0, 0, 0, 0)
            mLlContent.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.color_background_pressed))


            // Receives the vararg args unchanged, so extra values passed to onBindView reach only
            // this helper.
            initRelayContent(args, listener, entity, mRelayContent, mTvRelayWhole, mLlRelayContent)

            showDelUIStatus(entity, mLlDelete, tvDeleteDesc, ivDeleteIcon, mLlContent, ICON_TYPE_CONTENT, mHeader)
            showPicCommentStatus(llImgexplain, tvImgexplain, tvImge, listener)
        }

    }

    /**
     * Copies only five fields, and the time comes from setTime rather than the entity. For
     * example, after setTime("3m") each header bound later gets "3m" until setTime is called
     * again.
     */
    fun buldPostData(entity: XAttitudeEntity): PostEntity {
        mPData.userName = entity.userName
        mPData.id = entity.id
        mPData.headPortrait = entity.headPortrait
        mPData.time = time
        mPData.uid = entity.uid
        return mPData
    }


    fun setTime(time: String) {
        this.time = time
    }

    fun setShowType(showType: PostHeaderLayout.ShowType) {
        this.showType = showType
    }

    // A status of 2 marks the item as deleted
    fun setDelStatus(showstatus: Int) {
        // Any other value, such as 0 or 1, sets the flag back to false.
        this.delStatus = showstatus == 2
    }

}
