/*
 * Binds an article entry into a list row. onBindView fills a reused PostEntity for the header,
 * shows the title with clickable spans, and loads the first image. It then hands the row to
 * base-class helpers for relayed content, delete state and picture comments. Taps on the title or
 * on the relay content go to the listener's onItemClick. A tap on a span inside the title goes to
 * onItemInnerClick with the span index and string. The header's time is taken from setTime, not
 * from the entity.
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
import com.dorrorel.data.model.ArticleEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.view.LinksClickableTextView

class DynamicArticleHolder(parent: ViewGroup) :
        BaseDynamicHolder<ArticleEntity>(LayoutInflater.from(parent.context)
                .inflate(R.layout.holder_item_dynamic_article, parent, false)) {
    /**
     * Shared across binds. Fields that fillPostEntity does not set, such as mediaType, keep
     * earlier values.
     */
    private var pData = PostEntity()

    private var showType: PostHeaderLayout.ShowType? = null
    private var delStatus: Boolean = false
    /**
     * Changed only by setTime, so a recycled holder keeps the previous item's time unless setTime
     * is called again before binding.
     */
    private var time: String = ""

    /**
     * Only 2 maps to true; for example, 0 or 1 both give false.
     */
    fun setDelStatus(delStatus: Int) {
        this.delStatus = delStatus == 2
    }

    /**
     * These must stay declared above the delegated properties at the end of the class, because
     * each delegate expression is read when that property is initialized.
     */
    private val headerProperty = bindView<PostHeaderLayout>(R.id.layout_header)
    private val tvTitleProperty = bindView<LinksClickableTextView>(com.dorrorel.bbs.R.id.tv_title)
    private val sdvProperty = bindView<SimpleDraweeView>(com.dorrorel.bbs.R.id.sdv)
    private val llContentProperty = bindView<LinearLayout>(R.id.ll_content)
    private val relayContentProperty = bindView<ExpandableTextView>(R.id.relay_content)
    private val tvRelayWholeProperty = bindView<TextView>(R.id.tv_relay_whole)
    private val llRelayContentProperty = bindView<LinearLayout>(R.id.ll_relay_content)
    private val tvTypeLabelProperty = bindView<TextView>(R.id.tv_type_label)

    private val llDeleteProperty = bindView<LinearLayout>(com.dorrorel.bbs.R.id.ll_delete)
    private val ivDeleteIconProperty = bindView<ImageView>(R.id.iv_delete_icon)
    private val tvDeleteDescProperty = bindView<TextView>(R.id.tv_delete_desc)
    private val llImgexplainProperty = bindView<LinearLayout>(R.id.ll_imgexplain)
    private val tvImgexplainProperty = bindView<TextView>(R.id.tv_imgexplain)
    private val tvImgeProperty = bindView<TextView>(R.id.tv_imge)

    var mPData: PostEntity
        get() = pData
        set(pData) {
            this.pData = pData
        }


    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: ArticleEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        if (data != null) {
            // Level display is turned on at every bind. showType is null unless setShowType was
            // called earlier.
            mHeader.setShowLevel(true)
            mHeader.setShowType(showType)
            mHeader.bindData(fillPostEntity(data), listener, adapterPosition)
            // Set visible on every bind instead of relying on the state the recycled view was left
            // in.
            mTvTitle.visibility = View.VISIBLE

            // A span tap passes the span index i in the position argument, not adapterPosition,
            // together with the span string.
            mTvTitle.setText(data.title, object : LinksClickableTextView.SpanClickListener {
                override fun onClick(view: View, i: Int, s: String?) {
                    listener?.onItemInnerClick(5, view, i, data, s)
                }
            })

            mTvTitle.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // When click(v) returns null, the tap stops here and never reaches the
                    // listener. The relay-content handler below uses the same check.
                    if (click(v) == null) {
                        return
                    }
                    listener?.onItemClick(adapter, v, adapterPosition, data)
                }
            })
            mRelayContent.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (click(v) == null) {
                        return
                    }
                    listener?.onItemClick(adapter, v, adapterPosition, data)
                }
            })
            // The first URL is shown when the list has one. Otherwise the image is cleared on
            // this bind.
            mSdv.setImageURI(data.imageUrlList?.getOrNull(0))
            mLabel.text = data.label

            initClick(adapter, listener, data)
            val context = itemView.context
            footPrint(context, data.type, data.id, mTvTitle)
            // Color, padding and background are set on every bind, before showDelUIStatus receives
            // mLlContent. They are the starting state that call works from.
            mTvTitle.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_xbb_origin_content))

            mLlContent.setPadding(0, 0, 0, 0)
            mLlContent.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.color_background_pressed))
            // The adapter's vararg args are passed on whole; this holder reads none of them
            // itself.
            initRelayContent(args, listener, data, mRelayContent, mTvRelayWhole, mLlRelayContent)
            showDelUIStatus(data, mLlDelete, tvDeleteDesc, ivDeleteIcon, mLlContent, ICON_TYPE_CONTENT, mHeader)

            showPicCommentStatus(llImgexplain, tvImgexplain, tvImge, listener)

        }
    }

    /**
     * Unlike the other fields, time comes from the holder's own setter. The same pData object is
     * returned on each call.
     */
    private fun fillPostEntity(entity: ArticleEntity): PostEntity {
        pData.userName = entity.userName
        pData.id = entity.id
        pData.headPortrait = entity.headPortrait
        pData.time = time
        pData.uid = entity.uid
        return pData
    }

    /**
     * Must be called before onBindView for the header to show this time for the current item.
     */
    fun setTime(time: String) {
        this.time = time
    }

    /**
     * Takes effect on the next bind, where it is passed to the header before bindData.
     */
    fun setShowType(showType: PostHeaderLayout.ShowType) {
        this.showType = showType
    }

    private val mHeader: PostHeaderLayout by headerProperty
    private val mTvTitle: LinksClickableTextView by tvTitleProperty
    private val mSdv: SimpleDraweeView by sdvProperty
    private val mLlContent: LinearLayout by llContentProperty
    private val mRelayContent: ExpandableTextView by relayContentProperty
    private val mTvRelayWhole: TextView by tvRelayWholeProperty
    private val mLlRelayContent: LinearLayout by llRelayContentProperty
    private val mLabel: TextView by tvTypeLabelProperty
    private val mLlDelete: LinearLayout by llDeleteProperty
    private val ivDeleteIcon: ImageView by ivDeleteIconProperty
    private val tvDeleteDesc: TextView by tvDeleteDescProperty
    private val llImgexplain: LinearLayout by llImgexplainProperty
    private val tvImgexplain: TextView by tvImgexplainProperty
    private val tvImge: TextView by tvImgeProperty
}
