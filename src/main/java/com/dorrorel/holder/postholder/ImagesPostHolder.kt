/*
 * Binds a post into a feed row with a header, an optional clickable title, an optional
 * forwarded-text block, a grid of up to six pictures and a bottom bar. Callers set the display
 * flags with setShowFlag before onBindView, because onBindView passes the stored flags to the
 * header and bottom layouts. onBindView keeps the entity and listener on the holder, and the inner
 * picture holders read them back when a picture is clicked. The grid cell size is computed once in
 * init and reused on every bind, while isDynamicState restyles the content block for forwarded
 * posts.
 */
package com.dorrorel.holder.postholder

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.R
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.dip2px
import com.dorrorel.holder.utils.setTvWhole
import com.dorrorel.holder.view.PostBottomLayout
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.view.LinksClickableTextView

/**
 * 图文帖holder
 *
 */

class ImagesPostHolder(parent: ViewGroup) :
    BaseFeedHolder<PostEntity>(LayoutInflater.from(parent.context).inflate(R.layout.holder_item_images_post, parent, false)) {
    /**
     * Kept after binding so the inner PictureHolder click handler can reach the current post and
     * callback.
     */
    private var postEntity: PostEntity? = null
    private var listener: BaseFeedListener<BaseFeedEntity>? = null
    /**
     * These flags stay null until setShowFlag runs; every bind passes them on unchanged, so a flag
     * change only shows on the next bind.
     */
    private var showLevel: Boolean? = null
    private var showType: PostHeaderLayout.ShowType? = null
    private var showLable: Boolean? = null
    private var showCount: Boolean? = null

    private val header: PostHeaderLayout by bindView(R.id.layout_header)
    private val titleView: LinksClickableTextView by bindView(R.id.tv_title)
    private val wholeView: TextView by bindView(R.id.tv_whole)
    private val picturesView: RecyclerView by bindView(R.id.rv_pictures)
    private val bottomView: PostBottomLayout by bindView(R.id.layout_bottom)
    private val contentView: LinearLayout by bindView(R.id.ll_content)//转发的内容布局
    private val relayContentView: LinksClickableTextView by bindView(R.id.relay_content)//转发的文字内容

    private val spanCount = 3
    private val fixedWidth = 234
    /**
     * Gap between grid cells in pixels, set from 3dp in init.
     */
    private var spaces = 0
    private var sizeForThree = 0
    private lateinit var layoutManager: GridLayoutManager

    init {
        val horizontalPadding = itemView.context.resources.getDimensionPixelSize(R.dimen.padding_horizontal)
        spaces = 3.dp2px()
        // Cell side is screen width minus the horizontal padding on both sides and two gaps,
        // divided by three; for example a width of 1080, padding 45 and gaps of 9 give (1080 - 90
        // - 18) / 3 = 324.
        sizeForThree = ((itemView.context.getScreenWidth() - (horizontalPadding * 2) - (spaces * 2)) / 3f).toInt()
        // One layout manager per holder, attached again by each loadPictures call.
        layoutManager = GridLayoutManager(itemView.context, spanCount)
    }

    fun setShowFlag(isShowLevel: Boolean?, showType: PostHeaderLayout.ShowType?, isShowLable: Boolean?, isShowCount: Boolean?) {
        this.showLevel = isShowLevel
        this.showType = showType
        this.showLable = isShowLable
        this.showCount = isShowCount
    }

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, entity: PostEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        // A null entity returns early and leaves the views showing the previous bind.
        entity ?: return
        this.listener = listener
        this.postEntity = entity
        header.setShowLevel(showLevel)
        header.setShowType(showType)
        header.bindData(entity, listener, adapterPosition)

        // An empty title hides both the title and the whole-text view.
        if (entity.title.isEmpty()) {
            titleView.visibility = View.GONE
            wholeView.visibility = View.GONE
        } else {
            titleView.visibility = View.VISIBLE
            titleView.setText(entity.title,
                TitleSpanClickListener(entity, this, listener, entity, adapter, args))
            titleView.setOnClickListener {
                // When click() returns null the tap is ignored.
                it.click() ?: return@setOnClickListener
                listener?.onItemClick(adapter, it, adapterPosition, entity)
            }
            // The whole-text view is only updated when extra args are passed, using args[0] and
            // the text now set on the title.
            if (args.isNotEmpty()) wholeView.setTvWhole(args[0], titleView.text)
        }
        // The forwarded-text click listener is set on every bind, whether or not isDynamicState
        // later shows that view.
        relayContentView.setOnClickListener {
            it.click() ?: return@setOnClickListener
            listener?.onItemClick(adapter, it, adapterPosition, entity)
        }
        // A null or empty image list hides the grid; otherwise the grid is sized and filled.
        entity.imageUrlList?.takeIf { it.isNotEmpty() }?.let {
            loadPictures(it, entity.imageCount)
            picturesView.visibility = View.VISIBLE
        } ?: run {
            picturesView.visibility = View.GONE
        }
        bottomView.setShowTop(entity.isTop)
        bottomView.setShowLable(showLable)
        bottomView.setShowCount(showCount)

        bottomView.bindData(entity, listener, adapterPosition)

        this.initClick(adapter, listener, entity)
        footPrint(itemView.context, entity.type, entity.id, titleView)
    }

    private fun loadPictures(imageUrls: List<String>, total: Int) {
        picturesView.layoutManager = layoutManager
        picturesView.isNestedScrollingEnabled = false
        val imageUrlSize = imageUrls.size
        picturesView.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // Up to three URLs get one row, more get two rows plus one gap; with a cell of 324 and
            // a gap of 9, five URLs give 324 * 2 + 9 = 657. The count is the full list size, so
            // ten URLs still give two rows, matching the six-item cap.
            if (imageUrlSize <= spanCount) height = sizeForThree + 0
            else height = (sizeForThree * 2 + spaces)
            picturesView.layoutParams = this
        }
        // A new adapter per bind, carrying the post's total image count for the overflow badge.
        picturesView.adapter = PicturesAdapter(imageUrls, total)
    }

    /**
     * 转发状态
     */
    fun isDynamicState(isDynamic: Boolean, content: String, listener: BaseFeedListener<BaseFeedEntity>?) {
        // Forwarded posts show the forwarded text when it is non-empty, recolor the title and add
        // padding and a background to the content block.
        if (isDynamic) {
            if (!TextUtils.isEmpty(content)) {
                relayContentView.visibility = View.VISIBLE
                relayContentView.setText(content, object : LinksClickableTextView.SpanClickListener {
                    override fun onClick(v: View, position: Int, url: String) {
                        // Span taps in the forwarded text report event 18 with the
                        // getCommentUserInfo result for the URL and the URL itself.
                        listener?.onItemInnerClick(18, v, position, getCommentUserInfo(url), url)
                    }
                })
            } else relayContentView.visibility = View.GONE
            titleView.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_xbb_origin_content))
            // Top padding is 0 when the title is hidden and 12dp otherwise; bottom padding is
            // always 12dp.
            contentView.setPadding(
                0,
                if (titleView.visibility == View.GONE) 0 else dip2px(sGetApplicationContext(), 12f),
                0,
                dip2px(sGetApplicationContext(), 12f)
            )
            contentView.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.color_background_pressed))
        } else {
            // The non-forwarded case resets the padding to zero but sets the same background color
            // as the forwarded case.
            contentView.setPadding(0, 0, 0, 0)
            contentView.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.color_background_pressed))
        }
    }

    inner class PicturesAdapter(private val pictures: List<String>, private val total: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Each picture holder gets the total image count and the capped item count, which its
         * click handler compares.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = PictureHolder(parent, total, itemCount)
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val url = pictures[position]
            val context = holder.itemView.context

            (holder as PictureHolder).apply {
                holder.itemView.run {
                    val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
                    val marginLeftRight = 0
                    val marginTopBottom = spaces
                    // A single picture keeps the sizes from its inflated layout; two or more
                    // become square cells of sizeForThree.
                    itemCount.apply {
                        if (this == 1) return@apply
                        params.width = sizeForThree - marginLeftRight * 2
                        params.height = sizeForThree - marginLeftRight * 2

                        // Integer division picks the row, so positions 3 to 5 (4 / 3 = 1) form the
                        // second row and get gap margins above and below, while the first row has
                        // none.
                        if (position / layoutManager.spanCount == 1) {
                            params.topMargin = marginTopBottom
                            params.bottomMargin = marginTopBottom
                        } else {
                            params.topMargin = 0
                            params.bottomMargin = 0
                        }
                    }
                    holder.itemView.layoutParams = params
                    try {
                        // Fresco decodes at the cell's layout size; for a single picture this is
                        // whatever size the inflated layout declares.
                        val request = ImageRequestBuilder.newBuilderWithSource(UriUtil.parseUriOrNull(url))
                            .setRotationOptions(RotationOptions.autoRotate())
                            .setResizeOptions(ResizeOptions(params.width, params.height))
                            .build()

                        val controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(holder.mPicture.controller)
                            .setAutoPlayAnimations(false)
                            .build()

                        holder.mPicture.controller = controller
                    } catch (e: Exception) {
                        // If building the request fails, the error is printed and the cell keeps
                        // its previous controller.
                        e.printStackTrace()
                    }

                    // for long picture    长图tag  暂静默
                    holder.mTag.visibility = View.INVISIBLE

                    // for more and grey shadow  最后一张是否是超过六张，显示数量
                    if (itemCount == 6 && total > itemCount && position == itemCount - 1) {
                        // With 9 images the grid shows six, and position 5 gets the shadow with
                        // "9", which is the total and not the number hidden.
                        holder.mShadow.visibility = View.VISIBLE
                        holder.mCount.setText(total.toString())
                        holder.mCount.visibility = View.VISIBLE
                    } else {
                        holder.mShadow.visibility = View.GONE
                        holder.mCount.visibility = View.INVISIBLE
                    }
                    // The click listener is attached again after every bind.
                    holder.onBindView()
                }
            }
        }

        override fun getItemCount(): Int {
            // Caps the grid at six cells.
            return if (pictures.size <= 6) {
                pictures.size  // 当前图片数小于等于6张
            } else {
                6
            }
        }
    }

    inner class PictureHolder(parent: ViewGroup, private val total: Int, private val itemCount: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from((parent).context).inflate(R.layout.holder_item_xbb_short_image, parent, false)) {
        val mPicture: SimpleDraweeView by bindView(R.id.picture)
        val mTag: TextView by bindView(R.id.tag)
        val mCount: TextView by bindView(R.id.count)
        val mShadow: View by bindView(R.id.shadow)

        fun onBindView() {
            itemView.setOnClickListener {
                it.click() ?: return@setOnClickListener
                // Reads the outer holder's current post at click time, so the URL list is the full
                // list, not the six shown.
                val imageUrls = postEntity?.imageUrlList
                var selectedUrl: String? = null
                val urls = ArrayList<String?>(imageUrls?.size ?: 0)
                for (index in 0 until (imageUrls?.size ?: 0)) {
                    val url = imageUrls?.get(index)
                    urls.add(url)
                    // The selected URL is matched by adapter position; if no position matches,
                    // selectedUrl stays null.
                    if (index == adapterPosition) {
                        selectedUrl = url
                    }
                }

                // Event 8 when more images exist than are shown, sent without the URL list;
                // otherwise event 9 with the full list.
                if (total > itemCount) {
                    listener?.onItemInnerClick(8, it, adapterPosition, postEntity, selectedUrl)
                } else {
                    listener?.onItemInnerClick(9, it, adapterPosition, postEntity, selectedUrl, urls)
                }
            }
        }
    }

    /**
     * Only entity and listener are used when a title span is tapped, which reports event 5 with
     * the span's URL.
     */
    private class TitleSpanClickListener(
        val entity: PostEntity,
        private val holder: ImagesPostHolder,
        private val listener: BaseFeedListener<BaseFeedEntity>?,
        private val postEntity: PostEntity,
        private val adapter: RecyclerView.Adapter<*>?,
        private val args: Array<out Any>
    ) : LinksClickableTextView.SpanClickListener {
        override fun onClick(v: View, position: Int, url: String) {
            listener?.onItemInnerClick(5, v, position, entity, url)
        }
    }
}
