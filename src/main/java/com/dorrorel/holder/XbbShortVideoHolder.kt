/*
 * Binds one short-video feed item into a RecyclerView row: author header, follow state, badges,
 * title with an expand hint, a fixed-ratio video player, location and a bottom label. onBindView
 * first stores the entity in mData and installs click handlers through initClick, then fills every
 * view from the entity. Handlers for the avatar, name, follow and content views read mData when
 * clicked, so they act on the latest bound item. Clicks are reported through
 * BaseFeedListener.onItemInnerClick with integer codes 4 to 7 telling the source apart. Callers
 * must pass args with a Boolean or null at index 0 and an Int at index 1.
 */
package com.dorrorel.holder

import android.content.Context
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.norrarel.library.INorraRelPlayerViewUtil
import com.norrarel.library.IBaseNorraRelPlayer
import com.norrarel.library.IListNorraRelPlayer
import com.norrarel.library.inter.VideoClickListener
import com.norrarel.library.inter.VideoTrackerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.XbbEntity
import com.dorrorel.holder.base.BaseVideoHolder
import com.dorrorel.holder.base.XbbLogo
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.calLines
import com.dorrorel.holder.utils.videoClickTrack
import com.dorrorel.lib.widgets.view.LinksClickableTextView

/**
 * 短视频
 */

class XbbShortVideoHolder(context: Context, parent: ViewGroup) : BaseVideoHolder<XbbEntity>(LayoutInflater.from(context).inflate(R.layout.holder_item_xbb_short_video, parent, false)) {

    /**
     * Set once in init: screen width minus a 12dp margin on each side; shared by every bind of
     * this holder.
     */
    private var contentWidth: Int = 0
    /**
     * Height for a 16:9 player. For example, a content width of 1056px gives 1056 / 16 * 9 =
     * 594px.
     */
    private var videoHeight: Int = 0


    // region Bind view
    private var mData: XbbEntity? = null
    /**
     * Hidden on each bind, and handed to the listener as the target view on a follow click.
     */
    private val mProgress: ProgressBar by bindView(R.id.progress)
    private val mSdvIcon: SimpleDraweeView by bindView(R.id.avatar)
    private val mIvVip: ImageView by bindView(R.id.iv_vip)
    private val mTvName: TextView by bindView(R.id.header_name)
    private val mTvLevel: TextView by bindView(R.id.header_time)
    private val mLlFocus: LinearLayout by bindView(R.id.ll_focus)
    private val mIvFocus: ImageView by bindView(R.id.iv_focus_header)
    private val mTvFocus: TextView by bindView(R.id.tv_focus_header)
    private val mIvDelete: ImageView by bindView(R.id.iv_delete_header)
    private val mRlConfirmDelete: RelativeLayout by bindView(R.id.rl_confirm_delete_header)
    private val mIvEssence: ImageView by bindView(R.id.iv_essence)
    private val mIvEditorSelection: ImageView by bindView(R.id.iv_editor_selection)
    private val mTvContent: LinksClickableTextView by bindView(R.id.tv_content)
    private val mTvWhole: TextView by bindView(R.id.tv_whole)
    /**
     * Internal so that VideoTrackListener can read the playback position from the holder.
     */
    internal val mVideo: IListNorraRelPlayer by bindView(R.id.video_jc)
    private val mLinearLoc: LinearLayout by bindView(R.id.linear_location)
    private val mTvLoc: TextView by bindView(R.id.tv_location)
    private val mDivider: View by bindView(R.id.divider)
    private val mTvBottomLabel: TextView by bindView(R.id.tv_bottom_label)

    init {
        // Computed once per holder rather than per bind, so a later change in screen width is not
        // picked up.
        contentWidth = parent.context.getScreenWidth() - 12.dp2px() * 2
        videoHeight = (contentWidth / 16f * 9).toInt()
    }

    override fun onBindView(
        adapter: RecyclerView.Adapter<*>?,
        data: XbbEntity?,
        listener: BaseFeedListener<BaseFeedEntity>?,
        vararg args: Any
    ) {

        // A null item returns before any view is touched, so the row keeps whatever the previous
        // bind showed.
        val itemView = this.itemView ?: return
        val context = itemView.context ?: return
        data ?: return
        // Kept for the click handlers, which read it at click time rather than capturing the bind
        // argument.
        mData = data

        // Runs on every bind and replaces the listeners from the previous item before the views
        // are filled.
        initClick(adapter, listener, data)

        // hide delete button
        mIvDelete.visibility = GONE
        mRlConfirmDelete.visibility = GONE
        // hide confirm delete button
        mRlConfirmDelete.visibility = GONE

        // INVISIBLE rather than GONE keeps the space of the progress bar in the layout.
        mProgress.visibility = INVISIBLE
        mSdvIcon.setImageURI(data.headPortrait)
        // A non-VIP author hides the badge but keeps its space, so the name does not shift.
        mIvVip.visibility = if (data.isVip()) VISIBLE else INVISIBLE
        mTvName.text = data.userName
        // An empty level hides the level text completely.
        if (data.xbbLevel.isEmpty()) {
            mTvLevel.visibility = View.GONE
        } else {
            mTvLevel.visibility = View.VISIBLE
            mTvLevel.text = data.xbbLevel
        }
        // The editor-selection logo shows both badges, the essence logo shows only the essence
        // badge, and any other type hides both.
        if (data.logoType == XbbLogo.LOGO_EDITOR_SELECTION.type) {
            mIvEssence.visibility = VISIBLE
            mIvEditorSelection.visibility = VISIBLE
        } else if (data.logoType == XbbLogo.LOGO_ESSENCE.type) {
            mIvEssence.visibility = VISIBLE
            mIvEditorSelection.visibility = GONE
        } else {
            mIvEssence.visibility = GONE
            mIvEditorSelection.visibility = GONE
        }

        val account = LoginUtil.getInstance()
        // Compares the logged-in account uid with the entity uid converted to a string; the author
        // of the item sees no follow button.
        if (account.uid == data.uid.toString()) {
            mLlFocus.visibility = View.GONE
        } else {
            mLlFocus.visibility = View.VISIBLE
        }
        // Applied even when the follow button is hidden, so its look is already right if a later
        // bind shows it.
        applyFocusState(context, data.isFollowed)

        if (data.title.isNullOrEmpty()) {
            mTvContent.visibility = GONE
            mTvWhole.visibility = GONE
        } else {
            mTvContent.visibility = VISIBLE
            mTvContent.setText(data.title, TextSpanClickListener(data, listener))
            // args[1] must be an Int; the "whole" hint is shown only when calLines returns true
            // for the set title.
            if (calLines(mTvContent.text, args[1] as Int, 2, 16)) {
                mTvWhole.visibility = VISIBLE
            } else {
                mTvWhole.visibility = GONE
            }
        }

        // The height is reset on each bind so every row gets the same 16:9 player whatever the
        // layout height was.
        val layoutParams = mVideo.layoutParams
        layoutParams.height = videoHeight
        mVideo.layoutParams = layoutParams

        // The player is registered with the base holder before setUp loads the item's link.
        setVideoPlayer(mVideo as IBaseNorraRelPlayer)
        mVideo.setUp(data.tvLink, 1, data.title)

        val imageUrlList = data.imageUrlList
        // Only the first image is used as the thumbnail; with no images, the thumbnail is cleared
        // on this bind.
        if (imageUrlList != null && imageUrlList.isNotEmpty()) {
            mVideo.setThumbnail(Uri.parse(imageUrlList[0]))
        } else {
            mVideo.setThumbnail(null)
        }
        // Marks the player as restorable, keyed by the same link passed to setUp.
        mVideo.setRestorable(true, data.tvLink)
        mVideo.setVideoClickListener(object : VideoClickListener {
            override fun onDetailIn(view: View) {
                if (listener != null) {
                    // All videos are released before code 4 is reported, together with the current
                    // playback position.
                    INorraRelPlayerViewUtil.releaseAllVideos()
                    listener.onItemInnerClick(4, view, adapterPosition, data, mVideo.currentPosition)
                }
            }

            // The Wi-Fi notice, completion and full-screen callbacks do nothing here.
            override fun onWifiNotifyShow(isShow: Boolean) {

            }

            override fun onComplete() {

            }

            override fun goFullScreen() {

            }
        })
        // A new tracker is created on each bind, tied to this item and this holder.
        mVideo.setVideoTrackerListener(VideoTrackListener(data, this))
        // An empty count or "-1" shows a blank count. Otherwise the copywriter text is appended,
        // e.g. "1200" + copywriter.
        if (data.browseCount.isEmpty() || data.browseCount == "-1") {
            mVideo.setPlayVideoCount("")
        } else {
            mVideo.setPlayVideoCount(data.browseCount + data.copywriter)
        }
        mVideo.setVideoTime(data.duration)

        // Pinned items show the top label, hide the delete button and make the divider INVISIBLE.
        if (data.isTop) {
            mTvBottomLabel.visibility = View.VISIBLE
            mIvDelete.visibility = View.GONE
            mDivider.visibility = View.INVISIBLE
            mTvBottomLabel.text = context.getString(R.string.text_type_top)

        } else {
            // A null args[0] leaves the divider as the previous bind set it. A value that is not a
            // Boolean fails the cast.
            val fromUserCenter = args[0]
            fromUserCenter?.let {
                if (it as Boolean) {
                    mDivider.visibility = View.VISIBLE
                } else {
                    mDivider.visibility = View.GONE
                }
            }

            mTvBottomLabel.visibility = View.GONE
        }

        // An empty location hides the whole location row.
        if (!data.location.isEmpty()) {
            mLinearLoc.visibility = VISIBLE
            mTvLoc.text = data.location
        } else {
            mLinearLoc.visibility = GONE
        }
        // record footprint
        footPrint(context, data.type, data.id, mTvContent)
    }

    /**
     * Maps the follow state to text, icon and color: 0 or 2 shows the add-follow style, 1 shows
     * followed, 3 shows mutual follow. Any other value leaves the previous look in place. Only
     * case 1 sets the icon visible; the other cases leave its visibility unchanged.
     */
    private fun applyFocusState(context: Context, followed: Int) {
        when (followed) {
            0, 2 -> {
                mTvFocus.text = context.resources.getText(R.string.text_xbb_add_focus)
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.drawable.ic_xbb_focus_selector, R.drawable.ic_xbb_focus_selector))
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal))
            }
            1 -> {
                mIvFocus.visibility = VISIBLE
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

    /**
     * Calls the base setup first, then sets handlers on the avatar, name, follow and content
     * views.
     */
    override fun initClick(adapter: RecyclerView.Adapter<*>?, listener: BaseFeedListener<BaseFeedEntity>?, dt: XbbEntity) {
        super.initClick(adapter, listener, dt)

        //点击头像
        mSdvIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each handler returns at once when v.click() yields null; the same guard is used
                // in all four handlers.
                if (v.click() == null) return
                mData?.apply {
                    v?.context?.personalPage(uid.toString(), userName)
                }
            }
        })
        //点击头像右侧用户名
        mTvName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (v.click() == null) return
                mData?.apply {
                    v?.context?.personalPage(uid.toString(), userName)
                }
            }
        })

        //点击关注
        mLlFocus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (v.click() == null) return

                listener?.apply {
                    // Code 6 passes the progress bar as the view and the follow layout as an extra
                    // argument. Nothing is sent when no listener was given.
                    onItemInnerClick(6, mProgress, adapterPosition, mData, mLlFocus)
                }
            }
        })

        //点击全文
        mTvContent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (v.click() == null) return

                listener?.apply {
                    // Code 7 reports a tap on the title text.
                    onItemInnerClick(7, v, adapterPosition, mData)
                }
            }
        })
    }

    /**
     * Clears the player's overlay text. Unlike the rest of the view setup, this is not done in
     * onBindView.
     */
    fun updatePlayUI() {
        mVideo.clearText()
    }

    /**
     * Created per bind for the title's link spans. Code 5 forwards the position and value given by
     * the text view, not the adapter position.
     */
    class TextSpanClickListener(val entity: XbbEntity,
                                val listener: BaseFeedListener<BaseFeedEntity>?) : LinksClickableTextView.SpanClickListener {
        override fun onClick(v: View?, position: Int, value: String?) {
            listener?.onItemInnerClick(5, v, position, entity, value)
        }
    }

    /**
     * Reports a completed playback. The position is read from the holder at completion time and
     * divided by 1000 using integer division, e.g. 12500 becomes "12".
     */
    internal class VideoTrackListener(val entity: XbbEntity,
                                      val holder: XbbShortVideoHolder) : VideoTrackerListener {
        override fun onVideoCompleteTrackEvent() {
            videoClickTrack(entity.id.toString(), "3", "1", entity.duration, (holder.mVideo.currentPosition / 1000).toString(), "2")
        }
    }

    // endregion
}
