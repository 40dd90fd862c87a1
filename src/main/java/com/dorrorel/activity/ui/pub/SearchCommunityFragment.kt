/*
 * Shows community search results: a header card for the matched forum with a collect toggle, a
 * two-column grid of other forums that can be expanded, three filter dropdowns shown in a popup,
 * and a paged post list. The presenter does the loading and reports back through paired start,
 * success and failure callbacks for a full refresh, load-more, a list-only content refresh and
 * collecting. onCreate copies the fragment arguments into the presenter before onSupportVisible
 * starts the first load, and updateContent resets every filter and reloads for a new query. Shared
 * state includes the clickEnabled tap gate, lastPosition for the open filter popup, and
 * otherForums, which is shared with the others adapter and kept at an even size.
 */
package com.dorrorel.activity.ui.pub

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.discovery.PostDetailFragment
import com.dorrorel.activity.ui.discovery.PostListActivity
import com.dorrorel.activity.ui.pub.adapter.SearchCommunityContentAdapter
import com.dorrorel.activity.ui.pub.adapter.SearchCommunityFilterAdapter
import com.dorrorel.activity.ui.pub.adapter.SearchCommunityOthersAdapter
import com.dorrorel.activity.ui.pub.interactor.SearchCommunityFilterListener
import com.dorrorel.activity.ui.pub.interactor.SearchCommunityInteractor
import com.dorrorel.activity.ui.pub.presenter.SearchCommunityPresenter
import com.dorrorel.activity.ui.pub.view.inter.SearchChangeInfoInterface
import com.dorrorel.activity.ui.pub.view.inter.SearchResultInterface
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener
import com.dorrorel.activity.view.PopupView
import com.dorrorel.basic.ext.color
import com.dorrorel.basic.ext.fromHtml
import com.dorrorel.basic.ext.showSnackBar
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.articles.PlaceHolders
import com.dorrorel.comp.articles.PlaceHoldersListener
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.views.scroll.HeaderScrollHelper
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.data.entity.ForumCollectEntity
import com.dorrorel.data.entity.SearchChangeInfo
import com.dorrorel.data.entity.SearchCommunityEntity
import com.dorrorel.data.entity.SearchCommunityFilterEntity
import com.dorrorel.data.entity.SearchCommunityForumEntity
import com.dorrorel.data.entity.SearchCommunityOtherForums
import com.dorrorel.data.entity.SearchCommunityPostListEntity
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView

import kotlinx.android.synthetic.main.layout_search_community.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(SearchCommunityPresenter::class)
class SearchCommunityFragment : BaseFragment<SearchCommunityPresenter>(),
        SearchCommunityFilterListener, SearchCommunityInteractor<SearchCommunityEntity>,
        SearchResultInterface {
    /**
     * Looked up in onCreateView from the inflated layout; tapping it reloads the whole page
     * through presenter.load.
     */
    private var failureLayout: LinearLayout? = null
    /**
     * The three indexes are distinct, and each is used both as the popup position passed to
     * filterAdapter.update and as the position that comes back in onSelect.
     */
    private val forumFilterIndex = 0
    private val timeFilterIndex = 1
    private val sortFilterIndex = 2
    /**
     * It stays -1 while no filter popup is open, so showFilterPopup can tell a second tap on the
     * same tab from a tap on another tab.
     */
    private var lastPosition = -1 // record last position of filter to repeat click
    /**
     * Set from each successful full refresh and cleared in updateContent; while it is null, a
     * tapped tab opens the popup without updating filterAdapter.
     */
    private var filterData: SearchCommunityFilterEntity? = null
    private var forumFilterText = "全部论坛"
    private var timeFilterText = "全部时间"
    private var sortFilterText = "相关"
    internal var otherExpanded: Boolean = false
    /**
     * Filled by bindForumInfo and emptied in onRefreshStart, so every refresh starts from an empty
     * list instead of appending to the last one.
     */
    internal var otherForums = ArrayList<SearchCommunityOtherForums>()
    private var headerForum: SearchCommunityForumEntity? = null
    /**
     * Kept so onSupportVisible can push it to the parent again each time this fragment becomes
     * visible.
     */
    private var changeInfo: SearchChangeInfo? = null
    /**
     * Tap gate for navigation: the first tap sets it false so quick repeated taps cannot open a
     * second screen, and onResume sets it true again.
     */
    private var clickEnabled = true
    private val filterAdapter = SearchCommunityFilterAdapter()
    private val placeHolders: PlaceHolders by lazy {
        PlaceHolders(R.layout.basicui_layout_loading, R.layout.layout_empty,
                R.layout.basicui_layout_failure)
    }
    /**
     * The placeholder views are built lazily against rvContent, so they must not be touched before
     * the view hierarchy exists.
     */
    private val contentLoadingView: View by lazy { placeHolders.getLoadingView(context, rvContent) }
    private val contentEmptyView: View by lazy { placeHolders.getEmptyView(context, rvContent) }
    private val contentErrorView: View by lazy {
        // A tap on the error placeholder reloads only the post list, not the header or the
        // other-forums grid.
        placeHolders.getErrorView(context, rvContent, object : PlaceHoldersListener {
            override fun onPlaceHolderClicked(view: View) {
                presenter.loadContent(this@SearchCommunityFragment)
            }
        })
    }
    private val rvOther: RecyclerView by lazy { rv_others }
    private val rvContent: LoadMoreRecyclerView by lazy { rv_content }
    internal val othersAdapter: SearchCommunityOthersAdapter = SearchCommunityOthersAdapter()
    private val contentAdapter: SearchCommunityContentAdapter = SearchCommunityContentAdapter(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments is present but a key is missing, Bundle.getInt returns 0 rather than the
        // elvis default; the defaults only apply when arguments itself is null.
        presenter.setContent(arguments?.getString(CONTENT_KEY) ?: "", arguments?.getInt(CHANGE_ERROR_KEY) ?: 1)
        presenter.setIsForum(arguments?.getInt(IS_FORUM_KEY) ?: 2)
        presenter.setForumId((arguments?.getInt(FORUM_ID_KEY) ?: 0).toLong())
        presenter.forumName = arguments?.getString(FORUM_NAME_KEY) ?: ""
        // The forum tab label starts as the forum name passed in, or falls back to the generic
        // string resource when no name was given.
        forumFilterText = if (TextUtils.isEmpty(presenter.forumName))
            getString(R.string.text_search_filter_forum)
        else
            presenter.forumName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.layout_search_community, inflater, container)
                .apply {
                    // The failure layout id comes from another module's R class, so it is looked
                    // up on the returned view and not through the synthetic imports.
                    failureLayout = findViewById<LinearLayout>(com.dorrorel.bbs.R.id.layout_failure)
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout is put into an initial state before any data arrives; onRefreshSuccess and
        // onRefreshFailure switch it later.
        msl.apply {
            setState(1)
        }

        rvOther.apply {
            // The two columns here are why padOtherForums keeps otherForums at an even count.
            layoutManager = GridLayoutManager(context, 2)
            adapter = othersAdapter
        }
        rvContent.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = contentAdapter
            setListener(object : ILoadMoreListener {
                override fun onLoadMore() {
                    // Leads to the onMoreStart, onMoreSuccess and onMoreFailure callbacks below.
                    presenter.loadMore(this@SearchCommunityFragment)
                }
            })
            addOnScrollListener(object : XbbVideoListScrollListener(layoutManager, this@SearchCommunityFragment) {

            })
        }
        // Tells the sticky scroll view which inner view takes over scrolling once the header is
        // pinned.
        scroll_view.setCurrentScrollableContainer(object : HeaderScrollHelper.ScrollableContainer {
            override fun getScrollableView(): View {
                return rvContent
            }

        })

        othersAdapter.setSearchCommunityOthersListener(object : SearchCommunityOthersAdapter.SearchCommunityOthersListener {
            override fun onItemClickListener(forumId: Long, forumName: String) {
                if (clickEnabled) {
                    clickEnabled = false
                    // On Lollipop and newer the forum name is also passed to PostListActivity; on
                    // older versions only the id is passed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        PostListActivity.open(this@SearchCommunityFragment, forumId.toInt(), forumName)
                    } else {
                        PostListActivity.open(this@SearchCommunityFragment, forumId.toInt())
                    }
                }
            }

        })

        // The gate is closed on any child tap, but only a tap on rl_content navigates. The first
        // open of a post records a footprint and redraws just that row.
        contentAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (clickEnabled) {
                clickEnabled = false
                (adapter?.getItem(position) as? SearchCommunityPostListEntity)?.let {
                    when (view?.id) {
                        com.dorrorel.bbs.R.id.rl_content -> {
                            PostDetailFragment.open(this@SearchCommunityFragment, it.id)
                            if (!FootprintManager.contains(2, it.id)) {
                                FootprintManager.put(2, it.id)
                                adapter.notifyItemChanged(position)
                            }
                            view.trackFeedClick(1, position, it.id, it.itemType)
                        }
                    }
                }
            }
        }

        // Toggles between the short and the fully expanded list of other forums.
        rl_more.apply {
            setOnClickListener {
                changeFilterExpanded(this)
            }
        }

        // filter part
        rl_filter_forum.apply {
            // Each tab opens the shared popup with its own option list, its current label and its
            // index.
            setOnClickListener {
                showFilterPopup(filterData?.forums, forumFilterText, forumFilterIndex)
            }
        }

        rl_filter_time.apply {
            setOnClickListener {
                showFilterPopup(filterData?.times, timeFilterText, timeFilterIndex)
            }
        }

        rl_filter_sort.apply {
            setOnClickListener {
                showFilterPopup(filterData?.sorts, sortFilterText, sortFilterIndex)
            }
        }

        rl_collection_container.apply {
            setOnClickListener {
                // Collecting only runs if the user is logged in at the moment the runnable
                // executes. If checkOrLogin is false the runnable is posted with a 100 ms delay
                // and checks the login again before calling presenter.collect.
                val runnable = object : UIRunnableImpl() {
                    override fun uiRun() {
                        if (LoginUtil.getInstance().checkLogin()) {
                            presenter.collect(this@SearchCommunityFragment)
                        }
                    }
                }
                if (LoginUtil.getInstance().checkOrLogin(this@SearchCommunityFragment)) {
                    runnable.run()
                } else {
                    postDelay(runnable, 100)
                }
            }
        }

        rl_forum_info.apply {
            setOnClickListener {
                if (clickEnabled) {
                    clickEnabled = false
                    // Falls back to id 0 when no header forum is bound; the name is converted from
                    // HTML before it is passed on.
                    PostListActivity.open(this@SearchCommunityFragment, headerForum?.fid?.toInt()
                            ?: 0, headerForum?.forumName.fromHtml().toString())
                }
            }
        }

        filter_rv.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = filterAdapter
        }
        failureLayout?.setOnClickListener {
            presenter.load(this@SearchCommunityFragment)
        }
        // Tapping rl_pv closes the popup; closing it fires the onDisplay listener below.
        rl_pv?.setOnClickListener {
            if (pop.isShowing) {
                pop.dismiss()
            }
        }
        pop.setListener(object : PopupView.Listener {
            override fun onDisplay(isShown: Boolean) {
                // However the popup is hidden, this restores the down arrow on the tab that was
                // open and clears lastPosition.
                if (!isShown) {
                    resetFilterPopup(lastPosition)
                }
            }

        })
        // Set here rather than in onCreate because the label view only exists once the view has
        // been created.
        tv_filter_forum.text = forumFilterText
    }

    /**
     * Expanding pads otherForums and hands it to othersAdapter.addMore; collapsing removes it
     * again and scrolls back to the top. Each call flips otherExpanded, so calls must alternate.
     */
    private fun changeFilterExpanded(layout: RelativeLayout) {
        otherExpanded = !otherExpanded
        tv_more.text = if (otherExpanded)
            layout.context.getString(R.string.text_post_list_tip_close)
        else
            layout.context.getString(R.string.text_discover_more)
        if (otherExpanded) {
            padOtherForums()
            othersAdapter.addMore(otherForums)
            layout.context?.let {
                iv_arrow.setImageDrawable(ContextCompat.getDrawable(layout.context, R.drawable.ic_search_arrow_up_grey))
            }
        } else {
            othersAdapter.remove(otherForums)
            layout.context?.let {
                iv_arrow.setImageDrawable(ContextCompat.getDrawable(layout.context, R.drawable.ic_search_arrow_down_grey))
            }
            scroll_view.scrollTo(0, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reopens the tap gate when the user returns from a screen opened by a guarded click.
        clickEnabled = true
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The full load only runs once per query; presenter.isInit is set back to false in
        // updateContent.
        if (!presenter.isInit)
            presenter.load(this)
        notifyChangeInfo(changeInfo)
    }

    override fun onRefreshStart() {
        // Leaves the layout alone if it already reports STATE_LOADING.
        if (msl.state != MultiStateLayout.STATE_LOADING) {
            msl.apply {
                setState(1)
            }
        }
        otherForums.clear()
    }

    /**
     * Binds the header and other forums, replaces the post list, then keeps the filter options and
     * change info for later use before switching the layout state.
     */
    override fun onRefreshSuccess(data: SearchCommunityEntity, hasMore: Boolean) {
        rvContent.setLoadMoreEnable(hasMore)

        bindForumInfo(data)

        contentAdapter.setNewData(data.postList)
        rvContent.setLoadMoreEnable(hasMore)

        filterData = data.filter
        changeInfo = data.changeInfo
        notifyChangeInfo(changeInfo)

        msl.apply {
            setState(0)
        }
    }

    /**
     * Does nothing unless the parent fragment implements SearchChangeInfoInterface.
     */
    private fun notifyChangeInfo(changeInfo: SearchChangeInfo?) {
        (parentFragment as? SearchChangeInfoInterface)?.run {
            setChangeInfo(changeInfo)
        }
    }

    override fun onRefreshFailure(msg: String) {
        // The list is cleared before the layout state changes, so no rows from the previous query
        // stay in the adapter.
        contentAdapter.setNewData(null)
        msl.apply {
            setState(2)
        }
        showSnackBar(mCl, msg)
    }

    override fun onMoreStart() {
        rvContent.setLoading()
    }

    override fun onMoreSuccess(data: SearchCommunityEntity, hasMore: Boolean) {
        // Null or empty pages leave the list unchanged, but the load-more state is still updated
        // from hasMore.
        data.postList?.let { if (it.isNotEmpty()) contentAdapter.addData(it) }
        rvContent.setIdle()
        rvContent.setLoadMoreEnable(hasMore)
    }

    override fun onMoreFailure(msg: String) {
        rvContent.setFailure()
        showSnackBar(mCl, msg)
    }

    override fun onContentRefreshStart() {
        // A content refresh follows a filter change. It clears only the post list and shows the
        // loading placeholder as the empty view; the header is left as it was.
        contentAdapter.setNewData(null)
        contentAdapter.emptyView = contentLoadingView
    }

    override fun onContentRefreshSuccess(data: SearchCommunityEntity, hasMore: Boolean) {
        ExposureTools.getInstance().setRefresh()
        // Because onContentRefreshStart already cleared the list, an empty result only needs the
        // empty placeholder to be swapped in.
        if (data.postList?.isNotEmpty() == true) contentAdapter.setNewData(data.postList) else contentAdapter.emptyView = contentEmptyView
        rvContent.setIdle()
        rvContent.setLoadMoreEnable(hasMore)
    }

    override fun onContentRefreshFailure(msg: String) {
        contentAdapter.setNewData(null)
        contentAdapter.emptyView = contentErrorView
        showSnackBar(mCl, msg)
    }

    override fun onCollectStart() {
        tv_collection.visibility = View.GONE
        pb_collection.visibility = View.VISIBLE
    }

    /**
     * A successful action also sets the next one: after "add" the next tap sends "del", and after
     * "del" it sends "add". Any other action string leaves the toggle unchanged, but the server
     * message is still shown.
     */
    override fun onCollectSuccess(action: String, data: ForumCollectEntity) {
        tv_collection.visibility = View.VISIBLE
        pb_collection.visibility = View.GONE
        when (action) {
            "add" -> {
                showCollectedState()
                presenter.setcollectAction("del")
            }
            "del" -> {
                showUncollectedState()
                presenter.setcollectAction("add")
            }
            else -> {
            }
        }
        showSnackBar(mCl, data.errorMsg)
    }

    override fun onCollectFailure(msg: String) {
        tv_collection.visibility = View.VISIBLE
        pb_collection.visibility = View.GONE
        showSnackBar(mCl, msg)
    }

    /**
     * Called back by filterAdapter. The forum filter passes its fid to the presenter, while time
     * and sort pass their label text. Each case then reloads only the post list.
     */
    override fun onSelect(content: String, position: Int, fid: Long) {
        if (pop.isShowing) {
            pop.dismiss()
        }
        when (position) {
            // deal with click
            forumFilterIndex -> {
                forumFilterText = content
                tv_filter_forum.text = forumFilterText
                presenter.setForumId(fid)
            }
            timeFilterIndex -> {
                timeFilterText = content
                tv_filter_time.text = timeFilterText
                presenter.setTime(timeFilterText)
            }
            sortFilterIndex -> {
                sortFilterText = content
                tv_filter_sort.text = sortFilterText
                presenter.setSort(sortFilterText)
            }
            else -> {
            }
        }
        presenter.loadContent(this)
    }

    /**
     * A new query from the parent resets the presenter's sort, time and type to empty, sets the
     * forum id back to the argument value, and clears isInit before starting a full load. The
     * labels, arrows, scroll position and popup are then reset to match.
     */
    override fun updateContent(content: String?, isChangeError: Int) {
        presenter.setSort("")
        presenter.setTime("")
        presenter.setType("")
        presenter.setForumId((arguments?.getInt(FORUM_ID_KEY) ?: 0).toLong())
        presenter.setContent(content ?: "", isChangeError)
        presenter.isInit = false
        scroll_view.scrollTo(0, 0)
        tv_more.text = getString(R.string.text_discover_more)
        forumFilterText = if (TextUtils.isEmpty(presenter.forumName)) {
            getString(R.string.text_search_filter_forum)
        } else {
            presenter.forumName
        }
        timeFilterText = getString(R.string.text_search_filter_forum_time)
        sortFilterText = getString(R.string.text_search_filter_forum_sort)
        presenter.load(this)
        otherExpanded = false
        context?.let {
            iv_arrow.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_search_arrow_down_grey))
        }
        filterData = null
        rvContent.scrollToPosition(0)
        scroll_view.scrollTo(0, 0)
        tv_filter_forum.text = forumFilterText
        tv_filter_time.text = getString(R.string.text_search_filter_forum_time)
        tv_filter_sort.text = getString(R.string.text_search_filter_forum_sort)
        if (pop.isShowing) {
            pop.dismiss()
        }
        // -1 matches no filter index, so no arrow is turned up; only the tab that was open gets
        // its down arrow back, and lastPosition returns to -1.
        resetFilterPopup(-1)
    }

    override fun onSearchClicked() {
        presenter.load(this)
    }

    /**
     * Back is consumed only to close an open filter popup; otherwise it passes through.
     */
    override fun onBackPressedSupport(): Boolean {
        if (pop.isShowing) {
            pop.dismiss()
            return true
        }
        return false
    }

    private fun bindForumInfo(entity: SearchCommunityEntity) {
        // The header card is shown only for a positive fid; a missing forum counts as -1 and hides
        // it.
        if ((entity.forumInfo?.forum?.fid ?: -1) > 0) {
            rl_forum_info.visibility = View.VISIBLE
            entity.forumInfo?.forum?.let { f ->
                tv_forum_name.text = f.forumName.fromHtml()
                tv_main_post.text = String.format(getString(R.string.text_primary_post), f.threads)
                tv_all.text = String.format(getString(R.string.text_secondary_post), f.posts)
                headerForum = f
                presenter.setCollectForumId(f.fid)
                presenter.setCollectAction(f.isCollection)
                if (f.isCollection) {
                    showCollectedState()
                } else {
                    showUncollectedState()
                }
            }
        } else {
            rl_forum_info.visibility = View.GONE
        }
        // Elvis binds tighter than the comparison, so this reads as (size ?: 0) > 0; a null list
        // counts as 0 and hides the section.
        if (entity.forumInfo?.otherForums?.size ?: 0 > 0) {
            rl_other_title.visibility = View.VISIBLE
            rv_others.visibility = View.VISIBLE
            val keyWords = entity.forumInfo?.keyWords ?: ""
            // The keyword and the fixed suffix are colored separately through the color helper,
            // and the joined markup is then converted from HTML.
            tv_forum_other_title.text =
                    (color(keyWords, Color.parseColor("#FF0088ff"))
                            + color(getString(R.string.text_search_forum_other), Color.parseColor("#FF001F00"))).fromHtml()
            (entity.forumInfo?.otherForums as? ArrayList<SearchCommunityOtherForums>)?.let {
                otherForums.addAll(it)
                padOtherForums()
                othersAdapter.update(otherForums)
            }
            // The count is taken after padding. For example, 7 forums become 8 and show the more
            // button, while 5 become 6 and hide it.
            rl_more.visibility = when {
                otherForums.size > 6 -> View.VISIBLE
                else -> View.GONE
            }
        } else {
            rl_other_title.visibility = View.GONE
            rv_others.visibility = View.GONE
            rl_more.visibility = View.GONE
        }
    }

    /**
     * The header is pinned first so the popup opens under the filter bar. A tap on the open tab
     * closes it. Another tab loads its non-null options, turns its arrow up and the previous tab's
     * down, then becomes lastPosition. For example, with forum open (0), tapping time leaves time
     * up, forum down and lastPosition at 1.
     */
    private fun showFilterPopup(dataList: List<*>?, text: String, index: Int) {
        scrollHeaderToSticky()
        if (lastPosition == index) {
            resetFilterPopup(index)
        } else {
            dataList?.let {
                filterAdapter.update(it.filterNotNull(), text, index, this)
            }
            pop.show()
            updateFilterArrowsUp(index)
            updateFilterArrowsDown(lastPosition)
            lastPosition = index
        }
    }

    /**
     * When index equals lastPosition, the arrow is first turned up and then down on the same tab,
     * so it ends pointing down.
     */
    private fun resetFilterPopup(index: Int) {
        if (pop.isShowing) {
            pop.dismiss()
        }
        updateFilterArrowsUp(index)
        updateFilterArrowsDown(lastPosition)
        lastPosition = -1
    }

    private fun scrollHeaderToSticky() {
        // Scrolling by the header height pins the filter bar only when it is not pinned already.
        if (!scroll_view.isStickied) {
            scroll_view
                    .scrollTo(0, scroll_view.headHeight)
        }
    }

    /**
     * Any index other than the three filters, such as -1, changes nothing. The forum tab uses a
     * compound drawable, which needs explicit bounds to be drawn, while time and sort use image
     * views.
     */
    private fun updateFilterArrowsUp(index: Int) {
        context?.also {
            if (index == forumFilterIndex) {
                ContextCompat.getDrawable(it, R.drawable.icon_arrow_up_blue).apply {
                    this?.apply { setBounds(0, 0, minimumWidth, minimumHeight) }
                    tv_filter_forum.setCompoundDrawables(null, null, this, null)
                }
            } else if (index == timeFilterIndex) {
                iv_filter_time.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.icon_arrow_up_blue))
            } else if (index == sortFilterIndex) {
                iv_filter_sort.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.icon_arrow_up_blue))
            }
        }
    }

    private fun updateFilterArrowsDown(index: Int) {
        context?.also {
            if (index == forumFilterIndex) {
                // This mirrors updateFilterArrowsUp with the down arrow, including setting bounds
                // for the forum tab's compound drawable.
                ContextCompat.getDrawable(it, R.drawable.icon_arrow_down_black).apply {
                    this?.apply { setBounds(0, 0, minimumWidth, minimumHeight) }
                    tv_filter_forum.setCompoundDrawables(null, null, this, null)
                }
            } else if (index == timeFilterIndex) {
                iv_filter_time.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.icon_arrow_down_black))
            } else if (index == sortFilterIndex) {
                iv_filter_sort.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.icon_arrow_down_black))
            }
        }
    }

    private fun showCollectedState() {
        // Nothing changes when the fragment is detached and has no context; the same holds for
        // showUncollectedState.
        context?.let {
            rl_collection_container.setBackgroundColor(ContextCompat.getColor(it, R.color.color_search_community_collect_bg_update))
            tv_collection.setTextColor(ContextCompat.getColor(it, R.color.color_search_community_collect_txt))
            tv_collection.text = it.getString(R.string.text_collection_already_label)
        }
    }

    private fun showUncollectedState() {
        context?.let {
            rl_collection_container.setBackgroundColor(ContextCompat.getColor(it, R.color.color_search_community_no_collect_bg))
            tv_collection.setTextColor(ContextCompat.getColor(it, R.color.color_search_community_no_collect_txt))
            tv_collection.text = it.getString(R.string.text_forum_collection)
        }
    }

    // keeps the two-column grid even by adding a blank placeholder forum
    internal fun padOtherForums() {
        // Only a non-empty list with an odd count is padded, with a forum of id -1 and an empty
        // name. For example, 3 becomes 4, 0 stays 0, and a second call adds nothing because the
        // count is already even.
        if (otherForums.size > 0 && otherForums.size % 2 != 0) {
            otherForums.add(SearchCommunityOtherForums(-1, ""))
        }
    }
}
