package com.dorrorel.activity.ui.motorcycle

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View

import com.dorrorel.activity.ui.motorcycle.model.MotoBrandDetail
import com.dorrorel.core.NavAdapter

/**
 * A pager adapter with one page per title. Position 0 shows the brand detail's groupSaleList, and
 * every other position shows groupUnSaleList. setData stores a new detail, so pages made later
 * start with it, and sends the matching list to each page that already exists.
 */
class SeriesAdapter(fm: FragmentManager, private val titles: Array<String>, mData: MotoBrandDetail?) : NavAdapter(fm) {

    /**
     * Null until a detail is given. Until then, new pages get a null list.
     */
    private var detail: MotoBrandDetail? = null

    init {
        this.detail = mData
    }

    /**
     * Every page is a new fragment with the groups of the detail held (none before it came); later
     * content reaches it through setData.
     */
    override fun getItem(position: Int): Fragment {
        return MotoBrandsInfoPageFragment.newInstance(if (position == 0) detail?.groupSaleList else detail?.groupUnSaleList)
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    /**
     * Pages that getPage does not return as a MotoBrandsInfoPageFragment are skipped here. They
     * pick up the stored detail when getItem builds them.
     */
    fun setData(data: MotoBrandDetail) {
        detail = data
        for (position in 0 until titles.size) {
            val fragment = getPage(position)
            if (fragment is MotoBrandsInfoPageFragment) {
                // This uses the same position rule as getItem, so a page and its update always get
                // the same group.
                val list = if (position == 0) detail?.groupSaleList else detail?.groupUnSaleList
                fragment.setData(list)
            }
        }
    }

    /**
     * Returns null when the page at this position is not a MotoBrandsInfoPageFragment.
     */
    fun getScrollContainer(position: Int): View? {
        (getPage(position) as? MotoBrandsInfoPageFragment)?.let {
            return it.scrollContainer
        }
        return null
    }
}
