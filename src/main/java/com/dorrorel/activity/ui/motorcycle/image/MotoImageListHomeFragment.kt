/*
 * Shows a motorcycle's image categories as swipeable tabs, with each page a MotoImageListFragment
 * for one category. Series and car ids and names come from the fragment arguments. Once CityMemory
 * reports a non-null city, the presenter loads the image set for that city, series and car.
 * Results come back through the interactor callbacks: cache and refresh success both go to
 * onCacheSuccess, which stores the model and builds the tabs through setTitles, or else shows the
 * empty state. The companion's open packs the same argument keys and launches the hosting
 * activity.
 */
package com.dorrorel.activity.ui.motorcycle.image

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.R
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.core.NavAdapter
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.AbsFragment
import com.dorrorel.data.entity.CarImageSetModel
import com.dorrorel.data.entity.CategoryModel
import com.dorrorel.lib.widgets.layout.MultiStateLayout

import kotlinx.android.synthetic.main.fragment_moto_image_list_home.*

import nucleus5.factory.RequiresPresenter

@NBSInstrumented
@RequiresPresenter(MotoImageListPresenter::class)
class MotoImageListHomeFragment : AbsFragment<MotoImageListPresenter>(), MotoImageListInteractor<CarImageSetModel> {

    /**
     * Kept after initView so the failure-retry listener can read cityId as well; a null memory or
     * id is sent to the presenter as 0.
     */
    private var cityMemory: CityMemory? = null
    private var seriesId: Long = 0
    private var carId: Long = 0
    private var adapter: LocalAdapter? = null
    /**
     * Last non-empty set that was loaded; LocalAdapter.getItem reads its categoryList by position
     * to pick each page's category id.
     */
    private var imageSetModel: CarImageSetModel? = null
    private var seriesName: String? = ""
    private var carName: String? = ""
    /**
     * Short name of the selected tab, updated on page change; setTitles uses it to reselect the
     * same category after a reload.
     */
    private var currentItemName: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, both ids stay 0 and both names stay empty.
        if (arguments != null) {
            seriesId = arguments?.getLong(KEY_SERIES_ID) ?: 0L
            seriesName = arguments?.getString(KEY_SERIES_NAME) ?: ""
            carId = arguments?.getLong(KEY_CAR_ID) ?: 0L
            carName = arguments?.getString(KEY_CAR_NAME) ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_moto_image_list_home, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        setTitle(carName)
        allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        setHasOptionsMenu(true)
        cityMemory = CityMemory()
        // Loading starts only when the listener gets a non-null city; a null city leaves the
        // layout in its current state.
        cityMemory?.get(object : CityMemory.Listener {
            override
            fun onSuccess(city: CurrentCity?) {
                if (city != null) {
                    onRefreshStart()
                    presenter.load(this@MotoImageListHomeFragment, cityMemory?.cityId ?: 0L, 0, seriesId, carId)
                }
            }
        })
        // Retry repeats the same query but skips onRefreshStart, so the loading state is not shown
        // first.
        layout_failure.setOnClickListener {
            presenter.load(this@MotoImageListHomeFragment, cityMemory?.cityId ?: 0L, 0, seriesId, carId)
        }
    }

    /**
     * Runs on every successful load and builds a new adapter each time, so tabs and pages follow
     * the latest category list.
     */
    fun setTitles(titles: MutableList<CategoryModel>) {
        stl.visibility = if (titles.size > 0) View.VISIBLE else View.GONE
        val inflater: LayoutInflater = LayoutInflater.from(context)
        vp.setOffscreenPageLimit(1)
        adapter = LocalAdapter(childFragmentManager, titles)
        // The tab provider is set before stl.setViewPager below, which creates one tab view per
        // adapter title.
        stl.setCustomTabView(object : SmartTabLayout.TabProvider {
            override fun createTabView(container: ViewGroup?, position: Int, adapter: PagerAdapter): View {
                var tab_txt = inflater.inflate(R.layout.layout_tab_news, container, false) as TextView
                tab_txt.setTextColor(getColorStateList(this@MotoImageListHomeFragment.context, R.attr.color_tab_blue_selector))
                tab_txt.text = adapter.getPageTitle(position)
                return tab_txt
            }
        })
        vp.setAdapter(adapter)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                currentItemName = adapter?.getCurrentShotName(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        stl.setViewPager(vp)
        // For example, if the tab named X was at index 2 and the new list has X at index 1, the
        // pager moves to 1; if X is gone, it opens page 0.
        val index = adapter?.getLastItemPosition(currentItemName) ?: 0
        vp.setCurrentItem(index, true)
    }

    /**
     * titles is the exact list passed from data.categoryList, which is also imageSetModel's list,
     * so titles and getItem index the same entries; updateTitles and clearTitles change that
     * shared list.
     */
    inner class LocalAdapter(fm: FragmentManager, private val titles: MutableList<CategoryModel>) : NavAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // A null categoryList gives category id 0 for the page.
            val id = imageSetModel?.categoryList?.get(position)
            return if (id != null) {
                MotoImageListFragment.newInstance(id.categoryId, seriesId, carId)
            } else {
                MotoImageListFragment.newInstance(0L, seriesId, carId)
            }
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position].shortName
        }

        fun updateTitles(titles: List<CategoryModel>) {
            this.titles.clear()
            this.titles.addAll(titles)
            notifyDataSetChanged()
        }

        fun clearTitles() {
            titles.clear()
            notifyDataSetChanged()
        }

        fun getCurrentShotName(position: Int): String {
            return titles[position].shortName
        }

        /**
         * Returns the index of the first title whose shortName equals the name, or 0 when the name
         * is null or nothing matches.
         */
        fun getLastItemPosition(currentItemName: String?): Int {
            for (model in titles) {
                if (model.shortName == currentItemName) {
                    return titles.indexOf(model)
                }
            }
            return 0
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button closes the screen; every other item is passed to the superclass.
        item.run {
            when (itemId) {
                android.R.id.home -> {
                    finish()
                    return true
                }
                else -> {}
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCacheSuccess(data: CarImageSetModel?, hasMore: Boolean?) {
        // Null data or an empty category list shows the empty state and keeps the previous
        // imageSetModel.
        if (data != null && data.categoryList != null && data.categoryList.size > 0) {
            imageSetModel = data
            setTitles(data.categoryList)
            msv.setState(MultiStateLayout.STATE_CONTENT)
        } else {
            msv.setState(MultiStateLayout.STATE_EMPTY)
        }
    }

    override fun onRefreshStart() {
        msv.setState(MultiStateLayout.STATE_LOADING)
    }

    /**
     * Fresh data is handled like cached data, so a refresh after a cache hit rebuilds the tabs.
     */
    override fun onRefreshSuccess(data: CarImageSetModel?, hasMore: Boolean?) {
        onCacheSuccess(data, hasMore)
    }

    override fun onRefreshFailure(errorMsg: String) {
        msv.setState(MultiStateLayout.STATE_FAILURE)
        // The error text is shown in a snackbar anchored to cl.
        UIUtils.showFailSnackBar(cl, errorMsg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The load-more callbacks from LoadMoreInteractor leave the screen unchanged.
     */
    override fun onMoreStart() {

    }

    override fun onMoreSuccess(t: CarImageSetModel?, hasMore: Boolean?) {

    }

    override fun onMoreFailure(errorMsg: String) {

    }

    companion object {
        val KEY_SERIES_ID = "key_series_id"
        val KEY_SERIES_NAME = "key_series_name"
        val KEY_CAR_ID = "key_car_id"
        val KEY_CAR_NAME = "key_car_name"

        /**
         * Writes the four values under the same keys that onCreate reads back in the new screen.
         */
        fun open(helper: ContextHelper, seriesId: Long, seriesName: String, carId: Long, carName: String) {
            val args = Bundle()
            args.putLong(KEY_SERIES_ID, seriesId)
            args.putString(KEY_SERIES_NAME, seriesName)
            args.putLong(KEY_CAR_ID, carId)
            args.putString(KEY_CAR_NAME, carName)
            MotoImageListHomeActivity.open(helper, args)
        }
    }


}
