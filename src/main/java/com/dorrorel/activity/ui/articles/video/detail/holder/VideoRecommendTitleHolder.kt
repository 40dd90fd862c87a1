/*
 * Holds the static section-title row of the recommended-video list; it only inflates
 * item_video_recommend_title and binds nothing.
 */
package com.dorrorel.activity.ui.articles.video.detail.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R

class VideoRecommendTitleHolder(var context: Context?, parent: ViewGroup?) :
	BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_recommend_title, parent, false))
