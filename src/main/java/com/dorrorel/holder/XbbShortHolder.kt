/*
 * Binds one short-post entity into a feed row: a header (avatar, name, level, VIP and logo badges,
 * follow button), a text body with an expand hint, a picture grid, a location line and a bottom
 * label or divider. onBindView stores the entity and listener in mData and mListener, reattaches
 * the shared GridLayoutManager, wires the clicks and then fills each section in turn. bindSoftPics
 * resizes the picture RecyclerView and installs a new PictureAdapter, whose cells use the sizes
 * worked out once in init. Picture, avatar and name clicks read mData and mListener when the click
 * happens, so they act on the entity bound most recently. onBindView reads args[0] as a nullable
 * Boolean for non-top entities and args[1] as an Int text width when the title is not empty.
 */
package com.dorrorel.holder

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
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
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.ArticleSoftPics
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.XbbEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.base.XbbLogo
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.calLines
import com.dorrorel.lib.widgets.view.LinksClickableTextView

class XbbShortHolder(
        context: Context,
        parent: ViewGroup
) : BaseFeedHolder<XbbEntity>(LayoutInflater.from(context).inflate(R.layout.holder_item_xbb_short, parent, false)) {
    // default
    private var mListener: BaseFeedListener<BaseFeedEntity>? = null
    /**
     * Entity from the latest onBindView; click handlers read it lazily instead of capturing the
     * entity, so a recycled holder reports its current item.
     */
    private var mData: XbbEntity? = null

    // views
    private val mSdvIcon: SimpleDraweeView by bindView(R.id.avatar)
    private val mIvVip: ImageView by bindView(R.id.iv_vip)
    private val mTvName: TextView by bindView(R.id.header_name)

    private val mTvLevel: TextView by bindView(R.id.header_time)//显示为等级

    private val mLlFocus: LinearLayout by bindView(R.id.ll_focus)
    private val mIvFocus: ImageView by bindView(R.id.iv_focus_header)
    private val mTvFocus: TextView by bindView(R.id.tv_focus_header)
    private val mIvDelete: ImageView by bindView(R.id.iv_delete_header)
    private val mRlConfirmDelete: RelativeLayout by bindView(R.id.rl_confirm_delete_header)

    private val mIvEssence: ImageView by bindView(R.id.iv_essence)
    private val mIvEditorSelection: ImageView by bindView(R.id.iv_editor_selection)
    private val mTvContent: LinksClickableTextView by bindView(R.id.tv_content)
    private val mTvWhole: TextView by bindView(R.id.tv_whole)
    private val mRvPictures: RecyclerView by bindView(R.id.rv_pictures)
    private val mProgress: ProgressBar by bindView(R.id.progress)
    private val mLinearLoc: LinearLayout by bindView(R.id.linear_location)
    private val mTvLoc: TextView by bindView(R.id.tv_location)
    private val mDivider: View by bindView(R.id.divider)
    private val mTvBottomLabel: TextView by bindView(R.id.tv_bottom_label)

    // image
    private val columnCount = 3
    private val maxImageSize = 234
    /**
     * Gap in pixels between grid cells; it also serves as the second-row margin and as extra
     * height in bindSoftPics.
     */
    private var mSpaces: Int
    private var mSizeForThree: Int
    private var mSizeForTwo: Int
    private var mLayoutManager: GridLayoutManager

    /**
     * Worked example: screen 1080px, total horizontal padding 60px, mSpaces 9px gives
     * mSizeForThree = (1080-60-18)/3 = 334 and mSizeForTwo = (1080-60-9)/2 = 505.5, truncated to
     * 505.
     */
    init {
        val padding = context.resources.getDimensionPixelSize(R.dimen.padding_horizontal) * 2
        mSpaces = 3.dp2px()
        mSizeForThree = ((context.getScreenWidth() - padding - 2 * mSpaces) / 3.0f).toInt()
        mSizeForTwo = ((context.getScreenWidth() - padding - mSpaces) / 2.0f).toInt()
        // One manager per holder, reused across binds; bindSoftPics changes its spanCount to match
        // the picture count.
        mLayoutManager = GridLayoutManager(context, columnCount)
    }

    override fun onBindView(
            adapter: RecyclerView.Adapter<*>?,
            entity: XbbEntity?,
            listener: BaseFeedListener<BaseFeedEntity>?,
            vararg args: Any
    ) {
        // Without a context or an entity the bind stops here, and the views keep whatever an
        // earlier bind set.
        val context = itemView?.context ?: return
        entity ?: return

        this.mData = entity
        this.mListener = listener

        // init
        bindLayoutManager(context)
        initClick(adapter, listener, entity)

        // Reset on every bind because the holder is recycled and these views may have been shown
        // for another item.
        mIvDelete.visibility = View.GONE
        mRlConfirmDelete.visibility = View.GONE
        mProgress.visibility = View.INVISIBLE

        // header
        mSdvIcon.setImageURI(entity.headPortrait)
        // INVISIBLE rather than GONE keeps the badge's space, so the name does not shift between
        // VIP and non-VIP rows.
        mIvVip.visibility = if (entity.isVip()) View.VISIBLE else View.INVISIBLE
        mTvName.text = entity.userName
        // Top entities show the label and keep the divider's height with INVISIBLE; other entities
        // take the divider state from args[0].
        if (entity.isTop) {
            mTvBottomLabel.visibility = View.VISIBLE
            mIvDelete.visibility = View.GONE
            mDivider.visibility = View.INVISIBLE
            mTvBottomLabel.text = sGetApplicationContext().getString(R.string.text_type_top)
        } else {
            // When args[0] is null the divider keeps the visibility left by a previous bind.
            if (args[0] != null) {
                val isLastIll = args[0] as Boolean
                if (isLastIll) {
                    mDivider.visibility = View.VISIBLE
                } else {
                    mDivider.visibility = View.GONE
                }
            }
            mTvBottomLabel.visibility = View.GONE
        }

        if (entity.xbbLevel.isEmpty()) {
            mTvLevel.visibility = View.GONE
        } else {
            mTvLevel.visibility = View.VISIBLE
            mTvLevel.text = entity.xbbLevel
        }

        val logoType = entity.logoType
        // Editor selection shows both badges, essence shows only the essence badge, and any other
        // type hides both.
        if (logoType == XbbLogo.LOGO_EDITOR_SELECTION.type) {
            mIvEssence?.visibility = View.VISIBLE
            mIvEditorSelection?.visibility = View.VISIBLE
        } else if (logoType == XbbLogo.LOGO_ESSENCE.type) {
            mIvEssence?.visibility = View.VISIBLE
            mIvEditorSelection?.visibility = View.GONE
        } else {
            mIvEssence?.visibility = View.GONE
            mIvEditorSelection?.visibility = View.GONE
        }

        val loginUtil = LoginUtil.getInstance()
        // Compares the logged-in uid string with the entity uid as text; the follow control is
        // hidden on the user's own posts.
        if (loginUtil.uid == entity.uid.toString()) {
            mLlFocus.visibility = View.GONE
        } else {
            mLlFocus.visibility = View.VISIBLE
        }
        // focus state
        bindFocusState(context, entity.isFollowed)

        // content
        if (entity.title.isEmpty()) {
            mTvContent.visibility = View.GONE
            mTvWhole.visibility = View.GONE
        } else {
            mTvContent.visibility = View.VISIBLE
            // Span clicks go to the listener with inner-click code 5, the span id and the span
            // data.
            mTvContent.setText(entity.title, object : LinksClickableTextView.SpanClickListener {
                override fun onClick(widget: View, spanId: Int, data: String?) {
                    listener?.onItemInnerClick(5, widget, spanId, entity, data)
                }
            })
            // A tap on the body counts as an item click only when click(view) returns non-null.
            mTvContent.setOnClickListener { view ->
                if (click(view) != null) {
                    listener?.onItemClick(adapter, view, adapterPosition, entity)
                }
            }
            // args[1] must be an Int here; the expand hint shows only when calLines returns true
            // for this width with the values 2 and 16.
            val width = args[1] as Int
            if (calLines(mTvContent.getText(), width, 2, 16)) {
                mTvWhole.visibility = View.VISIBLE
            } else {
                mTvWhole.visibility = View.GONE
            }
        }

        // pictures
        val pictures = entity.softPics
        // With no pictures the grid is only hidden; the adapter from an earlier bind stays
        // attached.
        if (pictures == null || pictures.isEmpty()) {
            mRvPictures.visibility = View.GONE
        } else {
            bindSoftPics(pictures, entity.softPicCount)
            mRvPictures.visibility = View.VISIBLE
        }

        if (entity.location.length > 0) {
            mLinearLoc.visibility = View.VISIBLE
            mTvLoc.text = entity.location
        } else {
            mLinearLoc.visibility = View.GONE
        }

        // track
        footPrint(context, entity.type, entity.id, mTvContent)
    }

    /**
     * Sizes the RecyclerView itself before the adapter is set, so the cells in bindPicture fill a
     * box of known size.
     */
    private fun bindSoftPics(pictures: List<ArticleSoftPics>, totalCount: Int) {
        val pictureCount = pictures.size
        val params = mRvPictures.layoutParams
        if (pictureCount == 1) {
            sizePicture(itemView.context, pictures[0], params)
            mLayoutManager.spanCount = 1
        } else if (pictureCount == 2) {
            // 宽度全屏
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Two pictures take one row of 505px cells; the box is mSpaces taller, e.g. 505 + 9 =
            // 514.
            params.height = mSizeForTwo + mSpaces
            mLayoutManager.spanCount = 2
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The height is one cell per row plus two gaps, which matches the margins that
            // bindPicture puts on the second row.
            val rows = (pictureCount + columnCount - 1) / columnCount
            // Worked example with 334px cells and 9px gaps: 5 pictures give rows = (5+2)/3 = 2 and
            // height 668 + 18 = 686; 3 pictures give 1 row and 334 + 18 = 352.
            params.height = mSizeForThree * rows + mSpaces * (columnCount - 1)
            mLayoutManager.spanCount = columnCount
        }
        mRvPictures.layoutParams = params
        // A new adapter on each bind carries totalCount, which can exceed the list size and then
        // drives the "more" overlay.
        val adapter = PictureAdapter(pictures, totalCount)
        mRvPictures.adapter = adapter
    }

    /**
     * Fits the picture in a box whose longer side is maxImageSize dp and keeps the aspect ratio; a
     * missing (zero) width or height is replaced by half the screen width.
     */
    private fun sizePicture(context: Context, softPictures: ArticleSoftPics, params: ViewGroup.LayoutParams) {
        var width = softPictures.width
        var height = softPictures.height
        if (width == 0) {
            width = context.getScreenWidth() / 2
        }
        if (height == 0) {
            height = context.getScreenWidth() / 2
        }
        // Worked example at 3x density (234dp = 702px): 800x600 gives width 702 and height
        // 702/1.333 = 526; a square image takes the else branch and becomes 702x702; 300x1000 is
        // more than twice as tall as wide and becomes 702 high by 468 wide.
        if (height <= width * 2) {
            val ratio = width * 1.0f / height
            if (width > height) {
                params.width = maxImageSize.dp2px()
                params.height = (params.width / ratio).toInt()
            } else {
                params.height = maxImageSize.dp2px()
                params.width = (params.height * ratio).toInt()
            }
        } else {
            // 高度超过宽度2倍时按2:3显示
            params.height = maxImageSize.dp2px()
            params.width = (params.height * 2 / 3f).toInt()
        }
    }

    /**
     * Follow states: 0 and 2 mean not followed, 1 followed, 3 mutual. Any other value leaves the
     * views as an earlier bind set them, and only state 1 sets the icon's visibility.
     */
    private fun bindFocusState(context: Context, followed: Int) {
        when (followed) {
            2, 0 -> {
                mTvFocus.text = context.resources.getText(R.string.text_xbb_add_focus)
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.drawable.ic_xbb_focus_selector, R.drawable.ic_xbb_focus_selector))
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal))
            }
            1 -> {
                mIvFocus.visibility = View.VISIBLE
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.drawable.ic_xbb_focused_single, R.drawable.ic_xbb_focused_single))
                mTvFocus.text = context.resources.getText(R.string.text_xbb_has_focus)
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
            }
            3 -> {
                mTvFocus.text = context.resources.getText(R.string.text_follow_each_other)
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.drawable.ic_xbb_both_focus, R.drawable.ic_xbb_both_focus))
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
            }
        }
    }

    private fun bindLayoutManager(context: Context) {
        // Reattached on every bind so the grid always uses this holder's manager with the
        // spanCount that bindSoftPics sets.
        mRvPictures.layoutManager = mLayoutManager
    }

    /**
     * Runs on every bind and replaces the earlier listeners; the super call keeps the base
     * holder's click wiring.
     */
    override fun initClick(adapter: RecyclerView.Adapter<*>?, listener: BaseFeedListener<BaseFeedEntity>?, entity: XbbEntity) {
        super.initClick(adapter, listener, entity)
        mSdvIcon.setOnClickListener { view ->
            if (click(view) != null) {
                mData?.let {
                    view.context.personalPage(it.uid.toString(), it.userName)
                }
            }
        }
        mTvName.setOnClickListener { view ->
            if (click(view) != null) {
                mData?.let {
                    view.context.personalPage(it.uid.toString(), it.userName)
                }
            }
        }

        mLlFocus.setOnClickListener { view ->
            if (click(view) != null) {
                // Follow clicks pass inner-click code 6 with the progress bar, position, entity
                // and follow container, so the listener can show progress and update the control.
                listener?.onItemInnerClick(6, mProgress, adapterPosition, mData, mLlFocus)
            }
        }
    }

    /**
     * mTotal is the entity's softPicCount, which may be larger than the number of pictures in
     * mPictures.
     */
    private inner class PictureAdapter(private val mPictures: List<ArticleSoftPics>, private val mTotal: Int)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return mPictures.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            bindPicture(holder as PictureHolder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createPictureHolder(parent, viewType)
        }

        fun createPictureHolder(parent: ViewGroup, viewType: Int): PictureHolder {
            // Each cell holder keeps the total and shown counts so that its click can tell whether
            // pictures are hidden.
            return PictureHolder(parent, mTotal, itemCount)
        }

        fun bindPicture(holder: PictureHolder, position: Int) {
            val soft = mPictures[position]
            val context = holder.itemView.context
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // A lone picture gets the same aspect-fit size as the grid box that bindSoftPics set
            // up.
            if (itemCount == 1) {
                sizePicture(context, soft, params)
            } else {
                val size = if (itemCount <= 2) mSizeForTwo else mSizeForThree
                params.width = size
                params.height = size
                // Row index is position / spanCount, so with 3 columns positions 3 to 5 form the
                // second row and get top and bottom margins, giving the gaps; every other row
                // resets its margins because layout params are reused.
                if (position / mLayoutManager.spanCount == 1) {
                    params.topMargin = mSpaces
                    params.bottomMargin = mSpaces
                } else {
                    params.topMargin = 0
                    params.bottomMargin = 0
                }
            }
            holder.itemView.layoutParams = params

            // Loads the small image when there is one and falls back to the full URL otherwise.
            val imageUrl = if (soft.smallImage.isEmpty()) soft.imageUrl else soft.smallImage
            // The request is resized to the cell's pixel size and auto-rotated; passing the old
            // controller lets Fresco reuse it, and animations do not start on their own.
            holder.mPicture.controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(UriUtil.parseUriOrNull(imageUrl))
                            .setRotationOptions(RotationOptions.autoRotate())
                            .setResizeOptions(ResizeOptions(params.width, params.height))
                            .build())
                    .setOldController(holder.mPicture.controller)
                    .setAutoPlayAnimations(false)
                    .build()

            // INVISIBLE keeps the tag's space when it has no text.
            if (soft.ptag.isEmpty()) {
                holder.mTag.visibility = View.INVISIBLE
            } else {
                holder.mTag.text = soft.ptag
                holder.mTag.visibility = View.VISIBLE
            }

            // Only the last shown cell gets the shadow and count, and only when more pictures
            // exist than are shown: with 9 shown of 12 it displays "12".
            if (mTotal > itemCount && position == itemCount - 1) {
                holder.mShadow.visibility = View.VISIBLE
                holder.mCount.text = mTotal.toString()
                holder.mCount.visibility = View.VISIBLE
            } else {
                holder.mShadow.visibility = View.GONE;
                holder.mCount.visibility = View.INVISIBLE
            }

            // Attaches the click handler after the cell is filled.
            holder.onBindView()
        }
    }

    /**
     * Inner class, so its click handler reads the outer holder's current mData and mListener.
     */
    inner class PictureHolder(parent: ViewGroup, private val mTotal: Int, private val mItemCount: Int)
        : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_item_xbb_short_image, parent, false)) {
        val mPicture: SimpleDraweeView by bindView(R.id.picture)
        val mTag: TextView by bindView(R.id.tag)
        val mCount: TextView by bindView(R.id.count)
        val mShadow: View by bindView(R.id.shadow)

        fun onBindView() {
            itemView.setOnClickListener { view ->
                if (click(view) != null) {
                    // Collects every picture's full URL from the current entity, plus the URL at
                    // this cell's position as current; a null entity gives an empty list and a
                    // null current.
                    val softPics = mData?.softPics
                    var current: String? = null
                    val images = ArrayList<String?>(softPics?.size ?: 0)
                    softPics?.forEachIndexed { index, soft ->
                        images.add(soft?.imageUrl)
                        if (index == adapterPosition) {
                            current = soft?.imageUrl
                        }
                    }
                    // Code 8 means pictures are hidden and sends only the clicked URL; code 9 also
                    // sends the full URL list so every image can be shown.
                    if (mTotal > mItemCount) {
                        // 还有未显示的图片
                        mListener?.onItemInnerClick(8, view, adapterPosition, mData, current)
                    } else {
                        mListener?.onItemInnerClick(9, view, adapterPosition, mData, current, images)
                    }
                }
            }
        }
    }
}
