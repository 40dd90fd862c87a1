/*
 * Binds a post with one image into a feed row: the header, title, first image, bottom bar, relay
 * text and delete and picture-comment areas are filled from a PostEntity. The caller sets display
 * flags through setShowFlag, and onBindView later reads them and passes them on to
 * PostHeaderLayout and PostBottomLayout. Clicks on the title and relay text go back through
 * BaseFeedListener with the adapter position. The dynamic flag picks the padding, background and
 * title color in applyLayoutStyle.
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
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.dip2px
import com.dorrorel.holder.view.PostBottomLayout
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.view.LinksClickableTextView

/**
 * @显示动态单张图片的帖子Holder
 */
class DynamicSingleImagePostHolder(parent: ViewGroup) : BaseDynamicHolder<PostEntity>(
    LayoutInflater.from(parent.context).inflate(R.layout.holder_item_dynamic_single_image_post, parent, false)) {


    /**
     * These nullable flags are stored without change and passed as they are, null included, to the
     * header and bottom layouts on each bind.
     */
    private var showLevel: Boolean? = null
    private var showType: PostHeaderLayout.ShowType? = null
    private var showLable: Boolean? = null
    private var showCount: Boolean? = null


    //标记是否显示删除UI
    private var delStatus: Boolean = false
    /**
     * Chooses the styling branch in applyLayoutStyle, and keeps its value across rebinds until
     * setShowFlag runs again.
     */
    private var dynamic = false
    private val mHeader: PostHeaderLayout by bindView(this, R.id.layout_header)
    private val mTvTitle: LinksClickableTextView by bindView(this, com.dorrorel.bbs.R.id.tv_title)
    private val mTvWhole: TextView by bindView(this, R.id.tv_whole)
    private val mSdv: SimpleDraweeView by bindView(this, com.dorrorel.bbs.R.id.sdv)
    private val mBottom: PostBottomLayout by bindView(this, R.id.layout_bottom)
    private val mLlContent: LinearLayout by bindView(this, R.id.ll_content)
    private val mRelayContent: ExpandableTextView by bindView(this, R.id.relay_content)
    private val mTvRelayWhole: TextView by bindView(this, R.id.tv_relay_whole)
    private val mLlRelayContent: LinearLayout by bindView(this, R.id.ll_relay_content)
    private val mLlDelete: LinearLayout by bindView(this, com.dorrorel.bbs.R.id.ll_delete)
    private val ivDeleteIcon: ImageView by bindView(this, R.id.iv_delete_icon)
    private val tvDeleteDesc: TextView by bindView(this, R.id.tv_delete_desc)
    private val llImgexplain: LinearLayout by bindView(this, R.id.ll_imgexplain)
    private val tvImgexplain: TextView by bindView(this, R.id.tv_imgexplain)
    private val tvImge: TextView by bindView(this, R.id.tv_imge)

    /**
     * This must run before onBindView, because the flags only reach the views when onBindView
     * reads them.
     */
    fun setShowFlag(isShowLevel: Boolean?, showType: PostHeaderLayout.ShowType?, isShowLable: Boolean?, isShowCount: Boolean?, isDynamic: Boolean) {
        this.showLevel = isShowLevel
        this.showType = showType
        this.showLable = isShowLable
        this.showCount = isShowCount
        this.dynamic = isDynamic
    }
    /**
     * A null item returns at once, so the views keep whatever an earlier bind left in them.
     */
    override fun onBindView(adapter: RecyclerView.Adapter<*>?, item: PostEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {

        if (item == null) return
        mHeader.setShowLevel(showLevel)
        mHeader.setShowType(showType)
        mHeader.bindData(item, listener, adapterPosition)

        // An empty title hides both the title and mTvWhole, while a non-empty one only makes the
        // title visible.
        val length = item.title.length
        if (length == 0) {
            mTvTitle.visibility = View.GONE
            mTvWhole.visibility = View.GONE
        } else {
            mTvTitle.visibility = View.VISIBLE
            mTvTitle.setText(item.title, object : LinksClickableTextView.SpanClickListener {
                override fun onClick(view: View, type: Int, url: String) {
                    // Span clicks are forwarded with code 5, together with the span type and its
                    // url.
                    listener?.onItemInnerClick(5, view, type, item, url)
                }
            })
            mTvTitle.setOnClickListener {
                // The item callback fires only when click(it) gives a non-null result.
                if (click(it) != null) {
                    listener?.onItemClick(adapter, it, adapterPosition, item)
                }
            }
        }
        mRelayContent.setOnClickListener {
            if (click(it) != null) {
                listener?.onItemClick(adapter, it, adapterPosition, item)
            }
        }
        // Only the first URL is shown, and a null or empty list leaves the image view's current
        // URI in place.
        val imageUrlList = item.imageUrlList
        if (imageUrlList != null && imageUrlList.isNotEmpty()) {
            mSdv.setImageURI(imageUrlList[0])
        }
        mBottom.setShowLable(showLable)
        mBottom.setShowCount(showCount)
        mBottom.bindData(item, listener, adapterPosition)
        initClick(adapter, listener, item)
        footPrint(itemView.context, item.type, item.id, mTvTitle)

        // This runs after footPrint has been given mTvTitle, so in dynamic mode the color set here
        // is what the title ends with.
        applyLayoutStyle()
        initRelayContent(args, listener, item, mRelayContent, mTvRelayWhole, mLlRelayContent)

        // An item with special equal to 11 gets ICON_TYPE_PIC, and any other value, such as 0,
        // gets ICON_TYPE_POST.
        showDelUIStatus(item, mLlDelete, tvDeleteDesc, ivDeleteIcon, mLlContent, if (item.special != 11) ICON_TYPE_POST else ICON_TYPE_PIC, mHeader)
        showPicCommentStatus(llImgexplain, tvImgexplain, tvImge, listener)

    }


    /**
     * In dynamic mode the content gets 12dp of top and bottom padding and a pressed background.
     * Otherwise it gets no padding and a transparent background, and the title color set earlier
     * is not reset.
     */
    private fun applyLayoutStyle() {
        val context = sGetApplicationContext()

        if (dynamic) {
            // set title text color
            mTvTitle.setTextColor(context.resources.getColor(R.color.color_xbb_origin_content))
            // set top and bottom padding
            mLlContent.setPadding(0, dip2px(sGetApplicationContext(), 12f), 0, dip2px(sGetApplicationContext(), 12f))
            // set background
            mLlContent.setBackgroundColor(context.resources.getColor(R.color.color_background_pressed))
        } else {
            // set padding
            mLlContent.setPadding(0, 0, 0, 0)
            mLlContent.setBackgroundColor(context.resources.getColor(R.color.transparent))
        }
    }

    /**
     * Only a value of 2 sets delStatus to true, and any other value, such as 0 or 1, sets it to
     * false.
     */
    fun setDelStatus(showstatus: Int) {
        this.delStatus = showstatus == 2
    }
}
