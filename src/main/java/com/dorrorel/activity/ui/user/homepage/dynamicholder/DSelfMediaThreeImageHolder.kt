/*
 * Binds a self-media feed item with a title and up to three images into a list row. As in the
 * single-image holder, author fields go into a reused PostEntity for the header, and then click
 * handling, footprint and delete status are applied. Each image slot maps to one list index. A
 * shorter list leaves the later slots empty, and a longer one shows only its first three entries.
 */
package com.dorrorel.activity.ui.user.homepage.dynamicholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.basic.utils.bindView
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.view.PostHeaderLayout

class DSelfMediaThreeImageHolder(parent: ViewGroup) : BaseDynamicHolder<SelfMediaEntity>(LayoutInflater
        .from(parent.context).inflate(R.layout.item_dself_media_three_image, parent, false)) {

    private val mHeader: PostHeaderLayout by bindView(R.id.layout_header)
    private val mTvTitle: TextView by bindView(com.dorrorel.bbs.R.id.tv_title)
    private val mSdv1: SimpleDraweeView by bindView(R.id.sdv_1)
    private val mSdv2: SimpleDraweeView by bindView(R.id.sdv_2)
    private val mSdv3: SimpleDraweeView by bindView(R.id.sdv_3)
    private val mLlContent: LinearLayout by bindView(R.id.ll_content)
    private val mLlDelete: LinearLayout by bindView(com.dorrorel.bbs.R.id.ll_delete)
    private val ivDeleteIcon: ImageView by bindView(R.id.iv_delete_icon)
    private val tvDeleteDesc: TextView by bindView(R.id.tv_delete_desc)

    /**
     * Null until setShowType is called; forwarded to the header on each bind.
     */
    private var showType: PostHeaderLayout.ShowType? = null
    /**
     * Reused across binds; fillPostEntity overwrites its fields each time.
     */
    var mPData: PostEntity = PostEntity()

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: SelfMediaEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        // Returns before any binding if the row has no context; the context is kept for the
        // footPrint call.
        val context = itemView?.context ?: return
        if (data == null) return
        mHeader.setShowType(showType)
        mHeader.bindData(fillPostEntity(data), listener, adapterPosition)

        initClick(adapter, listener, data)
        mTvTitle.text = data.title
        val url = data.imageUrlList
        // A view with no entry in the list is cleared, so a recycled row shows no earlier image.
        mSdv1.setImageURI(url?.getOrNull(0))
        mSdv2.setImageURI(url?.getOrNull(1))
        mSdv3.setImageURI(url?.getOrNull(2))
        // Passes a fixed 17 as the type, where the single-image holder passes data.type.
        footPrint(context, 17, data.id, mTvTitle)
        // Called last, once the header, title and all three image slots are set.
        showDelUIStatus(data, mLlDelete, tvDeleteDesc, ivDeleteIcon, mLlContent, ICON_TYPE_PIC, mHeader)
    }

    /**
     * Sets the same six fields as the single-image holder and returns mPData itself, not a new
     * object.
     */
    private fun fillPostEntity(entity: SelfMediaEntity): PostEntity {
        mPData.userName = entity.userName
        mPData.id = entity.id
        mPData.headPortrait = entity.headPortrait
        mPData.time = entity.putTime
        mPData.uid = entity.uid
        mPData.mediaType = entity.mediaType
        return mPData
    }

    fun setShowType(showType: PostHeaderLayout.ShowType) {
        this.showType = showType
    }
}
