/*
 * Binds a LiveEntity into a list row inflated from item_live, showing a cover image, title, play
 * count, category and a status badge. When the caller asks for it, the row also gets a remind
 * button for broadcasts that have not started. onBindView fills the common views, and
 * bindLiveStatus styles the badge from the playing code. bindStatus then swaps which views are
 * visible, and bindNotifyButton styles the button from playNotice. Tapping the button flips
 * playNotice on the entity itself and then reports the tap to the listener.
 */
package com.dorrorel.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.LiveEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.setTvCount

class LiveHolder(context: Context?, parent: ViewGroup?) : BaseFeedHolder<LiveEntity>(LayoutInflater.from(context).inflate(R.layout.item_live, parent, false)) {
    private val mSdv: SimpleDraweeView by bindView(R.id.sdv)
    private val mTvLivePlayNum: TextView by bindView(R.id.tv_live_play_num)
    private val mTvType: TextView by bindView(R.id.tv_live_type)
    private val mTvLiveStatus: TextView by bindView(R.id.tv_live_status)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mLiveRemind: TextView by bindView(R.id.tv_live_remind)
    private val mLiveIcon: TextView by bindView(R.id.tv_live_icon)
    private val mLiveInfo: TextView by bindView(R.id.tv_live_play_info)

    /**
     * Codes compared with LiveEntity.playing in bindStatus and bindLiveStatus.
     */
    val STATUS_NOTICE = 0
    val STATUS_START = 1
    val STATUS_FINISH = 2

    /**
     * Codes for LiveEntity.playNotice; bindNotifyButton treats any value other than 0 as already
     * reminded.
     */
    val NOTIFY_STATUS_OPEN = 1
    val NOTIFY_STATUS_CLOSED = 0

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: LiveEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        data?.let {
            // Only the first URL is loaded; a null or empty list leaves the image view as the
            // previous bind left it.
            it.imageUrlList?.let {
                if (it.isNotEmpty()) mSdv.setImageURI(it[0])
            }
            mTvTitle.text = it.title
            mTvLivePlayNum.setTvCount(data)
            mTvType.text = it.categoryName
            bindLiveStatus(itemView.context, it.playing, mTvLiveStatus)
            // The first vararg decides whether the notice/remind layout is applied; when it is
            // false, this method does not touch the visibility of the icon, type, remind, info and
            // play-count views.
            val isShowLiveRemind = args[0]
            if (isShowLiveRemind != null && isShowLiveRemind as Boolean) {
                bindStatus(itemView.context, data, listener)
            }
        }
    }

    private fun bindStatus(context: Context, data: LiveEntity, listener: BaseFeedListener<BaseFeedEntity>?) {
        // Any playing code other than 0 (live, finished or unknown) gets the live layout: icon,
        // type and play count shown, remind and info hidden.
        if (data.playing != STATUS_NOTICE) {
            mLiveIcon.visibility = View.VISIBLE
            mTvType.visibility = View.VISIBLE
            mLiveRemind.visibility = View.GONE
            mLiveInfo.visibility = View.GONE
            mTvLivePlayNum.visibility = View.VISIBLE
        } else {
            mLiveInfo.visibility = View.VISIBLE
            mTvLivePlayNum.visibility = View.GONE
            // playTime is formatted into text_live_start_notice, so a notice row shows the start
            // time where a live row shows the play count.
            mLiveInfo.text = context.resources.getString(R.string.text_live_start_notice, data.playTime)
            mLiveIcon.visibility = View.GONE
            mTvType.visibility = View.GONE
            mLiveRemind.visibility = View.VISIBLE
            bindNotifyButton(data.playNotice, context)
        }
        // The listener is set again on every bind, in either branch, so it always closes over the
        // entity bound now.
        mLiveRemind.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.run {
                    // The state is flipped on the entity before the listener runs, so the callback
                    // sees the new value: 1 becomes 0, 0 becomes 1, and any other value stays as
                    // it is. Without a listener nothing changes.
                    if (data.playNotice == NOTIFY_STATUS_OPEN) {
                        data.playNotice = NOTIFY_STATUS_CLOSED
                    } else if (data.playNotice == NOTIFY_STATUS_CLOSED) {
                        data.playNotice = NOTIFY_STATUS_OPEN
                    }
                    // 10 is the inner-click code for the remind button; the button's look is not
                    // restyled here, only on the next bind.
                    onItemInnerClick(10, v, adapterPosition, data, null)
                }
            }
        })
    }

    private fun bindNotifyButton(notifyStatus: Int, context: Context) {
        // Closed (0) shows the blue, clickable remind state; every other value shows the grey
        // reminded state.
        if (notifyStatus == NOTIFY_STATUS_CLOSED) {
            mLiveRemind.setBackgroundResource(R.drawable.drawable_blue_frame)
            mLiveRemind.setTextColor(context.resources.getColor(R.color.color_button_result_check_pressed))
            mLiveRemind.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.drawable.ic_live_notify_open), null, null, null)
            mLiveRemind.isClickable = true
            mLiveRemind.text = context.getString(R.string.text_live_remind)
        } else {
            mLiveRemind.setBackgroundResource(R.drawable.drawable_grey_frame)
            mLiveRemind.setTextColor(context.resources.getColor(R.color.color_text_secondary))
            mLiveRemind.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.drawable.ic_live_notify_closed), null, null, null)
            mLiveRemind.text = context.getString(R.string.text_live_reminded)
            mLiveRemind.isClickable = false
        }
    }


    private fun bindLiveStatus(context: Context, status: Int, view: TextView) {
        // Codes other than 0, 1 and 2 leave the badge's text, color, background and drawable as
        // the last row bound to this holder set them.
        if (status == STATUS_NOTICE) {
            view.text = context.getString(R.string.text_live_notice)
            view.setTextColor(ThemeUtil.getColor(context, R.color.color_text_white))
            view.setBackgroundResource(R.drawable.ic_live_notice_bg)
            view.setCompoundDrawablesWithIntrinsicBounds(ThemeUtil.getItDrawable(context, R.drawable.ic_dot_white), null, null, null)
        } else if (status == STATUS_START) {
            view.text = context.getString(R.string.text_live_start)
            view.setTextColor(ThemeUtil.getColor(context, R.color.color_green))
            view.setBackgroundResource(R.drawable.bg_live)
            view.setCompoundDrawablesWithIntrinsicBounds(context.resources?.getDrawable(R.drawable.ic_live_green), null, null, null)
        } else if (status == STATUS_FINISH) {
            view.text = context.resources?.getString(R.string.text_live_finish)
            view.setTextColor(ThemeUtil.getColor(context, R.color.color_orange))
            view.setBackgroundResource(R.drawable.bg_live)
            view.setCompoundDrawablesWithIntrinsicBounds(context.resources?.getDrawable(R.drawable.ic_dot_orange), null, null, null)
        }
    }
}
