/*
 * Shows a paged list of article replies and passes refresh, load-more, sort and praise actions to
 * ArticleReplyListPresenter, which reports back through the IArticleReplyListInteractor callbacks
 * such as onRefreshStart, onRefreshSuccess and onLoadMoreError. Host callbacks (IMessage,
 * IArticleReplyInteractor, IArticleDetailInteractor) come from the parent fragment when the
 * activity is ArticleDetailNewActivity, and from the activity otherwise. An activity implementing
 * IArticleReplyInterceptor can veto refreshes, supply its own loading view and receive the
 * recycler view once it is set up. The loading, empty, error and sort views are inflated lazily on
 * first use, and the first three are shown as the adapter's empty view. Praise clicks change the
 * item's count and flag locally at the same time as they call the presenter.
 */
package com.dorrorel.comp.articles.reply

import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.foolchen.lib.view.IVerticalPageListener
import com.dorrorel.comp.articles.ArticleFragmentImpl
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.detail.ArticleDetailNewActivity
import com.dorrorel.comp.articles.detail.IArticleDetailInteractor
import com.dorrorel.comp.articles.detail.IMessage
import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.comp.articles.trackAppClick
import com.dorrorel.comp.navigator.groups.images.navigateLocalImages
import com.dorrorel.comp.navigator.navigate
import com.dorrorel.comp.views.floating.FloatSortView
import com.dorrorel.comp.views.floating.FloatSortViewData
import com.dorrorel.comp.views.floating.FloatSortViewItemClickListener
import com.dorrorel.core.utils.Level
import com.dorrorel.core.utils.format
import com.dorrorel.data.entity.NoteImageEntity
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.view.VerticalSlideLoadMoreRecyclerView
import nucleus5.factory.PresenterFactory
import nucleus5.factory.RequiresPresenter

/**
 * Nucleus creates the presenter from this annotation, and onCreate wraps the factory that builds
 * it.
 */
@RequiresPresenter(ArticleReplyListPresenter::class)
class ArticleReplyListFragment : ArticleFragmentImpl<ArticleReplyListPresenter>(), BaseQuickAdapter.OnItemChildClickListener,
        IVerticalPageListener, IArticleChildReplyListListener, IArticleReplyListInteractor {
    /**
     * Set in onAttach and cleared in onDetach, so messages are dropped whenever no host implements
     * IMessage.
     */
    private var messageCallback: IMessage? = null

    private var interactor: IArticleReplyInteractor? = null

    /**
     * Becomes true after any refresh, whether it comes from initRefresh or not. It stops
     * initRefresh from running twice and lets onReplySuccess insert rows.
     */
    private var initialRefreshDone = false

    /**
     * Only stored by setIgnored and returned by isIgnored; nothing in this class acts on it.
     */
    private var ignored = false

    private val adapter: ArticleReplyListAdapter = ArticleReplyListAdapter(null)

    /**
     * Inflated with the recycler view as parent only for layout params; passing false keeps it
     * unattached so the adapter can place it.
     */
    private val loadingViewLazy: Lazy<View> = lazy {
        LayoutInflater.from(context).inflate(R.layout.basicui_layout_loading,
                view?.findViewById(R.id.article_vsmrv_reply_list), false)
    }
    private val emptyViewLazy: Lazy<View> = lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_empty,
                view?.findViewById(R.id.article_vsmrv_reply_list), false)
    }
    /**
     * Tapping the error view retries unless the interceptor returns true. Because the check is !=
     * true, a missing interceptor also leads to a refresh.
     */
    private val errorViewLazy: Lazy<View> = lazy {
        LayoutInflater.from(context).inflate(R.layout.basicui_layout_failure,
                view?.findViewById(R.id.article_vsmrv_reply_list), false)
                .also {
                    it.setOnClickListener {
                        val interceptor = activity as? IArticleReplyInterceptor
                        if (interceptor?.onRefreshIntercepted() != true) {
                            refresh()
                        }
                    }
                }
    }
    /**
     * Fallback for the recyclerView getter; requireView throws if the fragment has no view yet.
     */
    private val recyclerViewLazy: Lazy<VerticalSlideLoadMoreRecyclerView> = lazy {
        requireView().findViewById<VerticalSlideLoadMoreRecyclerView>(R.id.article_vsmrv_reply_list)
    }

    /**
     * Choosing an option stores its value in the presenter, refreshes unless intercepted, and
     * shows the option name on the sort label. On dismiss the label is deselected, and
     * onBackPressedSupport treats that flag as "popup open".
     */
    private val sortViewLazy: Lazy<FloatSortView> = lazy {
        val actvReplySort: AppCompatTextView = requireView().findViewById(R.id.article_actv_reply_sort)
        FloatSortView(context, presenter.getSortData(),
                object : FloatSortViewItemClickListener {
                    override fun onItemClicked(view: View, data: FloatSortViewData, position: Int) {
                        presenter.setSort(data.value)
                        val interceptor = activity as? IArticleReplyInterceptor
                        if (interceptor?.onRefreshIntercepted() != true) {
                            refresh()
                        }
                        actvReplySort.text = data.name
                    }
                })
                .apply { setOnDismissListener { actvReplySort.isSelected = false } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The wrapper only delegates to the factory from the annotation. presenter.init then
        // receives the fragment arguments.
        setPresenterFactory(PresenterFactoryWrapper(super.getPresenterFactory()))
        presenter.init(arguments)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // In ArticleDetailNewActivity this fragment is nested, so the callbacks come from the
        // parent fragment. The as? casts leave a field null when the host does not implement that
        // interface.
        when (activity) {
            is ArticleDetailNewActivity -> {
                messageCallback = parentFragment as? IMessage
                interactor = parentFragment as? IArticleReplyInteractor
            }
            else -> {
                messageCallback = activity as? IMessage
                interactor = activity as? IArticleReplyInteractor
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        messageCallback = null
        interactor = null
    }

    override fun onBindView(savedInstanceState: Bundle?) = R.layout.article_fragment_article_reply_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Local copy so the getter's findViewById runs only once here.
        val recyclerView = recyclerView
        when (activity) {
            is ArticleDetailNewActivity -> {
                // Same host rule as onAttach; the controller may be null if neither host
                // implements IArticleDetailInteractor.
                recyclerView.setIVerticalSlideController((parentFragment as? IArticleDetailInteractor)?.getIVerticalSlideController())
            }
            else -> {
                recyclerView.setIVerticalSlideController((activity as? IArticleDetailInteractor)?.getIVerticalSlideController())
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        adapter.onItemChildClickListener = this
        // Reaching the end asks the presenter for the next page, which comes back through
        // onLoadMoreStart, onLoadMoreSuccess or onLoadMoreError.
        recyclerView.setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMore(this@ArticleReplyListFragment)
            }
        })
        recyclerView.adapter = adapter
        requireView().findViewById<AppCompatTextView>(R.id.article_actv_reply_sort).run {
            setOnClickListener {
                // Marks the popup as open for onBackPressedSupport until the dismiss listener
                // clears it.
                this.isSelected = true
                sortView.show(it)
            }
        }
        adapter.setChildListener(this)
        adapter.setCType(presenter.cType)
        (activity as? IArticleReplyInterceptor)?.onRefreshViewAttached(recyclerView, listOf(requireView().findViewById<ConstraintLayout>(R.id.article_cl_header)))
    }

    override fun onBackPressedSupport(): Boolean {
        // A selected sort label means the popup is showing, so the back press is used up by
        // dismissing it.
        if (requireView().findViewById<AppCompatTextView>(R.id.article_actv_reply_sort).isSelected) {
            sortView.dismiss()
            return true
        }
        return false
    }

    override fun onPageUp(currentPage: Int, futurePage: Int) {

    }

    override fun onPageDown(currentPage: Int, futurePage: Int) {
        // Paging down returns the list to its first row; paging up does nothing.
        recyclerView.scrollToPosition(0)
    }

    override fun initRefresh() {
        // Only the first call refreshes; refresh also sets the flag, so an earlier explicit
        // refresh makes this a no-op.
        if (!initialRefreshDone) {
            refresh()
            initialRefreshDone = true
        }
    }

    override fun refresh() {
        presenter.refresh(this)
        initialRefreshDone = true
    }

    override fun onRefreshStart() {
        // With an interceptor, its loading view replaces the list only when there are no rows, so
        // existing rows stay visible while refreshing. Without one, the rows are cleared and the
        // default loading view is shown. Load-more is disabled during the refresh in both cases.
        if (null !== (activity as? IArticleReplyInterceptor)) {
            if (0 == adapter.itemCount) {
                adapter.run {
                    setEmptyView((activity as IArticleReplyInterceptor).onLoadingViewIntercepted())
                    setNewData(null)
                }
            }
        } else {
            adapter.run {
                setEmptyView(loadingView)
                setNewData(null)
            }
        }
        recyclerView.setLoadMoreEnable(false)
    }

    override fun onRefreshSuccess(data: List<ArticleReplyItem>, hasMore: Boolean) {
        adapter.setNewData(data)
        recyclerView.setLoadMoreEnable(hasMore)
        // An empty result replaces the loading view with the empty-state view.
        if (data.isEmpty()) {
            adapter.emptyView = emptyView
        }
        (activity as? ICallBack)?.onSuccess(data)
    }

    override fun onRefreshError(message: String) {
        adapter.run {
            // Clears the rows and shows the error view, whose click listener retries the refresh.
            setNewData(null)
            setEmptyView(errorView)
        }
        messageCallback?.showMessage(message)
        (activity as? ICallBack)?.onError(message)
    }

    override fun onLoadMoreStart() {
        recyclerView.setLoading()
    }

    /**
     * Appends the page, resets the footer from loading to idle, and lets hasMore decide whether
     * scrolling can request another page.
     */
    override fun onLoadMoreSuccess(data: List<ArticleReplyItem>, hasMore: Boolean) {
        adapter.run {
            addData(data)
        }
        recyclerView.run {
            setIdle()
            setLoadMoreEnable(hasMore)
        }
    }

    override fun onLoadMoreError(message: String) {
        recyclerView.setFailure()
        messageCallback?.showMessage(message, false)
    }

    override fun onReplySuccess(item: ArticleReplyItem) {
        // A new top-level reply goes to position 0 and the list scrolls to it, but only after the
        // list has been loaded once.
        if (initialRefreshDone) {
            adapter.addData(0, item)
            recyclerView.smoothScrollToPosition(0)
        }
    }

    override fun onChildReplySuccess(item: ArticleReplyItem) {
        // indexOf relies on the item's equals. Redrawing the parent row shows its updated child
        // replies, and -1 means the item is not in the list.
        val index = adapter.data.indexOf(item)
        if (index != -1) {
            adapter.notifyItemChanged(index)
        }
    }

    override fun onReplyError(message: String) {
        messageCallback?.showMessage(message)
    }

    override fun onPraiseSuccess(item: ArticleReplyItem) {
        val index = adapter.data.indexOf(item)
        if (index != -1) {
            adapter.notifyItemChanged(index)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val id = view?.id
        // Clicks on rows that are not ArticleReplyItem, or with no adapter, are ignored.
        val item = adapter?.getItem(position) as? ArticleReplyItem ?: return
        when (id) {
            R.id.article_sdv_avatar, R.id.article_actv_user_name -> {
                ARouter.getInstance()
                        .build("/app/account/personalPage")
                        .withString("uid", item.userId.toString())
                        .withString("name", item.userName)
                        .navigate(context)
            }
            R.id.article_cl_praise_count -> {
                // Example: a praised item with count 5 drops to 4 and removePraise is called. An
                // unpraised item first needs checkPraiseLogin; if that fails it returns with
                // nothing changed, otherwise 5 becomes 6 and addPraise is called.
                if (item.isPraised) {
                    item.praiseCount = item.praiseCount - 1
                    presenter.removePraise(item.id)
                } else {
                    if (!presenter.checkPraiseLogin(context, item)) {
                        return
                    }
                    item.praiseCount = item.praiseCount + 1
                    presenter.addPraise(item.id)
                }
                item.isPraised = !item.isPraised
                // The row's views are updated directly, without notifyItemChanged. view cannot be
                // null here, since its id matched. A count of 0 shows blank text; otherwise the
                // count is formatted with Level.W.
                view!!.findViewById<AppCompatImageView>(R.id.article_aciv_praise).isSelected = item.isPraised
                view.findViewById<AppCompatTextView>(R.id.article_actv_praise_count).text =
                        if (item.praiseCount == 0) "" else format(item.praiseCount, Level.W)
            }
            R.id.article_aciv_comment, R.id.article_etv_content -> {
                trackAppClick("firstComment", "")
                interactor?.reply(item)
            }
            R.id.article_sdv_image -> {
                // The viewer gets a one-image list, with that image as the current one.
                val imageEntities: ArrayList<NoteImageEntity> = ArrayList()
                val imageEntity = NoteImageEntity(item.imageUrl, null)
                imageEntities.add(imageEntity)
                navigateLocalImages(context, imageEntities, imageEntity)
            }
        }
    }

    override fun onChildReplyListPraised(view: View, parent: ArticleReplyItem, isPraised: Boolean,
                                         tag: ArticleChildReplyItem?) {
        // isPraised is the state before the click. The count moves by one, and isSupport becomes 1
        // after praising or 0 after removing. The parent row is then redrawn. A null tag does
        // nothing, and a failed login check returns before any change.
        tag?.let {
            if (isPraised) {
                it.praiseCount = it.praiseCount - 1
                presenter.removePraise(it.id)
            } else {
                if (!presenter.checkChildPraiseLogin(context, parent, it)) {
                    return
                }
                it.praiseCount = it.praiseCount + 1
                presenter.addPraise(it.id)
            }
            it.isSupport = if (isPraised) 0 else 1
            val index = adapter.data.indexOf(parent)
            if (index != -1) {
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun onChildReplyListReply(view: View, parent: ArticleReplyItem, tag: ArticleChildReplyItem?) {
        // Passes the parent and the possibly null child to the host interactor, which opens the
        // reply input.
        interactor?.replyChild(parent, tag)
    }


    /**
     * 设置是否忽略
     *
     * @param ignored true不需要处理
     */
    fun setIgnored(ignored: Boolean) {
        this.ignored = ignored
    }

    /**
     * Reports the flag last set by setIgnored, false by default.
     */
    override fun isIgnored(): Boolean {
        return ignored
    }

    private val loadingView: View
        get() = loadingViewLazy.value
    private val emptyView: View
        get() = emptyViewLazy.value
    private val errorView: View
        get() = errorViewLazy.value

    /**
     * Prefers a live lookup in the current view. If there is none, it returns the view cached by
     * an earlier fallback call; if there is no cached view either, requireView throws.
     */
    private val recyclerView: VerticalSlideLoadMoreRecyclerView
        get() = view?.findViewById<VerticalSlideLoadMoreRecyclerView>(R.id.article_vsmrv_reply_list)
                ?: recyclerViewLazy.value

    private val sortView: FloatSortView
        get() = sortViewLazy.value

    /**
     * Delegates creation to the wrapped factory and yields null if that factory is null.
     */
    private class PresenterFactoryWrapper(private val factory: PresenterFactory<ArticleReplyListPresenter>?) : PresenterFactory<ArticleReplyListPresenter> {
        override fun createPresenter(): ArticleReplyListPresenter? {
            return factory?.createPresenter()
        }
    }
}
