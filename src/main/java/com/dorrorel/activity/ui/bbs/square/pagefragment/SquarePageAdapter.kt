/*
 * Adapter for the square feed that holds the post list from a SquareListResp and splices in three
 * marker items: the focus pager, the topic block and the recommended users. The marker rows take
 * their content from the stored response at bind time, not from the item itself. setData must run
 * before binding, because it supplies the fragment manager for the focus pager and the response
 * that the marker rows and follow checks read. addMore only appends posts, so marker positions are
 * set once by setData. Post types 13 to 17 bind through post holders with the same header flags;
 * other types fall back to the base ad binding.
 */
package com.dorrorel.activity.ui.bbs.square.pagefragment

import android.support.v4.app.FragmentManager
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.bbs.square.entity.SquareListResp
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.PushUsersResp
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.FocusViewPageHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.postholder.BigImagePostHolder
import com.dorrorel.holder.postholder.ImagesPostHolder
import com.dorrorel.holder.postholder.NoImagePostHolder
import com.dorrorel.holder.postholder.SingleImagePostHolder
import com.dorrorel.holder.postholder.TopicPostHolder
import com.dorrorel.holder.postholder.VideoPostHolder
import com.dorrorel.holder.postholder.pushuser.PushUserPostHolder
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.media.utils.Utils

/**
 * Desc: 广场页面Adapter
 */
class SquarePageAdapter(listener: BaseFeedListener<BaseFeedEntity>, data: List<BaseFeedEntity>?) :
        BaseFeedAdapter<BaseFeedEntity>(listener, data) {

    /**
     * Slot for the focus marker; it stays 0, so the pager always heads the list.
     */
    private var focusIndex: Int = 0
    private var fragmentManager: FragmentManager? = null
    private var listResp: SquareListResp? = null
    /**
     * Width passed to post holders, computed once on the first bind; 0 means not yet computed.
     */
    private var itemWidth: Int = 0
    /**
     * First flag of each post holder's header setup; a change through setShowLevel shows only on
     * later binds.
     */
    private var showLevel: Boolean = false

    /**
     * Single marker instances whose only content is the item type, so indexOf and contains can
     * find them again in mData.
     */
    private val focusItem = BaseFeedEntity(10)

    private val topicItem = BaseFeedEntity(11)
    /**
     * Position among plain posts; once focus is inserted at 0 the topic row ends at data index 5.
     */
    private val topicIndex = 4

    private val pushUserItem = BaseFeedEntity(12)
    private val pushUserIndex = 9


    init {
        addItemType(10, R.layout.item_focus_viewpager)
        addItemType(11, R.layout.holder_item_topic_post)
        addItemType(12, R.layout.holder_item_push_user_post)
        addItemType(13, R.layout.holder_item_video_post)
        addItemType(14, R.layout.holder_item_no_image_post)
        addItemType(15, R.layout.holder_item_single_image_post)
        addItemType(16, R.layout.holder_item_images_post)
        addItemType(17, R.layout.holder_item_big_image_post)
    }

    fun setData(data: SquareListResp, fm: FragmentManager) {
        fragmentManager = fm
        listResp = data
        // Replaces the whole list, dropping earlier pages and any markers.
        mData.clear()
        data.list?.let {
            mData.addAll(it)
        }

        // 推荐达人
        data.pushUser?.let {
            // Markers go in from the highest index down, so earlier inserts do not shift later
            // slots. With 10 or more posts, push user goes to 9, topic to 4 (push user moves to
            // 10), then focus to 0, ending at 0, 5 and 11. With fewer than 10 posts the push-user
            // row is skipped rather than appended.
            if (it.isNotEmpty() && mData.size > pushUserIndex) {
                mData.add(pushUserIndex, pushUserItem)
            }
        }

        // 圈子
        data.topic?.let {
            if (it.isNotEmpty() && mData.size > topicIndex) {
                mData.add(topicIndex, topicItem)
            }
        }

        // 频道焦点
        data.focusList?.let {
            // Needs at least one item already present, so an empty list stays empty even when
            // focus data exists.
            if (it.isNotEmpty() && mData.size > focusIndex) {
                mData.add(focusIndex, focusItem)
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Appends the next page without inserting markers; a null list leaves the adapter unchanged
     * and unnotified.
     */
    fun addMore(data: SquareListResp) {
        data.list?.let {
            mData.addAll(it)
            notifyDataSetChanged()
        }
    }

    /**
     * Scans the stored recommended users; follow states 1 and 3 count as following. Returns false
     * when there is no response or no matching uid.
     */
    fun isFollow(userId: Long): Boolean {
        var isFollow = false
        listResp?.pushUser?.let {
            it.forEach {
                if (it.uid == userId && (it.isFollowed == 1 || it.isFollowed == 3)) {
                    isFollow = true
                }
            }
        }
        return isFollow
    }

    /**
     * Changes only the stored response objects and issues no notify, so the row reflects it on its
     * next bind.
     */
    fun updateFollowStatus(userId: Long, state: Int) {
        listResp?.pushUser?.let {
            it.forEach {
                if (it.uid == userId) {
                    it.isFollowed = state
                }
            }
        }
    }

    /**
     * True only while setData has placed the recommended-user marker in the list.
     */
    fun isContainPushUser(): Boolean = mData?.contains(pushUserItem) ?: false

    /**
     * Swaps in the new users when both the data and a stored response exist, then rebinds the
     * marker row if present. headerLayoutCount is added because mData indexes exclude header
     * views.
     */
    fun refreshPushUser(data: PushUsersResp?) {
        data?.also {
            listResp?.pushUser = it.irUserList
        }
        val index = mData.indexOf(pushUserItem)
        if (index >= 0) notifyItemChanged(index + headerLayoutCount)
    }

    fun setShowLevel(isShow: Boolean) {
        showLevel = isShow
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        // Uses the fragment manager from setData; a holder created before setData gets null.
        10 -> FocusViewPageHolder(parent.context, parent, fragmentManager, 0)
        11 -> TopicPostHolder(parent)
        12 -> PushUserPostHolder(parent)
        13 -> VideoPostHolder(parent)
        14 -> NoImagePostHolder(parent)
        15 -> SingleImagePostHolder(parent)
        16 -> ImagesPostHolder(parent)
        17 -> BigImagePostHolder(parent)
        else -> super.onCreateDefViewHolder(parent, viewType)
    }

    override fun convert(helper: BaseViewHolder?, item: BaseFeedEntity?) {
        item?.let {
            // Fixed on the first bound item as screen width minus 24dp. For example, if 24dp
            // converts to 72px, a 1080px screen gives 1008.
            if (itemWidth == 0) itemWidth = Utils.getScreenWidth(mContext) - 24.dp2px()
            when (it.itemType) {
                // Marker rows ignore the item and read listResp, so they show whatever the latest
                // response holds.
                10 -> (helper as FocusViewPageHolder).onBindView(this@SquarePageAdapter, listResp?.focusList, mListener)
                11 -> (helper as TopicPostHolder).onBindView(this@SquarePageAdapter, listResp?.topic, mListener)
                // The push-user list is spread as a one-element vararg, or as no arguments when it
                // is absent.
                12 -> (helper as PushUserPostHolder).onBindView(this@SquarePageAdapter, it, mListener, *listOfNotNull(listResp?.pushUser).toTypedArray())
                13 -> {
                    (helper as VideoPostHolder)
                            .apply {
                                // The safe cast in onBindView passes null when the item is not a
                                // PostEntity.
                                setShowFlag(showLevel, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
                            }.onBindView(this@SquarePageAdapter, it as? PostEntity, mListener, itemWidth)
                }
                14 -> {
                    (helper as NoImagePostHolder)
                            .apply {
                                setShowFlag(showLevel, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
                            }.onBindView(this@SquarePageAdapter, it as? PostEntity, mListener, itemWidth)
                }
                15 -> {
                    (helper as SingleImagePostHolder)
                            .apply {
                                setShowFlag(showLevel, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
                            }.onBindView(this@SquarePageAdapter, it as? PostEntity, mListener, itemWidth)
                }
                16 -> {
                    (helper as ImagesPostHolder)
                            .apply {
                                setShowFlag(showLevel, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
                            }.onBindView(this@SquarePageAdapter, it as? PostEntity, mListener, itemWidth)
                }
                17 -> {
                    (helper as BigImagePostHolder)
                            .apply {
                                setShowFlag(showLevel, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
                            }.onBindView(this@SquarePageAdapter, it as? PostEntity, mListener, itemWidth)
                }
                else -> super.onBindView(helper, it)
            }

        }
    }
}
