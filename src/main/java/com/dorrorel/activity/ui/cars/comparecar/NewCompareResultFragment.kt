/*
 * Hosts a three-page comparison screen for a set of car ids read from the fragment arguments.
 * TabAdapter builds a configuration comparison page, an exterior and interior page and a quote
 * page, and hands each of them the same ids. The companion's open packs the ids into a Bundle for
 * NewCompareResultActivity. Scroll events from the event bus update mCurrentPosition, and the
 * adapter passes that value to the second and third pages when it creates them.
 */
package com.dorrorel.activity.ui.cars.comparecar

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.cars.CompareResultFragment
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareDeleteEvent
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareDragEvent
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareEvent
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareScrollEvent
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.ExterioAndInterioFragmnet
import com.dorrorel.activity.ui.cars.comparecar.quote.QuoteFragment
import com.dorrorel.core.NavAdapter
import com.dorrorel.comp.navigator.ContextHelper

import kotlinx.android.synthetic.main.fragment_new_compare_result.*

import nucleus5.presenter.Presenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewCompareResultFragment : BaseFragment<Presenter<Any>>() {

    /**
     * Car ids to compare. It stays null when the arguments are missing or lack the ids key, and it
     * is then passed as null to every page.
     */
    private var mIds: LongArray? = null
    /**
     * Latest target position taken from a CompareScrollEvent. It stays 0 until one arrives.
     */
    private var mCurrentPosition=0

    private var tabAdapter: TabAdapter? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_new_compare_result, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        if (arguments != null) mIds = arguments!!.getLongArray(IDS_KEY)
        // The adapter is built once per fragment instance. The order of the titles has to match
        // the position cases in getItem: 0 is configuration, 1 is exterior and interior, and 2 is
        // quote.
        if (tabAdapter == null) {
            val titles = arrayOf(getString(R.string.text_search_configuration),
                getString(R.string.text_exterio_and_interio),getString(R.string.text_quote))
            tabAdapter = TabAdapter(childFragmentManager, titles)
            vp.adapter = tabAdapter
            stl.setViewPager(vp)
            vp.offscreenPageLimit = titles.size
        }
        iv_back.setOnClickListener {
            activity?.finish()
        }
    }


    /**
     * An inner class, so getItem reads the fragment's current mIds and mCurrentPosition at the
     * moment each page is created.
     */
    inner class TabAdapter(fm: FragmentManager, private val titles: Array<String>) : NavAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> return CompareResultFragment.newInstance(mIds, CompareResultFragment.CAR_CONTRAST)
                // mCurrentPosition is read only when this page is created, so a scroll event that
                // arrives later does not reach an already created page through this path.
                1 -> return ExterioAndInterioFragmnet.newInstance(mIds, mCurrentPosition)
                2 -> return QuoteFragment.newInstance(mIds,mCurrentPosition)
                else -> return CompareResultFragment.newInstance(mIds, CompareResultFragment.CAR_CONTRAST)
            }
        }

        /**
         * Three titles give positions 0 to 2, so the else branch in getItem is not reached with
         * the titles built in initViews.
         */
        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val IDS_KEY = "ids"

        private const val SERIES_ID_KEY = "series_id"
        private const val FROM_TYPE_KEY = "from_type"
        private const val PATH_SOURCE_KEY = "path_source"

        val PATH_SOURCE_CONTRAST = 1

        val PATH_SOURCE_PARAMS = 2

        val CAR_SERIES_PARAM = 1

        val OTHER_PARAM = 2

        /**
         * Packs the ids under the same key that initViews reads, adds the contrast path source,
         * and hands the bundle to NewCompareResultActivity.
         */
        fun open(helper: ContextHelper, ids: LongArray) {
            val bundle = Bundle()
            bundle.putLongArray(IDS_KEY, ids)
            bundle.putInt(PATH_SOURCE_KEY, PATH_SOURCE_CONTRAST)
            NewCompareResultActivity.open(helper, bundle, 1)
        }
    }

    /**
     * Delivered on the main thread while this object is registered with the bus. It keeps only the
     * target position and ignores which page sent the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScroll(result: CompareScrollEvent) {
       mCurrentPosition=result.to
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdd(result: CompareEvent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDelete(result: CompareDeleteEvent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrag(result: CompareDragEvent) {

    }
}
