/*
 * Binds one recommended-video row of the video detail list. onBindView fills the cover image,
 * duration, title and play-count views of the inflated item_video_recommend_info layout. It then
 * installs a click listener that hands the bound VideoRecommend back to
 * VideoDetailAdapter.ClickListener.
 */
package com.dorrorel.activity.ui.articles.video.detail.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.video.detail.adapter.VideoDetailAdapter
import com.dorrorel.data.entity.VideoRecommend
import com.dorrorel.holder.utils.setTvCount

class VideoRecommendInfoHolder(var context: Context?, parent: ViewGroup?) :
	BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_recommend_info, parent, false)) {

	fun onBindView(data: VideoRecommend, listener: VideoDetailAdapter.ClickListener?) {
		itemView.findViewById<SimpleDraweeView>(R.id.sdv)
			.setImageURI(data.imageUrl)
		val text = itemView.findViewById<TextView>(R.id.video_duration)
		text.text = data.duration

		val title = itemView.findViewById<TextView>(R.id.video_title)
		title.text = data.title

		val textCount = itemView.findViewById<TextView>(R.id.video_play_count)
		// Count formatting is left to the setTvCount extension, which receives both browseCount
		// and copywriter.
		textCount.setTvCount(data.browseCount, data.copywriter)

		// A new listener is set on every bind, so a recycled row reports the item it shows now and
		// not an earlier one.
		itemView.setOnClickListener(ItemClickListener(listener, data))
	}

	private class ItemClickListener constructor(private val listener: VideoDetailAdapter.ClickListener?, private val recommend: VideoRecommend) :
		View.OnClickListener {
		/**
		 * With a null listener the click is ignored.
		 */
		override fun onClick(v: View) {
			listener?.onVideoItemClick(recommend)
		}

	}
}
