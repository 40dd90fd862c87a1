/*
 * Shows one user's original posts as an endless feed list on a home page, backed by a presenter
 * that loads cached and network pages and reports back through the interactor callbacks further
 * down. The fragment is built with a uid, a type and a media-user flag: for non-media users it
 * loads once when the view is created, and for media users it reloads each time the fragment
 * becomes visible. Becoming visible also attaches a scroll listener and a network-state receiver
 * used for inline video autoplay; when hidden, the receiver is unregistered and all videos are
 * released. Item taps open detail, image, video-list or user screens and are tracked, while the
 * more button opens an action menu taken from the parent fragment. EventBus events from the home
 * page either reload the list or update the media-user flag.
 */
package com.dorrorel.activity.ui.user.homepage.origina

import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norrarel.library.NorraRelPlayerUtil
import com.norrarel.library.INorraRelPlayerViewUtil
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.discovery.PostEditJumpOpen
import com.dorrorel.activity.ui.images.AuthorImagesFragment
import com.dorrorel.activity.ui.pub.view.SnackLayoutSupplier
import com.dorrorel.activity.ui.user.Event.HomePageEvent
import com.dorrorel.activity.ui.user.HomePageFragment
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver
import com.dorrorel.activity.util.toFeedDetail
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.activity.util.toVideosList
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.groups.toVideoDetail
import com.dorrorel.comp.share.ShareActionListener
import com.dorrorel.comp.share.ShareUtil
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.comp.views.internal.FurtherActionViewSupplier
import com.dorrorel.comp.views.internal.FurtherDeleteListener
import com.dorrorel.comp.views.internal.FurtherFavoriteListener
import com.dorrorel.comp.views.internal.FurtherModifyListener
import com.dorrorel.comp.views.internal.FurtherReportListener
import com.dorrorel.comp.views.internal.FurtherShareActionListener
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView

import java.util.ArrayList

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_home_page_original_list_new.*

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(HomePageOriginalListPresenter::class)
class HomePageOriginalListFragment : BaseFragment<HomePageOriginalListPresenter>(), HomePageOriginalListInteractor, ShareActionListener, BaseFeedListener<BaseFeedEntity> {
    /**
     * Snackbar host taken from the parent fragment in initSnackLayout; it stays null when the
     * parent is not a SnackLayoutSupplier, and that null is what every snackbar call here then
     * receives.
     */
    var mCl: CoordinatorLayout? = null
    private val mRv: EndlessRecyclerView by bindView(com.dorrorel.bbs.R.id.rv)
    /**
     * Created in initRecyclerView; the menu, delete and paging code all look items up in it by
     * adapter position.
     */
    private var mAdapter: OriginalListAdapter? = null
    /**
     * Menu view supplied by the parent fragment, fetched on the first showMoreMenu call and reused
     * after that; its listeners are replaced on every open.
     */
    private var mFurtherActionView: FurtherActionView? = null
    private var loginUtil: LoginUtil? = null
    /**
     * Decides when loading happens: false loads once in onViewCreated, true loads on every
     * onSupportVisible. It can change later through TabStatusEvent.
     */
    private var mMediaUser: Boolean = false
    /**
     * Created lazily on the first visibility and dropped in onDestroyView, so a new view gets a
     * new listener.
     */
    private var mScrollListener: XbbVideoListScrollListener? = null
    private var mNetStateReceiver: XbbVideoNetStateChangeReceiver? = null

    companion object {
        /**
         * Bundle keys written by newInstance and read back in onCreate; both sides must use the
         * same constants.
         */
        val KEY_UID = "uid"
        val KEY_TYPE = "type"
        val KEY_IS_MEDIA_USER = "isMediaUser"

        @JvmStatic
        fun newInstance(uid: Int, type: Int, isMediaUser: Boolean): HomePageOriginalListFragment {

            val arg = Bundle()
            arg.putInt(KEY_UID, uid)
            arg.putInt(KEY_TYPE, type)
            arg.putBoolean(KEY_IS_MEDIA_USER, isMediaUser)

            val fragment = HomePageOriginalListFragment()
            fragment.arguments = arg

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null arguments bundle skips the block, which leaves mMediaUser false and the presenter
        // without a uid and type.
        arguments.run {
            this?.let { args ->
                mMediaUser = args.getBoolean(KEY_IS_MEDIA_USER)
                presenter.setDataFromForIntent(args.getInt(KEY_UID), args.getInt(KEY_TYPE))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_home_page_original_list_new, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The LoginUtil cache is filled before anything that can call isSelfUser or isLoggedIn.
        ensureLoginUtil()
        // Registration is paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this)
        initSnackLayout()
        initRecyclerView()
        // On the logged-in user's own page, the padding of ll is removed; for example, presenter
        // uid 42 and login uid 42 give zero padding on all sides.
        if (presenter.mUid.toLong() == LoginUtil.getInstance(context).uidLong) {
            ll.setPadding(0, 0, 0, 0)
        }
        if (!mMediaUser) {
            // Non-media users get the cached page first for a fast render, then a network load
            // whose result replaces it through renderListData.
            multi_state_view.setState(MultiStateLayout.STATE_LOADING)
            presenter.loadCache()
            presenter.load()
        }
    }

    private fun initSnackLayout() {
        // Only a parent that implements SnackLayoutSupplier provides the snackbar host; any other
        // parent leaves mCl untouched.
        val snackLayoutSupplier = parentFragment as? SnackLayoutSupplier
        snackLayoutSupplier?.run {
            mCl = this.snackLayout
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (mMediaUser) {
            // For media users, each return to visibility shows the loading state again and reloads
            // both the cache and the network page.
            multi_state_view.setState(MultiStateLayout.STATE_LOADING)
            presenter.loadCache()
            presenter.load()
        }
        // The elvis operator binds looser than the call chain, so the scroll listener is built and
        // added to the RecyclerView only when none exists yet, which prevents duplicate listeners
        // across repeated visibility changes.
        mScrollListener ?: XbbVideoListScrollListener(mRv.layoutManager, this).also { mScrollListener = it }
                .apply { mRv.addOnScrollListener(this) }
        // The receiver object is reused while the view lives, but register runs on every
        // visibility, matched by the unregister call in onSupportInvisible.
        mNetStateReceiver ?: XbbVideoNetStateChangeReceiver(this.context, mRv.layoutManager, mRv).also { mNetStateReceiver = it }
        mNetStateReceiver!!.register(context)
        scheduleVideoScroll()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // Hiding the fragment stops network-state callbacks and releases every player, so no video
        // keeps playing off screen.
        mNetStateReceiver?.unregister(context)
        releaseVideos()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Nulling these makes the next onSupportVisible build fresh objects bound to the new
        // RecyclerView and layout manager.
        mScrollListener = null
        mNetStateReceiver = null
    }

    private fun initRecyclerView() {
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter = OriginalListAdapter()
        mAdapter?.setCommonClickListener(this)
        rv.adapter = mAdapter
        // Reaching the end of the list requests the next page; the results come back through
        // onMoreSuccess or onMoreFailure.
        rv.setListener(object : EndlessRecyclerView.Listener {
            override fun onLoad() {
                presenter.next()
            }
        })
        // Tapping the failure view retries only the network load, not the cache.
        multi_state_view.failureView.setOnClickListener {
            multi_state_view.setState(MultiStateLayout.STATE_LOADING)
            presenter.load()
        }
    }

    override fun onItemClick(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?, itemView: View?, position: Int, data: BaseFeedEntity?) {
        if (data == null) return
        // Items marked as deleted ignore taps.
        if (data.isDeleteStatus) return
        // Type 4 items open the video detail screen and are tracked with code 6; every other type
        // opens the feed detail screen with code 1.
        if (data.type == 4) {
            toVideoDetail(data.id, data.type, false)
            itemView.trackFeedClick(6, position, data.id, data.type, data.nicheType)
        } else {
            toFeedDetail(data)
            itemView.trackFeedClick(1, position, data.id, data.type, data.nicheType)
        }
    }


    @Suppress("UNCHECKED_CAST")
    override fun onItemInnerClick(type: Int, view: View?, position: Int?, data: BaseFeedEntity?, vararg args: Any?) {
        // The inner-click codes are 17 for the more menu, 8 and 9 for images, 4 for the video
        // list, 18 for the author's page and 29 for immediate deletion. Tracking calls fall back
        // to 0 for a missing position, id, type or niche type.
        when (type) {
            17 -> {
                showMoreMenu(data, position)
                view.trackFeedClick(5, position ?: 0, data?.id ?: 0, data?.type ?: 0, data?.nicheType ?: 0)
            }

            8 -> {
                data?.run {
                    // Code 8 needs args[0] as an image string and uses the item's id and uid;
                    // without args nothing opens.
                    if (args.isNotEmpty()) {
                        AuthorImagesFragment.open(this@HomePageOriginalListFragment, id, uid.toLong(), args[0] as String, 10)
                        view.trackFeedClick(7, position ?: 0, data?.id ?: 0, data?.type ?: 0, data?.nicheType ?: 0)
                    }
                }
            }

            9 -> {
                // Code 9 needs at least two args: args[1] as the image list and args[0] as the
                // selected string. With fewer args the tap is ignored.
                if (args.size > 1) {
                    AuthorImagesFragment.open(this@HomePageOriginalListFragment, args[1] as List<String>, args[0] as String)
                    view.trackFeedClick(7, position ?: 0, data?.id ?: 0, data?.type ?: 0, data?.nicheType ?: 0)
                }
            }

            4 -> {
                data?.run {
                    context.toVideosList(this)
                    view.trackFeedClick(6, position ?: 0, data?.id ?: 0, data?.type ?: 0, data?.nicheType ?: 0)
                }
            }

            18 -> {
                HomePageFragment.open(this, data?.uid.toString(), data?.userName)
                view.trackFeedClick(3, position ?: 0, data?.id ?: 0, data?.type ?: 0, data?.nicheType ?: 0)
            }

            29 -> {
                // Unlike the menu delete, this deletes with no confirmation and removes the row at
                // once, before the presenter reports a result.
                if (position != null) {
                    presenter.delete(getEntityXid(data), position, data)
                    mAdapter?.deleteItem(position)
                    view.trackFeedClick(1, position, data?.id ?: 0, data?.type ?: 0, data?.nicheType ?: 0)
                }
            }
        }
    }

    private fun showMoreMenu(entity: BaseFeedEntity?, integer: Int?) {
        // The menu is looked up only once; if the parent fragment is not a
        // FurtherActionViewSupplier, the menu never opens.
        if (mFurtherActionView == null) {
            val furtherActionViewSupplier = parentFragment
            if (furtherActionViewSupplier !is FurtherActionViewSupplier) {
                return
            }

            mFurtherActionView = furtherActionViewSupplier.get()
        }

        mFurtherActionView?.run {
            val actionView = this
            setFavoriteEnable(true)
            this.setFavoriteListener(object : FurtherFavoriteListener {
                override fun isFavorite(): Boolean {
                    // An item counts as favorited only when it is a PostEntity or SelfMediaEntity
                    // with isCollected equal to 1; a null entity is never favorited.
                    return if (entity is PostEntity) entity.isCollected == 1 else entity is SelfMediaEntity && entity.isCollected == 1
                }

                override fun onFavoriteClicked(v: View?) {
                    toggleFavorite(entity)
                    actionView.close()
                }
            })
            this.setShareActionListener(object : FurtherShareActionListener {
                override fun onShareCalled(which: Int) {
                    actionView.close()
                    // Share data is read from the adapter item at the clicked position, not from
                    // the entity argument; items of other types share nothing.
                    if (mAdapter?.getItem(integer!!) is PostEntity) {
                        val entity = mAdapter?.getItem(integer!!) as PostEntity
                        ShareUtil.shareInfo(which, entity.userName, entity.shareInfo?.title,
                                entity.shareInfo?.content, entity.shareInfo?.imageUrl, entity.shareInfo?.webLink, this@HomePageOriginalListFragment)
                    } else if (mAdapter?.getItem(integer!!) is SelfMediaEntity) {
                        val entity = mAdapter?.getItem(integer!!) as SelfMediaEntity
                        ShareUtil.shareInfo(which, entity.userName, entity.shareInfo?.title,
                                entity.shareInfo?.content, entity.shareInfo?.imageUrl, entity.shareInfo?.webLink, this@HomePageOriginalListFragment)
                    }
                }
            })

            // For the page owner, reporting is switched off, editing is allowed only for
            // PostEntity items, and deleting goes through a confirmation dialog.
            if (isSelfUser()) {
                this.setReportEnable(false)
                val itemSelfUser = mAdapter?.getItem(integer!!)

                if (itemSelfUser is PostEntity) {
                    this.setModifyEnable(true)
                } else {
                    this.setModifyEnable(false)
                }

                this.setModifyListener(object : FurtherModifyListener {
                    override fun onModifyClicked(view: View?) {
                        // The editor is opened with the entity's id, or null when there is no
                        // entity.
                        PostEditJumpOpen(this@HomePageOriginalListFragment, if (entity != null) entity?.id else null, 0, 1, true, "", "")
                        actionView.close()
                    }
                })

                this.setDeleteEnable(true)
                this.setDeleteListener(object : FurtherDeleteListener {
                    override fun onDeleteClicked(view: View?) {
                        actionView.close()
                        confirmDelete(mAdapter?.getItem(integer!!), integer)
                    }
                })
            } else {
                this.setDeleteEnable(false)
                val itemOtherUser = mAdapter?.getItem(integer!!)
                // For other users' pages, deleting is switched off and reporting is offered for
                // every item except SelfMediaEntity.
                if (itemOtherUser is SelfMediaEntity) {
                    this.setReportEnable(false)
                } else {
                    this.setReportEnable(true)
                }
                this.setReportListener(object : FurtherReportListener {
                    override fun isReported(v: View): Boolean {
                        // Only posts can be marked as already reported; any other item reports
                        // false.
                        return (entity as? PostEntity)?.isReport() ?: false
                    }

                    override fun onReportCalled(reason: String) {
                        // The report request is sent only for posts, but the menu closes in every
                        // case.
                        if (entity is PostEntity) {
                            reportPost(entity, reason, integer)
                        }
                        actionView.close()
                    }

                    override fun onReportClicked(view: View) {
                        if (entity != null) {
                            // A post written by the logged-in user cannot be reported: the code
                            // shows a failure snackbar and closes the menu.
                            if (entity.uid.toLong() == LoginUtil.getInstance(context).uidLong) {
                                UIUtils.showFailSnackBar(mCl, getString(R.string.text_cannot_report_yourself))
                                mFurtherActionView!!.close()
                                return
                            }
                        }
                        context?.run {
                            // The report action panel opens only after checkOrLogin succeeds, with
                            // request code 10008.
                            if (this@HomePageOriginalListFragment.presenter.checkOrLogin(this, 10008)) {
                                mFurtherActionView!!.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
                            }
                        }
                    }
                })
            }
            // The enable flags set above are applied first, then the menu opens on its share
            // action.
            this.invalidateState()
            this.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION)
        }
    }


    fun toggleFavorite(entity: BaseFeedEntity?) {
        if (context != null && presenter != null) {
            // Request code 10003 is passed to checkOrLogin; the favorite toggles only when it
            // returns true.
            if (presenter.checkOrLogin(context, 10003)) {
                val xid = this.getEntityXid(entity)
                presenter.addOrRemoveFavorite(entity, xid)
            }
        }
    }

    fun reportPost(entity: PostEntity?, s: String, integer: Int?) {
        presenter.reported(entity, s, integer)
    }

    fun confirmDelete(b: BaseFeedEntity?, c: Int?) {
        // A missing context throws here instead of showing the dialog.
        val builder = AlertDialog.Builder(context ?: throw NullPointerException())
        builder.setMessage(R.string.text_confirm_del)
                .setPositiveButton(R.string.text_yes, DialogInterface.OnClickListener { di, i ->
                    presenter.delete(getEntityXid(b), c, b)
                    mAdapter?.deleteItem(c ?: throw NullPointerException())
                })
                .setNegativeButton(R.string.text_deny, null)
        builder.create()
        builder.show()

    }

    /**
     * Gives the xid used by the delete and favorite calls; any other type, or null, gives 0L.
     */
    private fun getEntityXid(entity: BaseFeedEntity?) = if (entity is PostEntity) {
        entity.xid
    } else if (entity is SelfMediaEntity) {
        entity.xid
    } else {
        0L
    }

    override fun onResult(result: Boolean, message: String?) {
        if (result) UIUtils.showSuccessSnackBar(mCl, message) else UIUtils.showFailSnackBar(mCl, message)
    }

    override fun onCancel() {
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_share_cancel))
    }

    private fun isSelfUser(): Boolean {
        ensureLoginUtil()
        // Compares the login uid string with the presenter uid converted to text, so uid 42
        // matches "42" only while the user is logged in.
        return isLoggedIn() && (loginUtil ?: throw NullPointerException()).uid == presenter.mUid.toString()
    }

    private fun isLoggedIn(): Boolean {
        ensureLoginUtil()
        return loginUtil?.checkLogin() ?: throw NullPointerException()
    }

    private fun ensureLoginUtil() {
        // Caches the LoginUtil singleton the first time it is needed; later calls keep the cached
        // one.
        loginUtil ?: LoginUtil.getInstance(context).apply { loginUtil = this }
    }

    override fun onDeleteSuccess(msg: String?, mPosition: Int, mData: BaseFeedEntity?) {
        // A null message falls back to a fixed success text; the row was already removed before
        // the delete was requested.
        UIUtils.showSuccessSnackBar(mCl, msg ?: "成功")
    }

    override fun showMessage(msg: String?) {
        UIUtils.showSuccessSnackBar(mCl, msg ?: "成功")
    }

    override fun onCacheSuccess(list: List<BaseFeedEntity>?, hasMore: Boolean) {
        // The cache result always switches to content and replaces the list, even when the cached
        // list is empty.
        multi_state_view.setState(MultiStateLayout.STATE_CONTENT)
        mAdapter?.replaceAll(list as ArrayList<BaseFeedEntity>?)
        rv.setLoadMoreEnable(hasMore)
    }

    override fun onRefreshFailure(msg: String?) {
        // If the list has no data, the failure view with its retry tap is shown; otherwise the
        // existing items stay visible and only a snackbar reports the error.
        if (mAdapter?.getData() == null || mAdapter!!.getData()!!.isEmpty()) {
            multi_state_view.setState(MultiStateLayout.STATE_FAILURE)
        } else {
            multi_state_view.setState(MultiStateLayout.STATE_CONTENT)
        }
        UIUtils.showFailSnackBar(mCl, msg)
    }

    override fun renderListData(list: List<BaseFeedEntity>?, hasMore: Boolean) {
        // An empty result shows the empty state without clearing the adapter or changing the
        // load-more setting.
        if (list.isNullOrEmpty()) {
            multi_state_view.setState(MultiStateLayout.STATE_EMPTY)
        } else {
            multi_state_view.setState(MultiStateLayout.STATE_CONTENT)
            mAdapter?.replaceAll(list as ArrayList<BaseFeedEntity>?)
            rv.setLoadMoreEnable(hasMore)
        }
    }

    override fun onMoreSuccess(list: List<BaseFeedEntity>?, hasMore: Boolean) {
        // A page with no items appends nothing; load-more is still updated from hasMore and the
        // footer goes back to idle.
        if (!list.isNullOrEmpty()) {
            mAdapter?.addMore(list)
        }
        rv.setLoadMoreEnable(hasMore)
        rv.setIdle()
    }

    override fun onMoreFailure(message: String?) {
        UIUtils.showFailSnackBar(mCl, message)
        // Switches the footer to its failure state after the snackbar is shown.
        rv.setFailure()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun homePageRefreshComplete(event: HomePageEvent.HomePageRefreshComplete) {
        // Only the visible page reacts: it switches the presenter to the uid from the event and
        // reloads from the network.
        if (isSupportVisible) {
            presenter.setUid(event.uid)
            presenter.load()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun TabStatusEvent(event: HomePageOriginalIndex.TabStatusEvent) {
        // Only its own user's page counts. This only updates the flag and starts no load; the new
        // value takes effect on the next onSupportVisible.
        if (event.uid == presenter.mUid && mMediaUser != event.isMediaUser) {
            mMediaUser = event.isMediaUser
        }
    }

    /**
     * 在视频/gif第一个显示时自动播放
     */
    private fun scheduleVideoScroll() {
        // Videos that start automatically start muted.
        NorraRelPlayerUtil.setVolume(0)
        // After a 2000 ms delay, an idle scroll state is sent to the scroll listener so it can
        // pick the visible video. Nothing happens if the listener has been cleared by then.
        postDelay(object : UIRunnableImpl() {
            override fun uiRun() {
                mScrollListener?.onScrollStateChanged(mRv, RecyclerView.SCROLL_STATE_IDLE)
            }
        }, 2000)
    }

    private fun releaseVideos() {
        // Releases every player, not just the ones in this list.
        INorraRelPlayerViewUtil.releaseAllVideos()
    }
}
