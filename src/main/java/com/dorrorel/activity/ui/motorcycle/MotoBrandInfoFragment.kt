/*
 * Shows one motorcycle brand: a header with its name, logo and description, and a tabbed pager of
 * its series split into on-sale and not-on-sale groups. motoBrandInfoOpen puts the brand id into
 * the arguments and opens this fragment in a container activity, and onCreate reads the id back.
 * Once the view exists, findRecyclerView sets up the click handlers and the header scroll
 * container, then asks the presenter for the brand info. The presenter answers through
 * onRefreshSuccess or onCacheSuccess, which show the content via showDetail, or through
 * onRefreshFailure, which shows the failure state only if nothing has loaded yet.
 */
package com.dorrorel.activity.ui.motorcycle

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.Interactor.TabSelectListener
import com.dorrorel.activity.ui.motorcycle.model.MotoBrandCarGroup
import com.dorrorel.activity.ui.motorcycle.model.MotoBrandDetail
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.views.scroll.HeaderScrollHelper
import com.dorrorel.comp.views.scroll.HeaderScrollView
import com.dorrorel.core.AbsFragment
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.lib.widgets.layout.MultiStateLayout

import nucleus5.factory.RequiresPresenter

/**
 * Argument key that both motoBrandInfoOpen and onCreate use, so the id written by one is the id
 * read by the other.
 */
private val ARG_BRAND_ID = "key_brand_info"

/**
 * The id travels through the fragment arguments, so it is still available if the system recreates
 * the fragment.
 */
fun motoBrandInfoOpen(helper: ContextHelper, id: Int) {
    val args = Bundle()
    args.putInt(ARG_BRAND_ID, id)
    FragmentContainerActivity.open(helper, MotoBrandInfoFragment::class.java.name, args, 1)
}

@RequiresPresenter(MotoBrandInfoPresenter::class)
class MotoBrandInfoFragment(): AbsFragment<MotoBrandInfoPresenter>() {

    /**
     * Stays 0 until onCreate reads the argument. The first load and every retry from the failure
     * layout pass this value to the presenter.
     */
    private var brandId = 0
    /**
     * Null until the first showDetail call. While it is null, the scroll container falls back to
     * the ViewPager itself.
     */
    private var adapter: SeriesAdapter? = null
    /**
     * Makes sure the post-layout line check runs only once. Later reloads therefore do not
     * collapse a description the user has expanded.
     */
    private var layoutAdjusted = false
    /**
     * After the first successful load, a failed refresh leaves the shown content in place and only
     * shows a snackbar.
     */
    private var dataLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments and a missing key both give -1. In that case the screen closes before
        // the options menu is enabled.
        brandId = arguments?.getInt(ARG_BRAND_ID, -1) ?: -1
        if (brandId == -1) {
            finish()
            return
        }
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_moto_brand_info, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findRecyclerView()
    }

    /**
     * The toolbar home button closes the screen. Other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun findRecyclerView() {
        setTitle("品牌")
        allowBack(true, R.drawable.ic_back_selector)
        // Int.MAX_VALUE in maxLines marks the expanded state. A tap switches between the two-line
        // and full views and swaps the label and icon to match. The tap is ignored when click(it)
        // returns null.
        findViewById<RelativeLayout>(R.id.rl_expand_des).setOnClickListener {
            if (click(it) == null) {
                return@setOnClickListener
            }
            val text = findViewById<TextView>(R.id.tv_content)
            if (text.maxLines == Int.MAX_VALUE) {
                text.maxLines = 2
                findViewById<TextView>(R.id.tv_des_expand).setText(R.string.text_expand)
                findViewById<ImageView>(R.id.iv_des_expand).setImageResource(R.drawable.ic_text_expand)
            } else {
                findViewById<TextView>(R.id.tv_content).maxLines = Int.MAX_VALUE
                findViewById<TextView>(R.id.tv_des_expand).setText(R.string.text_collapse)
                findViewById<ImageView>(R.id.iv_des_expand).setImageResource(R.drawable.ic_text_collapse)
            }
        }
        // The header scroll view asks for the view that is scrolling now. This is the adapter's
        // container for the current pager page, or the ViewPager itself if there is no adapter yet
        // or the page has no container.
        findViewById<HeaderScrollView>(R.id.scroll_view).setCurrentScrollableContainer(
                object : HeaderScrollHelper.ScrollableContainer {
                    override fun getScrollableView(): View? {
                        if (adapter != null) {
                            val item = adapter?.getScrollContainer(findViewById<ViewPager>(R.id.vp).currentItem)
                            if (item != null) return item
                        }
                        return findViewById(R.id.vp)
                    }
                })
        // Tapping the failure layout repeats the same request with the same brandId.
        findViewById<LinearLayout>(R.id.layout_failure).setOnClickListener {
            presenter.getBrandInfo(brandId)
        }
        presenter.getBrandInfo(brandId)
    }

    /**
     * Adds up the seriesList sizes of all groups. A null list or a null seriesList counts as 0, so
     * groups with 3, null and 2 series give 5.
     */
    private fun countSeries(list: List<MotoBrandCarGroup>?): Int {
        var result = 0 
        list?.forEach{result += it.seriesList?.size?:0}
        return result
    }

    private fun showDetail(detail: MotoBrandDetail) {
        // The first tab title shows the on-sale count and the second shows the not-on-sale count,
        // each formatted into its string resource.
        val titles = arrayOf(getString(R.string.text_on_sale_mask, countSeries(detail.groupSaleList)),
                getString(R.string.text_not_on_sale_mask, countSeries(detail.groupUnSaleList)))
        // Each call builds a new adapter that replaces the previous one, so pager pages are
        // rebuilt on every result.
        adapter = SeriesAdapter(childFragmentManager, titles, detail)
        findViewById<ViewPager>(R.id.vp).adapter = adapter
        findViewById<SmartTabLayout>(R.id.stl).setViewPager(findViewById<ViewPager>(R.id.vp))
        findViewById<SmartTabLayout>(R.id.stl).setOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                //Ignored
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                //Ignored
            }

            // Only pages that implement TabSelectListener are told when their tab is selected.
            override fun onPageSelected(position: Int) {
                val page = adapter?.getPage(position)
                if (page is TabSelectListener) {
                    page.onTabSelected()
                }
            }
        })

        findViewById<TextView>(R.id.tv_content).text = detail.brandInfo.description
        findViewById<TextView>(R.id.tv_brand_name).text = detail.brandInfo.name
        // The logo is set only when the URL is non-empty. Otherwise the view keeps whatever it
        // showed before.
        if (detail.brandInfo.imageUrl.isNullOrEmpty().not()) {
            findViewById<SimpleDraweeView>(R.id.iv_brand_card).setImageURI(detail.brandInfo.imageUrl)
        }

        findViewById<TextView>(R.id.tv_content).post {
        // Runs after layout, so lineCount is known; skipped once the view is gone.
        if (view != null && layoutAdjusted.not()) {
            // When the text needs more than two lines, it is cut to two, the expand row is shown,
            // and the bottom padding is removed so the row sits directly under the text. Otherwise
            // the row is hidden.
            if (findViewById<TextView>(R.id.tv_content).lineCount > 2) {
                findViewById<TextView>(R.id.tv_content).maxLines = 2
                findViewById<RelativeLayout>(R.id.rl_expand_des).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_content).setPadding(findViewById<TextView>(R.id.tv_content).paddingLeft, findViewById<TextView>(R.id.tv_content).paddingTop, findViewById<TextView>(R.id.tv_content).paddingRight, 0)
            } else {
                findViewById<RelativeLayout>(R.id.rl_expand_des).visibility = View.GONE
            }
            layoutAdjusted = true
        }
        }
        // The header and tabs stay hidden until the first detail arrives.
        findViewById<LinearLayout>(R.id.ll_header).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_tabs).visibility = View.VISIBLE
        adapter?.setData(detail)
    }

    /**
     * A fresh network result is shown the same way as a cached one.
     */
    fun onRefreshSuccess(data: MotoBrandDetail) {
        onCacheSuccess(data)
    }

    /**
     * Before the first load the whole screen switches to the failure state, which offers a retry.
     * The message is shown in either case.
     */
    fun onRefreshFailure(msg: String) {
        if (dataLoaded.not()) {
            findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_FAILURE)
        }
        UIUtils.showFailSnackBar(findViewById<MultiStateLayout>(R.id.msv), msg)
    }

    /**
     * dataLoaded is set after showDetail, so any refresh failure that follows keeps this content
     * on screen.
     */
    fun onCacheSuccess(data: MotoBrandDetail) {
        findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_CONTENT)
        showDetail(data)
        dataLoaded = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
