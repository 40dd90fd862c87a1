/*
 * Shows the square as a pager of category pages with a tab strip and a popup grid of the same
 * categories, keeping the grid's selected item and the current page in step. After lazy init the
 * presenter loads cached and then fresh data; both successes run onCacheSuccess, which selects the
 * first category, fills the grid and builds the pager adapter and tabs once, later only updating
 * them. Swiping marks the matching grid item; tapping a grid item moves the pager and closes the
 * popup. The layout shows failure only when no other load is pending.
 */
package com.dorrorel.activity.ui.bbs.square

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.tracker.trackClickWithElement
import com.dorrorel.activity.ui.articles.ArticleRecommendFragment
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.bbs.square.adapter.CategoryAdapter
import com.dorrorel.activity.ui.bbs.square.entity.CategoryResp
import com.dorrorel.activity.ui.bbs.square.entity.SquareListResp
import com.dorrorel.activity.ui.bbs.square.listener.LabelClickListener
import com.dorrorel.activity.ui.bbs.square.pagefragment.SquarePageFragment
import com.dorrorel.activity.ui.discovery.util.SpacingDecoration
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.activity.view.PopupView
import com.dorrorel.core.NavAdapter
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.bbs.R
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.utils.SnackBarProxy

import nucleus5.factory.RequiresPresenter

/**
 * Category id whose page, the first time the pager builds it, receives the saved response (see
 * SquarePagerAdapter.getItem).
 */
const val mRecommendCategoryId = 0L
const val m24HotId = -2L

@RequiresPresenter(SquarePresenter::class)
class SquareFragment : BaseFragment<SquarePresenter>(), SquareInteractor, LabelClickListener<CategoryResp>, SnackBarProxy {
    override fun isIgnored(): Boolean {
        return true
    }

    private val mMultiStateLayout: MultiStateLayout by bindView(R.id.multi_state_layout)
    private val mIvCategory: ImageView by bindView(com.dorrorel.activity.R.id.iv_category)
    private val mRvCategory: RecyclerView by bindView(com.dorrorel.activity.R.id.rv_category)
    private val mIvClose: ImageView by bindView(R.id.iv_close)
    private val mPvCategory: PopupView by bindView(com.dorrorel.activity.R.id.pv_category)
    private val mCl: CoordinatorLayout by bindView(R.id.cl)
    private val mVpFragment: ViewPager by bindView(com.dorrorel.activity.R.id.vp_fragment)
    private val mStl: SmartTabLayout by bindView(R.id.stl)

    //是否是第一个页面
    private var isFirstPage: Boolean = true
    // 保存缓存数据 传递给第一页
    private var mSquareData: SquareListResp? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(com.dorrorel.activity.R.layout.fragment_square, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * The grid gets its empty adapter here, so data arriving later in onCacheSuccess only needs to
     * refresh it.
     */
    private fun setupViews() {
        setupCategoryList()
        initViewPage()
        mIvCategory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A null result from click ends the handler before tracking or showing the popup.
                if (click(view) == null) return

                trackAppClick(null, null, "dropdownList")
                ArticleRecommendFragment.UIVisibleEvent.post(false)
                // After 100 ms the grid is redrawn, so selections changed by page swipes show, and
                // only then is the popup shown.
                postDelay(object : UIRunnableImpl() {
                    override fun uiRun() {
                        mRvCategory.adapter.notifyDataSetChanged()
                        mPvCategory.show()
                    }
                }, 100)
            }
        })

        mIvClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (click(this@SquareFragment.view) == null) return

                mPvCategory.dismiss()
            }
        })

        // From here on, showing or hiding the popup posts the opposite value through the recommend
        // UI event.
        mPvCategory.setListener(PopupVisibilityListener)

        // Retrying from the failure view only calls refresh, not cache, and shows the loading
        // state until a callback changes it.
        mMultiStateLayout.failureView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mMultiStateLayout.setState(MultiStateLayout.STATE_LOADING)
                presenter.refresh()
            }
        })
    }

    /**
     * Tabs are built from the pager's adapter, so this runs only after onCacheSuccess has set one,
     * and only once.
     */
    private fun setupTabs() {
        val layoutInflater = LayoutInflater.from(context)
        mStl.setCustomTabView(TabViewProvider(layoutInflater))
        mStl.setViewPager(mVpFragment)
        mStl.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Grid and pager are filled from the same list, so index position in the grid is the
            // current page; e.g. position 2 selects the third item and tracks it as element 3.
            override fun onPageSelected(position: Int) {
                val adapter = mRvCategory.adapter
                if (adapter is CategoryAdapter) {
                    var i = 0
                    for (it in adapter.data) {
                        it.isSelect = i == position
                        if (i == position) {
                            trackClickWithElement("BBSHome_category", position + 1, it.categoryName)
                        }
                        i++
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Up to two pages on each side of the current one are kept alive; the listener added here does
     * nothing.
     */
    private fun initViewPage() {
        mVpFragment.setCurrentItem(0)
        mVpFragment.offscreenPageLimit = 2
        mVpFragment.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
            }
        })
    }

    /**
     * A three-column grid with 12 dp spacing; the adapter starts with null data until
     * onCacheSuccess supplies categories.
     */
    private fun setupCategoryList() {
        mRvCategory.layoutManager = GridLayoutManager(context, 3)
        val spacing = 12.dp2px()
        val decoration = SpacingDecoration(spacing, spacing, true)
        mRvCategory.addItemDecoration(decoration)
        val adapter = CategoryAdapter(null)
        adapter.setOnLabelClickListener(this)
        mRvCategory.adapter = adapter
    }

    /**
     * Clears every selection, marks the tapped item, then moves the pager; if the page actually
     * changes, the pager also fires onPageSelected, which marks the same item again and sends the
     * BBSHome_category event.
     */
    override fun onLabelClick(adapter: RecyclerView.Adapter<*>, data: CategoryResp, position: Int) {
        if (adapter is CategoryAdapter) {
            for (it in adapter.data) {
                it.isSelect = false
            }
            data.isSelect = true
            adapter.notifyDataSetChanged()
            trackClickWithElement("dropdownList_category", position + 1, data.categoryName)

            mVpFragment.setCurrentItem(position)
            mPvCategory.dismiss()
        }
    }

    /**
     * The cache load is started before refresh, so both can be in flight at once, which the
     * failure handlers below check for.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        presenter.cache()
        presenter.refresh()
    }

    /**
     * Leaving the fragment closes the category popup so it is not still open on return.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        if (mPvCategory.isShowing) {
            mPvCategory.dismiss()
        }
    }


    /**
     * Fresh data takes the same path as cached data, replacing categories only if their ids
     * changed.
     */
    override fun onRefreshSuccess(data: SquareListResp?) {
        onCacheSuccess(data)
    }

    override fun onCacheSuccess(data: SquareListResp?) {
        // Runs only for a non-empty category list; the first item is marked selected whichever
        // page is current.
        data?.categoryList?.takeIf { it.isNotEmpty() }?.let {
            it.first().isSelect = true
            // 保存缓存数据 传递给第一页
            mSquareData = data
            val listAdapter = mRvCategory.adapter
            var viewPagerAdapter = mVpFragment.adapter
            if (listAdapter is CategoryAdapter) {
                listAdapter.refreshData(it)
            }
            // The first successful load creates the adapter and tabs; later loads update the
            // adapter and bind the tabs again so their titles follow the new list.
            if (viewPagerAdapter !is SquarePagerAdapter) {
                // 第一次进来
                viewPagerAdapter = SquarePagerAdapter(it as ArrayList<CategoryResp>, childFragmentManager)
                mVpFragment.adapter = viewPagerAdapter
                setupTabs()
            } else {
                viewPagerAdapter.refreshCategories(it)
                mStl.setViewPager(mVpFragment)
            }
            mMultiStateLayout.setState(MultiStateLayout.STATE_CONTENT)
        }
        // A null or empty category list leaves the views as they were and falls through to state
        // 2, unless the other load is still in flight and may yet deliver data. Each flag is
        // cleared only after its own result, so both are set only while the other load runs.
        if (data?.categoryList?.isNotEmpty() == true) {
            return
        } else if (!(presenter.isRefreshLoading() && presenter.isCacheLoading())) {
            mMultiStateLayout.setState(MultiStateLayout.STATE_FAILURE)
        }
    }


    /**
     * The snackbar shows on every refresh failure; the failure state waits while the cache load
     * may still deliver data.
     */
    override fun onRefreshFailure(msg: String) {
        onFailureSnack(msg)
        if (!presenter.isCacheLoading()) {
            mMultiStateLayout.setState(MultiStateLayout.STATE_FAILURE)
        }
    }

    /**
     * No snackbar for a cache failure; failure is shown only when no refresh is pending, e.g. a
     * cache miss while refresh runs leaves the layout as it is.
     */
    override fun onCacheFailure() {
        if (!presenter.isRefreshLoading()) {
            mMultiStateLayout.setState(MultiStateLayout.STATE_FAILURE)
        }
    }

    /**
     * Both snackbars are anchored on the coordinator layout mCl.
     */
    override fun onSuccessSnack(message: String) {
        UIUtils.showSuccessSnackBar(mCl, message)
    }

    override fun onFailureSnack(message: String) {
        UIUtils.showFailSnackBar(mCl, message)
    }

    /**
     * Inner so getItem can read and clear isFirstPage and read mSquareData; keeps its own category
     * list, which refreshCategories replaces in place.
     */
    private inner class SquarePagerAdapter(private val categories: ArrayList<CategoryResp>, fm: FragmentManager) : NavAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            val categoryId = categories[position].categoryId
            val categoryName = categories[position].categoryName
            // 第一个广场页面 缓存过来社区数据
            if (isFirstPage && categoryId == mRecommendCategoryId) {
                isFirstPage = false
                return SquarePageFragment.newInstance(categoryId, mSquareData, categoryName)
            }
            return SquarePageFragment.newInstance(categoryId, categoryName)
        }

        override fun getCount(): Int {
            return categories.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return categories[position].categoryName
        }

        /**
         * Only a change in count or in the order of ids replaces the list; a renamed category with
         * the same id keeps the old titles.
         */
        fun refreshCategories(categorys: List<CategoryResp>) {
            //判断- 是否有变化
            if (isCategoryChanged(categorys)) {
                categories.clear()
                categories.addAll(categorys)
                notifyDataSetChanged()
            }
        }

        /**
         * Compares sizes, then ids pairwise in order; e.g. ids [0, 5, 7] against [0, 7, 5] differ
         * at index 1 and return true.
         */
        private fun isCategoryChanged(list: List<CategoryResp>): Boolean {
            if (list.size != categories.size){
                return true
            }
            var i : Int = 0
            for (item in this.categories){
                if (list[i++].categoryId != item.categoryId){
                    return true
                }
            }
            return false
        }

        /**
         * Reporting every page as gone makes the pager ask for all pages again after
         * notifyDataSetChanged.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }
}
