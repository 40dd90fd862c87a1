/*
 * Shows the new-energy feed as a pull-to-refresh list with load-more, driven by
 * ArticleNewEnergyListPresenter through the LoadMoreInteractor callbacks. On view creation it
 * restores list data saved in a TabsRestoreHelper parent, or else asks the presenter for cached
 * data. The first time the fragment is shown it starts a network refresh, unless a refresh already
 * succeeded. Page one goes through bindListData and later pages through addMoreData, while msv
 * switches between content, empty and failure states. Click handlers share the isClick flag, which
 * blocks further navigation until the fragment becomes visible again.
 */
package com.dorrorel.activity.ui.articles.energy

import android.os.Bundle
import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.articles.XTVInfoVideoListFragment
import com.dorrorel.activity.ui.articles.data.NewEnergyResponse
import com.dorrorel.activity.ui.articles.data.RecommendSeriesResponse
import com.dorrorel.activity.ui.articles.energy.handbook.HandBookFragment
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.pub.WebViewFragment
import com.dorrorel.activity.util.ExposeExtension
import com.dorrorel.activity.util.toFeedDetail
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.js.utils.NavigationUtil
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.navigator.groups.toArticleDetail
import com.dorrorel.comp.navigator.groups.toChargingPileWebView
import com.dorrorel.comp.navigator.groups.toPolicySubsidyWebView
import com.dorrorel.comp.navigator.groups.toTitleWebView
import com.dorrorel.comp.navigator.groups.forum.toPostDetail
import com.dorrorel.comp.navigator.groups.images.toCarSeriesInfo
import com.dorrorel.core.utils.BloodJarUtil
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.core.utils.trackAppClick
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.Energy
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.utils.DoubleClickListener
import com.dorrorel.lib.widgets.utils.SnackBarProxy
import com.dorrorel.lib.widgets.utils.TabsRestoreHelper
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout
import com.dorrorel.lib.widgets.view.vp.LoopViewPager
import kotlinx.android.synthetic.main.fragment_article_new_energy_list.*
import nucleus5.factory.RequiresPresenter

/**
 * Stores fromType under "from_type". onCreate reads it with a default of 0, while getTrackName
 * reads it with a default of 1 and reacts only to 2.
 */
fun newInstance(fromType: Int) =
        ArticleNewEnergyListFragment().apply {
            arguments = Bundle().apply {
                putInt("from_type", fromType)
            }
        }

@RequiresPresenter(ArticleNewEnergyListPresenter::class)
class ArticleNewEnergyListFragment : BaseFragment<ArticleNewEnergyListPresenter>() , BaseFeedListener<BaseFeedEntity> , DoubleClickListener,
        LoadMoreInteractor<NewEnergyResponse> {
    /**
     * A missing argument reads as 1, and null arguments do not compare equal to 2, so both cases
     * fall through to the base name.
     */
    override fun getTrackName(context: Context): String? {
        if (arguments?.getInt("from_type", 1) == 2 ) {
            return "originalNewEnergy"
        }
        return super.getTrackName(context)
    }

    private var adapter: ArticleNewEnergyListAdapter? = null
    private var snackBarProxy: SnackBarProxy? = null
    /**
     * Set once a network refresh succeeds, or when restored state says so. While it is true,
     * onLazyInitView skips its automatic refresh.
     */
    private var isRefreshed = false
    /**
     * Holds the same value last passed to rv.setLoadMoreEnable. It is saved under TAG_FINAL and
     * handed back to setLoadMoreEnable on restore.
     */
    private var noMoreData = false
    /**
     * True after a failed load-more and false after a successful one. A restored true puts rv back
     * into its failure state.
     */
    private var loadMoreFailed = false
    private var page = 0
    private var fromType = 0

    /**
     * Blocks a second navigation from fast repeated taps. Each click handler sets it. It is
     * cleared in onSupportVisible, or right away when openFeedDetail could not navigate.
     */
    private var isClick = false

    private val TAG_STATE = "state"
    private val TAG_CACHE_INIT = "cache_init"
    private val TAG_INIT = "init"
    private val TAG_ITEMS = "items"
    private val TAG_FOCUS = "focus"
    private val TAG_TOOLS = "tools"
    private val TAG_RECOMMENDS = "recommends"
    private val TAG_PAGE = "page"
    private val TAG_POSITION = "position"
    private val TAG_OFFSET = "offset"
    private val TAG_FINAL = "final"
    private val TAG_LOAD_MORE_FAILED = "is_load_more_failed"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectorPresenter()
        fromType = arguments?.getInt("from_type", 0) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_article_new_energy_list, inflater, container)
    }

    /**
     * setupViews runs first because both branches use rv and msv. Saved state in the parent wins,
     * and only when there is none does the presenter load cached data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        var fragment = parentFragment
        if (fragment is TabsRestoreHelper && fragment.onIViewStateRestored(getRestoreKey()) != null) {
            restoreInstanceState(fragment.onIViewStateRestored(getRestoreKey()))
        } else {
            presenter.loadCache(this)
        }
        // NavigationUtil.type is cleared right after use, so BloodJarUtil.open runs once per set
        // value rather than on every view creation.
        if (!TextUtils.isEmpty(NavigationUtil.type)) {
            BloodJarUtil.open(activity, true)
            NavigationUtil.type = ""
        }
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // Throws if the parent fragment is not a SnackBarProxy. onDetach drops the reference
        // again.
        snackBarProxy = parentFragment as SnackBarProxy
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Clearing isClick here allows navigation again when the user comes back from a screen
        // opened by a click.
        resumeTopFocusPager()
        isClick = false
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        pauseTopFocusPager()
    }

    override fun onDetach() {
        super.onDetach()
        snackBarProxy = null
    }

    private fun setupViews() {
        rv.layoutManager = LinearLayoutManager(context)
        // Load-more stays off until onCacheSuccess or onMoreSuccess enables it from the response's
        // isFinal value.
        rv.setLoadMoreEnable(false)
        prl.registerViewForScroll(msv.emptyView)
        prl.registerViewForScroll(msv.failureView)
        layout_failure?.setOnClickListener { scrollToTopAndRefresh() }
        prl.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.load(this@ArticleNewEnergyListFragment)
            }
        })
        rv.setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                // Any refresh still running is cancelled first. cancelAllRequest also stops an
                // earlier more request before presenter.more starts it again.
                if (prl.isRefresh) {
                    presenter.cancelAllRequest()
                    prl.stopRefresh()
                }
                presenter.more(this@ArticleNewEnergyListFragment)
            }
        })
    }

    override public fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        if (!isRefreshed) {
            scrollToTopAndRefresh()
        }
    }

    /**
     * Scrolling stops and the list jumps to row 0 before prl.autoRefresh. The refresh listener
     * from setupViews calls presenter.load, which restarts paging at offset 0.
     */
    private fun scrollToTopAndRefresh() {
        rv?.apply {
            stopScroll()
            (layoutManager as LinearLayoutManager).scrollToPosition(0)
            prl.autoRefresh()
        }
    }

    override fun onDoubleClick() {
        scrollToTopAndRefresh()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveState()
    }

    /**
     * index comes from inner click type 14. 0 opens the charging pile page, 2 the charging guide,
     * using the tool's link and name or built-in defaults, and 3 the handbook screen. Every other
     * index, 1 included, opens the policy subsidy page. A null view returns before isClick is set.
     */
    private fun onEnergyToolClick(view: View?, index: Int, energy: Energy?) {
        if (isClick) return
        view ?: return
        isClick = true
        when (index) {
            0 -> {
                //充电桩
                trackAppClick("newEnergy_chargingPile", view)
                context?.let { toChargingPileWebView(it) }
            }
            2 -> {
                //充电指南
                trackAppClick("newEnergy_chargingCompass", view)
                context?.let {
                    toTitleWebView(it, energy?.toolLink ?: "http://a.carportal.example/Charge.html", energy?.name
                            ?: getString(R.string.text_energy_charging_guidance))
                }
            }
            3 -> {
                //汽车卡补
                trackAppClick("newEnergy_cardApply", view)
                HandBookFragment.open(this@ArticleNewEnergyListFragment)
            }
            else -> {
                //政策补贴
                trackAppClick("newEnergy_policy", view)
                toPolicySubsidyWebView(context, energy?.toolLink
                        ?: "https://m-api.carportal.example/static/policy-subsidy/policy-subsidy.html")
            }
        }
    }

    /**
     * Navigation only happens when the host activity is a ContextHelper. If toFeedDetail reports
     * failure, isClick is cleared so the next tap can retry. Click exposure URLs are sent either
     * way.
     */
    private fun openFeedDetail(data: BaseFeedEntity?) {
        data ?: return
        if (isClick) return
        isClick = true
        val hostActivity = activity
        if (hostActivity is ContextHelper) {
            if (!hostActivity.toFeedDetail(data)) {
                isClick = false
            }
        }
        ExposeExtension.exposeClickUrls(data?.clickExposureUrl)
    }

    private fun openRecommendSeries(data: RecommendSeriesResponse?) {
        if (isClick) return
        data ?: return
        isClick = true
        trackAppClick("newEnergy_hotCar")
        toCarSeriesInfo(context, data.pserid, data.pname ?: "")
    }

    private fun setPage(page: Int) {
        this.page = page
    }

    /**
     * The item is looked up by position in this fragment's adapter; the data argument is only used
     * for tracking. Rows with itemType -9 return before isClick is set, so they never block later
     * taps.
     */
    override fun onItemClick(adapter: RecyclerView.Adapter<*>?, itemView: View?, position: Int, data: BaseFeedEntity?) {
        var item = this.adapter?.getItem(position)
        item ?: return
        // items of type -9 are not clickable
        if(this.adapter != null && this.adapter!!.data[position].itemType == -9) return
        if (isClick) return
        isClick = true
        // 1 opens an article, 2 a post, 4 the video list and 6 a web page with its share data. Any
        // other type opens article detail from this fragment.
        when (item.type) {
            1 -> {
                context?.let { toArticleDetail(it, item.id) }
            }
            2 -> {
                context?.let { toPostDetail(it, item.id) }
            }
            4 -> {
                XTVInfoVideoListFragment.open(this, item.id)
            }

            6 -> {
                WebViewFragment.open(this , item.link , item.title , item.shareImage , item.shareLink)
            }
            else -> {
                toArticleDetail(this, item.id)
            }
        }

        // Tracking and exposure run for every routed type, after navigation has started.
        trackFeedClick(itemView, 1, position, false, data)
        ExposeExtension.exposeClickUrls(item.clickExposureUrl)

        //已经存入数据库，则立即更新UI
        if ((item.type == 1 || item.type == 2) && FootprintManager.put(item.type, item.id)) {
            this.adapter?.notifyItemChanged(position)
        }
    }

    /**
     * 1 opens the feed entry and 2 stores position as page. 14 expects args[0] as an Int index and
     * args[1] as an Energy, and 15 expects args[0] as a RecommendSeriesResponse. These casts throw
     * on other argument types, and unknown types do nothing.
     */
    override fun onItemInnerClick(type: Int, taskView: View?, position: Int?, data: BaseFeedEntity?, vararg args: Any?) {
        when (type) {
            1 -> {
                openFeedDetail(data)
                trackFeedClick(taskView, 1, position, true, data)
            }
            2 -> {
                position?.let { setPage(it) }
            }
            14 -> {
                onEnergyToolClick(taskView, args[0] as Int, args[1] as Energy)
            }
            15 -> {
                openRecommendSeries(args[0] as RecommendSeriesResponse)
            }
        }
    }

    /**
     * Also used by network refresh, which binds every section as page 0 and replaces the list.
     * Example: isFinal() false arrives as hasMore false, which gives setLoadMoreEnable(true) and
     * noMoreData true. A null hasMore gives false for both.
     */
    override fun onCacheSuccess(t: NewEnergyResponse?, hasMore: Boolean?) {
        bindListData(t?.recommendList, t?.focusList, t?.toolList, t?.list, 0)
        rv.setLoadMoreEnable(hasMore?.not() ?: false)
        noMoreData = hasMore?.not() ?: false
    }

    override fun onRefreshStart() {
        if (msv.state != MultiStateLayout.STATE_EMPTY) {
            msv.state = MultiStateLayout.STATE_CONTENT
        }
    }

    /**
     * ExposureTools is told about the refresh before the new items are bound.
     */
    override fun onRefreshSuccess(t: NewEnergyResponse?, hasMore: Boolean?) {
        ExposureTools.getInstance().setRefresh()
        onCacheSuccess(t, hasMore)
        prl.stopRefresh()
        isRefreshed = true
    }

    /**
     * The failure page only appears when no adapter was ever bound, meaning neither cache nor
     * restore produced data. Otherwise the old list stays and only a snack bar shows.
     */
    override fun onRefreshFailure(errorMsg: String) {
        prl.stopRefresh()
        if (rv.adapter == null) {
            msv.state = MultiStateLayout.STATE_FAILURE
        }
        snackBarProxy?.onFailureSnack(errorMsg)
    }

    override fun onMoreStart() {
        rv.setLoading()
    }

    override fun onMoreSuccess(t: NewEnergyResponse?, hasMore: Boolean?) {
        loadMoreFailed = false
        addMoreData(t?.list)
        rv.setIdle()
        rv.setLoadMoreEnable(hasMore?.not() ?: false)
        noMoreData = hasMore?.not() ?: false
    }

    override fun onMoreFailure(errorMsg: String) {
        snackBarProxy?.onFailureSnack(errorMsg)
        rv.setFailure()
        loadMoreFailed = true
    }

    /**
     * The adapter is created and attached to rv only once. After that, setData replaces all four
     * sections, and msv shows empty when the adapter reports zero items and content otherwise.
     */
    private fun bindListData(recommendList: List<RecommendSeriesResponse>?, focus: List<BaseFeedEntity>?, toolList: List<Energy>?, list: List<BaseFeedEntity>?, page: Int) {
        if (adapter == null) {
            adapter = ArticleNewEnergyListAdapter(null)
            adapter?.setCommonListener(this)
            rv.adapter = adapter
        }
        adapter?.setData(childFragmentManager, recommendList, focus, toolList, list, page)
        if (adapter?.getItemCount() == 0) {
            msv.state = MultiStateLayout.STATE_EMPTY
        } else {
            msv.state = MultiStateLayout.STATE_CONTENT
        }
    }

    private fun addMoreData(data: List<BaseFeedEntity>?) {
        adapter?.let { it.addMore(data) }
    }

    /**
     * The focus pager lives in row 0. findViewByPosition returns null once that row is not laid
     * out, for example when it is scrolled off, and then nothing is resumed.
     */
    private fun resumeTopFocusPager() {
        adapter?.apply {
            if (topFocus != null && rv != null) {
                if (topFocus != null && !topFocus.isEmpty()) {
                    var layoutManager = rv?.layoutManager as LinearLayoutManager
                    var firstView = layoutManager.findViewByPosition(0)
                    (firstView?.findViewById<View>(com.dorrorel.bbs.R.id.lvp) as? LoopViewPager)?.onResume()
                }
            }
        }
    }

    private fun pauseTopFocusPager() {
        adapter?.apply {
            if (topFocus != null) {
                if (topFocus != null && !topFocus.isEmpty()) {
                    var layoutManager = rv?.layoutManager as LinearLayoutManager
                    var firstView = layoutManager.findViewByPosition(0)
                    (firstView?.findViewById<View>(com.dorrorel.bbs.R.id.lvp) as? LoopViewPager)?.onPaused()
                }
            }
        }
    }

    /**
     * Called from onViewCreated with the parent's saved Bundle. msv.setState runs last, so the
     * saved state overrides the choice made in bindListData.
     */
    fun restoreInstanceState(data: Bundle?) {
        restoreFromBundle(data)
        if (data?.getBoolean(TAG_INIT) == true) isRefreshed = true
        presenter.isCacheSuccess = data?.getBoolean(TAG_CACHE_INIT) ?: false
        msv.setState(data?.getInt(TAG_STATE) ?: 0, false)
    }

    /**
     * List data is rebound only if items were saved. The scroll position is requested before
     * bindListData, and LinearLayoutManager keeps it pending until the next layout with the
     * adapter set.
     */
    private fun restoreFromBundle(data: Bundle?) {
        val items = data?.getParcelableArrayList<BaseFeedEntity>(TAG_ITEMS)
        val focus = data?.getParcelableArrayList<BaseFeedEntity>(TAG_FOCUS)
        val toolList = data?.getParcelableArrayList<Energy>(TAG_TOOLS)
        val recommendList = data?.getParcelableArrayList<RecommendSeriesResponse>(TAG_RECOMMENDS)
        var isFinal = data?.getBoolean(TAG_FINAL) ?: false
        rv.setLoadMoreEnable(isFinal)
        if (data?.getBoolean(TAG_LOAD_MORE_FAILED) ?: false) {
            rv.setFailure()
        }
        if (items != null) {
            page = data!!.getInt(TAG_PAGE)
            val scrollPosition = data!!.getInt(TAG_POSITION)
            val offset = data!!.getInt(TAG_OFFSET)
            (rv.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(scrollPosition, offset)
            bindListData(recommendList, focus, toolList, items, page)
        }
    }

    private fun saveState() {
        val fragment = parentFragment
        if (fragment is TabsRestoreHelper) {
            val data = Bundle()
            data.putInt(TAG_STATE, msv.state)
            saveToBundle(data)
            data.putBoolean(TAG_CACHE_INIT, presenter.isCacheSuccess)
            data.putBoolean(TAG_INIT, isRefreshed)
            fragment.onISaveInstanceState(getRestoreKey(), data)
        }
    }

    /**
     * Nothing list-related is written until an ArticleNewEnergyListAdapter is bound. The offset is
     * the top pixel of the first visible row; if that view is not found, no offset is written and
     * restore reads 0.
     */
    private fun saveToBundle(data: Bundle?) {
        val adapter = rv.adapter
        if (adapter is ArticleNewEnergyListAdapter) {
            val ca: ArticleNewEnergyListAdapter = adapter
            data?.putParcelableArrayList(TAG_ITEMS, ArrayList(ca.items))
            data?.putParcelableArrayList(TAG_FOCUS, ArrayList(ca.topFocus))
            data?.putParcelableArrayList(TAG_TOOLS, ArrayList(ca.toolList))
            data?.putParcelableArrayList(TAG_RECOMMENDS, ArrayList(ca.recommendList))
            data?.putInt(TAG_PAGE, page)
            val layoutManager = rv.layoutManager as LinearLayoutManager
            val position = layoutManager.findFirstVisibleItemPosition()
            data?.putInt(TAG_POSITION, position)
            layoutManager.findViewByPosition(position)?.let { data?.putInt(TAG_OFFSET, it.top) }
            data?.putBoolean(TAG_FINAL, noMoreData)
            data?.putBoolean(TAG_LOAD_MORE_FAILED, loadMoreFailed)
        }
    }

    /**
     * The key is a constant, so every instance of this fragment saves and restores under the same
     * entry in the parent.
     */
    private fun getRestoreKey(): String {
        return "ArticleNewEnergyListFragment"
    }

}
