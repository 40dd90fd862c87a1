/*
 * Shows a titled screen with a back control and a pager of three tabs, each page built from its
 * position. onCreate turns on the options menu so that onOptionsItemSelected receives the home
 * item, which calls finish. After the view exists, initViews sets a LocalAdapter over three titles
 * on the pager. It then links the tab strip to that pager, and TabViewProvider draws each tab from
 * the adapter's page title.
 */
package com.dorrorel.activity.ui.user.wallet.walletlist

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.core.NavAdapter
import com.dorrorel.lib.widgets.view.vp.HackyViewPager

import nucleus5.presenter.Presenter

class WalletListFragment : BaseFragment<Presenter<Any>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment gets no onOptionsItemSelected callbacks, so the home
        // press below would never reach finish.
        setHasOptionsMenu(true)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_wallet_list, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews calls requireView, so it can only run once onCreateView has returned the view,
        // as it has here.
        initViews()
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // item is force-unwrapped, so a null item throws; the home id calls finish and returns
        // true to consume the event.
        return when (item!!.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }

    private fun initViews() {
        allowBack(true, BaseFragment.getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        setTitle(R.string.text_wallet_detail)
        // The order of these three strings fixes the tab order and the page count, and each
        // position is passed to WalletSubListFragment.newInstance.
        val titles = arrayOf(getString(R.string.text_wallet_detail_all), getString(R.string.text_wallet_detail_income), getString(R.string.text_wallet_detail_withdraw_deposit))
        // A new adapter is built each time the view is built.
        val adapter = LocalAdapter(childFragmentManager, titles)
        // The pager needs its adapter before setViewPager below, because the tab strip builds one
        // tab per adapter page.
        requireView().findViewById<HackyViewPager>(R.id.vp).adapter = adapter
        // The custom tab provider has to be set before setViewPager, which is the call that
        // creates the tab views.
        requireView().findViewById<SmartTabLayout>(R.id.stl).setCustomTabView(TabViewProvider(LayoutInflater.from(context)))
        requireView().findViewById<SmartTabLayout>(R.id.stl).setViewPager(requireView().findViewById<HackyViewPager>(R.id.vp))
    }

    /**
     * getCount follows titles.size, so getItem and getPageTitle receive positions from 0 to
     * titles.size minus 1; each page is a new WalletSubListFragment for its position.
     */
    class LocalAdapter(fm: FragmentManager, private val titles: Array<String>) : NavAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return WalletSubListFragment.newInstance(position)
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    private class TabViewProvider(private val inflater: LayoutInflater) : SmartTabLayout.TabProvider {
        override fun createTabView(group: ViewGroup, position: Int, adapter: PagerAdapter): View {
            return inflateTabTitle(group, position, adapter)
        }

        fun inflateTabTitle(group: ViewGroup, position: Int, adapter: PagerAdapter): TextView {
            // The inflated root is cast to TextView, so layout_tab_news must have a TextView root
            // or this throws ClassCastException.
            val view = inflater.inflate(R.layout.layout_tab_news, group, false) as TextView
            view.text = adapter.getPageTitle(position)
            return view
        }

    }
}
