/*
 * Runs the forum search screen. Typing in the search box cancels any pending suggestion request
 * and schedules a new one for the child SearchAutoCompleteFragment. Submitting by the keyboard
 * search key, a retry tap or a picked suggestion hides the keyboard and the suggestions, shows the
 * result area in its loading state and asks the presenter to load. The presenter answers through
 * onRefreshSuccess or onRefreshFailure, which set the MultiStateLayout state and bind the matched
 * forum card plus a two-column grid of other forums. The fields searchRunnable, forumEntity and
 * clickable carry state between these callbacks, and the collect button toggles through the
 * presenter's onCollect callbacks.
 */
package com.dorrorel.activity.ui.community.forum.search

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.foolchen.lib.tracker.Tracker
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.discovery.PostListActivity
import com.dorrorel.activity.ui.pub.SearchAutoCompleteFragment
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.fromHtml
import com.dorrorel.basic.ext.color
import com.dorrorel.basic.ext.isEmpty
import com.dorrorel.basic.ext.trim
import com.dorrorel.basic.ext.showSoftInput
import com.dorrorel.basic.ext.hideSoftInput
import com.dorrorel.basic.ext.showSnackBar
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.utils.ActivityUtils
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.data.entity.ForumCollectEntity
import com.dorrorel.data.entity.SearchCommunityForumEntity
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.ShadowDrawable
import nucleus5.factory.RequiresPresenter

/**
 * Nucleus builds the SearchForumPresenter instance reached below as presenter; every load and
 * collect request goes through it.
 */
@RequiresPresenter(SearchForumPresenter::class)
class SearchForumFragment : BaseFragment<SearchForumPresenter>(), SearchForumInteractor<SearchForumResultData>, SearchForumResultAdapter.ItemClickListener, SearchAutoCompleteFragment.OnAssociativeResultListener {

    /**
     * Lazy lookups resolve on first access, so these three must not be read before the view
     * exists. This container holds the suggestion fragment, and its visibility tells whether
     * suggestions are on screen.
     */
    private val resultContainer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.fragment_container_result_info) }
    private val searchEditText: EditText by lazy { findViewById<EditText>(R.id.et_sv_search) }
    private val resultLayout: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.layout_search_result) }
    /**
     * Passed as the type argument of every suggestion request in scheduleAssociative.
     */
    private val resultType = 1
    /**
     * One adapter is reused for every search, and the text watcher empties it on each edit.
     */
    private val otherForumsAdapter: SearchForumResultAdapter = SearchForumResultAdapter()

    /**
     * A single debounce task, created on first use and re-posted after every edit; it is removed
     * before each new post and again when a search is submitted.
     */
    private var searchRunnable: UIRunnableImpl? = null
    /**
     * Holds the last forum bound with fid > 0; while it is null, a card click opens forum id 0.
     */
    private var forumEntity: SearchCommunityForumEntity? = null
    /**
     * Set false when a post list is opened so a second tap can't launch it twice; onResume sets it
     * back to true.
     */
    private var clickable: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_search_forum, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    override fun onResume() {
        super.onResume()
        // Returning from a post list lands here, which re-enables clicks.
        clickable = true
        // Focus and the keyboard are requested only when neither suggestions nor results are
        // visible, that is on a fresh screen; the request runs 100 ms later on the UI thread.
        if (resultContainer.visibility != View.VISIBLE && resultLayout.visibility != View.VISIBLE) {
            postDelay(object : UIRunnableImpl() {
                override fun uiRun() {
                    searchEditText.requestFocus()
                    showSoftInput(searchEditText)
                }
            }, 100)
        }
    }

    @SuppressLint("RestrictedApi")
    fun setUp() {
        setTitle(getString(R.string.text_header_forum))
        val resId = getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector)
        allowBack(true, resId)
        setHasOptionsMenu(true)

        // Both panels start hidden, which is the state onResume checks before showing the
        // keyboard.
        resultLayout.visibility = View.GONE
        resultContainer.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_clear).visibility = View.GONE

        // The failure view works as a retry: it shows loading again and resubmits the current
        // input.
        findViewById<LinearLayout>(R.id.layout_failure).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_LOADING)
                submitSearch()
            }
        })

        findViewById<RelativeLayout>(R.id.rl_forum_info).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (clickable) {
                    clickable = false
                    PostListActivity.open(this@SearchForumFragment, forumEntity?.fid?.toInt() ?: 0,
                            forumEntity?.forumName.fromHtml().toString())
                }
            }
        })

        ShadowDrawable.setShadowDrawable(findViewById<RelativeLayout>(R.id.rl_forum_info), Color.parseColor("#FFFFFFFF"), dp2px(2), Color.parseColor("#1A000000"), dp2px(12), 0, 0)
        // Other forums are laid out two per row.
        findViewById<RecyclerView>(R.id.rv_others).layoutManager = GridLayoutManager(context, 2)
        otherForumsAdapter.setClickListener(this)
        findViewById<RecyclerView>(R.id.rv_others).adapter = otherForumsAdapter

        // add the initial fragment - SearchAutoCompleteFragment
        val fragmentManager = childFragmentManager
        // An existing child fragment in the container is reused; only a new one gets the listener
        // here, but scheduleAssociative sets it again before each request.
        val associativeFragment: Fragment? = fragmentManager.findFragmentById(com.dorrorel.bbs.R.id.fragment_container_result_info)
        val newAssociativeFragment = SearchAutoCompleteFragment.newInstance()
        newAssociativeFragment.setListener(this)
        ActivityUtils.addFragmentToActivity(fragmentManager, associativeFragment ?: newAssociativeFragment, com.dorrorel.bbs.R.id.fragment_container_result_info)

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Any edit cancels the pending request, then either reschedules it or hides and clears
            // the suggestions. It also drops old results so stale matches never show beside new
            // text. search() calls setText, which fires this too, so search undoes these effects
            // in the steps after setText.
            override fun afterTextChanged(s: Editable?) {
                updateClearIcon()
                if (searchRunnable != null) {
                    removeUIRunnable(searchRunnable!!)
                }

                if (!isInputEmpty) {
                    scheduleAssociative()
                } else {
                    resetAssociative()
                }

                if (findViewById<MultiStateLayout>(R.id.msv).state != MultiStateLayout.STATE_CONTENT) {
                    findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_CONTENT)
                }

                if (otherForumsAdapter.itemCount > 0) {
                    otherForumsAdapter.clearData()
                }
                resultLayout.visibility = View.GONE
            }
        })

        searchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed; other actions return false so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch()
                    return true
                }
                return false
            }
        })

        findViewById<ImageView>(R.id.iv_clear).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Clearing the text fires the watcher, which hides the suggestions and the old
                // results.
                searchEditText.setText("")
                showSoftInput(searchEditText)
                searchEditText.requestFocus()
            }
        })

        // This listener is set after the one above and is the one in effect. Below Lollipop only
        // the id is passed.
        findViewById<RelativeLayout>(R.id.rl_forum_info).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (clickable) {
                    clickable = false
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        PostListActivity.open(this@SearchForumFragment, forumEntity?.fid?.toInt() ?: 0,
                                forumEntity?.forumName?.fromHtml().toString())
                    } else {
                        PostListActivity.open(this@SearchForumFragment, forumEntity?.fid?.toInt() ?: 0)
                    }
                }
            }
        })

        findViewById<RelativeLayout>(R.id.rl_collection_container).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Login is checked again when the task runs, so a delayed run calls collect only
                // if the user is logged in by then.
                val action = object : UIRunnableImpl(){
                    override fun uiRun() {
                        if (LoginUtil.getInstance().checkLogin()) {
                            presenter.collect(this@SearchForumFragment)
                        }
                    }
                }

                // A logged-in user collects at once; otherwise the same task is retried after 100
                // ms.
                if (LoginUtil.getInstance().checkOrLogin(this@SearchForumFragment)) {
                    action.run()
                } else {
                    postDelay(action, 100)
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val itemId = item?.itemId
        // The home button closes the screen, but the event is still passed to super.
        if (itemId != null && itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showAssociative() {
        // The container is shown first, then the child is marked visible to Tracker and the state
        // layout set to content.
        if (resultContainer.visibility != View.VISIBLE) {
            resultContainer.visibility = View.VISIBLE
        }

        val associativeFragment = associativeFragment
        if (associativeFragment != null) {
            findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_CONTENT)
            Tracker.setUserVisibleHint(associativeFragment, true)
        }
    }

    override fun hideAssociative() {
        if (resultContainer.visibility == View.VISIBLE) {
            resultContainer.visibility = View.GONE
        }

        val associativeFragment = associativeFragment
        if (associativeFragment != null) {
            Tracker.setUserVisibleHint(associativeFragment, false)
        }
    }

    override fun onRefreshSuccess(data: SearchForumResultData) {
        // A response without forumInfo counts as no match and shows the empty state.
        if (data.forumInfo != null) {
            findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_CONTENT)
            bindResult(data)
        } else {
            findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_EMPTY)
        }
    }

    override fun onRefreshFailure(msg: String) {
        // Shows the failure view, whose tap retries, plus the message in a snackbar.
        findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_FAILURE)
        showSnackBar(findViewById<CoordinatorLayout>(R.id.mCl), msg)
    }

    override fun onItemClick(fid: Long, forumName: String) {
        // Called by the grid adapter for another forum; it uses the same one-launch guard as the
        // main card.
        if (clickable) {
            clickable = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PostListActivity.open(this@SearchForumFragment, fid.toInt(), forumName)
            } else {
                PostListActivity.open(this@SearchForumFragment, fid.toInt())
            }
        }
    }

    /**
     * Close the Search-keyboard,and show the searchResult fragment.
     */
    override fun showSearchResult(content: String?) {
        // Called when a suggestion is picked; null or empty text is ignored, otherwise it runs the
        // same search as typing and submitting.
        if (TextUtils.isEmpty(content)) return
        search(content!!)
    }

    override fun insertHistory(content: String?, seriesId: Long, resultType: Long) {

    }

    override fun onCollectStart() {
        // The label is swapped for a progress bar until the success or failure callback swaps it
        // back.
        findViewById<TextView>(R.id.tv_collection).visibility = View.GONE
        findViewById<ProgressBar>(R.id.pb_collection).visibility = View.VISIBLE
    }

    override fun onCollectSuccess(action: String, data: ForumCollectEntity) {
        findViewById<TextView>(R.id.tv_collection).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.pb_collection).visibility = View.GONE

        // After "add" succeeds the next tap must remove, so the presenter is primed with "del",
        // and after "del" it is primed with "add". Any other action string changes no appearance
        // but still shows the message.
        when(action) {
            "add" -> {
                showCollected()
                presenter.setcollectAction("del")
            }
            "del" -> {
                showNotCollected()
                presenter.setcollectAction("add")
            }
        }
        showSnackBar(findViewById<CoordinatorLayout>(R.id.mCl), data.errorMsg)
    }

    override fun onCollectFailure(msg: String) {
        findViewById<TextView>(R.id.tv_collection).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.pb_collection).visibility = View.GONE
        showSnackBar(findViewById<CoordinatorLayout>(R.id.mCl), msg)
    }

    private fun showCollected() {
        // With no context, for example after detaching, none of the views are restyled.
        context?.let {
            findViewById<RelativeLayout>(R.id.rl_collection_container).setBackgroundColor(ContextCompat.getColor(it, R.color.color_search_community_collect_bg))
            findViewById<TextView>(R.id.tv_collection).setTextColor(ContextCompat.getColor(it, R.color.color_search_community_collect_txt))
            findViewById<TextView>(R.id.tv_collection).text = it.getString(R.string.text_collection_already_label)
        }
    }

    private fun showNotCollected() {
        context?.let {
            findViewById<RelativeLayout>(R.id.rl_collection_container).setBackgroundColor(ContextCompat.getColor(it, R.color.color_search_community_no_collect_bg))
            findViewById<TextView>(R.id.tv_collection).setTextColor(ContextCompat.getColor(it, R.color.color_search_community_no_collect_txt))
            findViewById<TextView>(R.id.tv_collection).text = it.getString(R.string.text_forum_collection)
        }
    }

    /**
     * show searchResult
     */
    private fun submitSearch() {
        // inputText is trimmed, so whitespace alone never starts a search.
        if (isInputEmpty) {
            return
        }

        search(inputText)
    }


    /**
     * request search
     *
     * @param inputText
     */
    private fun search(inputText: String) {
        hideSoftInput(searchEditText)
        // Re-setting the text, for example to a picked suggestion, fires the watcher, which
        // schedules a suggestion request and hides the result layout. The steps below hide the
        // suggestions, cancel that request and show the result layout again, so they must stay
        // after this line.
        searchEditText.setText(inputText)
        searchEditText.setSelection(inputText.length)

        hideAssociative()

        if (searchRunnable != null) {
            removeUIRunnable(searchRunnable!!)
        }

        val associativeFragment = associativeFragment
        if (associativeFragment != null) {
            associativeFragment.clearRequest()
            associativeFragment.clear()
        }

        updateClearIcon()
        resultLayout.visibility = View.VISIBLE
        // The layout stays in loading until onRefreshSuccess or onRefreshFailure changes its
        // state.
        findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_LOADING)
        presenter.load(inputText)
    }

    private fun updateClearIcon() {
        if (isInputEmpty) {
            findViewById<ImageView>(R.id.iv_clear).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE
        }
    }

    /**
     * Read again on each access, so it always matches the current text; "  " counts as empty.
     */
    private val isInputEmpty: Boolean
        get() = inputText.isEmpty()

    /**
     * Trimmed at both ends, so "  abc " yields "abc".
     */
    private val inputText: String
        get() = searchEditText.text.trim().toString()

    /**
     * Reset auto-complete state
     */
    private fun resetAssociative() {
        hideAssociative()
        val fragment = associativeFragment
        if (fragment != null) {
            fragment.clear()
        }
    }

    /**
     * Looked up on each access instead of being cached, so a recreated child fragment is still
     * found.
     */
    private val associativeFragment: SearchAutoCompleteFragment?
        get() {
            val fragmentManager = childFragmentManager
            return fragmentManager.findFragmentById(com.dorrorel.bbs.R.id.fragment_container_result_info) as SearchAutoCompleteFragment
        }

    private fun scheduleAssociative() {
        // The task reads the text only when it runs, URI-encodes it and sends it as the query, so
        // it always uses the latest input.
        if (searchRunnable == null) {
            searchRunnable = object : UIRunnableImpl() {
                override fun uiRun() {
                    val content = Uri.encode(inputText)
                    val associativeFragment = associativeFragment

                    if (associativeFragment != null) {
                        associativeFragment.setListener(this@SearchForumFragment)
                        associativeFragment.loadAssociavite(content, 0, resultType.toInt(), true)
                    }
                }
            }
        }

        // Its expired flag is cleared before each post. Each edit removes the previous post first,
        // so a request fires only after 500 ms without edits. For example, typing 'a' at 0 ms and
        // 'b' at 300 ms sends a single request for "ab" at 800 ms.
        searchRunnable?.setExpired(false)
        postDelay(searchRunnable!!, 500)
    }

    private fun bindResult(data: SearchForumResultData?) {
        if (null == data) return
        if (data.forumInfo != null) {
            val forum = data.forumInfo!!.forum
            // The main card is shown only for a real forum with fid > 0; otherwise it is hidden
            // and forumEntity keeps its earlier value.
            if (forum != null && forum.fid > 0) {
                forumEntity = forum
                findViewById<RelativeLayout>(R.id.rl_forum_info).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_forum_name).text = forum.forumName.fromHtml()
                // The thread and post counts fill the format strings for the primary and secondary
                // post labels.
                findViewById<TextView>(R.id.tv_main_post).text = String.format(getString(R.string.text_primary_post), forum.threads)
                findViewById<TextView>(R.id.tv_all).text = String.format(getString(R.string.text_secondary_post), forum.posts)
                // The presenter gets this forum's id and current collect state so the collect
                // button acts on the right forum in the right direction.
                presenter.setCollectForumId(forum.fid)
                presenter.setCollectAction(forum.isCollection)
                if (forum.isCollection) {
                    showCollected()
                } else {
                    showNotCollected()
                }
            } else {
                findViewById<RelativeLayout>(R.id.rl_forum_info).visibility = View.GONE
            }
            val otherForums = data.forumInfo!!.otherForums
            if (otherForums != null && otherForums.size > 0) {
                findViewById<RelativeLayout>(R.id.rl_other_title).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_others).visibility = View.VISIBLE
                // The header joins the search text held by the presenter and the "other forums"
                // label, each colored, then rendered as HTML.
                val strCount = presenter.content.color(Color.parseColor("#FF0088ff")) + getString(R.string.text_search_forum_other).color(Color.parseColor("#FF001F00"))
                findViewById<TextView>(R.id.tv_forum_other_title).text = strCount.fromHtml()
                otherForumsAdapter.setData(otherForums)
            } else {
                findViewById<RelativeLayout>(R.id.rl_other_title).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_others).visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun open(helper: ContextHelper) {
            SearchForumActivity.open(helper)
        }
    }
}
