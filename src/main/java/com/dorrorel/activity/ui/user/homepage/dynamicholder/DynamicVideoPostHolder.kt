/*
 * Binds a PostEntity into a feed row with a header, an optional linkified title, an inline video
 * player, a bottom bar, relay content, a delete state and an image-explanation row. The display
 * flags stored by setShowFlag are only read inside onBindView, so they must be set before a bind
 * to take effect there. The player height is computed once per holder in init and reapplied on
 * every bind. Taps go to the BaseFeedListener: title spans report code 5, the video's detail entry
 * reports code 4, and plain title or relay taps go through onItemClick.
 */
package com.dorrorel.activity.ui.user.homepage.dynamicholder

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norrarel.library.INorraRelPlayerViewUtil
import com.norrarel.library.IListNorraRelPlayer
import com.norrarel.library.inter.VideoClickListener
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
import com.dorrorel.holder.utils.videoClickTrack
import com.dorrorel.holder.view.PostBottomLayout
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.view.LinksClickableTextView

class DynamicVideoPostHolder(parent: ViewGroup) : BaseDynamicHolder<PostEntity>(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.holder_item_dynamic_video_post, parent, false)
) {

    /**
     * Set by setDelStatus: true only when that method receives 2.
     */
    private var delStatus: Boolean = false
    /**
     * Nullable display flags that stay null until setShowFlag runs. They are handed unchanged to
     * the header and bottom layouts on each bind.
     */
    private var showLevel: Boolean? = null
    private var showType: PostHeaderLayout.ShowType? = null
    private var showLable: Boolean? = null
    private var showCount: Boolean? = null

    /**
     * Selects which branch applyDynamicStyle takes.
     */
    private var isDynamic = false
    private val mHeader: PostHeaderLayout by bindView(R.id.layout_header)
    private val mTvTitle: LinksClickableTextView by bindView(com.dorrorel.bbs.R.id.tv_title)
    private val mTvWhole: TextView by bindView(R.id.tv_whole)
    /**
     * Internal rather than private, so code elsewhere in the module can reach the player.
     */
    internal val mVideo: IListNorraRelPlayer by bindView(com.dorrorel.bbs.R.id.video_jc)
    private val mBottom: PostBottomLayout by bindView(R.id.layout_bottom_post)
    private val mLlContent: LinearLayout by bindView(R.id.ll_content)
    private val mRelayContent: ExpandableTextView by bindView(R.id.relay_content)

    private val mTvRelayWhole: TextView by bindView(R.id.tv_relay_whole)
    private val mLlRelayContent: LinearLayout by bindView(R.id.ll_relay_content)
    private val mLlDelete: LinearLayout by bindView(com.dorrorel.bbs.R.id.ll_delete)
    private val ivDeleteIcon: ImageView by bindView(R.id.iv_delete_icon)
    private val tvDeleteDesc: TextView by bindView(R.id.tv_delete_desc)

    private val llImgexplain: LinearLayout by bindView(R.id.ll_imgexplain)
    private val tvImgexplain: TextView by bindView(R.id.tv_imgexplain)
    private val tvImge: TextView by bindView(R.id.tv_imge)

    /**
     * Fixed at construction from the screen width. Binding never recomputes them.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0

    init {
        // Player fills the screen width minus 12dp on each side, at a 16:9 ratio
        val context = parent.context
        val mVideoWidth = getScreenWidth(context) - dp2px(12) * 2
        videoWidth = mVideoWidth
        // Example: a 1080px-wide screen where dp2px(12) is 36 gives a width of 1080 - 72 = 1008
        // and a height of 1008 / 16 * 9 = 567.
        videoHeight = (mVideoWidth / 16f * 9).toInt()
    }

    fun setShowFlag(
        isShowLevel: Boolean?,
        showType: PostHeaderLayout.ShowType?,
        isShowLable: Boolean?,
        isShowCount: Boolean?, isDynamic: Boolean
    ) {
        this.showLevel = isShowLevel
        this.showType = showType
        this.showLable = isShowLable
        this.showCount = isShowCount
        this.isDynamic = isDynamic
    }

    override fun onBindView(
        adapter: RecyclerView.Adapter<*>?,
        entity: PostEntity?,
        listener: BaseFeedListener<BaseFeedEntity>?,
        vararg args: Any
    ) {
        // With a null entity no view is touched.
        if (entity == null) return
        mHeader.setShowLevel(showLevel)
        mHeader.setShowType(showType)
        mHeader.bindData(entity, listener, adapterPosition)


        // An empty title hides both the title and its whole-text toggle. Otherwise the title is
        // shown and wired for clicks.
        if (entity.title.isEmpty()) {
            mTvTitle.visibility = View.GONE
            mTvWhole.visibility = View.GONE
        } else {
            mTvTitle.visibility = View.VISIBLE

            // Span taps are reported with code 5. The span's Int value is passed in the slot where
            // other calls pass a position, followed by the span text.
            mTvTitle.setText(entity.title, object : LinksClickableTextView.SpanClickListener {
                override fun onClick(textView: View, url: Int, spanPart: String) {
                    listener?.onItemInnerClick(5, textView, url, entity, spanPart)
                }
            })

            mTvTitle.setOnClickListener(object : View.OnClickListener {
                override fun onClick(clickedView: View) {
                    // The listener fires only when click() returns a non-null value.
                    clickedView.click() ?: return

                    listener?.onItemClick(adapter, clickedView, adapterPosition, entity)

                }
            })

            // The toggle is only configured when the first vararg is present. It receives the
            // title text as it was just set.
            if (args.isNotEmpty()) {
                mTvWhole.setTvWhole(args[0], mTvTitle.text)
            }
        }
        mRelayContent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clickView: View) {
                clickView.click() ?: return
                listener?.onItemClick(adapter, clickView, adapterPosition, entity)
            }
        })


        // Reassigned on every bind, so a recycled row always gets this holder's computed height.
        val playerLayoutParams = mVideo.layoutParams
        playerLayoutParams.height = videoHeight
        mVideo.layoutParams = playerLayoutParams
        setVideoPlayer(mVideo)
        mVideo.setUp(entity.tvLink, 1, entity.title)
        val imageUrlList = entity.imageUrlList
        // Only the first image URL becomes the thumbnail. A null or empty list leaves the
        // thumbnail unset.
        if (imageUrlList != null && imageUrlList.isNotEmpty())
            mVideo.setThumbnail(Uri.parse(imageUrlList[0]))
        // Restore is keyed on the same link that was passed to setUp.
        mVideo.setRestorable(true, entity.tvLink)



        mVideo.setVideoClickListener(object : VideoClickListener {
            override fun onDetailIn(pointView: View) {
                // 跳转到视频详情页
                if (listener != null) {
                    // Releases every player before reporting code 4, passing the player's current
                    // position as the last argument.
                    INorraRelPlayerViewUtil.releaseAllVideos()
                    listener.onItemInnerClick(
                            4,
                            pointView,
                            adapterPosition,
                            entity,
                            mVideo.currentPosition
                    )
                }
            }

            // Full screen, completion and wifi notices are received but not acted on here.
            override fun goFullScreen() {
            }

            override fun onComplete() {
            }

            override fun onWifiNotifyShow(b: Boolean) {
            }
        })


        // The position is divided by 1000 with integer division, so 65400 is reported as "65".
        mVideo.setVideoTrackerListener { videoClickTrack(entity.id.toString(), "3", "1", entity.duration, (mVideo.currentPosition / 1000).toString(), "2") }


        mVideo.setVideoTime(entity.duration)


        // The flags must be set before bindData so the bottom layout reads them for this entity.
        mBottom.setShowLable(showLable)
        mBottom.setShowCount(showCount)
        mBottom.bindData(entity, listener, adapterPosition)
        initClick(adapter, listener, entity)
        footPrint(itemView.context, entity.type, entity.id, mTvTitle)
        applyDynamicStyle()

        // Relay content reuses the same varargs as the title toggle.
        initRelayContent(args, listener, entity, mRelayContent, mTvRelayWhole, mLlRelayContent)

        showDelUIStatus(entity, mLlDelete, tvDeleteDesc, ivDeleteIcon, mLlContent,
            ICON_TYPE_VIDEO, mHeader)

        // Called after the delete state has been applied.
        showPicCommentStatus(llImgexplain, tvImgexplain, tvImge, listener)

    }


    /**
     * Dynamic rows get the origin-content title colour, 12dp vertical padding and a pressed-colour
     * background. Other rows have their padding and background reset, since recycled views keep
     * earlier styling.
     */
    private fun applyDynamicStyle() {
        if (isDynamic) {
            mTvTitle.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_xbb_origin_content))
            mLlContent.setPadding(0, dip2px(sGetApplicationContext(), 12f), 0, dip2px(
                    sGetApplicationContext(), 12f))
            mLlContent.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.color_background_pressed))
        } else {
            mLlContent.setPadding(0, 0, 0, 0)
            mLlContent.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.transparent))
        }
    }

    /**
     * Any value other than 2, including 0, clears the flag.
     */
    fun setDelStatus(showstatus: Int) {
        delStatus = showstatus == 2
    }
}
