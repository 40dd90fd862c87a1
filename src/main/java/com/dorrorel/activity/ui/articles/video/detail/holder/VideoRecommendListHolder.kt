/*
 * Hosts a nested vertical RecyclerView of recommended videos inside one row of the video detail
 * list. onBindView attaches a per-holder VideoRecommendListAdapter to that RecyclerView and loads
 * the data into it. The adapter calls back into this holder through ExpandListener, and the holder
 * routes expansion back to that same adapter.
 */
package com.dorrorel.activity.ui.articles.video.detail.holder

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.video.detail.adapter.VideoDetailAdapter
import com.dorrorel.activity.ui.articles.video.detail.adapter.VideoRecommendListAdapter
import com.dorrorel.data.entity.VideoRecommend

class VideoRecommendListHolder(var context: Context?, parent: ViewGroup?) :
BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_recommend_list, parent, false)),
VideoRecommendListAdapter.ExpandListener {

	private var adapter: VideoRecommendListAdapter? = null

	fun onBindView(data: List<VideoRecommend>, listener: VideoDetailAdapter.ClickListener?, showAll: Boolean) {
		val layout = LinearLayoutManager(context)
		layout.orientation = LinearLayoutManager.VERTICAL
		itemView.findViewById<RecyclerView>(R.id.rv)
		.setLayoutManager(layout)

		// The adapter is created once and reused on later binds of this holder, while the layout
		// manager is rebuilt on every bind.
		if (adapter == null) {
			adapter = VideoRecommendListAdapter()
		}

		// A null listener leaves any click listener set on an earlier bind in place on the
		// adapter.
		if (listener != null) {
			adapter?.setClickListener(listener)
		}
		adapter?.setExpandListener(this)
		itemView.findViewById<RecyclerView>(R.id.rv)
		.setAdapter(adapter)
		// Data is loaded only after the adapter is attached to the RecyclerView.
		adapter?.initData(data)
	}

	/**
	 * Expansion goes to the same adapter instance that raised the callback.
	 */
	override fun expandData(view: View) {// 展开所有更多视屏推荐
		adapter?.expandData()
	}
}
