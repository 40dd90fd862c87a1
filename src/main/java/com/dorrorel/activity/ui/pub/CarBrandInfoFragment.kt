/*
 * Shows one car brand: a header with its image, name and description, and a two-tab pager of
 * series lists fed by SeriesAdapter. onCreate reads the CarBrandInfo argument and closes the
 * screen if it is missing. onViewCreated fills the header, asks the presenter for the cached and
 * then the fresh detail, and wires the description toggle, the header scroll container, the pager
 * and the retry click. Detail arrives through onCacheSuccess or onRefreshSuccess, and both go
 * through bindDetail. The cacheLoaded flag keeps a later refresh failure from replacing cached
 * content with the failure state.
 */
package com.dorrorel.activity.ui.pub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.activity.ui.pub.presenter.CarBrandInfoPresenter
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.views.scroll.HeaderScrollHelper
import com.dorrorel.comp.views.scroll.HeaderScrollView
import com.dorrorel.core.AbsFragment
import com.dorrorel.data.entity.CarBrandDetail
import com.dorrorel.data.entity.CarBrandInfo
import com.dorrorel.lib.widgets.layout.MultiStateLayout

import kotlinx.android.synthetic.main.fragment_car_brand_info.*

import nucleus5.factory.RequiresPresenter

/**
 * Key under which brandInfoOpen stores the CarBrandInfo and onCreate reads it back.
 */
internal const val brandInfoKey = "key_brand_info"

/**
 * Puts the brand into an argument bundle and opens this fragment by class name inside
 * FragmentContainerActivity.
 */
fun brandInfoOpen(helper: ContextHelper, info: CarBrandInfo) {
    val bundle = Bundle()
    bundle.putParcelable(brandInfoKey, info)
    FragmentContainerActivity.open(helper, CarBrandInfoFragment::class.java.name, bundle, 1)
}

@RequiresPresenter(CarBrandInfoPresenter::class)
class CarBrandInfoFragment : AbsFragment<CarBrandInfoPresenter>() {

    private var mBrandInfo: CarBrandInfo? = null
    private var mAdapter: SeriesAdapter? = null
    /**
     * Set once the description's collapse decision has been made, so a second bindDetail call
     * (cache, then refresh) keeps the user's expand state.
     */
    private var descLayoutDone = false
    /**
     * Becomes true after cached detail is shown; onRefreshFailure checks it.
     */
    private var cacheLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBrandInfo = arguments?.getParcelable(brandInfoKey)
        // Without the parcelable the screen has nothing to show, so it finishes and skips enabling
        // the options menu.
        if (mBrandInfo == null) {
            finish()
            return
        }
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_car_brand_info, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findRecyclerView()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun findRecyclerView() {
        mBrandInfo?.also {
            iv_brand_card.setImageURI(it.imageUrl)
            tv_brand_name.apply { text = it.name }
            tv_content.apply { text = it.description }
            setTitle(it.name)
            allowBack(true, R.drawable.ic_back_selector)
            // The cache is requested before the network call, so stored detail can fill the screen
            // while the refresh is pending.
            presenter.loadCache(it.id)
            presenter.getBrandInfo(it.id)
        }

        rl_expand_des.setOnClickListener { view ->
            if (view.click() != null) {
                tv_content.also {
                    // Integer.MAX_VALUE marks the expanded state, so a tap collapses to five
                    // lines; any other value expands and switches the label and icon to collapse.
                    if (it.maxLines == Integer.MAX_VALUE) {
                        it.maxLines = 5
                        tv_des_expand.apply { setText(R.string.text_expand) }
                        iv_des_expand.apply { setImageResource(R.drawable.ic_text_expand) }
                    } else {
                        it.maxLines = Integer.MAX_VALUE
                        tv_des_expand.apply { setText(R.string.text_collapse) }
                        iv_des_expand.apply { setImageResource(R.drawable.ic_text_collapse) }
                    }
                }
            }
        }

        scroll_view.setCurrentScrollableContainer(object : HeaderScrollHelper.ScrollableContainer {
            override fun getScrollableView(): View {
                // The scroll helper gets the current pager page's view. Before mAdapter is
                // assigned further down, or when the page returns null, it falls back to msv.
                val currentView = mAdapter?.getScrollContainer(vp.currentItem)
                return currentView ?: msv
            }

        })

        // A listener with an empty onScroll, so scroll events are ignored.
        scroll_view.setOnScrollListener(NoOpScrollListener)

        mAdapter = SeriesAdapter(childFragmentManager, arrayOf(getString(R.string.text_brand_info_sort_by_brand),
                getString(R.string.text_brand_info_sort_by_level)))
        vp.adapter = mAdapter

        stl.setViewPager(vp)

        // Tapping the failure layout retries only the network fetch, not the cache.
        layout_failure.setOnClickListener {
            mBrandInfo?.also { presenter.getBrandInfo(it.id) }
        }
    }


    fun onRefreshSuccess(data: CarBrandDetail) {
        msv.setState(MultiStateLayout.STATE_CONTENT)
        bindDetail(data)
    }

    private fun bindDetail(detail: CarBrandDetail) {
        // Long descriptions are collapsed to five lines the first time only
        if (!descLayoutDone) {
            tv_content.apply {
                // When the text runs past five lines, it is clamped and the expand row is shown.
                // Its bottom padding is dropped so the row sits right under the text.
                if (lineCount > 5) {
                    maxLines = 5
                    rl_expand_des.apply { visibility = View.VISIBLE }
                    setPadding(paddingLeft, paddingTop, paddingRight, 0)
                } else {
                    rl_expand_des.apply { visibility = View.GONE }
                }
            }
            descLayoutDone = true
        }

        ll_header.apply { visibility = View.VISIBLE }
        ll_tabs.apply { visibility = View.VISIBLE }
        // The pager pages receive the whole detail through the adapter.
        mAdapter?.setData(detail)

    }

    fun onRefreshFailure(msg: String) {
        // With cached content on screen, a failure only shows a snackbar. With no cache, the
        // failure state replaces the content.
        if (!cacheLoaded) {
            msv.setState(MultiStateLayout.STATE_FAILURE)
        }
        UIUtils.showFailSnackBar(msv, msg)
    }

    fun onCacheSuccess(data: CarBrandDetail) {
        msv.setState(MultiStateLayout.STATE_CONTENT)
        bindDetail(data)
        // Set after binding, so a failure arriving afterwards keeps the cached content visible.
        cacheLoaded = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private object NoOpScrollListener : HeaderScrollView.OnScrollListener {
        override fun onScroll(l: Int, t: Int) {
        }

    }
}
