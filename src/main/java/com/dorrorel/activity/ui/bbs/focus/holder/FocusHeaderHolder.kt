/*
 * Binds the hidden header row of the focus feed. It shows an illustration from a path passed in
 * the extra args. When the caller marks the user as not logged in, the image also becomes a click
 * target that is reported to the shared feed listener.
 */
package com.dorrorel.activity.ui.bbs.focus.holder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.basic.utils.bindView
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener

/**
 * 隐藏的header holder
 * [mSdv]游客图片
 * [mTvLogin]登录/注册
 * [mTvFocusPeople]关注用户
 */
class FocusHeaderHolder(parent: ViewGroup) : BaseFeedHolder<BaseFeedEntity>(
        LayoutInflater.from(parent.context).inflate(R.layout.item_article_focus_no_login, parent, false)) {
    private val mSdv by bindView<SimpleDraweeView>(R.id.imv_no_login)
    private val mTvLogin by bindView<TextView>(R.id.tv_login)
    private val mTvFocusPeople by bindView<TextView>(R.id.tv_focus_people)

    override fun onBindView(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?, item: BaseFeedEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        // Both extras are required; with any other count nothing is bound, so a recycled row keeps
        // its previous image and click handler.
        if (args.size == 2) {
            val isNotLogin = args[0] as? Boolean
            if (isNotLogin == true) {
                mSdv.setOnClickListener {
                    listener?.onItemInnerClick(24, mSdv, adapterPosition, item)
                }
            }
            val path = args[1] as? String
            mSdv.setImageURI(path)//初始化游客界面插图
        }
    }
}
