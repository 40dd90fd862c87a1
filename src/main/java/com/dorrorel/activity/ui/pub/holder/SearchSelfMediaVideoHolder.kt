/*
 * Binds one self-media video search result into a row built on VideoPlayViewHolder, filling the
 * title, count text, avatar, badge and user name, then configuring the embedded
 * IListNorraRelPlayer. The player height is worked out once per holder from the screen width at a
 * 16:9 ratio and applied on every bind. The player is set up with the entity's tvLink and title,
 * given the first image URL as its thumbnail and a click listener. Only its detail callback acts:
 * it calls releaseAllVideos and then opens the video detail screen. Taps on the avatar container
 * or the user name go through openHomePage.
 */
package com.dorrorel.activity.ui.pub.holder

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.norrarel.library.INorraRelPlayerViewUtil
import com.norrarel.library.IListNorraRelPlayer
import com.norrarel.library.VideoPlayViewHolder
import com.norrarel.library.inter.VideoClickListener
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.basic.ext.fromHtml
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.comp.navigator.groups.toVideoDetail
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.utils.setSelfMediaAuthenticationIcon
import com.dorrorel.data.entity.SearchSelfMediaEntity
import com.dorrorel.holder.utils.setTvCount

/**
 * 类描述: 搜索自媒体 视频 holder
 */
class SearchSelfMediaVideoHolder(context: Context, parent: ViewGroup) : VideoPlayViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_search_self_media_video, parent, false)) {

    /**
     * Filled once in init from the context passed to the constructor and reused for the player
     * height and thumbnail size on each bind.
     */
    private val screenWidth: Int
    private val videoHeight: Int

    init {
        screenWidth = getScreenWidth(context)
        // Keeps a 16:9 box at full screen width. For a 1080 px screen, 1080 / 16f = 67.5, times 9
        // = 607.5, truncated by toInt to 607.
        videoHeight = (screenWidth / 16f * 9).toInt()
    }

    fun onBindView(context: Context, data: SearchSelfMediaEntity) {

        itemView.findViewById<TextView>(R.id.tv_title).text = fromHtml(data.title)

        setTvCount(itemView.findViewById(R.id.tv_views), data)

        itemView.findViewById<SimpleDraweeView>(R.id.sdv_portrait).setImageURI(data.headPortrait)

        itemView.findViewById<ImageView>(R.id.iv_icon).setSelfMediaAuthenticationIcon(context, data.mediaType)

        itemView.findViewById<TextView>(R.id.tv_user_name).text = data.userName

        itemView.findViewById<RelativeLayout>(R.id.rl_sdv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                openHomePage(context, data)
            }

        })


        itemView.findViewById<TextView>(R.id.tv_user_name).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                openHomePage(context, data)
            }

        })


        // Only the height is replaced. The width stays as the layout declares it, and the changed
        // params are set back on the player so the new height is applied.
        val layoutParams = itemView.findViewById<IListNorraRelPlayer>(R.id.video_player).layoutParams
        layoutParams.height = videoHeight
        itemView.findViewById<IListNorraRelPlayer>(R.id.video_player).setLayoutParams(layoutParams)
        itemView.findViewById<IListNorraRelPlayer>(R.id.video_player).setVideoTime(data.duration)
        itemView.findViewById<IListNorraRelPlayer>(R.id.video_player).setPlayVideoCount("")

        // Hands this row's player view to the VideoPlayViewHolder base class before the player is
        // set up with the link.
        setVideoPlayer(itemView.findViewById(R.id.video_player))

        itemView.findViewById<IListNorraRelPlayer>(R.id.video_player)
                .setUp(data.tvLink, 1, data.title)

        val imageUrlList = data.imageUrlList
        // The thumbnail comes only from the first URL and is sized to screenWidth by videoHeight.
        // With a null or empty list, setThumbnail is not called.
        if (imageUrlList != null && imageUrlList.isNotEmpty()) {
            itemView.findViewById<IListNorraRelPlayer>(R.id.video_player)
                    .setThumbnail(Uri.parse(imageUrlList[0]), screenWidth, videoHeight)
        }


        itemView.findViewById<IListNorraRelPlayer>(R.id.video_player).setRestorable(true, data.tvLink)

        // Of the four callbacks, only onDetailIn does anything. The Wi-Fi notice, completion and
        // full-screen callbacks are left empty.
        itemView.findViewById<IListNorraRelPlayer>(R.id.video_player).setVideoClickListener(object : VideoClickListener {
            override fun onWifiNotifyShow(showNotify: Boolean) {

            }

            override fun onComplete() {

            }

            override fun goFullScreen() {

            }

            // Calls releaseAllVideos before toVideoDetail, passing the entity's id and type with
            // false, and uses itemView's context rather than the bind parameter.
            override fun onDetailIn(view: View) {
                INorraRelPlayerViewUtil.releaseAllVideos()
                toVideoDetail(itemView.context, data.id, data.type, false)
            }

        })

        // Uses footprint category 19, a different number from the one the three-image article
        // holder checks. Both branches set a colour, so a rebound row never keeps the previous
        // colour.
        if (FootprintManager.contains(19, data.id)) {
            itemView.findViewById<TextView>(R.id.tv_title).setTextColor(ThemeUtil.getColor(context,
                    R.attr.color_text_secondary, R.color.color_text_secondary))
        } else {
            itemView.findViewById<TextView>(R.id.tv_title).setTextColor(ThemeUtil.getColor(context,
                    R.attr.color_text_primary, R.color.color_text_primary))
        }

    }

    /**
     * Shared by the avatar and name listeners. It passes the uid as a string together with
     * userName to personalPage.
     */
    fun openHomePage(context:Context, data: SearchSelfMediaEntity){
        personalPage(context, data.uid.toString(), data.userName)

    }

}
