package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.utils.setTvLabel

/**
 * One Image Post item holder. Used to show one image and title.
 */
class OneImageHolder(mContext : Context ,
                     parent : ViewGroup)
    : RecyclerView.ViewHolder( LayoutInflater.from( mContext ).inflate( com.dorrorel.activity.R.layout.item_post_one_image ,
                                                                        parent ,
                                                                        false ) ) ,

      RecyclerHolderBinder<PostEntity>
{

    /**
     * These ids are looked up in the item_post_one_image layout inflated above.
     */
    private val mTvTitle by bindView< TextView >( R.id.tv_title )
    private val mSdv by bindView< SimpleDraweeView >( R.id.sdv )
    private val mTvLabel by bindView< TextView >( R.id.tv_type )

    /** Bind data to widget components */
    override fun onBindView( context : Context? , data : PostEntity? )
    {
        // A null entity binds nothing, so the title, image and label keep their previous content.
        if (data != null) {
            this.mTvTitle.text = data.title
            val imageList = data.imageUrlList
            // As in BigImageHolder, only the first URL is used. A null or empty list clears the
            // image.
            if (null != imageList && imageList.isNotEmpty()) {
                this.mSdv.setImageURI(imageList[0])
            } else {
                this.mSdv.setImageURI(null as String?)
            }

            //填充标签
            this.mTvLabel.setTvLabel(data.label)
        }
    }
}
