/*
 * Serves as the base RecyclerView holder for feed items and combines three jobs: it drives an
 * optional attached video player, colours titles by read state, and renders the deleted, relayed
 * and picture-comment sections of an item. Every player callback first checks the player set
 * through setVideoPlayer and does nothing when none is attached. The bind helpers receive their
 * views from the subclass and mostly switch visibility. initRelayContent writes the expand state
 * back onto the entity, so a recycled holder shows the same state on rebind. setPicCommentStatus
 * stores the fields that showPicCommentStatus reads, so it has to be called first.
 */
package com.dorrorel.activity.ui.user.homepage.dynamicholder

import android.content.Context
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.text.DynamicLayout
import android.text.Layout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norrarel.library.INorraRelPlayerViewUtil
import com.norrarel.library.IBaseNorraRelPlayer
import com.norrarel.library.inter.VideoHolderInterface
import com.chad.library.adapter.base.BaseViewHolder
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.orhanobut.logger.Logger
import com.dorrorel.activity.R
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.activity.view.text.ExpandableTextView
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.listener.BaseFeedHolderBinder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.view.LinksClickableTextView
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses choose the entity type D; the click wrapper and the bind helpers pass the entity on
 * to BaseFeedListener callbacks.
 */
@NBSInstrumented
abstract class BaseDynamicHolder<D : BaseFeedEntity>(view: View) : BaseViewHolder(view),
    VideoHolderInterface,
    BaseFeedHolderBinder<D> {

    /**
     * The four ICON_TYPE values are only matched in getDeleteIconRes, where each one selects the
     * icon for the deleted-content panel.
     */
    val ICON_TYPE_POST = 1

    val ICON_TYPE_PIC = 2

    val ICON_TYPE_VIDEO = 3

    val ICON_TYPE_CONTENT = 4

    /**
     * Stays null until setVideoPlayer is called, and each player callback below returns without
     * effect while it is null.
     */
    private var videoPlayer: IBaseNorraRelPlayer? = null
    /**
     * Both fields are written by setPicCommentStatus and read by showPicCommentStatus, including
     * later, when the image-explain row is clicked.
     */
    private var picExplain: String? = null
    private var moreImages: List<String>? = null

    fun setVideoPlayer(mVideoPlayer: IBaseNorraRelPlayer) {
        videoPlayer = mVideoPlayer
    }

    /**
     * Starts only when a player exists and is not already playing; the pos == -1 path first hides
     * the 4G prompt and swallows exceptions, while any other position calls startPlay directly
     * with no catch, so its exceptions propagate to the caller.
     */
    override fun starPlay(pos: Int) {
        if (videoPlayer != null && !videoPlayer!!.isPlaying) {
            if (pos == -1) {
                try {
                    videoPlayer!!.hideUINeed4G()
                    videoPlayer!!.startPlay(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                videoPlayer!!.startPlay(true)
            }
        }
    }

    /**
     * Acts only while the player reports isPlaying; failures from stopPlay are printed and
     * otherwise ignored.
     */
    override fun stopPlay() {
        Logger.t("NorraRelPlayer").d("BaseVideoHolder stop play")
        if (videoPlayer != null && videoPlayer!!.isPlaying) {
            try {
                videoPlayer!!.stopPlay()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Like stopPlay, this is a no-op unless something is playing, and exceptions are only printed.
     */
    override fun pausePlay() {
        Logger.t("NorraRelPlayer").d("BaseVideoHolder pause play")
        if (videoPlayer != null && videoPlayer!!.isPlaying) {
            try {
                videoPlayer!!.pausePlay()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onShowCover() {}

    override fun onHideCover() {}

    /**
     * The two calls differ only in the second argument, which is VISIBLE when show is true and
     * INVISIBLE otherwise; the other four visibilities are identical in both branches.
     */
    override fun onShowPlayIcon(show: Boolean) {
        Logger.t("NorraRelPlayer").d("onShowPlayIcon")
        if (videoPlayer != null) {
            if (show) {
                videoPlayer!!.setAllControlsVisible(
                    View.INVISIBLE,
                    View.VISIBLE,
                    View.INVISIBLE,
                    View.VISIBLE,
                    View.VISIBLE
                )
            } else {
                videoPlayer!!.setAllControlsVisible(
                    View.INVISIBLE,
                    View.INVISIBLE,
                    View.INVISIBLE,
                    View.VISIBLE,
                    View.VISIBLE
                )
            }
        }
    }

    /**
     * Clears the bottom start label, then resumes; if either step throws, it falls back to
     * startPlay(force), which runs outside any catch.
     */
    override fun resumePlay(force: Boolean) {
        if (videoPlayer != null) {
            try {
                videoPlayer!!.mTvStartBottom.text = ""
                videoPlayer!!.resumePlay()
            } catch (e: Exception) {
                e.printStackTrace()
                videoPlayer!!.startPlay(force)
            }
        }
    }

    override fun goFullScreen() {}

    override fun goSmallScreen() {}

    /**
     * With show true, it pauses a playing player before switching to the mobile-data prompt UI;
     * with show false it only hides that prompt and does not resume playback.
     */
    override fun onShowNotWifiTip(show: Boolean) {
        if (videoPlayer != null) {
            if (show) {
                if (videoPlayer!!.isPlaying) {
                    try {
                        videoPlayer!!.pausePlay()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                videoPlayer!!.changeUiToNeedMobile()
            } else {
                videoPlayer!!.hideUiNeedMobile()
            }

            // The same prompt change is mirrored onto the first-floor player when
            // INorraRelPlayerViewUtil reports FULLSCREEN, so the full-screen player and the inline
            // player stay in step; this whole block runs only when this holder has its own player.
            if (INorraRelPlayerViewUtil.FULLSCREEN && INorraRelPlayerViewUtil.getFirstFloor() != null) {
                val norraRelPlayer = INorraRelPlayerViewUtil.getFirstFloor()
                if (show) {
                    if (norraRelPlayer.isPlaying) {
                        try {
                            norraRelPlayer.pausePlay()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    norraRelPlayer.changeUiToNeedMobile()
                } else {
                    norraRelPlayer.hideUiNeedMobile()
                }
            }
        }
    }

    /**
     * Installs the item click handler only when a listener is given; with a null listener the
     * itemView keeps whatever click listener it already had.
     */
    open fun initClick(
        adapter: RecyclerView.Adapter<*>?,
        listener: BaseFeedListener<BaseFeedEntity>?,
        data: D
    ) {
        listener?.let { itemView.setOnClickListener(ItemClickWrapper(it, this, adapter, data)) }
    }

    /**
     * Holds the listener, the holder, the adapter and the entity captured at bind time, but reads
     * holder.adapterPosition at click time, so the reported position reflects any moves made since
     * the bind.
     */
    private class ItemClickWrapper<D : BaseFeedEntity> constructor(
        private val listener: BaseFeedListener<BaseFeedEntity>,
        private val holder: BaseDynamicHolder<D>,
        private val adapter: RecyclerView.Adapter<*>?,
        private val entity: BaseFeedEntity?
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // Forwards to onItemClick only when click(view) returns a non-null value.
            if (click(view) != null) {
                listener.onItemClick(adapter, view, holder.adapterPosition, entity)
            }
        }
    }

    /**
     * Colours one title with the secondary text colour when FootprintManager already holds the
     * (type, id) pair, and with the primary colour otherwise; each colour passes a theme attribute
     * together with a fallback colour resource.
     */
    fun footPrint(ct: Context, type: Int, id: Long, mTvTitle: TextView) {
        if (FootprintManager.contains(type, id)) {
            mTvTitle.setTextColor(
                ThemeUtil.getColor(
                    ct,
                    R.attr.color_text_secondary,
                    R.color.color_text_secondary
                )
            )
        } else {
            mTvTitle.setTextColor(
                ThemeUtil.getColor(
                    ct,
                    R.attr.color_text_primary,
                    R.color.color_text_primary
                )
            )
        }
    }

    /**
     * @param type    内容类型
     * @param id      内容id
     * @param args 所有需要设置颜色的textView
     */
    fun footPrint(ct: Context, type: Int, id: Long, vararg args: TextView) {
        // Looks up the read state once and applies the same colour to every view passed in; with
        // no views the method has no visible effect.
        val read = FootprintManager.contains(type, id)
        if (read) {
            for (anTextView in args) {
                anTextView.setTextColor(
                    ThemeUtil.getColor(
                        ct,
                        R.attr.color_text_secondary,
                        R.color.color_text_secondary
                    )
                )
            }
        } else {
            for (anTextView in args) {
                anTextView.setTextColor(
                    ThemeUtil.getColor(
                        ct,
                        R.attr.color_text_primary,
                        R.color.color_text_primary
                    )
                )
            }
        }
    }

    /* 跳转至个人主页 */
    fun getCommentUserInfo(url: String): BaseFeedEntity? {

        // Always returns a new PostEntity, never null; if the url lacks the personal-page marker,
        // the entity comes back with uid and userName unset.
        val comment = PostEntity()

        if (url.contains("appscheme://personal.carsite.example")) {
            val uri = Uri.parse(url)
            val paramsStr =
                uri.normalizeScheme().getQueryParameter("params")
            // For params {"uid":"42","uname":"a"}, this sets uid to 42 and the name to "a"; a uid
            // such as "12a" throws NumberFormatException before the name is read, leaving both
            // fields unset, and all three exception types are caught and printed.
            try {
                val jsonObject = JSONObject(paramsStr)
                val uid = jsonObject.getString("uid")
                comment.uid = Integer.parseInt(uid)
                val uname = jsonObject.getString("uname")
                comment.userName = uname
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

        }
        return comment

    }

    /**
     * Precondition: args must hold at least two elements, because get(1) is called directly; the
     * label keeps its previous text when args[1] renders as an empty string.
     */
    fun commentDelStatus(
        args: Array<Any>,
        mLlRelayContent: LinearLayout,
        tvRelayDelete: TextView
    ) {
        mLlRelayContent.visibility = View.GONE
        tvRelayDelete.visibility = View.VISIBLE
        if (!TextUtils.isEmpty("${args?.get(1)}")) {
            tvRelayDelete.text = "${args?.get(1)}"
        }
    }

    /**
     * For a deleted entity, it swaps the content for the delete panel, uses the entity title as
     * the description, chooses the icon from icType and flags the header; otherwise it only
     * restores the two visibilities.
     */
    fun showDelUIStatus(
        data: BaseFeedEntity,
        mLlDelete: LinearLayout,
        tvDeleteDesc: TextView,
        ivDeleteIcon: ImageView,
        mLlContent: LinearLayout,
        icType: Int,
        mHeader: PostHeaderLayout
    ) {
        if (data.isDeleteStatus) {
            mLlDelete.visibility = View.VISIBLE
            mLlContent.visibility = View.GONE
            tvDeleteDesc.text = data.title
            ivDeleteIcon.setImageResource(getDeleteIconRes(icType))
            mHeader.setDeleteStatus(true)
        } else {
            mLlDelete.visibility = View.GONE
            mLlContent.visibility = View.VISIBLE
        }
    }

    /**
     * Unmatched types, such as 0 or 5, keep the post icon set as the initial value.
     */
    private fun getDeleteIconRes(iconType: Int): Int {
        var icId = R.drawable.icon_del_status_post
        if (iconType == ICON_TYPE_POST) {
            icId = R.drawable.icon_del_status_post
        } else if (iconType == ICON_TYPE_PIC) {
            icId = R.drawable.icon_del_status_pic
        } else if (iconType == ICON_TYPE_VIDEO) {
            icId = R.drawable.icon_del_status_video
        } else if (iconType == ICON_TYPE_CONTENT) {
            icId = R.drawable.icon_del_status_content
        }
        return icId
    }

    /**
     * Expects args[0] to be an Int, passed to setMetrics, and args[1] to be the relay text; when
     * the text is absent or empty, the whole relay section is hidden.
     */
    fun initRelayContent(
        args: Array<out Any?>,
        listener: BaseFeedListener<BaseFeedEntity>?,
        data: BaseFeedEntity,
        mRelayContent: ExpandableTextView,
        mTvRelayWhole: TextView,
        mLlRelayContent: LinearLayout
    ) {
        mRelayContent.invalidate()
        if (!(args.isNullOrEmpty())) {
            mRelayContent.setMetrics(args[0] as Int)
        }

        if (args.size > 1 && args[1] != null && !TextUtils.isEmpty("${args[1]}")) {
            mLlRelayContent.visibility = View.VISIBLE
            mRelayContent.setIText("${args[1]}", object :
                LinksClickableTextView.SpanClickListener {
                // A tap on a link inside the relay text reports inner-click code 18 with the user
                // entity parsed from the link string s.
                override fun onClick(view: View?, i: Int, s: String?) {
                    listener?.onItemInnerClick(
                        18,
                        view,
                        i,
                        this@BaseDynamicHolder.getCommentUserInfo(s!!),
                        s
                    )
                }
            })

            // The expand toggle appears only when the measured text needs more than two lines, so
            // three lines shows it and two lines hides it.
            if (countLines(
                    sGetApplicationContext(),
                    mRelayContent
                ) > 2
            ) {
                mTvRelayWhole.visibility = View.VISIBLE
            } else {
                mTvRelayWhole.visibility = View.GONE
            }

            // Restores the stored expand state from the entity so that a recycled holder does not
            // carry over another item's state.
            if (data.isExpand) {
                mTvRelayWhole.text =
                    sGetApplicationContext().resources.getString(R.string.text_collapse)
                mRelayContent.setExpand(true)
            } else {
                mRelayContent.setExpand(false)
                mTvRelayWhole.text =
                    sGetApplicationContext().resources.getString(R.string.text_expand)
            }

            val expandToggle = ExpandToggleListener(
                mRelayContent,
                mTvRelayWhole
            )
            // After toggling, it copies the widget's isExpanded back into data.isExpand, which is
            // the value the block above reads on the next bind.
            mTvRelayWhole.setOnClickListener { v ->
                expandToggle.onClick(v)
                data.isExpand = mRelayContent.isExpanded
            }
        } else {
            mLlRelayContent.visibility = View.GONE
        }
    }

    /**
     * Estimates the line count by laying out the view's current text with the view's own paint, at
     * the screen width minus UIUtils.dip2px(context, 24), with no extra spacing and no font
     * padding.
     */
    private fun countLines(context: Context, view: ExpandableTextView): Int {
        val paint = TextPaint()
        paint.textSize = 16f
        val dynamicLayout = DynamicLayout(
            view.text,
            view.paint,
            UIUtils.getScreenWidth(context) - UIUtils.dip2px(context, 24),
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0.0f,
            false
        )
        return dynamicLayout.lineCount
    }

    /**
     * 展开收起
     */
    private class ExpandToggleListener(
        private val expandableText: ExpandableTextView,
        private val toggleView: TextView
    ) :
        View.OnClickListener {

        /**
         * Flips the state using the widget's current isExpanded and sets the label to the opposite
         * action, then invalidates the view so it redraws.
         */
        override fun onClick(view: View?) {
            if (!expandableText.isExpanded) {
                toggleView.text =
                    sGetApplicationContext().resources.getString(R.string.text_collapse)
                expandableText.setExpand(true)
            } else {
                expandableText.setExpand(false)
                toggleView.text =
                    sGetApplicationContext().resources.getString(R.string.text_expand)
            }

            expandableText.invalidate()
        }
    }

    /**
     * 图片评论
     */
    fun showPicCommentStatus(
        llImgexplain: LinearLayout,
        tvImgexplain: TextView,
        tvImge: TextView,
        listener: BaseFeedListener<BaseFeedEntity>?
    ) {
        // The row shows only when a non-empty image list was stored; its label comes from the
        // stored explanation text.
        if (moreImages != null && moreImages!!.isNotEmpty()) {
            llImgexplain.visibility = View.VISIBLE
            tvImgexplain.text = picExplain
            tvImge.visibility=View.VISIBLE
            llImgexplain.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The handler reads moreImages and position at click time, so a later
                    // setPicCommentStatus call changes what code 28 reports.
                    listener?.onItemInnerClick(28, llImgexplain, position, null, moreImages)
                }
            })
        } else {
            llImgexplain.visibility = View.GONE
        }
    }

    /**
     * Has to be called before showPicCommentStatus; passing null or an empty list makes that
     * method hide the row.
     */
    fun setPicCommentStatus(imgexplain: String?, moreimage: List<String>?) {
        this.picExplain = imgexplain
        this.moreImages = moreimage
    }
}
