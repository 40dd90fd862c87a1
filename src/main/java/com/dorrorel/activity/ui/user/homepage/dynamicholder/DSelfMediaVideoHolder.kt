/*
 * Binds a self-media video entry into a list row. onBindView fills a reused PostEntity for the
 * header, sets the player row to the stored height, then sets up the player with the entry's link,
 * duration, first image as thumbnail and a detail-tap callback. The stored width and height come
 * from the constructor and can be replaced through mWidth and mHeight. Those values and showType
 * are only read during onBindView, so a change shows on the next bind.
 */
package com.dorrorel.activity.ui.user.homepage.dynamicholder

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.norrarel.library.INorraRelPlayerViewUtil
import com.norrarel.library.IListNorraRelPlayer
import com.norrarel.library.inter.VideoClickListener
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.view.PostHeaderLayout

class DSelfMediaVideoHolder(parent: ViewGroup, width: Int, height: Int) : BaseDynamicHolder<SelfMediaEntity>(LayoutInflater.from(parent.context).inflate(com.dorrorel.activity.R.layout.item_dself_media_video_image, parent, false)) {
    private var width: Int = 0
    private var height: Int = 0
    /**
     * One instance is reused on every bind, and fillPostEntity overwrites only some of its fields.
     * Any other field keeps whatever the previous bind or mPData left in it.
     */
    private var pData = PostEntity()
    /**
     * Stays null until setShowType is called, and is passed to the header as it is.
     */
    private var showType: PostHeaderLayout.ShowType? = null

    /**
     * The fields above start at 0 and are overwritten here, because Kotlin runs initializers and
     * init blocks in declaration order.
     */
    init {
        this.width = width;
        this.height = height;
    }

    /**
     * These must stay declared above the delegated properties at the end of the class, because
     * each delegate expression is read when that property is initialized.
     */
    private val tvTitleProperty = bindView<TextView>(R.id.tv_title)
    private val sdvProperty = bindView<SimpleDraweeView>(R.id.sdv)
    private val videoProperty = bindView<IListNorraRelPlayer>(R.id.video_jc)
    private val headerProperty = bindView<PostHeaderLayout>(com.dorrorel.activity.R.id.layout_header)
    private val rlSdvProperty = bindView<RelativeLayout>(R.id.rl_sdv)
    private val llContentProperty = bindView<LinearLayout>(com.dorrorel.activity.R.id.ll_content)
    private val llDeleteProperty = bindView<LinearLayout>(R.id.ll_delete)
    private val ivDeleteIconProperty = bindView<ImageView>(com.dorrorel.activity.R.id.iv_delete_icon)
    private val tvDeleteDescProperty = bindView<TextView>(com.dorrorel.activity.R.id.tv_delete_desc)

    /**
     * Sets the video row height and the thumbnail size, which are both read during onBindView.
     */
    var mWidth: Int
        get() = width
        set(width) {
            this.width = width
        }

    var mHeight: Int
        get() = height
        set(height) {
            this.height = height
        }

    /**
     * Replacing this swaps the instance that later binds fill and hand to the header.
     */
    var mPData: PostEntity
        get() = pData
        set(pData) {
            this.pData = pData
        }


    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: SelfMediaEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {

        val context = itemView.context
        // With null data nothing is touched, so a recycled row keeps the views from its last bind.
        if (data != null) {
            initClick(adapter, listener, data)

            mHeader.setShowType(showType)
            mHeader.bindData(fillPostEntity(data), listener, adapterPosition)

            mTvTitle.text = data.title
            // Assigning the params back is what requests a new layout; changing lap alone would
            // not resize the view.
            val lap = mVideo.layoutParams
            lap.height = height
            mVideo.layoutParams = lap

            mVideo.setVideoTime(data.duration)
            mVideo.setPlayVideoCount("")
            setVideoPlayer(mVideo)
            mVideo.setUp(data.tvLink, 1, data.title)
            val imageUrlList = data.imageUrlList
            // A null or empty list skips the thumbnail. With three URLs, only the one at index 0
            // is used.
            if (imageUrlList != null && !imageUrlList.isEmpty()) {
                mVideo.setThumbnail(Uri.parse(imageUrlList[0]), width, height)
            }
            mVideo.setRestorable(true, data.tvLink)
            mVideo.setVideoClickListener(object : VideoClickListener {
                override fun onComplete() {}

                override fun onWifiNotifyShow(isShow: Boolean) {}

                override fun goFullScreen() {

                }

                // Every player is released before the listener is told, and the position passed is
                // read after that release. Without a listener the tap does nothing.
                override fun onDetailIn(view: View) {
                    if (listener != null) {
                        INorraRelPlayerViewUtil.releaseAllVideos()
                        listener.onItemInnerClick(4, view, adapterPosition, data, mVideo.currentPosition)
                    }
                }
            })
            mVideo.onThemeChange()
            footPrint(context, data.type, data.id, mTvTitle)
            showDelUIStatus(data, mLlDelete, tvDeleteDesc, ivDeleteIcon, mLlContent, ICON_TYPE_VIDEO, mHeader)
        }
    }

    /**
     * Copies only the header's fields, with putTime stored as time, and returns the shared pData
     * rather than a new object.
     */
    private fun fillPostEntity(entity: SelfMediaEntity): PostEntity {
        pData.userName = entity.userName
        pData.id = entity.id
        pData.headPortrait = entity.headPortrait
        pData.time = entity.putTime
        pData.uid = entity.uid
        pData.mediaType = entity.mediaType
        return pData
    }

    fun setShowType(showType: PostHeaderLayout.ShowType) {
        this.showType = showType
    }

    private val mTvTitle: TextView by tvTitleProperty
    private val mSdv: SimpleDraweeView by sdvProperty
    private val mVideo: IListNorraRelPlayer by videoProperty
    private val mHeader: PostHeaderLayout by headerProperty
    private val mRlSdv: RelativeLayout by rlSdvProperty
    private val mLlContent: LinearLayout by llContentProperty
    private val mLlDelete: LinearLayout by llDeleteProperty
    private val ivDeleteIcon: ImageView by ivDeleteIconProperty
    private val tvDeleteDesc: TextView by tvDeleteDescProperty
}
