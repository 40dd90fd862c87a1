/*
 * Hosts two charging pile web pages, city and highway, as child fragments, and a menu item
 * switches between them. Each page's title string also serves as its fragment tag.
 * showPileFragment adds a page on first use and afterwards only shows the existing one, hiding the
 * page under currentTag, so each web page is created once. currentTag records the page on screen,
 * and currentTitle holds the menu label, which always names the page that is not on screen. That
 * label is applied in onPrepareOptionsMenu after invalidateOptionsMenu.
 */
package com.dorrorel.activity.ui.pub

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.ActivityUtils
import nucleus5.presenter.Presenter

@NBSInstrumented
class ChargingPileFragment : AbsFragment<Presenter<Any>>() {

    private val highwayTitle = "高速充电桩"
    private val cityTitle = "城市充电桩"

    /**
     * Starts as the highway label because the city page is shown first, and the menu item offers
     * the other page.
     */
    private var currentTitle = highwayTitle
    /**
     * Empty until the first page is shown, so the first lookup of an old fragment uses an empty
     * tag.
     */
    private var currentTag = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_charging_pile, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        setTitle(cityTitle)
        allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))

        showPileFragment(cityTitle)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The enter and exit instrumentation calls bracket the handling, and the superclass result
        // is returned unchanged.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this)
        when (item?.itemId) {
            android.R.id.home ->
                finish()
            R.id.menu_select_charging_flag ->
                findRecyclerView()
        }
        val onOptionsItemSelected = super.onOptionsItemSelected(item)
        NBSActionInstrumentation.onOptionsItemSelectedExit()
        return onOptionsItemSelected
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_charging_pile, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        super.onPrepareOptionsMenu(menu)
        val item = menu?.findItem(R.id.menu_select_charging_flag)
        item?.title = currentTitle
    }

    // Toggles between the city and highway charging pile pages
    private fun findRecyclerView() {
        // Acts only when currentTag matches one of the two titles; otherwise only the menu is
        // refreshed. Each branch records a click with its own code: 2 when switching to highway
        // and 1 when switching to city.
        run {
            if (currentTag == cityTitle) {
                trackAppClick("2", null, "newEnergy_pile")
                showPileFragment(highwayTitle)
                setTitle(highwayTitle)
                currentTitle = cityTitle
            } else if (currentTag == highwayTitle) {
                trackAppClick("1", null, "newEnergy_pile")
                showPileFragment(cityTitle)
                setTitle(cityTitle)
                currentTitle = highwayTitle
            }
            // Makes onPrepareOptionsMenu run again so the item label picks up the new
            // currentTitle.
            activity?.invalidateOptionsMenu()
            return
        }
    }

    private fun showPileFragment(tag: String) {
        val fm = childFragmentManager
        // Looked up before currentTag changes, so this is the page being left.
        val oldFragment = fm.findFragmentByTag(currentTag)
        val newFragment: Fragment? = fm.findFragmentByTag(tag)
        if (newFragment == null) {
            val pileFragment = createPileFragment(tag)
            ActivityUtils.addFragmentAndHideOldToActivity(fm, pileFragment, R.id.container, tag, oldFragment)
        } else {
            ActivityUtils.showFragmentAndHideOldToActivity(fm, newFragment, oldFragment)
        }
        // Updated last, so the next toggle hides this page.
        currentTag = tag
    }

    /**
     * Any title other than the two known ones falls back to the city page.
     */
    private fun createPileFragment(title: String): Fragment {
        return when (title) {
            cityTitle -> ChargingPileWebviewFragment("https://www.powerlife.com.cn/resource/h5/pile/index.html?p=xcar")
            highwayTitle -> ChargingPileWebviewFragment("https://www.powerlife.com.cn/resource/h5/pile/highway.html?p=xcar")
            else -> ChargingPileWebviewFragment("https://www.powerlife.com.cn/resource/h5/pile/index.html?p=xcar")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
