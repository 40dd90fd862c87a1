/*
 * Binds a feed entity into an inline video row made of a list player, a title and a label. The row
 * size is computed once per holder from the screen width at a 16:9 ratio. Each onBindView call
 * then resizes the player, sets its source, thumbnail and click callbacks, and finally colors the
 * title. View references come from delegates over bindView bindings, so the binding fields must be
 * declared before the delegated properties that read them.
 */
package com.dorrorel.holder

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.norrarel.library.IListNorraRelPlayer
import com.norrarel.library.inter.VideoClickListener
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.base.BaseVideoHolder
import com.dorrorel.holder.listener.BaseFeedListener

class AdXtvHolder<T : BaseFeedEntity>(parent : ViewGroup) : BaseVideoHolder<T>(
        LayoutInflater.from(parent.context).inflate(R.layout.item_ad_xtv, parent, false))
{
    private val width: Int
    private val height: Int

    init {
        // Row width is the screen width minus 12dp on each side. If the screen is 1080px and
        // dp2px(12) gives 36, width is 1008 and height is 1008/16*9 = 567.
        width = getScreenWidth(parent.context) - dp2px(12) * 2
        height = (width/16f*9).toInt()
    }

    private val playerBinding = bindView<IListNorraRelPlayer>(R.id.player)
    private val titleBinding = bindView<TextView>(R.id.tv_title)
    private val labelBinding = bindView<TextView>(R.id.tv_label)

    public override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: T?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        data?.let {
            initClick(adapter, listener, data)
            mTvTitle.text = data.title
            mTvLabel.text = data.label
            //init player
            var layoutParams = mPlayer.layoutParams
            // Only the player's height is overridden here; the computed width is used just to size
            // the thumbnail.
            layoutParams.height = height
            mPlayer.layoutParams = layoutParams
            mPlayer.setVideoTime(data.duration)
            setVideoPlayer(mPlayer)
            mPlayer.setUp(data.tvLink, 1, data.title)
            if (!data.imageUrlList.isNullOrEmpty()) {
                // Only the first URL becomes the thumbnail. With no URLs, setThumbnail is skipped
                // for this binding.
                mPlayer.setThumbnail(Uri.parse(data.imageUrlList?.get(0)), width, height)
            }
            mPlayer.setRestorable(true, data.tvLink)
            mPlayer.setVideoClickListener(object : VideoClickListener {
                override fun onWifiNotifyShow(isPlay: Boolean) {

                }

                override fun onDetailIn(view: View) {
                    click(view)?.apply {
                        // The listener receives the holder's itemView and current adapterPosition
                        // rather than the view that was clicked.
                        listener?.onItemClick(adapter, itemView, adapterPosition, data)
                    }
                }

                override fun goFullScreen() {

                }

                override fun onComplete() {

                }

            })
            //apply theme
            mPlayer.onThemeChange()

            // A non-ad title turns secondary when FootprintManager holds its type and id, and
            // primary otherwise. An ad leaves the title with whatever color the recycled view last
            // had.
            if (data.isAd) {
                //广告则什么都不判断
            } else if (FootprintManager.contains(data.type, data.id)){
                mTvTitle.setTextColor(ThemeUtil.getColor(itemView.context, R.color.color_text_secondary))
            } else {
                mTvTitle.setTextColor(ThemeUtil.getColor(itemView.context, R.color.color_text_primary))
            }
        }
    }

    private val mPlayer by playerBinding
    private val mTvTitle by titleBinding
    private val mTvLabel by labelBinding
}
