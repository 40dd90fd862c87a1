/*
 * Binds a post entity into a feed row made of a header, an optional clickable title, one large
 * image, a bottom bar, a relay block, a deleted-state view and an album-share strip. setShowFlag
 * stores display flags that onBindView reads later, so the flags must be set before binding to
 * take effect. onBindView passes the entity to the header and bottom layouts. It sizes and wires
 * the image only when special is 11, and leaves relay, delete and share handling to inherited
 * helpers. updateBottomStyle reads the title visibility chosen earlier in the same bind.
 */
package com.dorrorel.activity.ui.user.homepage.dynamicholder

import android.annotation.SuppressLint
import android.content.Context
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
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.ImageSizeResp
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.dip2px
import com.dorrorel.holder.utils.setTvWhole
import com.dorrorel.holder.view.PostBottomLayout
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.holder.view.PostHeaderLayout.ShowType
import com.dorrorel.lib.widgets.view.LinksClickableTextView

class DynamicBigImagePostHolder : BaseDynamicHolder<PostEntity> {

    private var showLevel: Boolean? = null
    private var showType: ShowType? = null
    private var showLable: Boolean? = null
    private var showCount: Boolean? = null
    private var delStatus = false

    /**
     * Chooses the tinted, padded content style in updateBottomStyle. It stays false until
     * setShowFlag is called.
     */
    private var isDynamic = false

    constructor(parent: ViewGroup) : super(LayoutInflater.from(parent.context)
            .inflate(R.layout.holder_item_dynamic_big_image_post, parent, false))

    /**
     * Only stores the values and redraws nothing, so changes appear on the next onBindView. Null
     * flags are passed unchanged to the header and bottom layouts.
     */
    fun setShowFlag(isShowLevel: Boolean?, showType: ShowType?, isShowLable: Boolean?, isShowCount: Boolean?, isDynamic: Boolean) {
        this.showLevel = isShowLevel
        this.showType = showType
        this.showLable = isShowLable
        this.showCount = isShowCount
        this.isDynamic = isDynamic
    }

    private val mHeader by bindView<PostHeaderLayout>(R.id.layout_header)
    private val mTvTitle by bindView<LinksClickableTextView>(com.dorrorel.bbs.R.id.tv_title)
    private val mTvWhole by bindView<TextView>(R.id.tv_whole)

    private val mSdv by bindView<SimpleDraweeView>(com.dorrorel.bbs.R.id.sdv)

    private val mBottom by bindView<PostBottomLayout>(R.id.layout_bottom)
    private val mLlContent by bindView<LinearLayout>(R.id.ll_content)

    //转发内容
    private val mRelayContent by bindView<ExpandableTextView>(R.id.relay_content)
    private val mTvRelayWhole by bindView<TextView>(R.id.tv_relay_whole)
    private val mLlRelayContent by bindView<LinearLayout>(R.id.ll_relay_content)

    private val mLlDelete by bindView<LinearLayout>(com.dorrorel.bbs.R.id.ll_delete)
    private val ivDeleteIcon by bindView<ImageView>(R.id.iv_delete_icon)
    private val tvDeleteDesc by bindView<TextView>(R.id.tv_delete_desc)


    //图集分享
    private val llImgexplain by bindView<LinearLayout>(R.id.ll_imgexplain)
    private val tvImgexplain by bindView<TextView>(R.id.tv_imgexplain)
    private val tvImge by bindView<TextView>(R.id.tv_imge)


    @SuppressLint("SetTextI18n")
    override fun onBindView(adapter: RecyclerView.Adapter<*>?, entity: PostEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {

        // A null entity returns before any view is touched, so the row keeps whatever the last
        // bind set.
        if(entity == null) return

        mHeader.setShowLevel(showLevel)
        mHeader.setShowType(showType)
        mHeader.bindData(entity, listener, adapterPosition)

        val length = entity!!.title.length

        if (length == 0) {
            mTvTitle.visibility = View.GONE
            mTvWhole.visibility = View.GONE
        } else {

            // A special value above 8 allows three title lines and fills the whole-text view. Any
            // other value allows two lines and hides that view.
            if (entity.special > 8) {
                mTvTitle.maxLines = 3
            } else {
                mTvTitle.maxLines = 2
            }
            mTvTitle.visibility = View.VISIBLE
            mTvTitle.setText(entity.title, object : LinksClickableTextView.SpanClickListener {
                override fun onClick(view: View, ranges: Int, `object`: String) {
                    // Span clicks are reported with code 5, the clicked range and the span's
                    // string.
                    listener?.onItemInnerClick(5, view, ranges, entity, `object`)
                }
            })
            mTvTitle.setOnClickListener { v ->
                if (v.click() == null) return@setOnClickListener
                listener?.onItemClick(adapter, v, adapterPosition, entity)
            }

            if (entity.special > 8) {
                // setTvWhole gets the first extra argument and the rendered title. Without extra
                // arguments this step is skipped.
                if (args.isNotEmpty()) mTvWhole.setTvWhole(args[0], mTvTitle.text)
            } else {
                mTvWhole.visibility = View.GONE
            }
        }

        mRelayContent.setOnClickListener { v ->
            if (v.click() == null) return@setOnClickListener
            listener?.onItemClick(adapter, v, adapterPosition, entity)
        }


        // A null or empty image list skips this whole block, so the image view keeps its previous
        // state.
        if (!entity.imageUrlList.isNullOrEmpty()) {
            mSdv.setImageURI(entity.imageUrlList?.get(0))
            // Only special 11 gets a size from the first imageSize entry and a click that reports
            // code 9 with a one-element URL list. Other posts stretch to full width and lose any
            // earlier click listener.
            if (entity.special == 11) {
                applyImageSize(itemView.context, entity.imageSize?.get(0), mSdv.layoutParams)

                val list = ArrayList<String?>()
                list.add(entity.imageUrlList?.get(0))

                mSdv.setOnClickListener {
                    it.click()?.let {
                        listener?.onItemInnerClick(9, it, adapterPosition, entity, entity.imageUrlList?.get(0), list)
                    }
                }
            } else {
                mSdv.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                mSdv.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                mSdv.setOnClickListener(null)
                mSdv.isClickable = false
            }
        }


        mBottom.setShowLable(showLable)
        mBottom.setShowCount(showCount)
        mBottom.bindData(entity, listener, adapterPosition)

        initClick(adapter, listener, entity)
        footPrint(itemView.context, entity.type, entity.id, mTvTitle)

        // Must run after the title block, because the top padding depends on whether the title was
        // hidden.
        updateBottomStyle()

        initRelayContent(args, listener, entity, mRelayContent, mTvRelayWhole, mLlRelayContent)

        // Special 11 selects ICON_TYPE_PIC and every other value selects ICON_TYPE_POST.
        showDelUIStatus(entity, mLlDelete, tvDeleteDesc, ivDeleteIcon, mLlContent,
                if (entity.special != 11) ICON_TYPE_POST else ICON_TYPE_PIC, mHeader)

        //图集分享
        showPicCommentStatus(llImgexplain, tvImgexplain, tvImge, listener)
    }

    private fun updateBottomStyle() {
        if (isDynamic) {
            mTvTitle.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_xbb_origin_content))

            // The top padding is 12dp only while the title is visible. The bottom padding is
            // always 12dp.
            mLlContent.setPadding(0, if (mTvTitle.visibility == View.GONE) 0 else dip2px(sGetApplicationContext(), 12), 0, dip2px(sGetApplicationContext(), 12))
            mLlContent.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.color_background_pressed))
        } else {
            mLlContent.setPadding(0, 0, 0, 0)
            mLlContent.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.transparent))
        }
    }

    /**
     * A missing or zero width or height falls back to half the screen width, so an entry with no
     * sizes becomes a square. Example with maxImageDp 234: 900x600 matches 3:2 and fills the
     * width; 300x700 is taller than twice its width, giving a height of 234dp and a width of
     * 156dp; 800x400 gives a scale of 2, a width of 234dp and a height of 117dp; 400x600 gives a
     * height of 234dp and a width of about 156dp.
     */
    private fun applyImageSize(context: Context, imageSize: ImageSizeResp?, params: ViewGroup.LayoutParams) {
        val w: Int = if (imageSize != null && imageSize.width != 0) {
            imageSize.width
        } else {
            getScreenWidth(context) / 2
        }
        val h: Int = if (imageSize != null && imageSize.height != 0) {
            imageSize.height
        } else {
            getScreenWidth(context) / 2
        }
        if (w * 2 == h * 3) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else if (h > w * 2) {
            params.height = dp2px(maxImageDp)
            params.width = (params.height * 2 / 3f).toInt()
        } else {
            // The float multiply keeps the ratio fractional instead of using integer division.
            val scale = w * 1f / h
            if (w > h) {
                params.width = dp2px(maxImageDp)
                params.height = (params.width / scale).toInt()
            } else {
                params.height = dp2px(maxImageDp)
                params.width = (params.height * scale).toInt()
            }
        }
    }

   /**
    * This is the longest side, in dp, that applyImageSize gives to scaled images.
    */
   private val maxImageDp = 234

    /**
     * Only 2 sets the flag to true, and every other value clears it.
     */
    fun setDelStatus(showstatus: Int) {
        if (showstatus == 2) {
            delStatus = true
        } else {
            delStatus = false
        }
    }
}
