/*
 * Binds one post entity into a feed list item made of a header, a link-aware title, an inline
 * video player and a bottom bar. All user actions go out through the feed listener, as item clicks
 * or as inner clicks tagged with a numeric code. setShowFlag only stores flags, which are applied
 * to the header and bottom views during onBindView. isDynamicState separately restyles the content
 * area and the relay text, for dynamic versus plain display.
 */
package com.dorrorel.holder.postholder

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.norrarel.library.INorraRelPlayerViewUtil
import com.norrarel.library.IListNorraRelPlayer
import com.norrarel.library.inter.VideoClickListener
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.R
import com.dorrorel.holder.base.BaseVideoHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.dip2px
import com.dorrorel.holder.utils.setTvWhole
import com.dorrorel.holder.utils.videoClickTrack
import com.dorrorel.holder.view.PostBottomLayout
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.view.LinksClickableTextView

/**
 * The layout is inflated with attachToRoot false, as RecyclerView requires, because the list
 * attaches item views itself.
 */
class VideoPostHolder(parent: ViewGroup) :
        BaseVideoHolder<PostEntity>(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.holder_item_video_post, parent, false)) {

    /**
     * These flags stay null until setShowFlag runs and are passed on unchanged, null included. A
     * reused holder keeps the last values until they are set again.
     */
    private var showLevel: Boolean? = null
    private var showType: PostHeaderLayout.ShowType? = null
    private var showLabel: Boolean? = null
    private var showCount: Boolean? = null

    private val headerView: PostHeaderLayout by bindView(R.id.layout_header)
    private val titleView: LinksClickableTextView by bindView(R.id.tv_title)
    private val wholeView: TextView by bindView(R.id.tv_whole)
    internal val video: IListNorraRelPlayer by bindView(R.id.video_jc)
    private val bottomView: PostBottomLayout by bindView(R.id.layout_bottom_post)
    private val contentView: LinearLayout by bindView(R.id.ll_content)
    private val relayView: LinksClickableTextView by bindView(R.id.relay_content)

    /**
     * This is the screen width minus a 12dp margin on each side. For example, a 1080px screen at
     * 3x density gives 1080 - 36*2 = 1008px, and the video height below then becomes 1008 / 16 * 9
     * = 567px.
     */
    private val itemWidth: Int = parent.context.getScreenWidth() - 12.dp2px() * 2
    // 16:9 video area
    private val videoHeight  = (itemWidth / 16f * 9).toInt()

    /**
     * Calling this changes nothing on screen until the next onBindView reads the stored flags.
     */
    fun setShowFlag(isShowLevel:Boolean?,
                    showType: PostHeaderLayout.ShowType?,
                    isShowLable: Boolean?,
                    isShowCount: Boolean?){
        this.showLevel = isShowLevel
        this.showType = showType
        this.showLabel = isShowLable
        this.showCount = isShowCount
    }

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: PostEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg payloads: Any) {
        // With null data the method returns at once, so the views keep whatever the previous
        // binding showed.
        data?:return

        headerView.setShowLevel(showLevel)
        headerView.setShowType(showType)
        headerView.bindData(data, listener, adapterPosition)

        // An empty title hides both the title and the companion "whole" view, so neither leaves
        // blank space.
        if (data.title.isEmpty()) {
            titleView.visibility = View.GONE
            wholeView.visibility = View.GONE
        } else {
            titleView.visibility = View.VISIBLE
            titleView.setText(data.title,object :LinksClickableTextView.SpanClickListener{
                override fun onClick(view: View, position: Int, url: String) {
                    // Clicks on links in the title are reported as inner-click code 5, along with
                    // the span position and the URL.
                    listener?.onItemInnerClick(5, view, position,data,url)
                }
            })
            titleView.setOnClickListener { view ->
                if (view.click() != null) listener?.onItemClick(adapter, view, adapterPosition, data)
            }
            // The "whole" view is only updated when a payload is supplied. Otherwise it keeps its
            // earlier state.
            if (payloads.isNotEmpty()) wholeView.setTvWhole(payloads[0], titleView.text)
        }

        // This handler is attached on every bind, whether or not isDynamicState has made the relay
        // view visible.
        relayView.setOnClickListener { view ->
            if (view.click() != null) listener?.onItemClick(adapter, view, adapterPosition, data)
        }

        // The height is set again on each bind, and the params are reassigned so the player picks
        // up the new size.
        val layoutParams = video.layoutParams
        layoutParams.height = videoHeight
        video.layoutParams = layoutParams

        setVideoPlayer(video)
        video.setUp(data.tvLink, 1, data.title)
        val list = data.imageUrlList
        // Only the first URL is used as the thumbnail; a null or empty image list clears it.
        if (list?.isNotEmpty() == true) video.setThumbnail(Uri.parse(list[0])) else video.setThumbnail(null)
        // Playback restoration is keyed by the same link that was passed to setUp.
        video.setRestorable(true, data.tvLink)
        video.setVideoClickListener(object : VideoClickListener {
            override fun onDetailIn(player: View) {
                // Without a listener, a tap does nothing here, and the other videos are not
                // released.
                if (listener == null) return
                INorraRelPlayerViewUtil.releaseAllVideos()
                listener.onItemInnerClick(4, player, adapterPosition, data,video.currentPosition)
            }
            override fun onWifiNotifyShow(isOn: Boolean) {}
            override fun goFullScreen() {}
            override fun onComplete() {}
        })
        video.setVideoTrackerListener {
            // The position is in milliseconds and is turned into whole seconds by integer
            // division. For example, 65432 ms is sent as "65".
            videoClickTrack(data.id.toString(), 3.toString(), 1.toString(), data.duration, "${(video.currentPosition/1000)}", 2.toString())
        }
        video.setVideoTime(data.duration)

        bottomView.setShowTop(data.isTop)
        bottomView.setShowLable(showLabel)
        bottomView.setShowCount(showCount)
        bottomView.bindData(data, listener, adapterPosition)
        // This runs after the header and bottom views are bound, so its click setup is applied
        // last.
        initClick(adapter, listener, data)

        footPrint(itemView.context, data.type, data.id, titleView)
    }

    /**
     * In dynamic mode the relay text is shown only when the content is non-empty, and the content
     * area gets 12dp of vertical padding. Link clicks in the relay text are reported as code 18,
     * with the result of getCommentUserInfo(url) as the data.
     */
    fun isDynamicState(isDynamic:Boolean, content:String, listener: BaseFeedListener<BaseFeedEntity>?){
        if (isDynamic){
            if (!TextUtils.isEmpty(content)){
                relayView.visibility = View.VISIBLE
                relayView.setText(content,object :LinksClickableTextView.SpanClickListener{
                    override fun onClick(view: View, position: Int, url: String) {
                        listener?.onItemInnerClick(18, view, position,getCommentUserInfo(url),url)
                    }
                })
            }else{
                relayView.visibility = View.GONE
            }
            titleView.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_xbb_origin_content))
            contentView.setPadding(0,dip2px(sGetApplicationContext(), 12f),0,dip2px(sGetApplicationContext(), 12f))
            contentView.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.color_background_pressed))
        }else{
            // The non-dynamic branch resets padding and background and hides the relay text; the
            // title color is left as footPrint set it in onBindView.
            relayView.visibility = View.GONE
            contentView.setPadding(0,0,0,0)
            // Both branches set the same background color, so only the padding and the relay
            // visibility differ between the modes.
            contentView.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.color_background_pressed))
        }
    }
}
