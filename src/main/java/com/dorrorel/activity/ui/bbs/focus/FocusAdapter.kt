/*
 * Builds the rows of the followed feed. setData turns a FocusListResp into a header, a title, a
 * suggested-user block and feed posts, depending on login state. refreshNews inserts, refreshes or
 * removes a news bar at the top. Each row's itemType picks both its holder in
 * onCreateDefViewHolder and its branch in convert. The fields focusData and newsCount are read at
 * bind time.
 */
package com.dorrorel.activity.ui.bbs.focus

import android.view.ViewGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.ui.bbs.focus.holder.FocusHeaderHolder
import com.dorrorel.activity.ui.bbs.focus.holder.FocusNewsHolder
import com.dorrorel.activity.ui.bbs.focus.holder.FocusPushUserHolder
import com.dorrorel.activity.ui.bbs.focus.holder.FocusTitleHolder
import com.dorrorel.activity.ui.bbs.square.pagefragment.BaseFeedAdapter
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.FocusListResp
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.postholder.BigImagePostHolder
import com.dorrorel.holder.postholder.ImagesPostHolder
import com.dorrorel.holder.postholder.NoImagePostHolder
import com.dorrorel.holder.postholder.SingleImagePostHolder
import com.dorrorel.holder.postholder.VideoPostHolder
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.media.utils.Utils

class FocusAdapter(val listener: BaseFeedListener<BaseFeedEntity>, data: List<BaseFeedEntity>?) :
	BaseFeedAdapter<BaseFeedEntity>(listener, data) {

	/**
	 * These single sentinel instances are reused so that mData.contains can find them again; their
	 * types 18 to 22 match the cases in both when blocks.
	 */
	private val newsEntity = BaseFeedEntity(18)
	private val loggedInHeaderEntity = BaseFeedEntity(21)
	private val loggedOutHeaderEntity = BaseFeedEntity(22)
	private val titleEntity = BaseFeedEntity(20)
	private val pushUserEntity = BaseFeedEntity(19)
	/**
	 * Header, title and suggested users go to indexes 0, 1 and 2. The news bar also uses index 0
	 * and is added last, so it pushes the other rows down by one.
	 */
	private var headerPosition = 0
	private var newsPosition = 0
	private var focusData: FocusListResp? = null
	private val titlePosition = 1
	private val pushUserPosition = 2
	private var itemWidth = 0

	override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
		return when (viewType) {
			13 -> VideoPostHolder(parent)
			14 -> NoImagePostHolder(parent)
			15 -> SingleImagePostHolder(parent)
			16 -> ImagesPostHolder(parent)
			17 -> BigImagePostHolder(parent)
			18 -> FocusNewsHolder(parent)
			19 -> FocusPushUserHolder(parent)
			20 -> FocusTitleHolder(parent)
			// 21: header for logged-in users, 22: header for visitors
			21, 22 -> FocusHeaderHolder(parent)
			else -> super.onCreateDefViewHolder(parent, viewType)
		}
	}

	override fun convert(helper: BaseViewHolder?, item: BaseFeedEntity?) {
		if (item == null) return
		// Computed once, on the first bind. For example, a 1080-pixel screen where 24.dp2px()
		// returns 72 gives an itemWidth of 1008 for every post holder.
		if (itemWidth == 0)
			itemWidth = Utils.getScreenWidth(mContext) - 24.dp2px()
		// Types 13 to 17 are post layouts that share the same show flags and width and differ only
		// in holder class.
		when (item.itemType) {
			13 -> {
				val holder = helper as VideoPostHolder
				holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_NONE, true, true)
				holder.onBindView(this, item as? PostEntity, mListener, itemWidth)
			}
			14 -> {
				val holder = helper as NoImagePostHolder
				holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_NONE, true, true)
				holder.onBindView(this, item as? PostEntity, mListener, itemWidth)
			}
			15 -> {
				val holder = helper as SingleImagePostHolder
				holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_NONE, true, true)
				holder.onBindView(this, item as? PostEntity, mListener, itemWidth)
			}
			16 -> {
				val holder = helper as ImagesPostHolder
				holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_NONE, true, true)
				holder.onBindView(this, item as? PostEntity, mListener, itemWidth)
			}
			17 -> {
				val holder = helper as BigImagePostHolder
				holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_NONE, true, true)
				holder.onBindView(this, item as? PostEntity, mListener, itemWidth)
			}
			18 -> {
				(helper as FocusNewsHolder).onBindView(this, item, mListener, newsCount)
			}
			// The suggested-user list is passed as a single vararg element, or as no element when
			// focusData or pushUser is null.
			19 -> {
				(helper as FocusPushUserHolder).onBindView(this, item, mListener, *listOfNotNull(focusData?.pushUser).toTypedArray())
			}
			// The title row has nothing to bind.
			20 -> {
			}
			// Both header types use FocusHeaderHolder and differ only in the flag, false for 21
			// and true for 22; an empty URL is passed when no focus image is present.
			21 -> {
				(helper as FocusHeaderHolder).onBindView(this, item, mListener, false, focusData?.focusMapImageUrl ?: "")
			}
			22 -> {
				(helper as FocusHeaderHolder).onBindView(this, item, mListener, true, focusData?.focusMapImageUrl ?: "")
			}
			else -> super.onBindView(helper, item)
		}
	}

	/**
	 * Holds the latest count from refreshNews; setData and the type-18 binding both read it.
	 */
	private var newsCount = 0

	fun setData(data: FocusListResp) {
		mData.clear()
		focusData = data
		// Example for a logged-in user with an empty list, suggested users and newsCount 3:
		// header, title and users land at 0, 1 and 2, then the news bar is inserted at 0.
		if (LoginUtil.getInstance(sGetApplicationContext()).checkLogin()) {
			if (data.list == null || data.list!!.isEmpty()) {
				mData.add(headerPosition, loggedInHeaderEntity)
				if (data.pushUser != null && data.pushUser!!.isNotEmpty()) {
					mData.add(titlePosition, titleEntity)
					mData.add(pushUserPosition, pushUserEntity)
				}
			} else {
				mData.addAll(data.list!!)
			}
			if (newsCount > 0)
				mData.add(newsPosition, newsEntity)
		} else {
			// Visitors get the visitor header and never the feed list or the news bar.
			mData.add(headerPosition, loggedOutHeaderEntity)
			if (data.pushUser != null && data.pushUser!!.isNotEmpty()) {
				mData.add(titlePosition, titleEntity)
				mData.add(pushUserPosition, pushUserEntity)
			}
		}
		notifyDataSetChanged()
	}

	fun addMore(data: FocusListResp) {
		// A null list returns early without notifying; an empty list still triggers a full
		// refresh.
		mData.addAll(data.list?:return)
		notifyDataSetChanged()
	}

	fun refreshNews(newsCount: Int) {
		this.newsCount = newsCount
		if (newsCount > 0) {
			mData?.run {
				// The bar is inserted only once; if it is already present, only its row is redrawn
				// so that FocusNewsHolder picks up the new count.
				if (!mData.contains(newsEntity)) {
					mData.add(newsPosition, newsEntity)
					notifyItemInserted(newsPosition)
					// tells the listener that the news bar was inserted
					listener.onItemInnerClick(26, null, null, null)
				} else {
					notifyItemChanged(newsPosition)
				}
			}
		} else {
			// A count of zero or less removes the row at newsPosition, which depends on the bar
			// having been placed there.
			val data = mData
			if (data != null && data.contains(newsEntity)) {
				data.removeAt(newsPosition)
				notifyItemRemoved(newsPosition)
			}
		}
	}

}
