/*
 * Shows a paged list of replies with a sort menu, and handles praise, reply, image and profile
 * taps on each row. Loading is driven by the presenter: refresh and loadMore are called with this
 * fragment as the listener, and the presenter answers through the onRefresh*, onLoadMore*,
 * onPraise* and onReply* callbacks. Those callbacks swap the adapter's data and empty view and
 * switch the recycler's load-more state. The host activity is reached only through optional casts,
 * so every host feature is skipped when the activity lacks that interface. The message and reply
 * handlers are captured in onAttach and cleared in onDetach.
 */
package com.dorrorel.comp.self.media.detail

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.foolchen.lib.tracker.Tracker
import com.foolchen.lib.view.IVerticalPageListener
import com.dorrorel.comp.navigator.navigate
import com.dorrorel.comp.navigator.groups.images.navigateLocalImages
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.detail.data.SelfMediaChildReplyItem
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyItem
import com.dorrorel.comp.views.floating.FloatSortView
import com.dorrorel.comp.views.floating.FloatSortViewData
import com.dorrorel.comp.views.floating.FloatSortViewItemClickListener
import com.dorrorel.core.utils.Level
import com.dorrorel.core.utils.format
import com.dorrorel.data.entity.NoteImageEntity
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.view.VerticalSlideLoadMoreRecyclerView

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.self_media_fragment_reply_list.*

import nucleus5.factory.PresenterFactory
import nucleus5.factory.RequiresPresenter
import nucleus5.presenter.Presenter

@RequiresPresenter(SelfMediaReplyListPresenter::class)
class SelfMediaReplyListFragment : SelfMediaFragmentImpl<SelfMediaReplyListPresenter>(), BaseQuickAdapter.OnItemChildClickListener,
        IVerticalPageListener, ISelfMediaChildReplyListListener, ISelfMediaReplyListInteractor {
    /**
     * Starts with no data. It is filled only by setNewData on refresh, by addData on load-more,
     * and by addData at index 0 for a new reply.
     */
    private val adapter = SelfMediaReplyListAdapter(null)
    /**
     * Set by refresh before any result arrives. It stops initRefresh from loading twice and lets
     * onReplySuccess insert new replies.
     */
    private var refreshed = false
    /**
     * Null when the activity does not implement IMessage, and in that case error messages are
     * silently dropped.
     */
    private var messageHandler: IMessage? = null
    /**
     * Only stored by setIgnored and returned by isIgnored; nothing in this class reads it
     * otherwise.
     */
    private var ignored = false
    private var replyInteractor: ISelfMediaReplyInteractor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Wraps the default factory after super.onCreate and before the first access to presenter,
        // so the wrapper is the one that builds it.
        val factory = super.getPresenterFactory()
        setPresenterFactory(PresenterFactoryWrapper(factory))

        // Receives the fragment arguments as they are, which may be null.
        presenter.init(arguments)
    }

    override fun onBindView(savedInstanceState: Bundle?) = R.layout.self_media_fragment_reply_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(mRv) {
            // Passes null when the activity is not an ISelfMediaDetailInteractor.
            setIVerticalSlideController((activity as? ISelfMediaDetailInteractor)?.iVerticalSlideController)
            layoutManager = LinearLayoutManager(context)
        }

        with(adapter) {
            setOnItemChildClickListener(this@SelfMediaReplyListFragment)
        }

        with(mRv) {
            setListener(object : ILoadMoreListener {
                override fun onLoadMore() {
                    // Passes this fragment so the presenter reports back through onLoadMoreStart,
                    // onLoadMoreSuccess and onLoadMoreError.
                    this@SelfMediaReplyListFragment.presenter.loadMore(this@SelfMediaReplyListFragment)
                }
            })
            adapter = this@SelfMediaReplyListFragment.adapter
        }

        self_media_actv_reply_sort.setOnClickListener {
            // The label stays selected while the menu is open; the menu's dismiss listener clears
            // it.
            it.isSelected = true
            mSortMenu.show(it)
        }

        // Child-reply praise and reply taps come back through onChildReplyListPraised and
        // onChildReplyListReply.
        adapter.setChildListener(this)

        (activity as? ISelfMediaReplyInterceptor)?.onRefreshViewAttached(mRv,
                mutableListOf<View>(self_media_cl_header))
    }

    /**
     * Delegates presenter creation to the factory that was set before.
     */
    private class PresenterFactoryWrapper<P : Presenter<*>>(private val factory: PresenterFactory<SelfMediaReplyListPresenter>?) :
            PresenterFactory<P> {
        @Suppress("UNCHECKED_CAST")
        override fun createPresenter(): P {
            return createListPresenter() as P
        }

        /**
         * Returns null when the wrapped factory is null.
         */
        fun createListPresenter(): SelfMediaReplyListPresenter? {
            return factory?.createPresenter()
        }
    }

    override fun onPageDown(currentPage: Int, futurePage: Int) {
        // Jumps back to the top whenever the page slides down.
        mRv.scrollToPosition(0)
    }

    override fun onPageUp(currentPage: Int, futurePage: Int) {

    }

    /**
     * Dispatches on the id of the tapped child view. Rows that are not a SelfMediaReplyItem, and
     * unknown ids, do nothing.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val viewId = view?.id
        (adapter?.getItem(position) as? SelfMediaReplyItem)?.apply {
            when (viewId) {
                // The avatar and the user name both open the personal page, passing the uid and
                // the name.
                R.id.self_media_sdv_avatar,
                R.id.self_media_actv_user_name -> ARouter.getInstance().build("/app/account/personalPage")
                        .withString("uid", userId.toString())
                        .withString("name", userName)
                        .navigate(context)
                R.id.self_media_cl_praise_count -> {
                    // The count is updated before the presenter call. For example, praiseCount 5
                    // with isPraised true becomes 4, removePraise is sent, and isPraised ends
                    // false.
                    if (isPraised) {
                        praiseCount--
                        presenter.removePraise(id)
                    } else {
                        // If the login check fails, this returns early, so neither the count nor
                        // the flag changes.
                        if (presenter.checkPraiseLogin(context, this)) {
                            praiseCount++
                            presenter.addPraise(id)
                        } else {
                            return
                        }
                    }
                    // Flipped after the count changes so the views below show the new state.
                    isPraised = !isPraised
                    view?.run {
                        findViewById<AppCompatImageView>(R.id.self_media_aciv_praise).isSelected = isPraised
                        findViewById<AppCompatTextView>(R.id.self_media_actv_praise_count).text =
                                if (praiseCount == 0) "" else praiseCount.format(Level.W)
                    }
                }
                // Both targets start a reply to this item, but only a tap on the comment icon is
                // tracked, with source_url firstComment.
                R.id.self_media_aciv_comment,
                R.id.self_media_etv_content -> {
                    replyInteractor?.reply(this)

                    if (viewId == R.id.self_media_aciv_comment) {
                        val map = HashMap<String, Any>()
                        map["source_url"] = "firstComment"
                        Tracker.trackView(view, map)
                    }
                }
                R.id.self_media_sdv_image -> {
                    val imgList = ArrayList<NoteImageEntity>()
                    // The viewer gets a one-element list whose only entry is the clicked image.
                    NoteImageEntity(imageUrl, null).run {
                        imgList.add(this)
                        context.navigateLocalImages(imgList, this)
                    }

                }
            }
        }
    }

    override fun initRefresh() {
        if (!refreshed) {
            refresh()
            refreshed = true
        }
    }

    /**
     * Always reloads, even when initRefresh already has.
     */
    override fun refresh() {
        presenter.refresh(this)
        refreshed = true
    }

    override fun onRefreshStart() {
        // With an interceptor activity, the loading view replaces the rows only when the list is
        // empty, so existing rows stay visible during a reload. Otherwise the rows are always
        // cleared and mLoadingView is shown.
        if (activity is ISelfMediaReplyInterceptor) {
            if (adapter.itemCount == 0) {
                adapter.run {
                    setEmptyView((activity as ISelfMediaReplyInterceptor).onLoadingViewIntercepted())
                    setNewData(null)
                }
            }
        } else {
            with(adapter) {
                setEmptyView(mLoadingView)
                setNewData(null)
            }
        }

        // Load-more is disabled until onRefreshSuccess decides from hasMore.
        mRv.setLoadMoreEnable(false)
    }

    override fun onRefreshSuccess(data: MutableList<SelfMediaReplyItem>, hasMore: Boolean) {
        with(adapter) {
            setNewData(data)
        }

        mRv.setLoadMoreEnable(hasMore)

        // The empty view is swapped in only for an empty result; otherwise the adapter shows the
        // rows.
        if (data.isEmpty()) {
            adapter.setEmptyView(mEmptyView)
        }

        (activity as? ICallBack)?.onSuccess(data)
    }

    /**
     * Clears the rows and shows the error view, which retries when tapped.
     */
    override fun onRefreshError(message: String) {
        adapter.run {
            setNewData(null)
            setEmptyView(mErrorView)
        }

        messageHandler?.showMessage(message)
        (activity as? ICallBack)?.onError(message)
    }

    /**
     * isPraised is the state before the tap, and tag is the child reply. A null tag does nothing.
     */
    override fun onChildReplyListPraised(view: View, parent: SelfMediaReplyItem, isPraised: Boolean,
                                         tag: SelfMediaChildReplyItem?) {
        tag?.run {
            if (isPraised) {
                praiseCount--
                presenter.removePraise(id)
            } else {
                // If the login check fails, this returns before the count or isSupport change.
                if (presenter.checkChildPraiseLogin(context, parent, tag)) {
                    praiseCount++
                    presenter.addPraise(id)
                } else {
                    return
                }
            }
            // isSupport becomes 1 after a praise and 0 after a removal, the opposite of the old
            // isPraised.
            isSupport = if (isPraised) 0 else 1
            val index = adapter.data.indexOf(parent)
            // The parent row is redrawn only if it is still in the adapter; indexOf gives -1
            // otherwise.
            if (index != -1) {
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun onChildReplyListReply(view: View, parent: SelfMediaReplyItem, tag: SelfMediaChildReplyItem?) {
        // Tracked with source_url secondComment, unlike first-level replies.
        replyInteractor?.replyChild(parent, tag)

        val map = HashMap<String, Any>()
        map["source_url"] = "secondComment"
        Tracker.trackView(view, map)
    }

    override fun onLoadMoreStart() {
        mRv.setLoading()
    }

    /**
     * Rows are appended, the footer returns to idle, and load-more stays on only while hasMore is
     * true.
     */
    override fun onLoadMoreSuccess(data: MutableList<SelfMediaReplyItem>, hasMore: Boolean) {
        adapter.addData(data)
        mRv.setIdle()
        mRv.setLoadMoreEnable(hasMore)
    }

    override fun onLoadMoreError(message: String) {
        // Marks the load-more footer as failed; the rows already loaded are kept.
        mRv.setFailure()
        messageHandler?.showMessage(message, false)
    }

    override fun onPraiseSuccess(item: SelfMediaReplyItem) {
        // Finds the row through indexOf on the adapter's data and redraws it only if it is found.
        val index = adapter.data.indexOf(item)
        if (index != -1) {
            adapter.notifyItemChanged(index)
        }
    }

    override fun onReplySuccess(item: SelfMediaReplyItem) {
        // Before the first load the new reply is not inserted, so it does not appear ahead of the
        // data still to come.
        if (refreshed) {
            adapter.addData(0, item)
            mRv.smoothScrollToPosition(0)
        }
    }

    override fun onChildReplySuccess(item: SelfMediaReplyItem) {
        val index = adapter.data.indexOf(item)
        if (index != -1) {
            adapter.notifyItemChanged(index)
        }
    }

    override fun onReplyError(message: String) {
        messageHandler?.showMessage(message)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Captured on attach so later callbacks do not need to cast the activity again.
        messageHandler = activity as? IMessage
        replyInteractor = activity as? ISelfMediaReplyInteractor
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so late presenter callbacks reach no handler.
        messageHandler = null
        replyInteractor = null
    }

    fun setIgnored(ignored: Boolean) {
        this.ignored = ignored
    }

    override fun isIgnored(): Boolean {
        return ignored
    }

    private val mLoadingView by lazy {
        // Inflated once on first use. The recycler is passed as the parent only for layout params
        // and is not attached to it.
        LayoutInflater.from(context)
                .inflate(R.layout.basicui_layout_loading, self_media_vsmrv_reply_list, false)
    }

    private val mEmptyView by lazy {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_empty, self_media_vsmrv_reply_list, false)
    }

    private val mErrorView by lazy {
        LayoutInflater.from(context)
                .inflate(R.layout.basicui_layout_failure, self_media_vsmrv_reply_list, false)
                .apply {
                    // Tapping the error view refreshes unless the activity's onRefreshIntercepted
                    // returns true. A missing interceptor gives null, which also refreshes.
                    setOnClickListener {
                        val intercept =
                                (activity as? ISelfMediaReplyInterceptor)?.onRefreshIntercepted()

                        if (intercept != true) {
                            refresh()
                        }
                    }
                }
    }

    private val mRv: VerticalSlideLoadMoreRecyclerView by lazy { self_media_vsmrv_reply_list }
    /**
     * Built on the first tap from presenter.sortData.
     */
    private val mSortMenu by lazy {

        val sortTextView = self_media_actv_reply_sort

        return@lazy FloatSortView(context, presenter.sortData, object : FloatSortViewItemClickListener {
            override fun onItemClicked(view: View, data: FloatSortViewData, position: Int) {
                // Stores the chosen sort value first, so the refresh that follows uses it.
                presenter.sort = data.value

                val intercept =
                        (activity as? ISelfMediaReplyInterceptor)?.onRefreshIntercepted()

                if (intercept != true) {
                    refresh()
                }

                // The label shows the chosen name even when the activity intercepted the refresh.
                sortTextView.text = data.name
            }
        }).apply {
            setOnDismissListener {
                // Undoes the selected state set by the click listener on the sort label.
                sortTextView.isSelected = false
            }
        }
    }
}
