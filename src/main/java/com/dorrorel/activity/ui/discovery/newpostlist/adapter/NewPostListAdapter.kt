/*
 * Supplies the pages of a tabbed post list: each tab position maps to one DigestItem, and getItem
 * builds a NewPostListPagerFragment from the forum id, the current sort order, that item's id and
 * name, and the pull-refresh flag. When built through the secondary constructor, the list starts
 * with two fixed items (ids 1 and 2), and update appends server-provided items after them. The
 * other methods send a change to every page that getPage returns, so sort order, scrolling, pull
 * refresh and follow or loading state match across tabs.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.discovery.newpostlist.entity.DigestItem
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.NewPostListPagerFragment
import com.dorrorel.activity.ui.discovery.util.CodeContract
import com.dorrorel.core.NavAdapter

/**
 * 最新话题列表页适配器
 */
class NewPostListAdapter(fm: FragmentManager?) : NavAdapter(fm) {

    private var context: Context? = null
    private var forumId: Int? = null
    private var pullRefreshEnabled = true
    /**
     * Backs both the tab count and the titles, and its index equals the pager position.
     */
    private val digestItems = ArrayList<DigestItem>()
    private val sortTypeOne = 1
    private val sortTypeTwo = 2
    private val sortTypeThree = 3
    private val sortTypeFour = 4
    /**
     * Pages created later by getItem read this value, so changing it affects new tabs as well as
     * existing ones.
     */
    private var sortBy = sortTypeOne
    constructor(
        context: Context,
        fm: FragmentManager,
        forumId: Int,
        enablePullRefresh: Boolean
    ) : this(fm) {
        this.context = context
        this.forumId = forumId
        this.pullRefreshEnabled = enablePullRefresh
        // Runs after context is assigned, otherwise both fixed titles would be null.
        initDigestItems()
    }

   private fun initDigestItems() {
        val digestItem1 = DigestItem()
        digestItem1.digestId=1
        digestItem1.digestNam=context?.getString(R.string.text_forum_sort_all)
        digestItems.add(digestItem1)

        val digestItem2 = DigestItem()
        digestItem2.digestId=2
        digestItem2.digestNam=context?.getString(R.string.text_forum_sort_essence)
        digestItems.add(digestItem2)
    }

    /**
     * Needs the secondary constructor, because forumId is null otherwise and the !! throws. For
     * example, position 1 yields digestId 2 with the essence title.
     */
    override fun getItem(position: Int): Fragment {
        return NewPostListPagerFragment.newInstance(
            forumId!!.toLong(),
            sortBy,digestItems[position].digestId, pullRefreshEnabled,digestItems[position].digestNam
        )
    }

    override fun getCount(): Int {
        return digestItems.size
    }


    //通过position获取title
    override fun getPageTitle(position: Int): CharSequence? {
        return digestItems[position].digestNam
    }

    fun getItemFragment(position: Int): NewPostListPagerFragment? {
        val item = getPage(position)
        // Unlike the loops below, a page of another type gives null here instead of throwing.
        return item as? NewPostListPagerFragment
    }

    /**
     * 通知数据有更新，需刷新标题
     */
    fun update(data: List<DigestItem>) {
        // An empty list leaves the current tabs as they are. Otherwise the two fixed items are
        // rebuilt first, so three new items give five tabs, with the fixed ones at positions 0 and
        // 1.
        if (data.isNotEmpty()) {
            digestItems.clear()
            initDigestItems()
            digestItems.addAll(data)
        }
    }

    fun updateSortBy(@CodeContract.SortBy sortBy: Int) {
        // Stored before the loop so that pages built afterwards also start with the new order.
        this.sortBy = sortBy
        val len = count
        for (i in 0 until len) {
            // A non-null page that is not a NewPostListPagerFragment makes this cast throw.
            val item = getPage(i) as NewPostListPagerFragment?
            item?.updateSortBy(sortBy)
        }
    }

    /**
     * 回到顶部
     */
    fun notifyFragmentScrollTop() {
        val len = count
        for (i in 0 until len) {
            val item = getPage(i) as NewPostListPagerFragment?
            item?.scrollTop()
        }
    }

    /**
     * 通知各页面是否启用下拉刷新
     */
    fun notifyFragmentPullRefreshEnable(enable: Boolean) {
        val len = count
        for (i in 0 until len) {
            val item = getPage(i) as NewPostListPagerFragment?
            item?.enablePullRefresh(enable)
        }
    }

    /**
     * 是否存在页面
     */
    fun hasFragment(): Boolean {
        return count > 0
    }

    /**
     * 更新某一粉丝状态
     *
     * @param userId
     * @param state
     */
    fun updateFollowStatus(userId: Long, state: Int) {
        val len = count
        for (i in 0 until len) {
            // As in updateSortBy, pages not created yet come back null and are skipped.
            val item = getPage(i) as NewPostListPagerFragment?
            item?.updateFollowStatus(userId, state)
            // Runs after the status change, so each page clears that user's loading mark once the
            // new state is in place.
            item?.restoreLoadingStatus(userId)
        }
    }

    fun restoreLoadingStatus(userId: Long) {
        val len = count
        for (i in 0 until len) {
            val item = getPage(i) as NewPostListPagerFragment?
            item?.restoreLoadingStatus(userId)
        }
    }

    /**
     * 设置某一项正在进行网络访问
     *
     * @param userId
     */
    fun setLoadingStatus(userId: Long) {
        val len = count
        for (i in 0 until len) {
            // Counterpart of restoreLoadingStatus, it marks the user as busy on every page that
            // exists.
            val item = getPage(i) as NewPostListPagerFragment?
            item?.setLoadingStatus(userId)
        }
    }

}
