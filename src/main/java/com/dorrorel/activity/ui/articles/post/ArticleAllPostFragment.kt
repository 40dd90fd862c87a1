/*
 * Shows a paged list of article posts for one category, with pull-to-refresh, load-more at the end
 * of the list, and a cached page shown before the first network refresh. User actions go to the
 * presenter (`load`, `more`, `follow`), and the presenter answers through the interactor
 * callbacks, which fill or extend the adapter and stop the refresh or load-more indicators. Item
 * and inner-item clicks are routed by a type code to detail pages, personal pages, image viewers
 * or the follow flow. The follow flow stores the tapped header and entity in fields, so the follow
 * result callbacks, which carry no item reference, can update that row.
 */
package com.dorrorel.activity.ui.articles.post

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.post.adapter.ArticleAllPostAdapter
import com.dorrorel.activity.ui.articles.post.data.ArticlePostListEntity
import com.dorrorel.activity.ui.articles.post.interactor.ArticlePostInteractor
import com.dorrorel.activity.ui.articles.post.presenter.ArticleAllPostPresenter
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.images.AuthorImagesFragment
import com.dorrorel.activity.util.toFeedDetail
import com.dorrorel.basic.utils.NetworkUtils
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.core.view.PlaceHolders
import com.dorrorel.core.view.PlaceHoldersListener
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.PushUserResp
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.utils.DoubleClickListener
import com.dorrorel.lib.widgets.utils.SnackBarProxy
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(ArticleAllPostPresenter::class)
class ArticleAllPostFragment : BaseFragment<ArticleAllPostPresenter>(), ArticlePostInteractor<ArticlePostListEntity>, BaseFeedListener<BaseFeedEntity>, DoubleClickListener {

    /**
     * Set only when the parent fragment implements SnackBarProxy; otherwise every snack call below
     * is skipped through the safe call.
     */
    private var snackBar: SnackBarProxy? = null
    /**
     * Together with focusHeader, this holds the item whose follow button was tapped last; each tap
     * overwrites both, and the follow callbacks update whichever pair is stored when they arrive.
     */
    private var focusEntity: PostEntity? = null
    private var focusHeader: PostHeaderLayout? = null
    /**
     * Kept so onDestroyView can dismiss an unfollow confirmation that is still showing.
     */
    private var focusDialog: AlertDialog? = null
    /**
     * Jumps to the top, then starts the same refresh as a pull, which reaches presenter.load()
     * through the refresh listener set in init.
     */
    override fun onDoubleClick() {
        recyclerView.scrollToPosition(0)
        refreshLayout.autoRefresh()
    }

    companion object {
        /**
         * The category id stored here is read back with a default of 1 in init and in
         * getTrackName.
         */
        fun newInstance(categoryId: Int): ArticleAllPostFragment {
            val bundle = Bundle()
            bundle.putInt("categoryId", categoryId)
            val fragment = ArticleAllPostFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_article_all_post, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * The cache is requested before the refresh, so cached data arrives through onCacheSuccess and
     * the network result later replaces it through onRefreshSuccess.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        presenter.loadCache()
        refreshLayout.autoRefresh()
    }

    private fun init() {
        // The safe cast yields null instead of throwing when the parent is absent or does not
        // implement SnackBarProxy.
        snackBar = parentFragment as? SnackBarProxy

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = feedAdapter
        recyclerView.setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                presenter.more()
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Every scroll event is forwarded to the exposure tracker.
                ExposureTools.getInstance().onScrolled()
            }
        })

        // Reading emptyView and errorView here forces their lazy creation, which needs
        // recyclerView already bound and a context.
        refreshLayout.registerViewForScroll(emptyView)
        refreshLayout.registerViewForScroll(errorView)
        refreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.load()
            }
        })

        // Falls back to category 1 when there are no arguments or the key is missing.
        presenter.setCid(arguments?.getInt("categoryId", 1) ?: 1)
    }

    /**
     * Opens the detail page, tracks the click and records a footprint for the item id;
     * notifyItemChanged then rebinds that row so it can show the new footprint state.
     */
    override fun onItemClick(adapter: RecyclerView.Adapter<*>?, itemView: View?, position: Int, data: BaseFeedEntity?) {
        data?.run {
            this@ArticleAllPostFragment.toFeedDetail(this)
            trackFeedClick(itemView, 1, position, false, this)
            FootprintManager.put(2, this.id)
            feedAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Dispatches on the type code; codes with no branch, and the empty branch, do nothing.
     */
    override fun onItemInnerClick(type: Int, view: View?, position: Int?, data: BaseFeedEntity?, vararg args: Any?) {
        when (type) {
            1 -> {
                data?.run {
                    trackFeedClick(view, 1, position, true, this)
                    this@ArticleAllPostFragment.toFeedDetail(this)
                    FootprintManager.put(2, this.id)
                }
            }
            // Opens a personal page only when the first extra argument is a PushUserResp; any
            // other value is ignored.
            20 -> if (args.isNotEmpty()) {
                (args[0] as? PushUserResp)?.apply {
                    this@ArticleAllPostFragment.context.personalPage(uid.toString(), this.userName)
                }
            }
            22 -> {
            }
            // Expects args[0] to be the image index as a String; the hard cast throws
            // ClassCastException if it is anything else.
            8 -> (data as? PostEntity)?.run {
                trackFeedClick(view, 7, position, false, this)
                openAuthorImages(this, uid.toLong(), args[0] as String, this.id)
            }
            // Expects args[1] to be the list of image URLs and args[0] the starting index as a
            // String.
            9 -> (data as? PostEntity)?.run {
                trackFeedClick(view, 7, position, false, this)
                showImagesFromClick(view, this, args[1] as List<String>, args[0] as String)
            }
            // Runs the follow flow only when the view is a PostHeaderLayout and the data is a
            // PostEntity.
            16 -> {
                (view as? PostHeaderLayout)?.run {
                    (data as? PostEntity)?.let { feed ->
                        trackFeedClick(view, 2, position, false, data)
                        onFocusClick(this, feed, position)
                    }
                }
            }
            17 -> {
                snackBar?.onSuccessSnack("POST_MORE_CLICK")
            }
            18 -> {
                (data as? PostEntity)?.run {
                    trackFeedClick(view, 3, position, false, this)
                    this@ArticleAllPostFragment.context.personalPage(this.uid.toString(), this.userName)
                }
            }
        }
    }
    /**
     * Feeds with id 0 are ignored; otherwise the viewer opens with the given URLs, starting at the
     * given index.
     */
    private fun showImagesFromClick(anchor: View?, feed: PostEntity, urls: List<String>, index: String) {
        if (feed.id == 0L) {
            return
        }
        click(anchor)
        AuthorImagesFragment.open(this@ArticleAllPostFragment, urls, index)
    }

    /**
     * Same id-0 guard as above, but the viewer is opened by post id and author uid rather than by
     * a URL list.
     */
    private fun openAuthorImages(feed: PostEntity, uid: Long, index: String, id: Long) {
        if (feed.id == 0L) {
            return
        }

        AuthorImagesFragment.open(this@ArticleAllPostFragment, id, uid, index, 10)
    }

    /**
     * 处理关注点击
     */
    private fun onFocusClick(header: PostHeaderLayout, entity: PostEntity, position: Int?) {
        // The body checks the context, the network and the login state every time it runs, because
        // it may run later than the tap.
        val r = object : UIRunnableImpl() {
            override fun uiRun() {
                // A null context means the fragment is detached, so nothing is shown.
                val ctx = this@ArticleAllPostFragment.context ?: return
                if (!NetworkUtils.isConnected()) {
                    snackBar?.onFailureSnack(getString(R.string.text_net_error))
                    return
                }
                //用户选择关注后显示小菊花
                focusHeader = header
                focusEntity = entity
                if (LoginUtil.getInstance().checkLogin()) {
                    // The spinner starts before the unfollow dialog appears; the negative
                    // button or a cancel hides it again.
                    header.showFocusLoading()
                    // When the user already follows the author, a confirmation is required before
                    // the request. When they do not, the request is sent at once; in both cases
                    // onFollowSuccess or onFollowFailure hides the spinner.
                    if (entity.isFollow()) {
                        // Built on the fragment's context, read when the runnable starts.
                        focusDialog = AlertDialog.Builder(ctx)
                                .setMessage(getString(R.string.basicui_text_cancel_follow_confirm))
                                .setOnCancelListener { focusHeader?.hideFocusLoading() }
                                .setOnDismissListener { }
                                .setPositiveButton(this@ArticleAllPostFragment.getString(R.string.basicui_text_confirm), object : DialogInterface.OnClickListener {
                                    override fun onClick(di: DialogInterface?, i: Int) {
                                        // The current isFollowed value is sent along with the
                                        // request; the new status comes back in onFollowSuccess.
                                        presenter.follow(1, entity.uid.toLong(), entity.isFollowed)
                                    }
                                })
                                .setNegativeButton(this@ArticleAllPostFragment.getString(R.string.basicui_text_cancel), object : DialogInterface.OnClickListener {
                                    override fun onClick(di: DialogInterface?, i: Int) {
                                        focusHeader?.hideFocusLoading()
                                    }
                                })
                                .create()
                        focusDialog?.show()
                    } else {
                        presenter.follow(1, entity.uid.toLong(), entity.isFollowed)
                    }
                }
            }
        }
        // If checkOrLogin returns true, the runnable runs at once; otherwise it is deferred
        // through post(r), and when it runs its own checkLogin skips the follow if the user is
        // still not logged in.
        if (LoginUtil.getInstance().checkOrLogin(this)) {
            r.run()
        } else {
            post(r)
        }
    }

    /**
     * The returned status is written to both the header and the entity, so the row keeps the new
     * state when it is rebound; msg is not used.
     */
    override fun onFollowSuccess(msg: String, status: Int) {
        //取消loading
        focusHeader?.hideFocusLoading()
        focusHeader?.setFollowData(status)
        focusEntity?.isFollowed = status
    }

    /**
     * Hides the spinner and shows the error, leaving the follow state unchanged.
     */
    override fun onFollowFailure(msg: String) {
        focusHeader?.hideFocusLoading()
        snackBar?.onFailureSnack(msg)
    }

    private val recyclerView: LoadMoreRecyclerView by bindView(com.dorrorel.bbs.R.id.rv)
    private val refreshLayout: PullRefreshLayout by bindView(com.dorrorel.bbs.R.id.prl)

    /**
     * Created together with the fragment and given the fragment as its listener, so row clicks
     * reach onItemClick and onItemInnerClick.
     */
    private var feedAdapter: ArticleAllPostAdapter = ArticleAllPostAdapter(this, null)

    private val placeHolders by lazy {
        PlaceHolders(R.layout.basicui_layout_loading, R.layout.basicui_layout_empty, R.layout.basicui_layout_failure)
    }

    private val emptyView by lazy { placeHolders.getEmptyView(context, recyclerView) }
    /**
     * Tapping the error placeholder starts a new refresh.
     */
    private val errorView by lazy {
        placeHolders.getErrorView(context, recyclerView, object : PlaceHoldersListener {
            override fun onPlaceHolderClicked(view: View) {
                refreshLayout.autoRefresh()
            }
        })
    }

    override fun onMoreStart() {
    }

    /**
     * Null data leaves the list untouched; a null hasMore counts as false and turns load-more off.
     */
    override fun onCacheSuccess(initData: ArticlePostListEntity?, hasMore: Boolean?) {
        if (initData != null) {
            feedAdapter.setData(initData, childFragmentManager)
            recyclerView.setLoadMoreEnable(hasMore ?: false)
            recyclerView.setIdle()
        }
    }

    override fun onRefreshStart() {
    }

    /**
     * Resets the exposure tracker, replaces the data through the cache path and then ends the pull
     * animation.
     */
    override fun onRefreshSuccess(initData: ArticlePostListEntity?, hasMore: Boolean?) {
        ExposureTools.getInstance().setRefresh()
        onCacheSuccess(initData, hasMore)
        refreshLayout.stopRefresh()
    }

    /**
     * Sets the error placeholder as the adapter's empty view and ends the pull animation.
     */
    override fun onRefreshFailure(errorMsg: String) {
        snackBar?.onFailureSnack(errorMsg)
        feedAdapter.emptyView = errorView
        refreshLayout.stopRefresh()
    }

    /**
     * Appends the page and returns the footer to idle; a null hasMore turns load-more off, for
     * example after the last page.
     */
    override fun onMoreSuccess(initData: ArticlePostListEntity?, hasMore: Boolean?) {
        initData?.let {
            feedAdapter.addMore(it)
            recyclerView.setIdle()
            recyclerView.setLoadMoreEnable(hasMore ?: false)
        }
    }

    /**
     * Puts the load-more footer into its failure state after showing the message.
     */
    override fun onMoreFailure(errorMsg: String) {
        snackBar?.onFailureSnack(errorMsg)
        recyclerView.setFailure()
    }

    override fun getTrackName(context: Context): String? {
        // Category 1, which is also the value used when none is set, maps to the first page name;
        // any other id maps to the second.
        return if ((arguments?.getInt("categoryId", 1) ?: 1) == 1) "home_essencePostPage" else "home_24HotPage"
    }

    /**
     * The dialog is dismissed and the reference cleared before the view is destroyed, so no dialog
     * outlives the view.
     */
    override fun onDestroyView() {
        focusDialog?.dismiss()
        focusDialog = null
        super.onDestroyView()
    }
}
