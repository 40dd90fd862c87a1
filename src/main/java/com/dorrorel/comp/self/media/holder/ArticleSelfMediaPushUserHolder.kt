/*
 * Hosts a horizontal list of pushed users inside an article self-media item. Each bind sets a
 * horizontal LinearLayoutManager on the inner RecyclerView and a new
 * ArticleSelfMediaPushUserItemAdapter over the given list. It hands that adapter the RecyclerView
 * and the listener so that item holders can report taps.
 */
package com.dorrorel.comp.self.media.holder

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.adapter.ArticleSelfMediaAdapter
import com.dorrorel.comp.self.media.adapter.ArticleSelfMediaPushUserItemAdapter
import com.dorrorel.comp.self.media.data.SelfMediaUserPush

class ArticleSelfMediaPushUserHolder constructor(parent: ViewGroup) :
    BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.self_media_item_article_push_user_adapter, parent, false)) {

    private val mRv: RecyclerView by bindView<RecyclerView>(R.id.rv)

    private val context: Context = parent.context

    /**
     * Both the layout manager and the adapter are replaced on every bind, not reused. The listener
     * may be null and is passed through unchanged.
     */
    fun onBindView(data: ArrayList<SelfMediaUserPush>, l: ArticleSelfMediaAdapter.OnArticleSelfMediaListener?) {
        mRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRv.adapter = ArticleSelfMediaPushUserItemAdapter(mRv, data, l)
    }
}
