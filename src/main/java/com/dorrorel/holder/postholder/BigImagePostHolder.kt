/*
 * Shows one post in a feed list as a header, an optional title with a full-text button, a single
 * image, an optional relayed text block and a bottom bar. Display flags stored by setShowFlag are
 * applied to the header and bottom bar on each onBindView, so they must be set before binding.
 * Row-level taps go to the shared listener through onItemClick, while span and image taps go
 * through onItemInnerClick with an ItemClickType code. isDynamicState then restyles the content
 * block for relayed posts.
 */
package com.dorrorel.holder.postholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.ImageSizeResp
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.R
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.listener.ItemClickType
import com.dorrorel.holder.utils.dip2px
import com.dorrorel.holder.utils.setTvWhole
import com.dorrorel.holder.view.PostBottomLayout
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.view.LinksClickableTextView

class BigImagePostHolder(parent: ViewGroup) : BaseFeedHolder<PostEntity>(LayoutInflater.from(parent.context).inflate(R.layout.holder_item_big_image_post, parent, false)) {

    /**
     * Null until setShowFlag runs; null values are passed on to the header and bottom bar
     * unchanged.
     */
    private var showLevel: Boolean? = null
    private var showType: PostHeaderLayout.ShowType? = null
    private var showLabel: Boolean? = null
    private var showCount: Boolean? = null

    private val header: PostHeaderLayout by bindView(R.id.layout_header)
    private val titleView: LinksClickableTextView by bindView(R.id.tv_title)
    private val wholeView: TextView by bindView(R.id.tv_whole)
    private val imageView: SimpleDraweeView by bindView(R.id.sdv)
    private val bottomLayout: PostBottomLayout by bindView(R.id.layout_bottom)

    private val contentLayout: LinearLayout by bindView(R.id.ll_content)
    private val relayView: LinksClickableTextView by bindView(R.id.relay_content)

    /**
     * Longest side, in dp, that an image sized by bindImageSize may take; it is converted to
     * pixels with dp2px.
     */
    private val maxImageDp = 234

    fun setShowFlag(isShowLevel: Boolean?, showType: PostHeaderLayout.ShowType?, isShowLable: Boolean?, isShowCount: Boolean?) {
        this.showLevel = isShowLevel
        this.showType = showType
        this.showLabel = isShowLable
        this.showCount = isShowCount
    }

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: PostEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        // A null item leaves the row as it was last bound, with no views reset.
        if (data == null) {
            return
        }

        header.setShowLevel(showLevel)
        header.setShowType(showType)
        header.bindData(data, listener, adapterPosition)

        /**
         * Title
         */
        if (data.title.isEmpty()) {
            titleView.visibility = View.GONE
            wholeView.visibility = View.GONE
        } else {
            // A special value above 8 allows a third title line and is the only case that can show
            // the full-text button.
            if (data.special > 8) {
                titleView.maxLines = 3
            } else {
                titleView.maxLines = 2
            }
            titleView.visibility = View.VISIBLE
            titleView.setText(data.title, LinksClickableTextView.SpanClickListener { view, position, url ->
                listener?.onItemInnerClick(ItemClickType.XBB_PARSE_URL, view, position, data, url)
            })
            titleView.setOnClickListener { view ->
                view.click()?.let {
                    listener?.onItemClick(adapter, view, adapterPosition, data)
                }
            }
            if (data.special > 8) { //全文按钮
                // args[0] is handed to setTvWhole with the title text; with no args the button's
                // visibility is left as it was.
                if (args.isNotEmpty()) {
                    wholeView.setTvWhole(args[0], titleView.text)
                }
            } else {
                wholeView.visibility = View.GONE
            }
        }

        /**
         * Relay Content
         */
        relayView.setOnClickListener { view ->
            view.click()?.let {
                listener?.onItemClick(adapter, view, adapterPosition, data)
            }
        }

        /**
         * Image
         */
        val imageUrlList = data.imageUrlList
        // Clear any handler and clickability left on a recycled row; only the special 11 branch
        // below sets them again.
        imageView.setOnClickListener(null)
        imageView.isClickable = false
        if (!imageUrlList.isNullOrEmpty()) {
            imageView.setImageURI(imageUrlList?.get(0))
            // For special 11 the image is sized from imageSize[0] and made tappable; other posts
            // reset the size that a previous bind may have set.
            if (data.special == 11) {
                bindImageSize(itemView.context, data.imageSize?.get(0), imageView.layoutParams)
                val list = ArrayList<String?>()
                list.add(imageUrlList?.get(0))
                imageView.setOnClickListener {
                    it.click()?.let {
                        // 9 is ItemClickType.POST_SHORT_IMAGE_CLICK_2; the extras are the first
                        // URL and a list holding only that URL.
                        listener?.onItemInnerClick(9, it, adapterPosition, data, imageUrlList?.get(0), list)
                    }
                }
            } else {
                imageView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                imageView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        } else {
            // Clear the image so a recycled row does not keep the previous post's picture.
            imageView.setImageURI(null as String?)
        }
        /**
         * Bottom
         */
        bottomLayout.setShowTop(data.isTop)
        bottomLayout.setShowLable(showLabel)
        bottomLayout.setShowCount(showCount)
        bottomLayout.bindData(data, listener, adapterPosition)
        initClick(adapter, listener, data)

        footPrint(itemView.context, data.type, data.id, titleView)
    }

    /**
     * Writes width and height into params, the image view's own layout params, rather than
     * returning them. Missing or zero sides fall back to half the screen width, which also keeps
     * the divisor in scale above zero.
     */
    private fun bindImageSize(context: Context, size: ImageSizeResp?, params: ViewGroup.LayoutParams) {
        val swidth = if (size == null || size.width == 0) getScreenWidth(context) / 2 else size.width
        val sheight = if (size == null || size.height == 0) getScreenWidth(context) / 2 else size.height

        // An exact 3:2 landscape image fills the width with wrapped height. For example, 300x200
        // gives 600 == 600.
        if (swidth * 2 == sheight * 3) {//3:2 match parent
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else if (sheight > swidth * 2) {//高度超过宽度两倍时按2:3显示
            params.height = dp2px(maxImageDp)
            params.width = (params.height * 2 / 3f).toInt()
        } else { //长边取最大尺寸，另一边按比例缩放
            // For example, 400x300 gives a scale of 1.33, a width of 234dp and a height of about
            // 175dp. 200x300 gives a height of 234dp and a width of 156dp. A square image lands in
            // the height branch and gets 234dp both ways.
            val scale = 1.0f * swidth / sheight
            if (swidth > sheight) {
                params.width = dp2px(maxImageDp)
                params.height = (params.width / scale).toInt()
            } else {
                params.height = dp2px(maxImageDp)
                params.width = (params.height * scale).toInt()
            }
        }
    }

    /**
     * Reads titleView visibility to set the top padding, so it should run after onBindView has set
     * the title. Links in the relayed text report USER_PORTRAIT_CLICK with the value
     * getCommentUserInfo returns for the URL.
     */
    fun isDynamicState(isDynamic: Boolean, content: String, listener: BaseFeedListener<BaseFeedEntity>?) {
        if (isDynamic) {
            if (!TextUtils.isEmpty(content)) {
                relayView.visibility = View.VISIBLE
                relayView.setText(content, LinksClickableTextView.SpanClickListener { view, position, url ->
                    listener?.onItemInnerClick(ItemClickType.USER_PORTRAIT_CLICK, view, position, getCommentUserInfo(url), url)
                })
            } else {
                relayView.visibility = View.GONE
            }
            titleView.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_xbb_origin_content))
            // Top padding is 12dp only when a title is showing; bottom padding is always 12dp.
            contentLayout.setPadding(0, if (titleView.visibility == View.GONE) 0 else dip2px(sGetApplicationContext(), 12f), 0, dip2px(sGetApplicationContext(), 12f))
            contentLayout.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.color_background_pressed))
        } else {
            contentLayout.setPadding(0, 0, 0, 0)
            contentLayout.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.color_background_pressed))
        }
    }
}
