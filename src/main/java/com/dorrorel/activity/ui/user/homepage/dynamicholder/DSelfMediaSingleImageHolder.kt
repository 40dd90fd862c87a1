/*
 * Binds a self-media feed item with a title and a single image into a list row inflated from the
 * parent's context. On each bind, the holder copies author fields into its own PostEntity for the
 * header. It then sets the title and the first image, and calls initClick, footPrint and
 * showDelUIStatus in that order. The header's show type is whatever setShowType stored before the
 * bind, or null if it was never called.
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

class DSelfMediaSingleImageHolder(parent: ViewGroup) : BaseDynamicHolder<SelfMediaEntity>(LayoutInflater
        .from(parent.context).inflate(R.layout.item_dself_media_single_image, parent, false)) {

    private val mHeader: PostHeaderLayout by bindView(R.id.layout_header)
    private val mTvTitle: TextView by bindView(com.dorrorel.bbs.R.id.tv_title)
    private val mSdv: SimpleDraweeView by bindView(com.dorrorel.bbs.R.id.sdv)
    private val mLlContent: LinearLayout by bindView(R.id.ll_content)
    private val mLlDelete: LinearLayout by bindView(com.dorrorel.bbs.R.id.ll_delete)
    private val ivDeleteIcon: ImageView by bindView(R.id.iv_delete_icon)
    private val tvDeleteDesc: TextView by bindView(R.id.tv_delete_desc)

    /**
     * Null until setShowType runs; onBindView passes it to the header as is.
     */
    private var showType: PostHeaderLayout.ShowType? = null
    /**
     * One instance per holder, overwritten by fillPostEntity on every bind rather than recreated.
     */
    var mPData: PostEntity = PostEntity()

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: SelfMediaEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        // With null data no view is touched, so the row keeps whatever the previous bind showed.
        if (data == null) {
            return
        }
        mHeader.setShowType(showType)
        mHeader.bindData(fillPostEntity(data), listener, adapterPosition)
        mTvTitle.text = data.title
        // Only the first URL is shown; a null or empty list skips the call.
        if (!data.imageUrlList.isNullOrEmpty()) {
            mSdv.setImageURI(data.imageUrlList?.get(0))
        }
        initClick(adapter, listener, data)
        footPrint(itemView.context, data.type, data.id, mTvTitle)
        // Runs last and gets the content, delete and header views after all of them have been
        // filled.
        showDelUIStatus(data, mLlDelete, tvDeleteDesc, ivDeleteIcon, mLlContent, ICON_TYPE_PIC, mHeader)
    }

    /**
     * Copies only the six author and post fields the header needs and returns the shared mPData.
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
