/*
 * Binds a post to a three-image row. The constructor inflates the three-image layout, the lazily
 * bound views hold the title, label and three image views, and onBindView fills them from a
 * PostEntity.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.bindViews
import com.dorrorel.bbs.R
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.data.model.PostEntity

/**
 * Three Image Post item holder. Used to show three image and title.
 */
class ThreeImageHolder(mContext : Context ,
                       parent : ViewGroup)
    : RecyclerView.ViewHolder( LayoutInflater.from( mContext ).inflate( com.dorrorel.activity.R.layout.item_post_three_image ,
                                                                        parent ,
                                                                        false ) ) ,

      RecyclerHolderBinder<PostEntity>
{
    private val mTvTitle by bindView< TextView >( R.id.tv_title )
    /**
     * The views are kept in the order sdv1, sdv2, sdv3, so index i shows imageList[i].
     */
    private val mSdvs by bindViews< SimpleDraweeView >( R.id.sdv1 ,
                                                        R.id.sdv2 ,
                                                        R.id.sdv3 )
    private val mTvLabel by bindView< TextView >( R.id.tv_type )

    /** Bind data to widget components */
    override fun onBindView( context : Context? , data : PostEntity? )
    {
        // A null post leaves every view as it was.
        if (data != null) {
            this.mTvTitle.text = data.title
            // The label is assigned as plain text here, while the one-image and big-image holders
            // pass it through setTvLabel.
            this.mTvLabel.text = data.label
            val imageList = data.imageUrlList
            // Images are set only for exactly three URLs. A null list, or one of any other size
            // such as two or four, leaves all three image views unchanged.
            if (null != imageList && imageList.size == 3) {
                this.mSdvs[0].setImageURI(imageList[0])
                this.mSdvs[1].setImageURI(imageList[1])
                this.mSdvs[2].setImageURI(imageList[2])
            }
        }
    }
}
