/*
 * Renders one feed post in a RecyclerView row: header, a link-aware title, a grid of up to six
 * image thumbnails, a bottom bar, relayed content, delete state and an image-comment strip.
 * Callers set display flags with setShowFlag before onBindView, because onBindView passes those
 * stored flags to the header and bottom layouts. onBindView then fills each part and attaches a
 * fresh ImagesAdapter through setupPictures. Each PictureHolder click reads the item and listener
 * that onBindView last stored in mData and mListener, so a recycled row always reports the post it
 * currently shows.
 */
package com.dorrorel.activity.ui.user.homepage.dynamicholder

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.dorrorel.activity.R
import com.dorrorel.activity.view.text.ExpandableTextView
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.dip2px
import com.dorrorel.holder.utils.setTvWhole
import com.dorrorel.holder.view.PostBottomLayout
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.view.LinksClickableTextView

class DynamicImagesPostHolder(parent: ViewGroup) : BaseDynamicHolder<PostEntity>(LayoutInflater.from(parent.context).inflate(R.layout.holder_item_dynamic_images_post, parent, false)){

    private val mHeader: PostHeaderLayout by bindView(this,com.dorrorel.activity.R.id.layout_header)
    private val mTvTitle: LinksClickableTextView by bindView(this,com.dorrorel.bbs.R.id.tv_title)
    private val mTvWhole: TextView by bindView(this,com.dorrorel.activity.R.id.tv_whole)
    private val mRvPictures: RecyclerView by bindView(this, com.dorrorel.activity.R.id.rv_pictures)
    private val mBottom: PostBottomLayout by bindView(this, com.dorrorel.activity.R.id.layout_bottom)
    private val mLlContent: LinearLayout by bindView(this,com.dorrorel.activity.R.id.ll_content)

    private val mRelayContent: ExpandableTextView by bindView(this, com.dorrorel.activity.R.id.relay_content)
    private val mTvRelayWhole: TextView by bindView(this, com.dorrorel.activity.R.id.tv_relay_whole)
    private val mLlRelayContent: LinearLayout by bindView(this, com.dorrorel.activity.R.id.ll_relay_content)

    private val mLlDelete: LinearLayout by bindView(this, com.dorrorel.bbs.R.id.ll_delete)
    private val ivDeleteIcon: ImageView by bindView(this, com.dorrorel.activity.R.id.iv_delete_icon)
    private val tvDeleteDesc: TextView by bindView(this, com.dorrorel.activity.R.id.tv_delete_desc)

    private val llImgexplain: LinearLayout by bindView(this,R.id.ll_imgexplain)
    private val tvImgexplain: TextView by bindView(this, R.id.tv_imgexplain)
    private val tvImge: TextView by bindView(this, R.id.tv_imge)


    private var isDeleteMode = false
    /**
     * Kept so that thumbnail click handlers, which run after binding, can reach the current post;
     * each onBindView overwrites it.
     */
    private var mData: PostEntity? = null
    private var mListener: BaseFeedListener<BaseFeedEntity>? = null

    /**
     * These nullable flags are passed unchanged to the header and bottom layouts and stay as set
     * until the next setShowFlag call, so a reused holder keeps the previous flags.
     */
    private var showLevel: Boolean? = null
    private var showType: PostHeaderLayout.ShowType? = null
    private var showLable: Boolean? = null
    private var showCount: Boolean? = null
    private var isDynamic=false

    /**
     * Used for the one-row threshold and the height formula in setupPictures, while the
     * GridLayoutManager is built with a literal 3.
     */
    private val columnCount = 3
    private val maxDimension = 234
    private var spaces: Int
    private var sizeForThree: Int
    private var mLayoutManager: GridLayoutManager
    init {
        // The horizontal padding dimension is doubled to cover both the left and right edges.
        val horizontalPadding = itemView.context.resources.getDimensionPixelSize(com.dorrorel.activity.R.dimen.padding_horizontal) * 2
        spaces = dp2px(3)
        // Cell side for three columns with two gaps, e.g. a 1080px screen, 90px total padding and
        // 9px spaces gives (1080 - 90 - 18) / 3 = 324.
        sizeForThree = ((itemView.context.getScreenWidth() - horizontalPadding - spaces * 2) / 3f).toInt()
        mLayoutManager = GridLayoutManager(itemView.context, 3)
    }
    /**
     * Takes effect only on the next onBindView, which is where these values reach the header, the
     * bottom bar and updateFooterStyle.
     */
    fun setShowFlag(isShowLevel: Boolean?, showType: PostHeaderLayout.ShowType?, isShowLable: Boolean?, isShowCount: Boolean?, isDynamic: Boolean) {
        this.showLevel=isShowLevel
        this.showType=showType
        this.showLable=isShowLable
        this.showCount=isShowCount
        this.isDynamic=isDynamic
    }
    override fun onBindView(adapter: RecyclerView.Adapter<*>?, item: PostEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        // A null item returns before any view is touched, so a recycled row keeps whatever it
        // showed before.
        if (item==null) return
        mListener=listener
        mData=item
        mHeader.setShowLevel(showLevel)
        mHeader.setShowType(showType)
        mHeader.bindData(item, listener, adapterPosition)
        //标题
        if (item.title.isEmpty()) {
            mTvTitle.visibility=View.GONE
            mTvWhole.visibility=View.GONE
        } else {
            mTvTitle.visibility=View.VISIBLE
            // Taps on a link span go to the listener with inner-click code 5 and the span's value.
            mTvTitle.setText(item.title, object : LinksClickableTextView.SpanClickListener {
                override fun onClick(view: View, position: Int, value: String) {
                    listener?.onItemInnerClick(5, view, position, item, value)
                }
            })
            mTvTitle.setOnClickListener{
                // When click() returns null the tap is dropped and the listener is not called.
                if (it.click()==null) return@setOnClickListener
                listener?.onItemClick(adapter, it, adapterPosition, item)
            }

            // The whole-text label is set only when extra args are supplied, with the first arg
            // and the title text.
            if (args.isNotEmpty()){
                mTvWhole.setTvWhole(args[0],mTvTitle.text)
            }
        }
        mRelayContent.setOnClickListener{
            if (it.click()==null) return@setOnClickListener
            listener?.onItemClick(adapter, it, adapterPosition, item)
        }
        //图片
        val imageUrlList = item.imageUrlList
        // A null list and an empty list both hide the grid.
        if (imageUrlList != null && imageUrlList.isNotEmpty()) {
            setupPictures(imageUrlList, item.imageCount)
            mRvPictures.visibility = View.VISIBLE
        } else {
            mRvPictures.visibility = View.GONE
        }
        mBottom.setShowLable(showLable)
        mBottom.setShowCount(showCount)
        mBottom.bindData(item, listener, adapterPosition)
        //点击
        initClick(adapter, listener, item)
        // 足迹
        footPrint(itemView.context, item.type, item.id, mTvTitle)
        // 背景色
        updateFooterStyle()

        initRelayContent(args,listener,item,mRelayContent, mTvRelayWhole,mLlRelayContent)
        // A post whose special is 11 uses the picture icon type, and all other posts use the post
        // icon type.
        showDelUIStatus(item, mLlDelete, tvDeleteDesc, ivDeleteIcon, mLlContent, if(item.special==11) ICON_TYPE_PIC else ICON_TYPE_POST, mHeader)

        showPicCommentStatus(llImgexplain,tvImgexplain,tvImge,listener)
    }

    private fun updateFooterStyle() {
        if (isDynamic) {
            mTvTitle.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_xbb_origin_content))
            // In dynamic mode the bottom padding is always 12dp, and the top padding is 12dp only
            // when a title is shown.
            mLlContent.setPadding(0, if (mTvTitle.visibility==View.GONE) 0 else dip2px(sGetApplicationContext(), 12), 0, dip2px(sGetApplicationContext(), 12))
            mLlContent.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.color_background_pressed))
        } else {
            mLlContent.setPadding(0, 0, 0, 0)
            mLlContent.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.transparent))
        }
    }

    private fun setupPictures(list: List<String>, imageCount: Int) {
        mRvPictures.layoutManager = mLayoutManager
        mRvPictures.isNestedScrollingEnabled = false

        val size = list.size
        val layoutParams = mRvPictures.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

        // Up to three images fit in one row. More images need two rows plus one gap, e.g. 324 * 2
        // + 9 * 1 = 657. getItemCount caps the grid at six, so two rows are enough.
        if (size <= columnCount) {
            layoutParams.height = sizeForThree
        } else {
            layoutParams.height = sizeForThree * 2 + spaces * (columnCount - 2)
        }
        mRvPictures.layoutParams = layoutParams

        // A new adapter is created on every bind, so holders from an earlier post are not reused
        // for this one.
        mRvPictures.adapter = ImagesAdapter(list, imageCount)
    }

    fun setDelStatus(showstatus: Int) {
        // Only status 2 turns delete mode on, and every other value turns it off.
        isDeleteMode = showstatus == 2
    }

    /**
     * total is the post's image count, which can exceed the number of URLs in pictures.
     */
    inner class ImagesAdapter(private val pictures: List<String>, private val total: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return createPictureHolder(group, i)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            bindPictureHolder(holder as PictureHolder, i)
        }

        override fun getItemCount(): Int {
            // At most six thumbnails are shown, whatever the list size.
            return if (pictures.size <= 6) {
                pictures.size
            } else {
                6
            }
        }

        fun createPictureHolder(parent: ViewGroup, i: Int): PictureHolder {
            // Each picture holder receives the total and the shown count when it is created, and
            // uses them later to choose the click code.
            return PictureHolder(parent, total, itemCount)
        }

        fun bindPictureHolder(holder: PictureHolder, i: Int) {

            val url = pictures[i]
            val context = holder.itemView.context
            var params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // A single image keeps the size from its inflated layout. With several images each
            // cell becomes a square of sizeForThree.
            if (itemCount != 1){
                params.width = sizeForThree
                params.height = sizeForThree
                // Integer division by the span count picks the row: indices 3 to 5 give 1 (the
                // second row) and get vertical margins, while indices 0 to 2 get none.
                if (i / mLayoutManager.spanCount==1){
                    params.topMargin = spaces
                    params.bottomMargin = spaces
                }else{
                    params.topMargin =0
                    params.bottomMargin = 0
                }
            }
            holder.itemView.layoutParams = params

            try {
                val request = ImageRequestBuilder
                        .newBuilderWithSource(UriUtil.parseUriOrNull(url))
                        .setRotationOptions(RotationOptions.autoRotate())
                        .setResizeOptions(ResizeOptions(params.width, params.height))
                        .build()
                // Passing the old controller lets Fresco reuse it for the same view, and animated
                // images stay still until something starts them.
                val controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(holder.mPicture.controller).setAutoPlayAnimations(false).build()
                holder.mPicture.controller = controller
            } catch (e: Exception) {
                e.printStackTrace()
            }

            holder.mTag.visibility = View.INVISIBLE
            // The overlay appears only on the last of six cells when more images exist, e.g. a
            // total of 9 shows the shadow and "9" on index 5.
            if (itemCount == 6 && total > itemCount && i == itemCount - 1) {
                holder.mShadow.visibility = View.VISIBLE
                holder.mCount.text = total.toString()
                holder.mCount.visibility = View.VISIBLE
            } else {
                holder.mShadow.visibility = View.GONE
                holder.mCount.visibility = View.INVISIBLE
            }
            holder.onBindView()
        }
    }

    inner class PictureHolder(parent: ViewGroup, private val mTotal: Int, private val mItemCount: Int) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(com.dorrorel.activity.R.layout.holder_item_xbb_short_image, parent, false)) {
        val mPicture: SimpleDraweeView by bindView(this, com.dorrorel.activity.R.id.picture)
        val mTag: TextView by bindView(this, com.dorrorel.activity.R.id.tag)
        val mCount: TextView by bindView(this, com.dorrorel.activity.R.id.count)
        val mShadow: View by bindView(this, com.dorrorel.activity.R.id.shadow)

        fun onBindView() {
            // The click listener is replaced on every bind, so it always works with the current
            // adapterPosition.
            itemView.setOnClickListener {
                if (it.click()==null) return@setOnClickListener
                val imageUrlList = mData?.imageUrlList
                val size = imageUrlList?.size ?: 0
                var clickImage: String? = null
                val list = ArrayList<String?>(size)
                // The list copies every URL of the post, not only the six shown. clickImage
                // becomes the URL at the tapped position, or stays null if that position is out of
                // range.
                for (index in 0 until size) {
                    val image = imageUrlList?.get(index)
                    list.add(image)
                    if (index == adapterPosition) {
                        clickImage = image
                    }
                }

                // When the post has more images than are shown, the listener gets code 8 without
                // the list. Otherwise it gets code 9 with the full URL list.
                if (mTotal > mItemCount) {
                    mListener?.onItemInnerClick(8, it, adapterPosition, mData, clickImage)
                } else {
                    mListener?.onItemInnerClick(9, it, adapterPosition, mData, clickImage,list)
                }
            }
        }
    }
}
